// Stand-in for the group side of the SDK's IM server: module 0x17 (create, info, members, invite,
// kick, exit, disband, rename, notice, logo, search, shut-up, pay setting, owner transfer,
// helpers) with the pushes that tell each member what changed.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.ImServer.PACKET;
import static stubs.server.ImServer.REQUEST;
import static stubs.server.StandInServer.users;

final class ImGroups {

    static final int MOD_GROUP = 0x17;
    static final int OK = 0, NO_USER = 9, NO_RIGHT = 14, NO_GROUP = 17, NOT_MEMBER = 18;
    /** Member roles: owner, helper, member. */
    static final int OWNER = 1, HELPER = 2, MEMBER = 3;
    /** Kinds of the change push (cid 6): created, left, joined, kicked, disbanded, info changed. */
    private static final int CREATED = 1, LEFT = 2, JOINED = 3, KICKED = 4, DISBANDED = 5, CHANGED = 6;

    static final class Group {
        int id, sponsor, type, payType, payMoney;
        String name = "", describe = "", affiche = "", logo = "", poster = "";
        boolean shutup;
        final Map<Integer, Integer> members = new LinkedHashMap<>();
        final Set<Integer> shutUsers = new LinkedHashSet<>();
    }

    static final Map<Integer, Group> groups = new LinkedHashMap<>();
    private static int nextGroupId = 200001;

    private ImGroups() {
    }

    /** Whether the member may speak: not shut up alone, nor the whole group unless owner or helper. */
    static boolean mayTalk(Group g, int user) {
        return !g.shutUsers.contains(user) && (!g.shutup || g.members.get(user) != MEMBER);
    }

