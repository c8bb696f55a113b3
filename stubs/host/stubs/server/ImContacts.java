// Stand-in for the contacts side of the SDK's IM server: module 0x13 (user search and info,
// friend invites, accepts, deletes, remarks, the friend list, own profile edits, phone binding)
// and the user-info pushes of module 0x64. Users are the shared ones of StandInServer.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInServer.User;

import static stubs.server.ImServer.PACKET;
import static stubs.server.ImServer.REQUEST;
import static stubs.server.StandInServer.users;

final class ImContacts {

    static final int MOD_FRIEND = 0x13, MOD_PUSH = 0x64;
    static final int OK = 0, BAD_PASSWORD = 7, BAD_CODE = 8, NO_USER = 9, EXISTS = 10, NO_INVITE = 12, NOT_FRIEND = 13;

    /** Each user's friends and the remark the user gave each of them. */
    static final Map<Integer, Map<Integer, String>> friends = new HashMap<>();
    /** Invites waiting: invitee to inviters. */
    private static final Map<Integer, Set<Integer>> invites = new HashMap<>();
    /** Profile fields the HTTP side does not keep: sex (1 male, 2 female) and birthday. */
    private static final Map<Integer, Integer> sex = new HashMap<>();
    private static final Map<Integer, String> birthday = new HashMap<>();

    private ImContacts() {
    }

    static boolean handle(ImServer.Conn c, int kind, int mid, int cid, int to, long msgId, String data) {
        if (kind != REQUEST || mid != MOD_FRIEND) return false;
        User me = users.get(c.userId);
        if (me == null) {
            c.reply(mid, cid, ImServer.NOT_LOGGED_IN, msgId, null);
            return true;
        }
        JsonElement parsed = data.isEmpty() ? new JsonObject() : StandInServer.GSON.fromJson(data, JsonElement.class);
        JsonObject b = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        User other = users.get(to);
        JsonObject o = new JsonObject();
        int err = OK, replyFrom = 0;
        switch (cid) {
            case 1: { // search by id, phone or a part of the name
                String key = Api.str(b, "a") == null ? "" : Api.str(b, "a");
                JsonArray u = new JsonArray();
                for (User x : users.values())
                    if (!key.isEmpty() && (String.valueOf(x.id).equals(key) || key.equals(x.phone) || x.userName.contains(key)))
                        u.add(brief(x, "f"));
                o.add("u", u);
                break;
            }
            case 2: // invite
                if (other == null || other == me) err = NO_USER;
                else if (isFriend(me.id, to)) err = EXISTS;
                else {
                    invites.computeIfAbsent(to, k -> new LinkedHashSet<>()).add(me.id);
                    JsonObject p = new JsonObject();
                    p.addProperty("n", me.userName);
                    p.addProperty("b", Api.str(b, "n"));
                    ImChat.push(to, MOD_FRIEND, 3, me.id, to, now(), p.toString());
                }
                break;
            case 4: case 18: { // accept an invite
                Set<Integer> from = invites.get(me.id);
                if (other == null) err = NO_USER;
                else if (from == null || !from.remove(to)) err = NO_INVITE;
                else if (cid == 4 && b.has("a") && b.get("a").getAsInt() != 1) break;
                else {
                    befriend(me.id, to);
                    o.addProperty("t", now());
                    change(to, me.id, 1);
                }
                break;
            }
            case 5: // delete
                if (!isFriend(me.id, to)) err = NOT_FRIEND;
                else {
                    friends.get(me.id).remove(to);
                    friends.get(to).remove(me.id);
                    o.addProperty("t", now());
                    change(to, me.id, 2);
                }
                break;
            case 8: // basic info of one user
                if (other == null) err = NO_USER;
                else o = brief(other, "h");
                replyFrom = to;
                break;
            case 9: // extra info of one user
                if (other == null) err = NO_USER;
                else {
                    o.addProperty("a", sex.getOrDefault(to, 0));
                    o.addProperty("b", birthday.getOrDefault(to, ""));
                    o.addProperty("c", other.autograph == null ? "" : other.autograph);
                }
                replyFrom = to;
                break;
            case 10: case 24: // own sex, birthday, signature
                if (cid == 24 && to != 0 && to != me.id) err = NOT_FRIEND;
                else {
                    if (b.has("s") && b.get("s").getAsInt() > 0) sex.put(me.id, b.get("s").getAsInt());
                    if (Api.str(b, "b") != null) birthday.put(me.id, Api.str(b, "b"));
                    if (Api.str(b, "d") != null) me.autograph = Api.str(b, "d");
                }
                break;
            case 11: // password
                if (me.password != null && !me.password.equals(Api.str(b, "a"))) err = BAD_PASSWORD;
                else me.password = Api.str(b, "b");
                break;
            case 12: { // bind a phone with the code sent to it
                String phone = Api.str(b, "m");
                User holder = StandInServer.userByPhone(phone);
                if (holder != null && holder != me) err = EXISTS;
                else if (!StandInServer.useCode(phone, Api.str(b, "c"))) err = BAD_CODE;
                else me.phone = phone;
                break;
            }
            case 13: // nick
                if (Api.str(b, "n") == null || Api.str(b, "n").isEmpty()) err = ImChat.BAD_PARAM;
                else {
                    me.userName = Api.str(b, "n");
                    String xml = "<r><t>1</t><i>" + me.id + "</i><n>" + me.userName.replace("&", "&amp;").replace("<", "&lt;") + "</n></r>";
                    for (int f : friendsOf(me.id)) ImChat.push(f, MOD_PUSH, 1, me.id, f, now(), xml);
                }
                break;
            case 14: // code for binding a phone
                if (Api.str(b, "m") == null || !Api.str(b, "m").matches("1\\d{10}")) err = BAD_CODE;
                else StandInServer.issueCode(Api.str(b, "m"));
                break;
            case 15: { // basic info of many users
                JsonArray u = new JsonArray();
                if (parsed.isJsonArray())
                    for (JsonElement e : parsed.getAsJsonArray()) {
                        User x = users.get(e.getAsJsonObject().get("i").getAsInt());
                        if (x != null) u.add(brief(x, "h"));
                    }
                o.add("u", u);
                break;
            }
            case 16: { // friend list since a time: the whole list comes as push 17
                JsonArray a = new JsonArray();
                for (Map.Entry<Integer, String> f : friends.getOrDefault(me.id, Map.of()).entrySet()) {
                    JsonObject x = new JsonObject();
                    x.addProperty("i", f.getKey());
                    x.addProperty("b", f.getValue());
                    a.add(x);
                }
                JsonObject p = new JsonObject();
                p.addProperty("t", now());
                p.add("a", a);
                if (a.size() > 0) ImChat.push(me.id, MOD_FRIEND, 17, 0, me.id, now(), p.toString());
                break;
            }
            case 19: { // own head image, uploaded to the file server under the head id
                String head = FileStandIn.headId(me.id);
                if (!StandInServer.files.containsKey(head)) err = ImChat.NO_MESSAGE;
                else {
                    me.headLogo = head;
                    for (int f : friendsOf(me.id)) ImChat.push(f, MOD_FRIEND, 22, me.id, f, now(), "");
                }
                break;
            }
            case 21: // remark on a friend
                if (!isFriend(me.id, to)) err = NOT_FRIEND;
                else friends.get(me.id).put(to, Api.str(b, "b") == null ? "" : Api.str(b, "b"));
                replyFrom = to;
                break;
            default:
                break;
        }
        c.send(PACKET, mid, cid, err, replyFrom, me.id, msgId, err == OK && o.size() > 0 ? o.toString() : null);
        return true;
    }

