// Stand-in for the car camera SDK's listener: the calls a device makes back to the app.
package com.privavio.hnmjpeg.Listener;

import android.graphics.Bitmap;

public interface HNMjpegListener {

    void revDataHNSocketTCP(int telecontrolaSttatus);

    void createHNTCPSusscced(int status);

    void revDataHNSocketUDP(byte[] bytes, int len);

    void decodeYuvSusscced(byte[] buf, int width, int height);

    void videoDecodeSuccssed();

    void takePhotoSuccssed(Bitmap bitmap);
}
