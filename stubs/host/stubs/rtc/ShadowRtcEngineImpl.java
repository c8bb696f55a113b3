/*
 * Stand-in for the natives of com.welvavia.rtc.impl.RtcEngineImpl (libpanortc, which can't be
 * had), as a Robolectric shadow. It keeps each engine's state (handle, channel, user, audio
 * started/muted, whiteboard id, network), joins channels through RtcRelay so that the members of
 * a channel see each other, and calls back on the main thread as the native side would. There is
 * no microphone here: a member's audio level is its unmuted audio's micLevel (0 unless a test or
 * script sets it). Video and screen natives answer plainly: success, no pixels.
 */
package stubs.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvavia.rtc.api.RtcAudioIndication;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.model.RtcAudioLevel;
import com.welvavia.rtc.impl.RtcAndroidConfig;
import com.welvavia.rtc.impl.RtcChannelConfigImpl;
import com.welvavia.rtc.impl.RtcEngineCallbackImpl;
import com.welvavia.rtc.impl.RtcEngineConfigImpl;
import com.welvavia.rtc.impl.RtcEngineImpl;
import com.welvavia.rtc.impl.RtcJsonStatsObserver;
import com.welvavia.rtc.impl.RtcMessageServiceImpl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RtcEngineImpl.class)
public class ShadowRtcEngineImpl {
    static final int OK = 0;
    static final int FAILED = -1;
    static final int INVALID_ARGS = -3;
    static final int INVALID_STATE = -4;

    /** One native engine: what libpanortc keeps for a handle. */
    public static final class Engine {
        public final long handle;
        public String appId;
        public RtcEngineCallbackImpl callback;
        public String channel;
        public long userId;
        public boolean audioStarted;
        public boolean audioMuted;
        public int micLevel;
        public String whiteboardId = "default";
        public int networkType = -1;
        volatile RtcAudioIndication indicator;
        volatile RtcMessageServiceImpl messageService;
        volatile boolean joined;
        private Socket socket;
        private DataOutputStream out;

        Engine(long handle) {
            this.handle = handle;
        }

        synchronized void send(String type, Object... fields) {
            if (out == null) {
                return;
            }
            try {
                RtcRelay.write(out, type, fields);
            } catch (IOException e) {
                // the reader notices the lost connection
            }
        }

        /** What this member's microphone gives the channel: below 0 while audio is off. */
        void sendLevel() {
            send("level", !audioStarted ? -1 : audioMuted ? 0 : micLevel);
        }

        synchronized void close() {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
            socket = null;
            out = null;
            channel = null;
            joined = false;
            audioStarted = false;
        }

        /** Sets this member's microphone level (0..32767) and tells the channel. */
        public void setMicLevel(int level) {
            micLevel = level;
            sendLevel();
        }
    }

    public static final Map<Long, Engine> ENGINES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(0x7000);
    private static volatile int sNetworkType = -1;

