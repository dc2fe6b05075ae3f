// Stand-in for the photo/video library's UIUtils, which no registry serves.
package com.hsn.hn_photovideo_ftp.utils;

import android.content.Context;
import android.media.MediaActionSound;

public class UIUtils {

    /** Plays the camera shutter sound. */
    public static void shootSound(Context context) {
        new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
    }

    /** Plays the start-of-recording sound. */
    public static void startAlarm(Context context) {
        new MediaActionSound().play(MediaActionSound.START_VIDEO_RECORDING);
    }

    /** Hex text of every byte, two digits each, separated by spaces. */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
