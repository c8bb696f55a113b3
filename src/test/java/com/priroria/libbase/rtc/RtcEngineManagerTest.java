package com.priroria.libbase.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineCallback;
import com.welvavia.rtc.api.RtcEngineConfig;
import com.welvavia.rtc.api.RtcMessageService;
import com.welvavia.rtc.api.model.RtcAudioLevel;
import com.welvavia.rtc.impl.RtcEngineImpl;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.rtc.ShadowRtcEngineImpl;

/**
 * The engine as RtcEngineManager creates it, in a channel with one other member: a second engine
 * in this JVM, whose events are recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcEngineManagerTest {
    private static final long ME = 1001;
    private static final long OTHER = 2002;

    private final List<Constants.QResult> confirms = new CopyOnWriteArrayList<>();
    private final RtcChannelListener listener = confirms::add;
    private final List<String> otherEvents = new CopyOnWriteArrayList<>();
    private final List<String> myMessages = new CopyOnWriteArrayList<>();
    private Application app;
    private String channel;
    private RtcEngine engine;
    private RtcEngineImpl other;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        channel = "room-" + System.nanoTime();
        RtcEngineManager.getInstance().init(app);
        RtcEngineManager.getInstance().addListener(listener);
        engine = RtcEngineManager.getInstance().getEngine();
    }

    @After
    public void tearDown() {
        RtcEngineManager.getInstance().removeListener(listener);
        RtcEngine.destroy();
        if (other != null) {
            other.doDestroy();
        }
    }

    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private ShadowRtcEngineImpl.Engine state(RtcEngine e) {
        return ShadowRtcEngineImpl.ENGINES.get(e.getNativeHandle());
    }

    private void joinMe() {
        assertEquals(Constants.QResult.OK, RtcEngineManager.getInstance().joinChannel("token", channel, ME));
        await("my join", () -> confirms.contains(Constants.QResult.OK));
    }

    /** The other member: its engine events and messages are recorded as "method:arg,arg". */
    private void joinOther() throws Exception {
        RtcEngineConfig config = new RtcEngineConfig();
        config.context = app;
        config.appId = "other";
        config.callback = (RtcEngineCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RtcEngineCallback.class}, (proxy, m, args) -> {
                    otherEvents.add(m.getName() + ":" + (args == null ? "" : args[0]));
                    return null;
                });
        other = new RtcEngineImpl(config);
        assertEquals(Constants.QResult.OK, other.initialize(config));
        other.getMessageService().setCallback(new RtcMessageService.Callback() {
            @Override
            public void onUserMessage(long from, byte[] message) {
                otherEvents.add("message:" + from + ":" + new String(message));
            }

            @Override
            public void onServiceStateChanged(Constants.MessageServiceState state, Constants.QResult error) {
                otherEvents.add("service:" + state);
            }
        });
        other.setAudioIndication(level -> otherEvents.add("level:" + level.userId + ":" + level.level + ":" + level.active));
        RtcChannelConfig cc = new RtcChannelConfig();
        cc.userName = "other";
        assertEquals(Constants.QResult.OK, other.joinChannel("token", channel, OTHER, cc));
        await("other's join", () -> otherEvents.contains("onChannelJoinConfirm:OK"));
    }

    @Test
    public void initCreatesAndInitialisesTheEngine() {
        assertTrue(engine instanceof RtcEngineImpl);
        ShadowRtcEngineImpl.Engine e = state(engine);
        assertEquals("xfly", e.appId);
        assertTrue(e.callback != null);
        RtcEngineManager.getInstance().init(app);
        assertTrue(RtcEngineManager.getInstance().getEngine() == engine);
    }

    @Test
    public void joinAndLeaveAreSeenByTheOtherMember() throws Exception {
        joinOther();
        joinMe();
        assertEquals(channel, state(engine).channel);
        assertEquals(ME, state(engine).userId);
        await("my join at the other", () -> otherEvents.contains("onUserJoinIndication:" + ME));

        assertEquals(Constants.QResult.OK, RtcEngineManager.getInstance().leaveChannel());
        assertNull(state(engine).channel);
        await("my leave at the other", () -> otherEvents.contains("onUserLeaveIndication:" + ME));
    }

    /** The same user joining from elsewhere takes my place: the server's leave lets me join again. */
    @Test
    public void aLeaveDecidedByTheServerEndsTheSession() throws Exception {
        joinMe();
        RtcEngineConfig config = new RtcEngineConfig();
        config.context = app;
        config.appId = "other";
        config.callback = (RtcEngineCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RtcEngineCallback.class}, (proxy, m, args) -> null);
        other = new RtcEngineImpl(config);
        other.initialize(config);
        other.joinChannel("token", channel, ME, new RtcChannelConfig());
        await("my session's end", () -> state(engine).channel == null);
        confirms.clear();
        joinMe();
    }

    @Test
    public void joinChannelRefusesBadArgumentsAndASecondJoin() {
        RtcChannelConfig config = new RtcChannelConfig();
        assertEquals(Constants.QResult.InvalidArgs, engine.joinChannel("", channel, ME, config));
        assertEquals(Constants.QResult.InvalidArgs, engine.joinChannel(null, channel, ME, config));
        assertEquals(Constants.QResult.InvalidArgs, engine.joinChannel("token", "", ME, config));
        config.userName = "a/b";
        assertEquals(Constants.QResult.InvalidArgs, engine.joinChannel("token", channel, ME, config));
        config.userName = "a\\b";
        assertEquals(Constants.QResult.InvalidArgs, engine.joinChannel("token", channel, ME, config));
        assertNull("nothing reached the native side", state(engine).channel);

        joinMe();
        assertEquals(Constants.QResult.InvalidState, RtcEngineManager.getInstance().joinChannel("token", "elsewhere", ME));
        assertEquals("the first channel is kept", channel, state(engine).channel);
    }

    @Test
    public void audioStartMuteUnmuteStopReachTheOtherMember() throws Exception {
        joinOther();
        joinMe();
        state(engine).micLevel = 1200;
        assertEquals(Constants.QResult.OK, engine.startAudio());
        assertEquals(Constants.QResult.OK, engine.unmuteAudio());
        await("my level", () -> otherEvents.contains("level:" + ME + ":1200:true"));
        assertEquals(Constants.QResult.OK, engine.muteAudio());
        assertTrue(state(engine).audioMuted);
        await("my muted level", () -> otherEvents.contains("level:" + ME + ":0:false"));
        assertEquals(Constants.QResult.OK, engine.stopAudio());
        assertFalse(state(engine).audioStarted);
    }

    @Test
    public void audioIndicationReportsEachMembersLevel() throws Exception {
        joinOther();
        other.startAudio();
        other.unmuteAudio();
        joinMe();
        List<RtcAudioLevel> levels = new CopyOnWriteArrayList<>();
        assertEquals(Constants.QResult.OK, engine.setAudioIndication(levels::add));
        await("the other's level", () -> levels.stream().anyMatch(l -> l.userId == OTHER && !l.active));
        assertEquals(Constants.QResult.OK, engine.setAudioIndication(null));
    }

    @Test
    public void messagesGoToTheOtherMembers() throws Exception {
        joinOther();
        await("other's service", () -> otherEvents.contains("service:Available"));
        joinMe();
        engine.getMessageService().setCallback(new RtcMessageService.Callback() {
            @Override
            public void onUserMessage(long from, byte[] message) {
                myMessages.add(new String(message));
            }
        });
        assertEquals(Constants.QResult.OK, engine.getMessageService().broadcastMessage("hello".getBytes(), false));
        await("the message", () -> otherEvents.contains("message:" + ME + ":hello"));
        assertEquals(Constants.QResult.OK, other.getMessageService().broadcastMessage("back".getBytes(), true));
        await("the answer", () -> myMessages.contains("back"));
        assertEquals("not sent back to its sender", List.of("back"), myMessages);
    }

    @Test
    public void networkChangeReachesTheNativeEngine() {
        joinMe();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("network type", () -> state(engine).networkType == 0);
    }

    @Test
    public void destroyLeavesTheChannelAndDropsTheEngine() throws Exception {
        joinOther();
        joinMe();
        long handle = engine.getNativeHandle();
        RtcEngine.destroy();
        assertNull(RtcEngineManager.getInstance().getEngine());
        assertFalse(ShadowRtcEngineImpl.ENGINES.containsKey(handle));
        await("my leave at the other", () -> otherEvents.contains("onUserLeaveIndication:" + ME));
    }
}
