/*
 * Checks that a packet given to Sdk.network.sendPacket reaches the TaskProcess registered with
 * Sdk.dispatcher for its module id, with each argument in its place. Each test registers an
 * anonymous process under a module id of its own and sends its packets. It then waits up to five
 * seconds on the shared latch that the process counts down, so the checks run only after delivery.
 * The second test checks that an exception thrown by a process for one packet does not stop the
 * next packet from reaching it.
 */
package com.dravivan.sdklib.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dravivan.sdklib.facade.Sdk;
import com.dravivan.sdklib.yueyunsdk.common.TaskProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A packet from the protocol library reaches the process registered for its module id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatchTest {

    /**
     * The registered process counts this down once. The timed await turns a lost packet into a
     * failed assertion instead of a hang.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Filled in dataProcess's argument order: mid, cid, fiid, tiid, msgId, full id, timestamp,
     * errcode, len, param.
     */
    private final Object[] got = new Object[10];

    @Test
    public void receivedPacketReachesItsModuleWithEveryField() throws Exception {
        Sdk.dispatcher.registerMid(0x55, new TaskProcess() {
            @Override
            public void dataProcess(int mid, int cid, int fiid, int tiid, long msgId, byte[] msgIdFullBytes,
                                    long timestamp, int errcode, int len, byte[] param) {
                // The full id is cloned so the check runs on the bytes as they arrived, even if
                // the caller reuses its buffer after the call.
                Object[] values = {mid, cid, fiid, tiid, msgId, msgIdFullBytes.clone(), timestamp, errcode, len, param};
                System.arraycopy(values, 0, got, 0, values.length);
                done.countDown();
            }

            @Override
            public void notifyStatus(int status) {
            }
        });
        byte[] fullId = "abcdefghijklmnopqr".getBytes();
        byte[] body = "{\"m\":\"hi\"}".getBytes();

        // The order ProtocolManager.onReceive hands a native callback on in.
        Sdk.network.sendPacket(0x55, 14, 0x0102030405060708L, fullId, 1700000000123L, -7, 12, 34, body, body.length);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(0x55, got[0]);
        assertEquals(14, got[1]);
        assertEquals(12, got[2]);
        assertEquals(34, got[3]);
        assertEquals(0x0102030405060708L, got[4]);
        assertArrayEquals(fullId, (byte[]) got[5]);
        assertEquals(1700000000123L, got[6]);
        assertEquals(-7, got[7]);
        assertEquals(body.length, got[8]);
        assertEquals("{\"m\":\"hi\"}", new String((byte[]) got[9]));
    }

    @Test
    public void aModuleThatFailedOnOnePacketStillGetsTheNext() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        Sdk.dispatcher.registerMid(0x56, new TaskProcess() {
            @Override
            public void dataProcess(int mid, int cid, int fiid, int tiid, long msgId, byte[] msgIdFullBytes,
                                    long timestamp, int errcode, int len, byte[] param) {
                // The first call throws and only the second counts down. The latch therefore opens
                // only if dispatch carried on after the failure.
                if (calls.incrementAndGet() == 1) {
                    throw new IllegalStateException("a reply it can't read");
                }
                done.countDown();
            }

            @Override
            public void notifyStatus(int status) {
            }
        });
        byte[] body = "{}".getBytes();
        Sdk.network.sendPacket(0x56, 1, 1L, new byte[18], 0L, 0, 0, 0, body, body.length);
        Sdk.network.sendPacket(0x56, 2, 2L, new byte[18], 0L, 0, 0, 0, body, body.length);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
