package com.dravivan.sdklib.yueyunsdk;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.ImServer;

import static org.junit.Assert.assertTrue;

/**
 * Release ends the SDK for the rest of its class loader, so this test has a sandbox of its own (the
 * extra instrumented package only sets it apart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.lx.lxlib")
public class SdkReleaseTest {

    @Test
    public void releaseClosesTheConnection() {
        int id = Loopback.login(Loopback.newPhone());
        assertTrue(ImServer.isOnline(id));
        YueyunClient.release();
        // Release closes the connection on another thread, so the server is polled until it drops
        // the session instead of being checked at once.
        Loopback.await(() -> !ImServer.isOnline(id));
    }
}
