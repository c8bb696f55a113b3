// Stand-in for the native library I_LX_SDK behind com.lx.lxlib.LXLib (can't be had): a Robolectric
// shadow of LXLib's natives that keeps the long connection to the IM server named in InitSDK's JSON
// (stubs.server.ImServer's frames), fills the 24-byte message buffer, and hands incoming frames and
// connection states to LXLib.NotifyCallBack / NotifyNetConnectState, as the native side does.
package stubs.shadows;

import com.dravivan.sdklib.config.ProtocolPreferences;
import com.lx.lxlib.LXLib;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@Implements(value = LXLib.class, isInAndroidSdk = false)
public class ShadowLXLib {

    /** Connection states as the native side reports them. */
    public static final int DISCONNECTED = 256, CONNECTING = 257, CONNECTED = 258;
    private static final int REQUEST = 1, ACK = 2, REVOKE = 3;

    private static final Object LOCK = new Object();
    private static String host;
    private static int port;
    private static Socket socket;
    private static DataOutputStream out;
    /** Message ids of requests; the SDK keeps a callback only for ids above 1. */
    private static long nextMsgId = 1000;
    /** Bumped by InitSDK and Release: a connection loop of an older session stops. */
    private static int session, loopSession;
    private static boolean networkUp;

    @Implementation
    protected int Create() {
        return 0;
    }

    @Implementation
    protected int InitSDK(byte[] json) {
        try {
            JSONObject config = new JSONObject(new String(json, StandardCharsets.UTF_8));
            String b = config.optString("b");
            if (b.length() >= 8) ProtocolPreferences.setInt("PID", Integer.parseInt(b.substring(0, 8), 16));
            synchronized (LOCK) {
                closeSocket();
                host = config.getString("i");
                port = config.getInt("p");
                session++;
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Implementation
    protected int Release() {
        synchronized (LOCK) {
            session++;
            closeSocket();
        }
        return 0;
    }

    @Implementation
    protected int SendMsgRequest(int mid, int cid, int fromId, int toId, byte[] data, byte[] outBuffer) {
        long msgId;
        synchronized (LOCK) {
            msgId = ++nextMsgId;
        }
        fillBuffer(outBuffer, mid, cid, msgId);
        return write(REQUEST, mid, cid, fromId, toId, msgId, data) ? 1 : 0;
    }

    @Implementation
    protected boolean SendMsgAck(byte[] buf24, byte[] data, int mid, int cid, int fromId, int toId) {
        return write(ACK, mid, cid, fromId, toId, msgIdOf(buf24), data);
    }

    @Implementation
    protected boolean SendRevokeMsgRequest(byte[] buf24, byte[] data, int mid, int cid, int fromId, int toId) {
        return write(REVOKE, mid, cid, fromId, toId, msgIdOf(buf24), data);
    }

    /**
     * The network state (0: none). With a network the connection loop of the session starts, or a
     * waiting one tries at once.
     */
    @Implementation
    protected void SetNetState(int type) {
        synchronized (LOCK) {
            networkUp = type != 0;
            if (networkUp && host != null && loopSession != session) {
                int mine = loopSession = session;
                Thread t = new Thread(() -> connectLoop(mine), "lx-sdk-net");
                t.setDaemon(true);
                t.start();
            }
            LOCK.notifyAll();
        }
    }

    @Implementation
    protected void SetLocation(byte[] location) {
    }

    /** Whether the long connection is up. */
    public static boolean isConnected() {
        synchronized (LOCK) {
            return out != null;
        }
    }

    /** Bytes 0-7 mid and cid, 8-17 the message id as 10 hex characters (as LXLib parses it). */
    static void fillBuffer(byte[] buf, int mid, int cid, long msgId) {
        byte[] text = String.format("%02X%02X0000%010X000000", mid & 0xFF, cid & 0xFF, msgId).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, buf, 0, Math.min(buf.length, text.length));
    }

    private static long msgIdOf(byte[] buf24) {
        return buf24 == null || buf24.length < 18 ? 0 : Long.parseLong(new String(buf24, 8, 10, StandardCharsets.US_ASCII), 16);
    }

    private static boolean write(int kind, int mid, int cid, int fromId, int toId, long msgId, byte[] data) {
        synchronized (LOCK) {
            if (out == null) return false;
            try {
                out.writeInt(kind);
                out.writeInt(mid);
                out.writeInt(cid);
                out.writeInt(0);
                out.writeInt(fromId);
                out.writeInt(toId);
                out.writeLong(msgId);
                out.writeLong(System.currentTimeMillis() / 1000);
                out.writeInt(data == null ? 0 : data.length);
                if (data != null) out.write(data);
                out.flush();
                return true;
            } catch (IOException e) {
                closeSocket();
                return false;
            }
        }
    }

    /** Connects, reads frames until the connection drops, then reconnects, while the session lasts. */
    private static void connectLoop(int mine) {
        while (true) {
            Socket s = new Socket();
            synchronized (LOCK) {
                while (!networkUp && session == mine) {
                    try {
                        LOCK.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (session != mine) return;
            }
            notifyState(CONNECTING);
            try {
                s.connect(new InetSocketAddress(InetAddress.getByName(host), port), 3000);
                synchronized (LOCK) {
                    if (session != mine) {
                        s.close();
                        return;
                    }
                    socket = s;
                    out = new DataOutputStream(s.getOutputStream());
                }
                notifyState(CONNECTED);
                read(new DataInputStream(s.getInputStream()));
            } catch (IOException e) {
                // dropped or refused: retry below
            }
            synchronized (LOCK) {
                if (socket == s) closeSocket();
                if (session != mine) return;
            }
            notifyState(DISCONNECTED);
            synchronized (LOCK) {
                try {
                    LOCK.wait(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static void read(DataInputStream in) throws IOException {
        while (true) {
            int kind = in.readInt(), mid = in.readInt(), cid = in.readInt(), err = in.readInt();
            int fromId = in.readInt(), toId = in.readInt();
            long msgId = in.readLong(), time = in.readLong();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            keepUserKey(mid, cid, err, data);
            byte[] buf = new byte[24];
            fillBuffer(buf, mid, cid, msgId);
            LXLib.NotifyCallBack(kind, mid, cid, err, buf, data.length == 0 ? null : data,
                    data.length == 0 ? -1 : data.length, fromId, toId, time);
        }
    }

    /** The file cipher key of a login reply ("k"), kept where the SDK's file transfers read it. */
    private static void keepUserKey(int mid, int cid, int err, byte[] data) {
        if (mid != 0x10 || cid != 1 || err != 0 || data.length == 0) return;
        try {
            ProtocolPreferences.setString("USERCKEY", new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("k"));
        } catch (org.json.JSONException e) {
            // a reply without a body keeps the key there is
        }
    }

    private static void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
    }

    private static void notifyState(int state) {
        try {
            Method m = LXLib.class.getDeclaredMethod("NotifyNetConnectState", int.class);
            m.setAccessible(true);
            m.invoke(null, state);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