    /** Between tests, as when the app's process ends: the engines are gone, and the next app creates its own. */
    public static void reset() {
        for (Engine e : ENGINES.values()) {
            e.close();
        }
        ENGINES.clear();
        try {
            java.lang.reflect.Field instance = RtcEngine.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Engine engine(long handle) {
        return ENGINES.get(handle);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Implementation
    protected String nativeGetSdkVersion() {
        return "stand-in";
    }

    @Implementation
    protected static boolean nativeWhiteboardSupported() {
        return true;
    }

    @Implementation
    protected static void setAndroidInfo(String version, String model, String manufacturer, String hardware) {
    }

    @Implementation
    protected static void updateNetworkType(int type) {
        sNetworkType = type;
    }

    @Implementation
    protected long createRtcEngine(Context context, RtcAndroidConfig cfg) {
        long h = NEXT.incrementAndGet();
        Engine e = new Engine(h);
        e.networkType = sNetworkType;
        ENGINES.put(h, e);
        return h;
    }

    @Implementation
    protected int setMediaStatsObserver(long handle, RtcJsonStatsObserver obs) {
        return engine(handle) == null ? INVALID_STATE : OK;
    }

    @Implementation
    protected int initRtcEngine(long handle, RtcEngineConfigImpl cfg, RtcEngineCallbackImpl listener) {
        Engine e = engine(handle);
        if (e == null) {
            return INVALID_STATE;
        }
        if (cfg.getAppId() == null || cfg.getAppId().isEmpty()) {
            return INVALID_ARGS;
        }
        e.appId = cfg.getAppId();
        e.callback = listener;
        return OK;
    }

    @Implementation
    protected void destroyRtcEngine(long handle) {
        Engine e = ENGINES.remove(handle);
        if (e != null) {
            leaveChannel(handle, e);
        }
    }

    /** Joins through the relay; the relay's answer comes back as onChannelJoinConfirm. */
    @Implementation
    protected int joinChannel(long handle, String channelId, long userId, RtcChannelConfigImpl config) {
        Engine e = engine(handle);
        if (e == null || e.callback == null || e.channel != null) {
            return INVALID_STATE;
        }
        try {
            Socket s = new Socket(InetAddress.getLoopbackAddress(), RtcRelay.port());
            synchronized (e) {
                e.socket = s;
                e.out = new DataOutputStream(s.getOutputStream());
                e.channel = channelId;
                e.userId = userId;
            }
            String name = config.getUserName() == null ? "" : config.getUserName();
            e.send("join", channelId, userId, name);
            Thread t = new Thread(() -> read(e, s), "rtc-engine-" + handle);
            t.setDaemon(true);
            t.start();
            return OK;
        } catch (IOException ex) {
            e.close();
            return FAILED;
        }
    }

    private static void read(Engine e, Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                String type = in.readUTF();
                if (type.equals("joined")) {
                    int result = in.readInt();
                    e.joined = result == OK;
                    post(() -> e.callback.onChannelJoinConfirm(result));
                    RtcMessageServiceImpl ms = e.messageService;
                    if (e.joined && ms != null) {
                        post(() -> ms.onServiceStateChanged(1, OK));
                    }
                } else if (type.equals("userJoin")) {
                    long uid = in.readLong();
                    String name = in.readUTF();
                    post(() -> e.callback.onUserJoinIndication(uid, name));
                } else if (type.equals("userLeave")) {
                    long uid = in.readLong();
                    int reason = in.readInt();
                    post(() -> e.callback.onUserLeaveIndication(uid, reason));
                } else if (type.equals("msg")) {
                    long from = in.readLong();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    RtcMessageServiceImpl ms = e.messageService;
                    if (ms != null) {
                        post(() -> ms.onUserMessage(from, body));
                    }
                } else if (type.equals("level")) {
                    long uid = in.readLong();
                    int level = in.readInt();
                    RtcAudioIndication ind = e.indicator;
                    if (ind != null) {
                        post(() -> ind.onUserAudioLevel(new RtcAudioLevel(uid, Math.max(level, 0), level > 0)));
                    }
                }
            }
        } catch (IOException lost) {
            // closed by a local leave, or lost: the latter is a leave the server decided
            boolean byServer;
            synchronized (e) {
                byServer = e.socket == s;
            }
            if (byServer) {
                post(() -> {
                    e.close();
                    e.callback.onChannelLeaveIndication(FAILED);
                });
            }
        }
    }

    private static int leaveChannel(long handle, Engine e) {
        RtcMessageServiceImpl ms = e.messageService;
        if (e.joined && ms != null) {
            post(() -> ms.onServiceStateChanged(0, OK));
        }
        e.send("leave");
        e.close();
        return OK;
    }

    @Implementation
    protected int leaveChannel(long handle) {
        Engine e = engine(handle);
        return e == null ? INVALID_STATE : leaveChannel(handle, e);
    }

    /** Losing the network while joined starts a failover, which succeeds once it is back. */
    @Implementation
    protected void notifyNetworkChanged(long handle, int type) {
        Engine e = engine(handle);
        if (e == null) {
            return;
        }
        int before = e.networkType;
        e.networkType = type;
        if (e.joined && type == 0 && before != 0) {
            post(() -> e.callback.onChannelFailover(0));
        } else if (e.joined && type != 0 && before == 0) {
            post(() -> e.callback.onChannelFailover(1));
        }
    }

    @Implementation
    protected int startAudio(long handle) {
        Engine e = engine(handle);
        if (e == null || !e.joined) {
            return INVALID_STATE;
        }
        e.audioStarted = true;
        e.sendLevel();
        return OK;
    }

    @Implementation
    protected int stopAudio(long handle) {
        Engine e = engine(handle);
        if (e == null || !e.joined) {
            return INVALID_STATE;
        }
        e.audioStarted = false;
        e.sendLevel();
        return OK;
    }

    @Implementation
    protected int muteAudio(long handle) {
        return setMuted(handle, true);
    }

    @Implementation
    protected int unmuteAudio(long handle) {
        return setMuted(handle, false);
    }

    private static int setMuted(long handle, boolean muted) {
        Engine e = engine(handle);
        if (e == null) {
            return INVALID_STATE;
        }
        e.audioMuted = muted;
        e.sendLevel();
        return OK;
    }

    /** A new indicator hears the current level of each member at once. */
    @Implementation
    protected int setAudioIndication(long handle, RtcAudioIndication ind) {
        Engine e = engine(handle);
        if (e == null) {
            return INVALID_STATE;
        }
        e.indicator = ind;
        if (ind != null) {
            e.send("levels");
        }
        return OK;
    }

    @Implementation
    protected int switchWhiteboard(long handle, String id) {
        Engine e = engine(handle);
        if (e == null) {
            return INVALID_STATE;
        }
        e.whiteboardId = id;
        return OK;
    }

    /** Sends a chat message to the channel, for RtcMessageServiceImpl's shadow. */
    static int broadcast(long handle, byte[] message, boolean self) {
        Engine e = engine(handle);
        if (e == null || !e.joined) {
            return INVALID_STATE;
        }
        e.send("msg", self, message);
        return OK;
    }
}