    static boolean isFriend(int a, int b) {
        return friends.getOrDefault(a, Map.of()).containsKey(b);
    }

    static Set<Integer> friendsOf(int id) {
        return friends.getOrDefault(id, Map.of()).keySet();
    }

    private static void befriend(int a, int b) {
        friends.computeIfAbsent(a, k -> new LinkedHashMap<>()).putIfAbsent(b, "");
        friends.computeIfAbsent(b, k -> new LinkedHashMap<>()).putIfAbsent(a, "");
        Set<Integer> back = invites.get(b);
        if (back != null) back.remove(a);
    }

    /** Push 6 to the user: the friend was added (1) or removed (2). */
    private static void change(int user, int friend, int type) {
        JsonObject p = new JsonObject();
        p.addProperty("i", friend);
        p.addProperty("c", type);
        p.addProperty("t", now());
        p.addProperty("b", "");
        ImChat.push(user, MOD_FRIEND, 6, friend, user, now(), p.toString());
    }

    /** id, name, head flag (under the key the command's parser reads) and phone. */
    private static JsonObject brief(User u, String headKey) {
        JsonObject o = new JsonObject();
        o.addProperty("i", u.id);
        o.addProperty("n", u.userName);
        o.addProperty(headKey, u.headLogo == null ? 0 : 1);
        if (u.phone != null) o.addProperty("p", Long.parseLong(u.phone));
        return o;
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
