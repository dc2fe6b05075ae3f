/*
 * Checks CarProtocol's two encodings of a direction and gas pair: Getdata gives four raw bytes,
 * and GetdataHex gives spaced hex text with gas before direction.
 */
package com.privavio.fyd.hscar.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CarProtocolTest {

    /**
     * The fields are bytes, so values above 0x7F, such as 0xF0, are stored as negative bytes.
     */
    private static CarProtocol protocol(int direction, int gas) {
        CarProtocol protocol = new CarProtocol();
        protocol.direction = (byte) direction;
        protocol.gas = (byte) gas;
        return protocol;
    }

    @Test
    public void getdataSendsDirectionThenGasAndTheLowByteOfTheSum() {
        // 0x66 + 0x10 + 0x20 = 0x96, which fits in one byte and so is kept whole.
        assertArrayEquals(new byte[]{0x66, 0x10, 0x20, (byte) 0x96}, protocol(0x10, 0x20).Getdata());
        // 0x66 + 0xF0 + 0xF0 = 0x246: the checksum keeps 0x46.
        assertArrayEquals(new byte[]{0x66, (byte) 0xF0, (byte) 0xF0, 0x46},
                protocol(0xF0, 0xF0).Getdata());
    }

    @Test
    public void getdata2SendsGasFirstAsSpacedHexWithTwoDigitsEach() {
        assertEquals("66 20 10 96",
                new String(protocol(0x10, 0x20).GetdataHex(), StandardCharsets.UTF_8));
        // 0x66 + 0x05 + 0xF0 = 0x15B, so the checksum is 5b; hex digits are lower case, and 5 is
        // padded to 05.
        assertEquals("66 05 f0 5b",
                new String(protocol(0xF0, 0x05).GetdataHex(), StandardCharsets.UTF_8));
    }
}
