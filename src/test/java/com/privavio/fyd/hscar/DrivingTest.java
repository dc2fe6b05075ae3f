package com.privavio.fyd.hscar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privavio.fyd.hscar.units.UDPManager;
import com.privavio.fyd.hscar.views.RockerBtnView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrivingTest {
    private ShadowSensorManager sensors;
    private Sensor orientation;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RockerBtnView gas;
    private RockerBtnView direction;
    /** Stands for the car: it receives the app's frames on 127.0.0.1. */
    private DatagramSocket car;

    @Before
    public void launchWithTheCarListening() throws Exception {
        // An orientation sensor is registered before launch so the activity can find it when tilt
        // mode starts listening.
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);
        controller = Phone.launch("HomeNet");
        activity = controller.get();
        gas = activity.findViewById(R.id.m_leftrockerbutton);
        direction = activity.findViewById(R.id.m_rightrockerbutton);
        // Port 0 lets the system pick a free port for the car socket.
        car = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        // The port must change only after the app's socket is bound. The receive thread binds
        // whatever port it reads at that moment, while sends read the port each time, so the app
        // keeps its own port and its frames go to the car.
        Phone.awaitUdpSocket();
        UDPManager.getUdpManager().setPort(car.getLocalPort());
    }

    @After
    public void stop() {
        controller.pause();
        car.close();
    }

    /** The frame sent after the screen is drawn, or null when none comes. */
    private byte[] nextFrame() throws Exception {
        // Frames carry values the rockers compute while drawing, so the screen is drawn first.
        Phone.drawScreen(activity);
        // A 1 ms timeout empties the queue of frames sent before the draw; the loop ends only
        // through that timeout.
        car.setSoTimeout(1);
        try {
            while (true) {
                car.receive(new DatagramPacket(new byte[8], 8));
            }
        } catch (SocketTimeoutException drained) {
            // frames from before the draw are gone
        }
        // 70 ms of real time plus the posted work give the app time to send a fresh frame, and up
        // to 500 ms is then allowed for it to arrive.
        Phone.waitAndIdle(70);
        car.setSoTimeout(500);
        DatagramPacket packet = new DatagramPacket(new byte[8], 8);
        try {
            car.receive(packet);
        } catch (SocketTimeoutException none) {
            return null;
        }
        // The packet is trimmed to its length, so a 4-byte frame compares as 4 bytes.
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }

    private static byte[] frame(int direction, int gas) {
        // Header 0x66, direction, gas and the low byte of their sum. For example, frame(128, 128)
        // is 0x66, 0x80, 0x80, 0x66, since 0x66 + 0x80 + 0x80 = 0x166.
        return new byte[]{0x66, (byte) direction, (byte) gas, (byte) (0x66 + direction + gas)};
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Counts the threads whose stack includes UDPManager's anonymous receive Runnable, named
     * UDPManager$1.
     */
    private static int receiveLoops() {
        int loops = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(UDPManager.class.getName() + "$1")) {
                    loops++;
                    break;
                }
            }
        }
        return loops;
    }

    /** The port is held by the start before, as when the app is opened again in one process. */
    @Test
    public void aStartWhosePortIsHeldEndsItsReceiveLoop() throws Exception {
        int loops = receiveLoops();
        // A second launch in the same process finds the port still bound by the first, so its
        // socket creation fails and its run returns. After 300 ms the count of receive loops must
        // be unchanged.
        Phone.launch("HomeNet").pause();
        Thread.sleep(300);
        assertEquals(loops, receiveLoops());
    }

    @Test
    public void rockersSetGasAndDirectionAndReleaseRecentres() throws Exception {
        // With no touch, both rockers report the centre value 128.
        assertArrayEquals(frame(128, 128), nextFrame());

        // Touch-downs above centre on gas and right of centre on direction give gas 199 and
        // direction 219.
        touch(gas, MotionEvent.ACTION_DOWN, 100, 60);
        touch(direction, MotionEvent.ACTION_DOWN, 150, 100);
        assertArrayEquals(frame(219, 199), nextFrame());

        // Lifting both touches returns each rocker to 128.
        touch(gas, MotionEvent.ACTION_UP, 100, 60);
        touch(direction, MotionEvent.ACTION_UP, 150, 100);
        assertArrayEquals(frame(128, 128), nextFrame());
    }

    @Test
    public void tiltModeDrivesFromTheSensorAndGoesBackToNeutral() throws Exception {
        View tilt = activity.findViewById(R.id.girty);
        // Turning tilt on registers the sensor listener, disables both rockers and swaps the
        // button image.
        tilt.performClick();
        assertTrue(sensors.hasListener(activity.mySensorEventListener, orientation));
        assertFalse(gas.isEnabled());
        assertFalse(direction.isEnabled());
        assertEquals(R.mipmap.jc_givity_btn1, shadowOf(tilt.getBackground()).getCreatedFromResId());

        // z 30 gives 0.5 of the travel on gas; y -90 gives 1.5, clamped to 1, on direction.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[]{0, -90, 30}).build());
        // Direction is clamped at 255, the full 127 above centre, and gas lands at 64, half of 128
        // below centre.
        assertArrayEquals(frame(255, 64), nextFrame());
        // A pause and resume must leave the listener registered, so tilt mode survives the
        // activity going to the background.
        controller.pause().resume();
        assertTrue(sensors.hasListener(activity.mySensorEventListener, orientation));

        // Turning tilt off unregisters the listener and gives control back to the rockers.
        tilt.performClick();
        assertTrue(gas.isEnabled());
        assertTrue(direction.isEnabled());
        assertFalse(sensors.hasListener(activity.mySensorEventListener));
        assertEquals(R.mipmap.jc_givity_btn2, shadowOf(tilt.getBackground()).getCreatedFromResId());
        // The main looper is advanced 300 ms before the next frame is checked for the neutral 128,
        // 128.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertArrayEquals(frame(128, 128), nextFrame());
    }

    @Test
    public void controlSwitchHidesTheRockersAndStopsTheFrames() throws Exception {
        TextView onOff = activity.findViewById(R.id.main_on);
        // Switching control off hides both rockers, shows OFF and stops frames, so nextFrame must
        // time out and return null.
        onOff.performClick();
        assertEquals(View.GONE, gas.getVisibility());
        assertEquals(View.GONE, direction.getVisibility());
        assertEquals("OFF", onOff.getText().toString());
        if (nextFrame() != null) {
            fail("a frame went out while the control switch was off");
        }

        // Switching back shows ON and the rockers, and frames resume at neutral.
        onOff.performClick();
        assertEquals(View.VISIBLE, gas.getVisibility());
        assertEquals("ON", onOff.getText().toString());
        assertArrayEquals(frame(128, 128), nextFrame());
    }
}
