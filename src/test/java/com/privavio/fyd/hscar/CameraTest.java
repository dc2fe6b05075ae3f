/*
 * Drives MainActivity's camera controls under Robolectric and checks what the user sees, what
 * lands in the photo folder, which sounds play and what the camera device is told. Each test
 * starts from an empty photo folder and a launch on a network that is not the car's. So a photo or
 * recording first gets the Wi-Fi prompt, and only works once joinWifi switches to a car SSID.
 * Device calls are read back from the HnDevice log tag. The media browser's contents are counted
 * from the list it shows.
 */
package com.privavio.fyd.hscar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaActionSound;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hsn.hn_photovideo_ftp.base.PhotoVideoChooseActivity;
import com.hsn.hn_photovideo_ftp.data.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Expected text of the toast shown when a camera action is tried off the car's network.
     */
    private static final String WIFI_PLEASE = "Please connect to the car's Wi-Fi";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launchWithNoPhotos() {
        // Empties the folder before launching so photosSaved and the browser counts start at zero;
        // listFiles gives null when the folder does not exist, which the loop condition handles.
        File[] saved = new File(AppData.Path_Photo_Video_Save).listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
        controller = Phone.launch("HomeNet");
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.pause();
    }

    private static int photosSaved() {
        String[] names = new File(AppData.Path_Photo_Video_Save).list();
        // A missing folder counts as no photos.
        return names == null ? 0 : names.length;
    }

    /** What the camera device was asked to do, in order. */
    private static List<String> deviceLog(String call) {
        // Keeps the lines of that tag whose text starts with the given call name, in the order
        // they were logged, e.g. "startStopRecording: true".
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HnDevice")) {
            if (item.msg.startsWith(call)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void photoNeedsTheCarsWifiThenSavesAJpegWithTheShutterSound() {
        click(R.id.main_pictrue);
        // Off the car's network the tap only prompts: no file is written and no shutter sound
        // plays.
        assertEquals(WIFI_PLEASE, ShadowToast.getTextOfLatestToast());
        assertEquals(0, photosSaved());
        assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));

        // Any SSID the app takes for the car would do; RCCAR_01 is the one used throughout.
        Phone.joinWifi("RCCAR_01");
        click(R.id.main_pictrue);
        assertEquals("Photo taken", ShadowToast.getTextOfLatestToast());
        String[] names = new File(AppData.Path_Photo_Video_Save).list();
        // Exactly one file, with a .jpg name, comes from a single tap.
        assertEquals(1, names.length);
        assertTrue(names[0].endsWith(".jpg"));
        // Once for the tap, once when the device reports the photo taken.
        assertEquals(2, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
    }

    @Test
    public void recordingCountsSecondsAndRefusesAStopBeforeThree() throws Exception {
        View record = activity.findViewById(R.id.main_vodie);
        View flag = activity.findViewById(R.id.record_flag);
        TextView countdown = activity.findViewById(R.id.countdown);
        // The first tap, still on the home network, must not start recording, so the blinking flag
        // stays hidden.
        record.performClick();
        assertEquals(WIFI_PLEASE, ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, flag.getVisibility());

        Phone.joinWifi("RCCAR_01");
        record.performClick();
        // A started recording swaps the button image, shows the flag with an animation and plays
        // the start sound once.
        assertEquals(R.mipmap.jc_recordbtn1, shadowOf(record.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertNotNull(flag.getAnimation());
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.START_VIDEO_RECORDING));
        // waitAndIdle lets real time pass before running posted timers, so after 1.1 s the
        // countdown reads 00:01.
        Phone.waitAndIdle(1100);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals("00:01", countdown.getText().toString());

        // At about one second the stop is refused with a toast and recording goes on: the flag
        // stays and the count reaches 00:02 a second later.
        record.performClick();
        assertEquals("Recording is too short", ShadowToast.getTextOfLatestToast());
        Phone.waitAndIdle(1000);
        assertEquals("00:02", countdown.getText().toString());
        assertEquals(View.VISIBLE, flag.getVisibility());

        // After about 3.2 s in all the stop is accepted: the button image returns, the flag hides,
        // and the countdown is hidden and reset to 00:00.
        Phone.waitAndIdle(1100);
        record.performClick();
        assertEquals(R.mipmap.jc_recordbtn2, shadowOf(record.getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, flag.getVisibility());
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals("00:00", countdown.getText().toString());
        // The device saw exactly one start and one stop, in that order, so the refused stop sent
        // nothing.
        assertEquals(List.of("startStopRecording: true", "startStopRecording: false"),
                deviceLog("startStopRecording"));
    }

    /**
     * Taps the given button and checks that it asked for PhotoVideoChooseActivity with isTF false;
     * because the default passed is true, a missing extra would fail. It then creates that
     * activity and returns how many entries its list shows.
     */
    private int entriesInBrowserOpenedBy(int id) {
        click(id);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoVideoChooseActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("isTF", true));
        PhotoVideoChooseActivity browser =
                Robolectric.buildActivity(PhotoVideoChooseActivity.class, intent).setup().get();
        ViewGroup content = browser.findViewById(android.R.id.content);
        // The list is the first child of the content view, where setContentView put it.
        return ((ListView) content.getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void mediaButtonsOpenTheBrowserWithThePhotosTaken() throws Exception {
        // Before any photo the browser is empty.
        assertEquals(0, entriesInBrowserOpenedBy(R.id.tv_media));

        Phone.joinWifi("RCCAR_01");
        click(R.id.main_pictrue);
        // The two taps are a few milliseconds apart and two entries are expected, so each photo
        // must end up as its own file.
        Thread.sleep(5);
        click(R.id.main_pictrue);
        // Both buttons open the browser on the same two photos.
        assertEquals(2, entriesInBrowserOpenedBy(R.id.flord));
        assertEquals(2, entriesInBrowserOpenedBy(R.id.tv_media));
    }

    @Test
    public void cameraLinkUpSendsCommands8Then10() {
        // Launching alone links up with the camera: commands 8 and 10 are sent in that order, and
        // no other hnTcpSend call is logged.
        assertEquals(List.of("hnTcpSend: 8", "hnTcpSend: 10"), deviceLog("hnTcpSend"));
    }

    @Test
    public void carWifiAlsoMatchesAllButThePrefixsLastCharacterButNotAShorterSsid() {
        // RCCAR-1 differs from RCCAR_01 from its sixth character on, yet counts as the car's
        // network, while the five-character RCCAR does not.
        Phone.joinWifi("RCCAR-1");
        click(R.id.main_pictrue);
        assertEquals("Photo taken", ShadowToast.getTextOfLatestToast());

        Phone.joinWifi("RCCAR");
        click(R.id.main_pictrue);
        assertEquals(WIFI_PLEASE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formatTimeShowsHoursFromAnHour() throws Exception {
        // formatTime is private, so it is reached by reflection. 75 s is 1 min 15 s and shows as
        // 01:15, while 3725 s is 1 h 2 min 5 s and gains an hours field, 01:02:05.
        Method formatTime = MainActivity.class.getDeclaredMethod("formatTime", int.class);
        formatTime.setAccessible(true);
        assertEquals("01:15", formatTime.invoke(activity, 75));
        assertEquals("01:02:05", formatTime.invoke(activity, 3725));
    }
}
