// Stand-in for the photo/video library's AppData, which no registry serves.
package com.hsn.hn_photovideo_ftp.data;

import android.os.Environment;

public class AppData {
    /** The folder on external storage where photos and videos are saved. */
    public static String Path_Photo_Video_Save =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoVideo/";
}
