/*
 * Checks what MainActivity sets up on launch, which depends on whether the phone's Wi-Fi is the
 * car's, and checks the language toggle. A launch on a home network shows a blinking connect hint
 * and makes the shared UDPManager use port 5068. A launch on a car SSID hides the hint and uses
 * 5013. The permission request made at start is checked for its code and for its four permissions
 * in order.
 */
package com.privavio.fyd.hscar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.privavio.fyd.hscar.units.UDPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startsOnHomeWifiWithBlinkingHintPort5068AndPermissionRequest() {
        ActivityController<MainActivity> controller = Phone.launch("HomeNet");
        MainActivity activity = controller.get();

        TextView hint = activity.findViewById(R.id.connecttext);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("Please connect to the car's Wi-Fi", hint.getText().toString());
        Animation blink = hint.getAnimation();
        assertNotNull(blink);
        // The hint's animation repeats without end, so the hint keeps blinking until it is hidden.
        assertEquals(Animation.INFINITE, blink.getRepeatCount());
        assertNotNull(activity.findViewById(R.id.m_leftrockerbutton));
        // UDPManager is a process-wide singleton, so its port reflects the SSID of this launch.
        assertEquals(5068, UDPManager.getUdpManager().getPort());

        // Only the last permission request is read; its code is 1, and its permissions must come
        // in exactly this order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        controller.pause();
    }

    @Test
    public void startsOnCarWifiWithoutHintOnPort5013() {
        ActivityController<MainActivity> controller = Phone.launch("RCCAR_01");

        assertEquals(View.GONE, controller.get().findViewById(R.id.connecttext).getVisibility());
        assertEquals(5013, UDPManager.getUdpManager().getPort());
        controller.pause();
    }

    @Test
    public void languageButtonSwitchesTextsAndItsImage() {
        ActivityController<MainActivity> controller = Phone.launch("HomeNet");
        MainActivity activity = controller.get();
        View language = activity.findViewById(R.id.lang_btn);
        TextView onOff = activity.findViewById(R.id.main_on);
        TextView hint = activity.findViewById(R.id.connecttext);
        // The button starts on the jc_lang_ch image while the texts are in English.
        assertEquals(R.drawable.jc_lang_ch, shadowOf(language.getBackground()).getCreatedFromResId());

        // One tap switches the labels and hint to Chinese and the image to jc_lang_btn; a second
        // tap restores both.
        language.performClick();
        assertEquals("开", onOff.getText().toString());
        assertEquals("请连接小车的Wi-Fi", hint.getText().toString());
        assertEquals(R.drawable.jc_lang_btn, shadowOf(language.getBackground()).getCreatedFromResId());

        language.performClick();
        assertEquals("ON", onOff.getText().toString());
        assertEquals("Please connect to the car's Wi-Fi", hint.getText().toString());
        assertEquals(R.drawable.jc_lang_ch, shadowOf(language.getBackground()).getCreatedFromResId());
        controller.pause();
    }
}
