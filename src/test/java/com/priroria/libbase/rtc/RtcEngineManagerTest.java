/*
 * Checks the engine that RtcEngineManager creates and the argument and state checks of
 * joinChannel, reading the shadow's per-handle record to see what reached the native side. Each
 * test inits the singleton manager with the application and registers a listener that collects
 * join results. tearDown removes that listener and destroys the engine.
 */
package com.priroria.libbase.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.impl.RtcEngineImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.rtc.ShadowRtcEngineImpl;

/** The engine as RtcEngineManager creates it, and joinChannel's own checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcEngineManagerTest {
    private static final long ME = 1001;

    /**
     * The listener writes to this list while the test thread polls it, hence a copy-on-write list.
     */
    private final List<Constants.QResult> confirms = new CopyOnWriteArrayList<>();
    private final RtcChannelListener listener = confirms::add;
    private Application app;
    private String channel;
    private RtcEngine engine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new channel name for every test keeps one test's channel apart from another's records.
        channel = "room-" + System.nanoTime();
        RtcEngineManager.getInstance().init(app);
        RtcEngineManager.getInstance().addListener(listener);
        engine = RtcEngineManager.getInstance().getEngine();
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so the listener is removed to stop later tests from feeding
        // this list.
        RtcEngineManager.getInstance().removeListener(listener);
        RtcEngine.destroy();
    }

    private ShadowRtcEngineImpl.Engine state(RtcEngine e) {
        // The shadow keeps each engine's state keyed by its native handle.
        return ShadowRtcEngineImpl.ENGINES.get(e.getNativeHandle());
    }

    @Test
    public void initCreatesAndInitialisesTheEngine() {
        assertTrue(engine instanceof RtcEngineImpl);
        ShadowRtcEngineImpl.Engine e = state(engine);
        assertEquals("xfly", e.appId);
        assertTrue(e.callback != null);
        // A second init keeps the engine made by the first one.
        RtcEngineManager.getInstance().init(app);
        assertTrue(RtcEngineManager.getInstance().getEngine() == engine);
    }

    @Test
    public void joinChannelRefusesBadArgumentsAndASecondJoin() throws InterruptedException {
        RtcChannelConfig config = new RtcChannelConfig();
        // Each of these is refused with InvalidArgs: an empty or null token, an empty channel, and
        // user names containing / or \.
        assertEquals(Constants.QResult.InvalidArgs, engine.joinChannel("", channel, ME, config));
        assertEquals(Constants.QResult.InvalidArgs, engine.joinChannel(null, channel, ME, config));
        assertEquals(Constants.QResult.InvalidArgs, engine.joinChannel("token", "", ME, config));
        config.userName = "a/b";
        assertEquals(Constants.QResult.InvalidArgs, engine.joinChannel("token", channel, ME, config));
        config.userName = "a\\b";
        assertEquals(Constants.QResult.InvalidArgs, engine.joinChannel("token", channel, ME, config));
        assertNull("nothing reached the native side", state(engine).channel);

        config.userName = "me";
        // OK only means the join was accepted; the result arrives through the listener, so the
        // loop runs the main looper for up to 5 seconds until OK shows up.
        assertEquals(Constants.QResult.OK, engine.joinChannel("token", channel, ME, config));
        long end = System.currentTimeMillis() + 5000;
        while (!confirms.contains(Constants.QResult.OK)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for the join");
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // Joining elsewhere while already joined is refused with InvalidState and leaves the first
        // channel in place.
        assertEquals(Constants.QResult.InvalidState, engine.joinChannel("token", "elsewhere", ME, config));
        assertEquals("the first channel is kept", channel, state(engine).channel);
    }
}
