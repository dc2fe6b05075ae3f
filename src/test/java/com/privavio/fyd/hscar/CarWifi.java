package com.privavio.fyd.hscar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.privavio.fyd.hscar.units.UDPManger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/** Starts MainActivity as the launcher does, with the phone on the given Wi-Fi and UDP on 127.0.0.1. */
final class CarWifi {

    static ActivityController<MainActivity> launch(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(info);
        UDPManger.getUdpManger().setHost("127.0.0.1");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
