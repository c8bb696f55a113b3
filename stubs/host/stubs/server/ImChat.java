// Stand-in for the chat side of the SDK's IM server: module 0x15 (messages of every kind, single
// and group, delivery acks, read receipts, revokes) and the third-party pass-through module 0x70;
// keeps the messages and holds the pushes of users who are offline until they come back and their
// client reports it is ready (auth module 0x12 cid 11, sent once the user's database is open).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.ImServer.ACK;
import static stubs.server.ImServer.PACKET;
import static stubs.server.ImServer.PUSH;
import static stubs.server.ImServer.REQUEST;
import static stubs.server.ImServer.REVOKE;
import static stubs.server.StandInServer.STATE;
import static stubs.server.StandInServer.users;

final class ImChat {

    static final int MOD_IM = 0x15, MOD_THPART = 0x70;
    /** Errors: empty or bad body, no such user, group gone, not a member, no such message, user offline, shut up. */
    static final int OK = 0, BAD_PARAM = 2, NO_USER = 9, NO_GROUP = 17, NOT_MEMBER = 18, NO_MESSAGE = 19, OFFLINE = 20, SHUT_UP = 21;
    /** Message commands: single chat (plain and with receipts), group chat; text ones need "m". */
    private static final List<Integer> SINGLE = Arrays.asList(6, 7, 8, 9, 11, 12, 13, 32, 33, 34, 35, 36, 37, 38, 39);
    private static final List<Integer> GROUP = Arrays.asList(14, 15, 16, 17, 19, 20, 21, 40, 41, 42, 43, 45, 46, 47);
    private static final List<Integer> TEXT = Arrays.asList(6, 14, 32, 40);
    static final int READ = 49, REVOKE_SINGLE = 22, REVOKE_GROUP = 23;

    static final class Msg {
        long reqId, time;
        int from, chat, cid;
        boolean group, revoked;
        String body;
        final Map<Integer, Long> copies = new HashMap<>();
        final Set<Integer> readBy = new LinkedHashSet<>();
    }

    static final List<Msg> messages = new ArrayList<>();
    /** Pushes waiting for their user: {mid, cid, from, to, msgId, time, body}. */
    private static final Map<Integer, List<Object[]>> pending = new HashMap<>();
    private static long nextId = 0x4000000000L, lastTime;

    private ImChat() {
    }

    /** Frames of the chat and third-party modules; true when handled. Callers hold STATE. */
    static boolean handle(ImServer.Conn c, int kind, int mid, int cid, int from, int to, long msgId, String data) {
        if (mid == 0x12 && cid == 11 && kind == REQUEST) c.ready = true; // the client's report that it is ready
        if (c.userId != 0) flush(c);
        if (mid == MOD_IM && kind == ACK) return true;
        if (mid == MOD_IM && kind == REVOKE) {
            revoke(c, cid, msgId, data);
            return true;
        }
        if (kind != REQUEST || (mid != MOD_IM && mid != MOD_THPART)) return false;
        JsonObject b = data.isEmpty() ? new JsonObject() : StandInServer.GSON.fromJson(data, JsonObject.class);
        if (mid == MOD_THPART) {
            thirdParty(c, cid, msgId, b);
        } else if (SINGLE.contains(cid) || GROUP.contains(cid)) {
            send(c, cid, to, msgId, b, data);
        } else if (cid == READ) {
            read(c, msgId, b.has("g") ? b.get("g").getAsInt() : 0);
        } else {
            c.reply(mid, cid, OK, msgId, null);
        }
        return true;
    }

    /** Stores a message and hands a copy to the peer, or to each other member of the group. */
    private static void send(ImServer.Conn c, int cid, int to, long msgId, JsonObject b, String data) {
        boolean group = GROUP.contains(cid);
        ImGroups.Group g = group ? ImGroups.groups.get(to) : null;
        int err = c.userId == 0 ? ImServer.NOT_LOGGED_IN
                : TEXT.contains(cid) && (Api.str(b, "m") == null || Api.str(b, "m").isEmpty()) ? BAD_PARAM
                : group ? (g == null ? NO_GROUP : !g.members.containsKey(c.userId) ? NOT_MEMBER : !ImGroups.mayTalk(g, c.userId) ? SHUT_UP : OK)
                : users.containsKey(to) ? OK : NO_USER;
        if (err != OK) {
            c.reply(MOD_IM, cid, err, msgId, null);
            return;
        }
        Msg m = new Msg();
        m.reqId = msgId;
        m.from = c.userId;
        m.chat = to;
        m.cid = cid;
        m.group = group;
        m.body = data;
        m.time = lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        messages.add(m);
        c.send(PACKET, MOD_IM, cid, OK, c.userId, to, msgId, m.time, null);
        for (int r : group ? g.members.keySet() : List.of(to)) {
            if (r == c.userId) continue;
            m.copies.put(r, push(r, MOD_IM, cid, c.userId, r, m.time, data));
        }
    }

