// Stand-in for the IM server of the Yueyun SDK (the "ca" long connection): answers the auth module
// (mid 0x10/0x12: codes, accounts, tokens, logins, passwords, logout, heartbeat, version) and pushes
// to connected clients what the HTTP side changes (voice module 0x27). Frames are this stand-in's
// own (see Frame), spoken by the LXLib shadow.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.Room;
import stubs.server.StandInServer.User;

import static stubs.server.StandInServer.STATE;
import static stubs.server.StandInServer.users;

public final class ImServer {

    /** Frame kinds; a frame is kind, mid, cid, errCode, fromId, toId, msgId, time, data. */
    public static final int REQUEST = 1, ACK = 2, REVOKE = 3, PACKET = 4;
    /** Error codes of the auth module. */
    static final int OK = 0, PUSH = -1, BAD_PASSWORD = 7, BAD_CODE = 8, NO_ACCOUNT = 9, EXISTS = 10, NOT_LOGGED_IN = 11;
    /** Latest app version the server offers (main, sub) and where it is. */
    static final int LATEST_MAIN = 1, LATEST_SUB = 1;
    static final String DOWNLOAD = "http://www.download.example/xfly.apk";

    static final Map<Integer, Conn> online = new HashMap<>();
    private static final List<Conn> conns = new ArrayList<>();
    private static final Map<Integer, String> tokens = new HashMap<>();
    private static final Map<Integer, Long> heartbeats = new HashMap<>();
    private static long nextPushId = 0x100000000L;

    private ImServer() {
    }

