package com.privavio.fyd.hscar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.privavio.fyd.hscar.units.UDPManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the phone does around the app in the tests: its Wi-Fi, the screen's drawing, the clock. */
final class Phone {

    /** Starts MainActivity as the launcher does, on the given Wi-Fi, with UDP going to 127.0.0.1. */
    static ActivityController<MainActivity> launch(String ssid) {
        joinWifi(ssid);
        UDPManager.getUdpManager().setHost("127.0.0.1");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /** Draws the whole screen, as the phone does each frame (RockerBtnView computes its values there). */
    static void drawScreen(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    /** Lets real time pass, then runs what the timers posted to the main thread. */
    static void waitAndIdle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a frame has left through UDPManager's socket, so the receive thread has bound it. */
    static void awaitUdpSocket() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("aaa")) {
                if (item.type == Log.DEBUG && item.msg.startsWith("send_udp:")) {
                    return;
                }
            }
            waitAndIdle(70);
        }
        throw new AssertionError("no frame left the app");
    }
}
