package com.privavio.fyd.hscar;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.privavio.fyd.hscar.units.UDPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** Its own class, so its JVM holds one receive thread (surefire starts a JVM for each class). */
@RunWith(RobolectricTestRunner.class)
public class CarFramesTest {

    /**
     * Returns the hex text of each accepted frame, taken from debug lines of the form "rev: buf:
     * 66 01 ..." with that prefix cut off.
     */
    private static List<String> framesLogged() {
        List<String> frames = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("aaa")) {
            if (item.type == Log.DEBUG && item.msg.startsWith("rev: buf: ")) {
                frames.add(item.msg.substring("rev: buf: ".length()));
            }
        }
        return frames;
    }

    @Test
    public void logsOnlyFramesThatStartWith66AndEndWith99() throws Exception {
        ActivityController<MainActivity> controller = Phone.launch("HomeNet");
        InetAddress app = InetAddress.getByName("127.0.0.1");
        // The receive socket is bound to whatever port the launch chose, so the port is read back
        // rather than fixed.
        int port = UDPManager.getUdpManager().getPort();
        // One frame has the right start but a wrong last byte, the other the right end but a wrong
        // first byte; both must be dropped.
        byte[][] ignored = {
                {0x66, 1, 2, 3, 4, 5, 6, 0x00},
                {0x55, 1, 2, 3, 4, 5, 6, (byte) 0x99},
        };
        byte[] car = {0x66, 1, 2, 3, 4, 5, 6, (byte) 0x99};
        try (DatagramSocket sender = new DatagramSocket()) {
            // Sent until logged: the receive thread binds its socket a moment after the start.
            for (int i = 0; i < 50 && framesLogged().isEmpty(); i++) {
                for (byte[] frame : ignored) {
                    sender.send(new DatagramPacket(frame, frame.length, app, port));
                }
                sender.send(new DatagramPacket(car, car.length, app, port));
                Thread.sleep(50);
            }
        }
        // The first logged frame must be the valid one, and checking every logged frame proves
        // neither ignored frame was logged in any of the repeated rounds.
        assertEquals("66 01 02 03 04 05 06 99", framesLogged().get(0));
        for (String frame : framesLogged()) {
            assertEquals("66 01 02 03 04 05 06 99", frame);
        }
        controller.pause();
    }
}