    static void serve(ServerSocket server) {
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Conn c = new Conn(server.accept());
                    synchronized (STATE) {
                        conns.add(c);
                    }
                    Thread reader = new Thread(c::run, "stand-in-im");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-im-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Closes every client connection, as a dropped network would. */
    public static void dropConnections() {
        if (StandInServer.home() != StandInServer.class) {
            StandInServer.onHome(ImServer.class, "dropConnections");
            return;
        }
        synchronized (STATE) {
            for (Conn c : new ArrayList<>(conns)) c.close();
        }
    }

    /** Whether the user is logged in on a live connection. */
    public static boolean isOnline(int userId) {
        if (StandInServer.home() != StandInServer.class) return (Boolean) StandInServer.onHome(ImServer.class, "isOnline", userId);
        synchronized (STATE) {
            return online.containsKey(userId);
        }
    }

    /** When the user's last heartbeat came (ms), 0 when none did. */
    public static long lastHeartbeat(int userId) {
        if (StandInServer.home() != StandInServer.class) return (Long) StandInServer.onHome(ImServer.class, "lastHeartbeat", userId);
        synchronized (STATE) {
            return heartbeats.getOrDefault(userId, 0L);
        }
    }

    /** The RTC service's word that a user left a room's channel: the backend drops them from the room. */
    public static void channelLeft(String channel, long userId) {
        if (StandInServer.home() != StandInServer.class) {
            StandInServer.onHome(ImServer.class, "channelLeft", channel, userId);
            return;
        }
        synchronized (STATE) {
            Room r = StandInServer.rooms.get(channel);
            if (r != null) Api.leave(r, (int) userId);
        }
    }

    /** Sends a push to the user if they are connected (callers hold STATE). */
    static void push(int userId, int mid, int cid, int fromId, JsonObject body) {
        Conn c = online.get(userId);
        if (c != null) c.send(PACKET, mid, cid, PUSH, fromId, userId, nextPushId++, body.toString());
    }

    static final class Conn {
        final Socket socket;
        final DataOutputStream out;
        int userId;
        /** Whether the logged-in client has reported it is ready for held pushes. */
        boolean ready;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int kind = in.readInt(), mid = in.readInt(), cid = in.readInt();
                    in.readInt();
                    int from = in.readInt(), to = in.readInt();
                    long msgId = in.readLong();
                    in.readLong();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    synchronized (STATE) {
                        handle(kind, mid, cid, from, to, msgId, new String(data, StandardCharsets.UTF_8));
                    }
                }
            } catch (IOException e) {
                synchronized (STATE) {
                    close();
                }
            }
        }

        void close() {
            conns.remove(this);
            unbind();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void unbind() {
            if (userId != 0 && online.get(userId) == this) {
                online.remove(userId);
                for (Room r : new ArrayList<>(StandInServer.rooms.values())) Api.leave(r, userId);
            }
            userId = 0;
        }

        void send(int kind, int mid, int cid, int err, int from, int to, long msgId, String data) {
            send(kind, mid, cid, err, from, to, msgId, System.currentTimeMillis() / 1000, data);
        }

        void send(int kind, int mid, int cid, int err, int from, int to, long msgId, long time, String data) {
            byte[] bytes = data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
            try {
                synchronized (out) {
                    out.writeInt(kind);
                    out.writeInt(mid);
                    out.writeInt(cid);
                    out.writeInt(err);
                    out.writeInt(from);
                    out.writeInt(to);
                    out.writeLong(msgId);
                    out.writeLong(time);
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void reply(int mid, int cid, int err, long msgId, JsonObject body) {
            send(PACKET, mid, cid, err, 0, userId, msgId, body == null ? null : body.toString());
        }

        private void handle(int kind, int mid, int cid, int from, int to, long msgId, String data) {
            if (ImChat.handle(this, kind, mid, cid, from, to, msgId, data) || ImContacts.handle(this, kind, mid, cid, to, msgId, data)
                    || ImGroups.handle(this, kind, mid, cid, to, msgId, data) || kind != REQUEST) return;
            JsonObject b = data.isEmpty() ? new JsonObject() : StandInServer.GSON.fromJson(data, JsonObject.class);
            if (mid == 0x10) {
                switch (cid) {
                    case 1: case 3: case 16:
                        login(cid, b, msgId);
                        return;
                    case 4: {
                        String phone = phoneOf(b);
                        if (phone == null) {
                            reply(mid, cid, BAD_CODE, msgId, null);
                            return;
                        }
                        JsonObject o = new JsonObject();
                        o.addProperty("c", StandInServer.issueCode(phone));
                        reply(mid, cid, OK, msgId, o);
                        return;
                    }
                    case 5: {
                        User u = StandInServer.userByPhone(Api.str(b, "a"));
                        JsonObject o = new JsonObject();
                        if (u != null) o.addProperty("u", u.id);
                        reply(mid, cid, u == null ? NO_ACCOUNT : OK, msgId, o);
                        return;
                    }
                    case 6: {
                        String phone = Api.str(b, "m");
                        int err = StandInServer.userByPhone(phone) != null ? EXISTS
                                : !StandInServer.useCode(phone, Api.str(b, "c")) ? BAD_CODE : OK;
                        if (err == OK) StandInServer.newUser(phone).password = Api.str(b, "w");
                        reply(mid, cid, err, msgId, null);
                        return;
                    }
                    case 7: {
                        User u = StandInServer.userByPhone(Api.str(b, "m"));
                        int err = u == null ? NO_ACCOUNT : !StandInServer.useCode(u.phone, Api.str(b, "c")) ? BAD_CODE : OK;
                        if (err == OK) u.password = Api.str(b, "w");
                        reply(mid, cid, err, msgId, null);
                        return;
                    }
                }
            } else if (mid == 0x12) {
                User me = users.get(userId);
                switch (cid) {
                    case 2:
                        unbind();
                        reply(mid, cid, OK, msgId, null);
                        return;
                    case 3: {
                        if (me != null) heartbeats.put(me.id, System.currentTimeMillis());
                        JsonObject o = new JsonObject();
                        o.addProperty("t", System.currentTimeMillis() / 1000);
                        reply(mid, cid, me == null ? NOT_LOGGED_IN : OK, msgId, o);
                        return;
                    }
                    case 7: {
                        JsonObject o = version(b.has("b") ? b.get("b").getAsInt() : 0, b.has("c") ? b.get("c").getAsInt() : 0);
                        if (me != null) o.addProperty("i", me.id);
                        reply(mid, cid, OK, msgId, o);
                        return;
                    }
                    case 10: {
                        int err = me == null ? NOT_LOGGED_IN
                                : me.password != null && !me.password.equals(Api.str(b, "a")) ? BAD_PASSWORD : OK;
                        if (err == OK) me.password = Api.str(b, "b");
                        reply(mid, cid, err, msgId, null);
                        return;
                    }
                }
            }
            reply(mid, cid, OK, msgId, null);
        }

        /**
     * Password (w, account e), code (cid 16: a = code, phone e), token (s set: w is the token of an earlier
     * login) and tourist (cid 3: one account per device d) logins.
     */
        private void login(int cid, JsonObject b, long msgId) {
            String account = Api.str(b, "e"), secret = Api.str(b, cid == 16 ? "a" : "w");
            User u;
            int err = OK;
            if (cid == 3) {
                String name = Api.str(b, "u"), device = Api.str(b, "d");
                u = null;
                for (User t : users.values()) if (t.phone == null && device != null && device.equals(t.device)) u = t;
                if (u != null && secret != null && !secret.isEmpty() && !secret.equals(tokens.get(u.id))) err = BAD_PASSWORD;
                if (u == null) {
                    u = StandInServer.newUser(null);
                    u.device = device;
                    if (name != null && !name.isEmpty()) u.userName = name;
                }
            } else {
                u = StandInServer.userByPhone(account);
                if (u == null && account != null && account.matches("\\d{1,9}")) u = users.get(Integer.parseInt(account));
                if (cid == 16) {
                    if (!StandInServer.useCode(account, secret)) err = BAD_CODE;
                    else if (u == null) u = StandInServer.newUser(account);
                } else if (u == null) {
                    err = NO_ACCOUNT;
                } else if (b.has("s")) {
                    if (secret == null || !secret.equals(tokens.get(u.id))) err = BAD_PASSWORD;
                } else if (u.password == null || !u.password.equals(secret)) {
                    err = BAD_PASSWORD;
                }
            }
            if (err != OK) {
                reply(0x10, 1, err, msgId, null);
                return;
            }
            Conn old = online.get(u.id);
            if (old != null && old != this) {
                old.send(PACKET, 0x12, 1, PUSH, 0, u.id, nextPushId++, null);
                old.unbind();
            }
            // another account on this device: the previous one is no longer reachable here (its
            // room places stay until it logs out or its connection ends)
            if (userId != 0 && userId != u.id && online.get(userId) == this) online.remove(userId);
            userId = u.id;
            ready = false;
            online.put(u.id, this);
            if (!b.has("s") || !tokens.containsKey(u.id)) tokens.put(u.id, StandInServer.newId());
            JsonObject o = version(b.has("h") ? b.get("h").getAsInt() : 0, b.has("o") ? b.get("o").getAsInt() : 0);
            o.addProperty("i", u.id);
            o.addProperty("p", tokens.get(u.id));
            o.addProperty("k", FileStandIn.keyOf(u.id));
            o.addProperty("f", Api.str(b, "d"));
            o.addProperty("t", System.currentTimeMillis() / 1000);
            reply(0x10, 1, OK, msgId, o);
        }
    }

    /** Upgrade info for a client at main.sub: o (1 when newer exists), u (where), m (what). */
    static JsonObject version(int main, int sub) {
        JsonObject o = new JsonObject();
        boolean newer = main < LATEST_MAIN || (main == LATEST_MAIN && sub < LATEST_SUB);
        o.addProperty("o", newer ? 1 : 0);
        o.addProperty("u", newer ? DOWNLOAD : "");
        o.addProperty("m", newer ? "新版本 " + LATEST_MAIN + "." + LATEST_SUB : "");
        o.addProperty("a", newer ? 1 : 0);
        o.addProperty("f", newer ? DOWNLOAD : "");
        o.addProperty("c", newer ? "新版本 " + LATEST_MAIN + "." + LATEST_SUB : "");
        o.addProperty("d", LATEST_MAIN);
        o.addProperty("e", LATEST_SUB);
        return o;
    }

    /** The phone a get-code request names: the first field that holds a mobile number. */
    private static String phoneOf(JsonObject b) {
        for (String k : b.keySet()) {
            String v = b.get(k).isJsonPrimitive() ? b.get(k).getAsString() : "";
            if (v.matches("1\\d{10}")) return v;
        }
        return null;
    }
}