    /**
     * A read receipt of the chat g (a group, or the peer of a single chat): marks what the reader
     * got there as read, and tells each sender up to which of their messages the reader has read.
     */
    private static void read(ImServer.Conn c, long msgId, int chat) {
        boolean group = ImGroups.groups.containsKey(chat);
        Map<Integer, Long> upTo = new HashMap<>();
        for (Msg m : messages) {
            if (m.revoked || !m.copies.containsKey(c.userId) || m.group != group || (group ? m.chat != chat : m.from != chat)) continue;
            if (m.readBy.add(c.userId)) upTo.merge(m.from, m.time, Math::max);
        }
        c.reply(MOD_IM, READ, OK, msgId, null);
        JsonObject o = new JsonObject();
        if (group) o.addProperty("g", chat);
        for (Map.Entry<Integer, Long> e : upTo.entrySet()) push(e.getKey(), MOD_IM, READ, c.userId, e.getKey(), e.getValue(), o.toString());
    }

    /** Revokes the caller's own message named by the id of its request; each receiver is told. */
    private static void revoke(ImServer.Conn c, int cid, long msgId, String data) {
        Msg m = null;
        for (Msg x : messages) if (x.from == c.userId && x.reqId == msgId && !x.revoked) m = x;
        if (m == null || m.group != (cid == REVOKE_GROUP)) {
            c.reply(MOD_IM, cid, NO_MESSAGE, msgId, null);
            return;
        }
        m.revoked = true;
        c.send(PACKET, MOD_IM, cid, OK, c.userId, m.chat, msgId, m.time, data);
        for (Map.Entry<Integer, Long> e : m.copies.entrySet()) {
            List<Object[]> waiting = pending.get(e.getKey());
            if (waiting != null) waiting.removeIf(p -> e.getValue().equals(p[4]));
            pushAs(e.getKey(), MOD_IM, cid, c.userId, e.getKey(), e.getValue(), m.time, data);
        }
    }

    /**
     * p2p (1), p2p kept for an offline peer (4) and p2e to the server side (2). The caller's SDK
     * hands each answer to the module the request named, so every answer has a body.
     */
    private static void thirdParty(ImServer.Conn c, int cid, long msgId, JsonObject b) {
        int to = b.has("f") ? b.get("f").getAsInt() : 0;
        int err = c.userId == 0 ? ImServer.NOT_LOGGED_IN : cid == 2 ? OK
                : !users.containsKey(to) ? NO_USER : cid == 1 && !ImServer.isOnline(to) ? OFFLINE : OK;
        JsonObject o = new JsonObject();
        if (err == OK && cid != 2) {
            o.addProperty("f", c.userId);
            o.addProperty("t", to);
            o.add("e", b.get("e"));
            o.add("d", b.get("d"));
            push(to, MOD_THPART, cid, c.userId, to, System.currentTimeMillis(), o.toString());
        }
        c.reply(MOD_THPART, cid, err, msgId, o);
    }

    /** Sends a push of a new id to the user now, or when the user is next online and ready. Callers hold STATE. */
    static long push(int user, int mid, int cid, int from, int to, long time, String body) {
        long id = nextId++;
        pushAs(user, mid, cid, from, to, id, time, body);
        return id;
    }

    private static void pushAs(int user, int mid, int cid, int from, int to, long id, long time, String body) {
        pending.computeIfAbsent(user, k -> new ArrayList<>()).add(new Object[]{mid, cid, from, to, id, time, body});
        ImServer.Conn c = ImServer.online.get(user);
        if (c != null) flush(c);
    }

    private static void flush(ImServer.Conn c) {
        if (!c.ready) return;
        List<Object[]> waiting = pending.remove(c.userId);
        if (waiting == null) return;
        for (Object[] p : waiting)
            c.send(PACKET, (int) p[0], (int) p[1], PUSH, (int) p[2], (int) p[3], (long) p[4], (long) p[5], (String) p[6]);
    }
}
