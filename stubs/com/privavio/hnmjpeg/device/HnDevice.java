// Stand-in for the car camera SDK's device: the camera is a device, so there is no link and no
// video. The picture shown is the one given to setSurfaceBg, and a photo saves that picture.
package com.privavio.hnmjpeg.device;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.hnmjpeg.Listener.HNMjpegListener;
import com.privavio.hnmjpeg.opengl.hsn.HsnGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HnDevice {
    private static final String TAG = "HnDevice";
    /** SSID prefixes of the car's Wi-Fi. */
    public static String[] MjpegWifiNamePre = {"RCCAR_", "HNCAM_"};
    /** True when the phone's Wi-Fi SSID starts with one of MjpegWifiNamePre. */
    public boolean isMjpeg;
    private String saveMediaPath;
    private Bitmap surfaceBg;
    private HNMjpegListener listener;

    public HnDevice(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
        for (String pre : MjpegWifiNamePre) {
            if (ssid.startsWith(pre)) {
                isMjpeg = true;
            }
        }
    }

    /** No video comes without a device, so the video type and buffer count change nothing. */
    public void startJLVideo(int type) {
    }

    public void setBufferNum(int num) {
    }

    public void setSaveMediaPath(String path) {
        saveMediaPath = path;
    }

    /** The picture shown while no video comes. */
    public void setSurfaceBg(Resources resources, int id) {
        surfaceBg = BitmapFactory.decodeResource(resources, id);
    }

    public void setTEXT(TextView first, TextView second, ImageView photo) {
        photo.setImageBitmap(surfaceBg);
    }

    /** With no link to wait for, the link is reported up at once. */
    public void start(HsnGLSurfaceView view, HNMjpegListener listener) {
        this.listener = listener;
        listener.createHNTCPSusscced(1);
    }

    public void hnTcpSend(int code) {
        Log.d(TAG, "hnTcpSend: " + code);
    }

    /** Saves the shown picture as a JPEG named by date and time. */
    public void talkPhoto(boolean take) {
        if (!take) {
            return;
        }
        File dir = new File(saveMediaPath);
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            surfaceBg.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "talkPhoto", e);
            return;
        }
        listener.takePhotoSuccssed(surfaceBg);
    }

    public void startStopRecording(boolean start) {
        Log.d(TAG, "startStopRecording: " + start);
    }

    /** No TF card without a device. */
    public boolean getTFCardStatus() {
        return false;
    }
}
