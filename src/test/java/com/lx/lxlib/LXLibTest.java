/*
 * Sends two identical heartbeat requests through LXLib and checks that each one's message id is
 * the ASCII hex at bytes 8 to 17 of the buffer the native side fills, and that the id rises by one
 * per request. A buffer with non-hex in that field makes the notify path throw.
 */
package com.lx.lxlib;

import android.app.Application;

import com.dravivan.sdklib.config.RequestParam;
import com.dravivan.sdklib.yueyunsdk.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message id of a request comes back from the 24-byte buffer the native side fills. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LXLibTest {

    private static RequestParam heartbeat() {
        RequestParam p = new RequestParam();
        p.setMid(0x12);
        p.setCid(3);
        p.setAckType(255);
        p.setDataFromString("");
        return p;
    }

    @Test
    public void theMessageIdIsTheHexOfBytes8To17() {
        Loopback.init();
        RequestParam first = heartbeat();
        RequestParam second = heartbeat();
        assertEquals(1, LXLib.getInstance().asynRequest(first));
        assertEquals(1, LXLib.getInstance().asynRequest(second));
        // Ten bytes from offset 8 are parsed as hex, so a buffer holding 000000002a there would
        // give id 42.
        assertEquals(Long.parseLong(new String(first.getBuffer(), 8, 10, StandardCharsets.US_ASCII), 16), first.getMsgId());
        assertEquals(first.getMsgId() + 1, second.getMsgId());
    }

    @Test(expected = NumberFormatException.class)
    public void aBufferWithoutAHexIdIsRefused() {
        Loopback.init();
        // Twenty-four bytes with zz at offsets 16 and 17, inside the field from 8 to 17, so the
        // hex parse throws NumberFormatException.
        byte[] buffer = "0000000000000000zz000000".getBytes(StandardCharsets.US_ASCII);
        LXLib.NotifyCallBack(1, 0x12, 3, 0, buffer, null, -1, 0, 0, 0);
    }
}