    static boolean handle(ImServer.Conn c, int kind, int mid, int cid, int to, long msgId, String data) {
        if (kind != REQUEST || mid != MOD_GROUP) return false;
        int me = c.userId;
        JsonObject b = data.isEmpty() ? new JsonObject() : StandInServer.GSON.fromJson(data, JsonObject.class);
        Group g = groups.get(to);
        Integer role = g == null ? null : g.members.get(me);
        boolean ruler = role != null && role != MEMBER;
        int err = me == 0 ? ImServer.NOT_LOGGED_IN : OK, replyFrom = 0;
        JsonObject o = new JsonObject();
        if (err == OK && cid != 1 && cid != 9 && cid != 37 && cid != 41) {
            if (g == null) err = NO_GROUP;
            else if (role == null) err = NOT_MEMBER;
        }
        if (err == OK) switch (cid) {
            case 1: { // create, with the members named
                g = new Group();
                g.id = nextGroupId++;
                g.sponsor = me;
                g.name = Api.str(b, "n") == null ? "" : Api.str(b, "n");
                if (Api.str(b, "m") != null) g.describe = Api.str(b, "m");
                g.members.put(me, OWNER);
                List<Integer> added = addMembers(g, b);
                groups.put(g.id, g);
                replyFrom = g.id;
                change(g, CREATED, added, me);
                break;
            }
            case 2: // invite
                change(g, JOINED, addMembers(g, b), 0);
                break;
            case 4: // exit; the owner hands the group on or disbands it instead
                if (role == OWNER) err = NO_RIGHT;
                else {
                    g.members.remove(me);
                    change(g, LEFT, List.of(me), me);
                }
                break;
            case 5: // disband
                if (role != OWNER) err = NO_RIGHT;
                else {
                    groups.remove(g.id);
                    change(g, DISBANDED, List.of(me), me);
                }
                break;
            case 8: { // kick
                int user = b.has("t") ? b.get("t").getAsInt() : 0;
                if (!ruler || user == g.sponsor) err = NO_RIGHT;
                else if (!g.members.containsKey(user)) err = NOT_MEMBER;
                else {
                    change(g, KICKED, List.of(user), 0);
                    g.members.remove(user);
                }
                break;
            }
            case 9: { // my groups
                JsonArray a = new JsonArray();
                for (Group x : groups.values())
                    if (x.members.containsKey(me)) {
                        JsonObject e = new JsonObject();
                        e.addProperty("d", x.id);
                        e.addProperty("n", x.name);
                        a.add(e);
                    }
                o.add("g", a);
                break;
            }
            case 10: // rename
                if (Api.str(b, "n") == null || Api.str(b, "n").isEmpty()) err = ImChat.BAD_PARAM;
                else {
                    g.name = Api.str(b, "n");
                    change(g, CHANGED, List.of(me), me);
                }
                break;
            case 11: // info, as the caller sees it
                o.addProperty("d", g.id);
                o.addProperty("n", g.name);
                o.addProperty("i", g.sponsor);
                o.addProperty("l", g.logo);
                o.addProperty("h", g.poster);
                o.addProperty("r", g.describe);
                o.addProperty("b", g.affiche);
                o.addProperty("a", g.type);
                o.addProperty("f", g.payMoney);
                o.addProperty("k", g.payType);
                o.addProperty("g", g.shutup ? 1 : 0);
                o.addProperty("m", g.shutUsers.contains(me) ? 1 : 0);
                o.addProperty("q", role);
                o.addProperty("p", g.members.size());
                break;
            case 15: { // members, in one page
                o.addProperty("i", g.sponsor);
                o.addProperty("n", g.name);
                o.addProperty("p", 0);
                o.addProperty("b", 1);
                JsonArray u = new JsonArray();
                for (Map.Entry<Integer, Integer> m : g.members.entrySet()) {
                    JsonObject e = new JsonObject();
                    e.addProperty("a", m.getKey());
                    e.addProperty("c", m.getValue());
                    u.add(e);
                }
                o.add("u", u);
                break;
            }
            case 35: // notice (a 1) or description
                if (!ruler) err = NO_RIGHT;
                else {
                    String text = Api.str(b, "b") == null ? "" : Api.str(b, "b");
                    if (b.has("a") && b.get("a").getAsInt() == 1) g.affiche = text;
                    else g.describe = text;
                    for (int m : g.members.keySet()) if (m != me) ImChat.push(m, MOD_GROUP, 49, g.id, m, System.currentTimeMillis(), "");
                }
                break;
            case 36: // logo (b 1) or poster: a file id on the file server
                if (Api.str(b, "a") == null) err = ImChat.BAD_PARAM;
                else if (b.has("b") && b.get("b").getAsInt() == 1) g.logo = Api.str(b, "a");
                else g.poster = Api.str(b, "a");
                break;
            case 37: { // search: by id (a) or by a part of the name (b)
                JsonArray a = new JsonArray();
                for (Group x : groups.values())
                    if ((b.has("a") && b.get("a").getAsInt() == x.id) || (Api.str(b, "b") != null && x.name.contains(Api.str(b, "b")))) {
                        JsonObject e = new JsonObject();
                        e.addProperty("b", x.id);
                        a.add(e);
                    }
                o.add("a", a);
                break;
            }
            case 38: { // shut up one member (b) or the whole group
                int state = b.has("c") ? b.get("c").getAsInt() : 0, user = b.has("b") ? b.get("b").getAsInt() : 0;
                if (!ruler || user == g.sponsor) err = NO_RIGHT;
                else if (user != 0 && !g.members.containsKey(user)) err = NOT_MEMBER;
                else {
                    if (user == 0) g.shutup = state == 1;
                    else if (state == 1) g.shutUsers.add(user);
                    else g.shutUsers.remove(user);
                    JsonObject p = new JsonObject();
                    p.addProperty("a", String.valueOf(g.id));
                    p.addProperty("b", user);
                    p.addProperty("c", state);
                    for (int m : g.members.keySet()) if (m != me) ImChat.push(m, MOD_GROUP, 38, g.id, m, System.currentTimeMillis(), p.toString());
                }
                break;
            }
            case 39: // pay setting: type a, money b
                if (role != OWNER) err = NO_RIGHT;
                else {
                    g.payType = b.has("a") ? b.get("a").getAsInt() : 0;
                    g.payMoney = b.has("b") ? b.get("b").getAsInt() : 0;
                    JsonObject p = new JsonObject();
                    p.addProperty("a", g.payType);
                    p.addProperty("b", g.payMoney);
                    p.addProperty("g", g.id);
                    for (int m : g.members.keySet()) if (m != me) ImChat.push(m, MOD_GROUP, 39, g.id, m, System.currentTimeMillis(), p.toString());
                }
                break;
            case 40: // a member's payment result: f 1 paid, the owner hears of it
                if (b.has("f") && b.get("f").getAsInt() == 1 && g.payMoney > 0) {
                    JsonObject p = new JsonObject();
                    p.addProperty("a", me);
                    p.addProperty("b", g.payMoney);
                    for (int m : g.members.keySet()) ImChat.push(m, MOD_GROUP, 48, g.id, m, System.currentTimeMillis(), p.toString());
                }
                break;
            case 41: { // groups to join
                JsonArray a = new JsonArray();
                for (Group x : groups.values()) {
                    JsonObject e = new JsonObject();
                    e.addProperty("a", x.name);
                    e.addProperty("b", String.valueOf(x.id));
                    e.addProperty("c", x.sponsor);
                    e.addProperty("e", x.describe);
                    e.addProperty("f", x.logo);
                    e.addProperty("k", x.members.containsKey(me) ? 1 : 0);
                    a.add(e);
                }
                o.addProperty("b", a.size());
                o.add("a", a);
                break;
            }
            case 43: { // hand the group to another member
                int user = b.has("a") ? b.get("a").getAsInt() : 0;
                if (role != OWNER) err = NO_RIGHT;
                else if (!g.members.containsKey(user) || user == me) err = NOT_MEMBER;
                else {
                    g.sponsor = user;
                    g.members.put(user, OWNER);
                    g.members.put(me, MEMBER);
                    roles(g, me, user, me);
                }
                replyFrom = g.id;
                break;
            }
            case 44: { // make (b 1) or unmake a helper
                int user = b.has("a") ? b.get("a").getAsInt() : 0;
                if (role != OWNER || user == me) err = NO_RIGHT;
                else if (!g.members.containsKey(user)) err = NOT_MEMBER;
                else {
                    g.members.put(user, b.has("b") && b.get("b").getAsInt() == 1 ? HELPER : MEMBER);
                    roles(g, me, user);
                }
                break;
            }
            case 45: { // the helpers
                JsonArray a = new JsonArray();
                for (Map.Entry<Integer, Integer> m : g.members.entrySet())
                    if (m.getValue() == HELPER) {
                        JsonObject e = new JsonObject();
                        e.addProperty("i", m.getKey());
                        e.addProperty("d", String.valueOf(g.id));
                        e.addProperty("n", users.get(m.getKey()).userName);
                        a.add(e);
                    }
                o.add("a", a);
                break;
            }
            default:
                break;
        }
        c.send(PACKET, mid, cid, err, replyFrom != 0 ? replyFrom : to, me, msgId, err == OK && o.size() > 0 ? o.toString() : null);
        return true;
    }

