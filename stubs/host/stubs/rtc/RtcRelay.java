/*
 * Stand-in for the RTC service the native engine (panortc) talks to, which can't be had: channel
 * membership and fan-out of messages and audio levels between the engines joined to a channel,
 * over a loopback socket; a member who leaves is reported to the backend of the room the channel
 * is (ImServer.channelLeft). ShadowRtcEngineImpl starts it on first join. With -Drtc.relay.port=N
 * it listens on that port, or uses the relay another process already runs there, so that the app
 * and a scripted other member see each other.
 *
 * Frames (DataOutputStream), to the relay: join(channel, uid, name), leave, msg(self, bytes),
 * level(level), levels. From the relay: joined(result), userJoin(uid, name),
 * userLeave(uid, reason), msg(from, bytes), level(uid, level). A level below 0 means audio off.
 */
package stubs.rtc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ImServer;

public final class RtcRelay {
    static final int LEAVE_NORMAL = 0;
    static final int LEAVE_DISCONNECTED = 2;

    private static int sPort;

    private final ServerSocket server;
    private final Map<String, Map<Long, Member>> channels = new HashMap<>();

    private RtcRelay(ServerSocket server) {
        this.server = server;
        Thread t = new Thread(this::acceptLoop, "rtc-relay");
        t.setDaemon(true);
        t.start();
    }

    /** The port of the relay, started on first use. */
    public static synchronized int port() throws IOException {
        if (sPort == 0) {
            int wanted = Integer.getInteger("rtc.relay.port", 0);
            try {
                sPort = new RtcRelay(new ServerSocket(wanted, 50, InetAddress.getLoopbackAddress())).server.getLocalPort();
            } catch (BindException taken) {
                sPort = wanted;
            }
        }
        return sPort;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(new Member(s)), "rtc-relay-member");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Member {
        final Socket socket;
        final DataOutputStream out;
        String channel;
        long uid;
        String name;
        int level = -1;

        Member(Socket socket) {
            this.socket = socket;
            DataOutputStream o = null;
            try {
                o = new DataOutputStream(socket.getOutputStream());
            } catch (IOException ignored) {
                // the reader below fails too and drops the member
            }
            out = o;
        }

        /** A member whose socket fails is dropped by its own reader. */
        void send(String type, Object... fields) {
            synchronized (this) {
                try {
                    write(out, type, fields);
                } catch (IOException ignored) {
                    // dropped by its reader
                }
            }
        }
    }

    /** Writes one frame, to the relay or from it: its type, then each field. */
    static void write(DataOutputStream out, String type, Object... fields) throws IOException {
        out.writeUTF(type);
        for (Object f : fields) {
            if (f instanceof Long) {
                out.writeLong((Long) f);
            } else if (f instanceof Integer) {
                out.writeInt((Integer) f);
            } else if (f instanceof String) {
                out.writeUTF((String) f);
            } else if (f instanceof Boolean) {
                out.writeBoolean((Boolean) f);
            } else {
                out.writeInt(((byte[]) f).length);
                out.write((byte[]) f);
            }
        }
        out.flush();
    }

    private List<Member> others(Member m, boolean withSelf) {
        synchronized (channels) {
            List<Member> list = new ArrayList<>();
            Map<Long, Member> members = m.channel == null ? null : channels.get(m.channel);
            if (members != null) {
                for (Member o : members.values()) {
                    if (o != m || withSelf) {
                        list.add(o);
                    }
                }
            }
            return list;
        }
    }

    private void serve(Member m) {
        int reason = LEAVE_DISCONNECTED;
        try (Socket s = m.socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                String type = in.readUTF();
                if (type.equals("join")) {
                    join(m, in.readUTF(), in.readLong(), in.readUTF());
                } else if (type.equals("msg")) {
                    boolean self = in.readBoolean();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    for (Member o : others(m, self)) {
                        o.send("msg", m.uid, body);
                    }
                } else if (type.equals("level")) {
                    m.level = in.readInt();
                    for (Member o : others(m, true)) {
                        o.send("level", m.uid, m.level);
                    }
                } else if (type.equals("levels")) {
                    for (Member o : others(m, true)) {
                        m.send("level", o.uid, o.level);
                    }
                } else if (type.equals("leave")) {
                    reason = LEAVE_NORMAL;
                    break;
                }
            }
        } catch (IOException e) {
            // connection lost: the member leaves as disconnected
        }
        leave(m, reason);
    }

    /** A second join with a user id already in the channel takes that member's place. */
    private void join(Member m, String channel, long uid, String name) {
        Member replaced;
        synchronized (channels) {
            m.channel = channel;
            m.uid = uid;
            m.name = name;
            replaced = channels.computeIfAbsent(channel, c -> new HashMap<>()).put(uid, m);
        }
        if (replaced != null) {
            replaced.channel = null;
            try {
                replaced.socket.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
        m.send("joined", 0);
        for (Member o : others(m, false)) {
            m.send("userJoin", o.uid, o.name);
            if (replaced == null) {
                o.send("userJoin", uid, name);
            }
        }
    }

    /** A member leaves the channel: the others hear it, and so does the backend of the room the channel is. */
    private void leave(Member m, int reason) {
        List<Member> rest;
        String channel;
        synchronized (channels) {
            Map<Long, Member> members = m.channel == null ? null : channels.get(m.channel);
            if (members == null || members.get(m.uid) != m) {
                return;
            }
            channel = m.channel;
            members.remove(m.uid);
            rest = new ArrayList<>(members.values());
            if (members.isEmpty()) {
                channels.remove(m.channel);
            }
        }
        for (Member o : rest) {
            o.send("userLeave", m.uid, reason);
        }
        ImServer.channelLeft(channel, m.uid);
    }
}