    /** Adds the known users listed under "u" ({a: id}) who are not in yet; returns them. */
    private static List<Integer> addMembers(Group g, JsonObject b) {
        List<Integer> added = new ArrayList<>();
        if (b.has("u"))
            for (JsonElement e : b.getAsJsonArray("u")) {
                int id = e.getAsJsonObject().get("a").getAsInt();
                if (users.containsKey(id) && !g.members.containsKey(id)) {
                    g.members.put(id, MEMBER);
                    added.add(id);
                }
            }
        return added;
    }

    /** Push 6 of a change to each member but the one who made it (0: to all). */
    private static void change(Group g, int kind, List<Integer> who, int actor) {
        JsonObject p = new JsonObject();
        p.addProperty("t", kind);
        JsonArray u = new JsonArray();
        for (int id : who) {
            JsonObject e = new JsonObject();
            e.addProperty("a", id);
            u.add(e);
        }
        p.add("u", u);
        for (int m : g.members.keySet()) if (m != actor) ImChat.push(m, MOD_GROUP, 6, g.id, m, System.currentTimeMillis(), p.toString());
    }

    /** Push 46 of the new roles of the given members to the others. */
    private static void roles(Group g, int actor, int... who) {
        JsonArray a = new JsonArray();
        for (int id : who) {
            JsonObject e = new JsonObject();
            e.addProperty("b", id);
            e.addProperty("c", g.members.get(id));
            a.add(e);
        }
        JsonObject p = new JsonObject();
        p.add("a", a);
        for (int m : g.members.keySet()) if (m != actor) ImChat.push(m, MOD_GROUP, 46, g.id, m, System.currentTimeMillis(), p.toString());
    }
}
