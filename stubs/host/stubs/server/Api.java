// Stand-in for the app's backend: the tdapp/... endpoints that HttpAction calls, working on the
// shared in-memory state of StandInServer; room changes are pushed to clients through ImServer.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.Member;
import stubs.server.StandInServer.Refused;
import stubs.server.StandInServer.Room;
import stubs.server.StandInServer.User;

import static stubs.server.StandInServer.rooms;
import static stubs.server.StandInServer.users;

final class Api {

    static final int PAGE_SIZE = 10;
    /** Voice module of the IM side and its push commands. */
    static final int MOD_VOICE = 0x27, INVITE_JOIN = 1, USER_JOIN = 2, USER_CHANGE = 3, USER_EXIT = 4, HAND_UP = 6,
            ROOM_DISMISS = 8, ROOM_CHANGE = 9, ROOM_FINISH = 13, PIC_CHANGE = 14, INVITE_COMPERE = 15,
            INVITE_SPEAKER = 16, NOTICE = 18;
    static final int LIVE = 1, NOT_STARTED = 2, HISTORY = 3;
    static final int AUDIENCE = 0, SPEAKER = 1, HOST = 2, CREATOR = 3;

    private Api() {
    }

    /** Runs one endpoint (path after tdapp/) under the state lock; returns the reply's data. */
    static Object call(String path, Map<String, String> q, JsonObject b, User me) throws Refused {
        switch (path) {
            case "sms/getPhoneCode": {
                String phone = phone(b);
                JsonObject o = new JsonObject();
                o.addProperty("phone", phone);
                o.addProperty("code", StandInServer.issueCode(phone));
                o.addProperty("existStatus", StandInServer.userByPhone(phone) != null);
                return o;
            }
            case "checkPhoneExist": {
                String phone = phone(b);
                JsonObject o = new JsonObject();
                o.addProperty("phone", phone);
                o.addProperty("existStatus", StandInServer.userByPhone(phone) != null);
                return o;
            }
        }
        if (me == null) throw new Refused("请先登录");
        switch (path) {
            // ------------------------------------------------------------ users
            case "userInfo/getUserMsg":
                return StandInServer.userJson(user(q.get("userId")), me);
            case "userInfo/updateUserInfo":
                if (str(b, "userName") != null) me.userName = str(b, "userName");
                if (str(b, "headLogo") != null) me.headLogo = str(b, "headLogo");
                // the profile edit sends the intro as autograph and shows it back as introduction
                if (str(b, "autograph") != null) me.autograph = me.introduction = str(b, "autograph");
                if (str(b, "occupation") != null) me.occupation = str(b, "occupation");
                return StandInServer.userJson(me, me);
            case "userInfo/setUserPhone": {
                String phone = phone(b);
                User other = StandInServer.userByPhone(phone);
                if (other != null && other != me) throw new Refused("该手机号已被注册");
                me.phone = phone;
                return StandInServer.userJson(me, me);
            }
            case "userInfo/followUser": {
                User u = user(str(b, "userId"));
                if (u == me) throw new Refused("不能关注自己");
                if (num(b, "command") == 1) me.follows.add(u.id);
                else me.follows.remove(u.id);
                return StandInServer.userJson(u, me);
            }
            case "userInfo/getFansList": {
                User u = user(q.get("userId"));
                String name = q.get("userName");
                List<JsonObject> list = new ArrayList<>();
                for (User o : users.values()) {
                    boolean in = "1".equals(q.get("type")) ? u.follows.contains(o.id) : o.follows.contains(u.id);
                    JsonObject row = StandInServer.userJson(o, me);
                    row.addProperty("status", o.follows.contains(me.id)); // the row's user follows the viewer
                    if (in && matches(o.userName, name)) list.add(row);
                }
                return page(list, q);
            }
            case "userInfo/searchUserList": {
                List<JsonObject> list = new ArrayList<>();
                for (User o : users.values())
                    if (matches(o.userName, q.get("userName")) || (o.phone != null && o.phone.equals(q.get("userName"))))
                        list.add(StandInServer.userJson(o, me));
                return page(list, q);
            }
            case "userInfo/addCertificationApplication":
                if (me.certificationStatus != 0) throw new Refused(me.certificationStatus == 1 ? "已认证" : "认证审核中");
                if (blank(str(b, "realName"))) throw new Refused("请填写真实姓名");
                me.realName = str(b, "realName");
                me.occupation = str(b, "occupation");
                me.introduction = str(b, "introduction");
                me.certificationStatus = 2;
                return StandInServer.userJson(me, me);
            case "userInfo/deviceTokenReport":
                me.deviceToken = str(b, "deviceToken");
                return null;
            case "userInfo/iosUserBadgeReport":
                me.badge = num(b, "badge");
                return null;
            case "file/getUploadToken": {
                JsonObject o = new JsonObject();
                String fid = StandInServer.newId();
                o.addProperty("fid", fid);
                o.addProperty("token", StandInServer.uploadToken(fid));
                return o;
            }
            case "accusation/sendAccusationMsg": {
                room(str(b, "roomId"));
                if (blank(str(b, "reason"))) throw new Refused("请填写举报内容");
                JsonObject report = b.deepCopy();
                report.addProperty("from", me.id);
                StandInServer.reports.add(report);
                return null;
            }

            // ------------------------------------------------------------ rooms
            case "room/createRoomMsg": {
                if (blank(str(b, "roomName"))) throw new Refused("请填写直播主题");
                for (Room r : rooms.values())
                    if (r.creator == me.id && r.channelType == LIVE) throw new Refused("您有未结束的直播");
                Room r = new Room();
                r.roomId = String.valueOf(StandInServer.nextRoomId++);
                r.roomNo = r.roomId;
                r.roomName = str(b, "roomName");
                r.introduction = str(b, "introduction");
                r.openStatus = num(b, "openStatus");
                r.password = str(b, "password");
                r.channelType = num(b, "channelType") == NOT_STARTED ? NOT_STARTED : LIVE;
                r.appointmentTime = b.has("appointmentTime") ? b.get("appointmentTime").getAsLong() : 0;
                r.playbackStatus = num(b, "playbackStatus");
                r.posterId = str(b, "posterId");
                r.creator = me.id;
                r.createTime = System.currentTimeMillis();
                if (r.channelType == LIVE) r.startTime = r.createTime;
                rooms.put(r.roomId, r);
                if (r.channelType == LIVE) noticeLive(r, me);
                return StandInServer.roomJson(r, me);
            }
            case "room/getRoomDetail":
                return StandInServer.roomJson(room(q.get("roomId")), me);
            case "room/updateRoom": {
                Room r = own(b, me);
                if (str(b, "roomName") != null) r.roomName = str(b, "roomName");
                if (str(b, "introduction") != null) r.introduction = str(b, "introduction");
                return changed(r, me);
            }
            case "room/setRoomOpen": {
                Room r = own(b, me);
                r.openStatus = r.openStatus == 1 ? 2 : 1;
                return changed(r, me);
            }
            case "room/setRoomForbiddenSpeech": {
                Room r = own(b, me);
                r.forbiddenSpeech = b.get("forbiddenSpeech").getAsBoolean();
                return changed(r, me);
            }
            case "room/finishRoomLive": {
                Room r = own(b, me);
                if (r.channelType == HISTORY) throw new Refused("直播已结束");
                long now = System.currentTimeMillis();
                if (r.startTime > 0) {
                    JsonObject p = new JsonObject();
                    p.addProperty("periodId", String.valueOf(StandInServer.nextPeriodId++));
                    p.addProperty("periodName", r.roomName);
                    p.addProperty("roomId", r.roomId);
                    int seconds = (int) ((now - r.startTime) / 1000);
                    p.addProperty("duration", seconds);
                    p.addProperty("fid", StandInServer.recording(seconds));
                    p.addProperty("periodType", 1);
                    p.addProperty("createTime", now);
                    r.periods.add(p);
                }
                r.channelType = HISTORY;
                pushRoom(r, ROOM_FINISH, roomPush(r));
                r.members.clear();
                return StandInServer.roomJson(r, me);
            }
            case "room/dismissRoomLive": {
                Room r = own(b, me);
                pushRoom(r, ROOM_DISMISS, roomPush(r));
                rooms.remove(r.roomId);
                return null;
            }
            case "room/setHistoryRoomUpStatus": {
                Room r = own(b, me);
                if (r.channelType != HISTORY) throw new Refused("直播未结束");
                r.upStatus = num(b, "command");
                return StandInServer.roomJson(r, me);
            }
            case "room/collectRoom": {
                Room r = room(str(b, "roomId"));
                if (num(b, "command") == 1) r.collectors.add(me.id);
                else r.collectors.remove(me.id);
                return StandInServer.roomJson(r, me);
            }
            case "room/subscribeAppointmentLiveRoom": {
                Room r = room(str(b, "roomId"));
                if (r.channelType != NOT_STARTED) throw new Refused("直播已开始");
                if (num(b, "command") == 1) r.subscribers.add(me.id);
                else r.subscribers.remove(me.id);
                return StandInServer.roomJson(r, me);
            }
            case "room/getRoomList": {
                int type = Integer.parseInt(q.getOrDefault("channelType", "1"));
                List<JsonObject> list = new ArrayList<>();
                for (Room r : rooms.values())
                    if (r.channelType == type && (type != HISTORY || r.upStatus == 1 || r.creator == me.id)
                            && matches(r.roomName, q.get("keyWord")))
                        list.add(StandInServer.roomJson(r, me));
                return page(list, q);
            }
            case "room/getKeyWordsResult": {
                String key = q.get("keyWord");
                JsonArray types = new JsonArray();
                for (int type = LIVE; type <= 4; type++) {
                    boolean has = false;
                    if (type == 4) for (User u : users.values()) has |= matches(u.userName, key);
                    else for (Room r : rooms.values()) has |= r.channelType == type && matches(r.roomName, key);
                    JsonObject o = new JsonObject();
                    o.addProperty("channelType", type);
                    o.addProperty("hasValue", has);
                    types.add(o);
                }
                return types;
            }
            case "room/getUserCreatedLiveRooms": {
                int creator = user(q.get("userId")).id;
                boolean history = "2".equals(q.get("type"));
                List<JsonObject> list = new ArrayList<>();
                for (Room r : rooms.values())
                    if (r.creator == creator && (r.channelType == HISTORY) == history) list.add(StandInServer.roomJson(r, me));
                return page(list, q);
            }
            case "room/getUserLiveRooms": {
                int uid = user(q.get("userId")).id;
                boolean subscribed = "3".equals(q.get("type"));
                List<JsonObject> list = new ArrayList<>();
                for (Room r : rooms.values())
                    if ((subscribed ? r.subscribers : r.collectors).contains(uid)) list.add(StandInServer.roomJson(r, me));
                return page(list, q);
            }
            case "room/getUserNotFinishLiveRoom": {
                List<JsonObject> list = new ArrayList<>();
                for (Room r : rooms.values())
                    if (r.creator == me.id && r.channelType == LIVE) list.add(StandInServer.roomJson(r, me));
                return list;
            }
            case "room/updateRoomPic": {
                Room r = own(b, me);
                r.picIds = str(b, "picIds") == null ? "" : str(b, "picIds");
                List<String> ids = Arrays.asList(r.picIds.split(","));
                if (r.currentPicId == null || !ids.contains(r.currentPicId)) r.currentPicId = r.picIds.isEmpty() ? null : ids.get(0);
                return picSetChanged(r);
            }
            case "room/setRoomPicCurrentPosition": {
                Room r = room(str(b, "roomId"));
                Member m = r.members.get(me.id);
                if (r.creator != me.id && (m == null || m.role < HOST)) throw new Refused("无权限");
                if (!Arrays.asList(r.picIds.split(",")).contains(str(b, "picId"))) throw new Refused("图片不存在");
                r.currentPicId = str(b, "picId");
                return picsChanged(r);
            }
            case "room/getRoomPicList":
                return pics(room(q.get("roomId")));
            case "period/getLessonPeriods":
                return room(q.get("roomId")).periods;
            case "pano/getChannelToken": {
                Room r = room(q.get("channelId"));
                if (r.channelType == HISTORY) throw new Refused("直播已结束");
                if (r.channelType == NOT_STARTED) {
                    if (r.creator != me.id) throw new Refused("直播未开始");
                    r.channelType = LIVE;
                    r.startTime = System.currentTimeMillis();
                    noticeLive(r, me);
                    changed(r, me);
                }
                join(r, me);
                JsonObject o = new JsonObject();
                o.addProperty("token", "pano-" + r.roomId + "-" + me.id + "-" + StandInServer.newId());
                return o;
            }

            // ------------------------------------------------------------ members
            case "member/getMemberList": {
                Room r = room(q.get("roomId"));
                int role = Integer.parseInt(q.getOrDefault("role", "0"));
                List<JsonObject> list = new ArrayList<>();
                for (Member m : r.members.values())
                    if (m.role == role) list.add(StandInServer.memberJson(r, m, me));
                return page(list, q);
            }
            case "member/getAppointmentSubList": {
                Room r = room(q.get("roomId"));
                List<JsonObject> list = new ArrayList<>();
                for (int id : r.subscribers) list.add(StandInServer.userJson(users.get(id), me));
                // the detail screen shows one page and adds its "more" entry at 23
                return page(list, q, 23);
            }
            case "member/getHandUpUserList": {
                Room r = room(q.get("roomId"));
                List<JsonObject> list = new ArrayList<>();
                for (Member m : r.members.values()) if (m.handUp) list.add(StandInServer.memberJson(r, m, me));
                return list;
            }
            case "member/handUp": {
                Room r = room(str(b, "roomId"));
                Member m = member(r, me.id);
                if (r.forbiddenSpeech || m.forbiddenSpeech) throw new Refused("已禁言");
                if (m.role != AUDIENCE) throw new Refused("您已是发言人");
                m.handUp = true;
                handUpPush(r, m, 1);
                return StandInServer.memberJson(r, m, me);
            }
            case "member/setMemberRoleAndSpeakStatus": {
                Room r = room(str(b, "roomId"));
                Member m = member(r, num(b, "userId"));
                Member mine = r.members.get(me.id);
                boolean manager = r.creator == me.id || (mine != null && mine.role >= HOST);
                if (!manager && m.userId != me.id) throw new Refused("无权限");
                int role = num(b, "role");
                if (!manager && role > Math.max(m.role, m.invitedRole)) throw new Refused("无权限");
                m.role = m.userId == r.creator ? CREATOR : role;
                m.speakStatus = num(b, "speakStatus");
                if (manager) m.forbiddenSpeech = b.has("forbiddenSpeech") && b.get("forbiddenSpeech").getAsBoolean();
                if (m.role != AUDIENCE && m.handUp) {
                    m.handUp = false;
                    handUpPush(r, m, 2);
                }
                pushRoom(r, USER_CHANGE, StandInServer.memberJson(r, m, null));
                return StandInServer.memberJson(r, m, me);
            }
            case "member/inviteHostAnyone": {
                Room r = own(b, me);
                String ids = str(b, "userIdStr");
                if (blank(ids)) throw new Refused("请选择邀请的用户");
                for (String id : ids.split(",")) {
                    User u = user(id);
                    if (r.members.containsKey(u.id)) r.members.get(u.id).invitedRole = HOST;
                    JsonObject push = roomPush(r);
                    push.addProperty("userId", String.valueOf(u.id));
                    ImServer.push(u.id, MOD_VOICE, INVITE_COMPERE, me.id, push);
                }
                return StandInServer.roomJson(r, me);
            }
            case "member/inviteAudienceSpeak": {
                Room r = room(str(b, "roomId"));
                Member mine = r.members.get(me.id);
                if (r.creator != me.id && (mine == null || mine.role < HOST)) throw new Refused("无权限");
                Member m = member(r, num(b, "userId"));
                m.invitedRole = SPEAKER;
                ImServer.push(m.userId, MOD_VOICE, INVITE_SPEAKER, me.id, StandInServer.memberJson(r, m, null));
                return StandInServer.memberJson(r, m, me);
            }
            case "member/inviteJoinChatRoom": {
                Room r = room(str(b, "roomId"));
                String ids = str(b, "userIdStr");
                if (blank(ids)) throw new Refused("请选择邀请的用户");
                for (String id : ids.split(",")) {
                    JsonObject push = roomPush(r);
                    push.addProperty("userId", String.valueOf(me.id));
                    push.addProperty("userName", me.userName);
                    ImServer.push(user(id).id, MOD_VOICE, INVITE_JOIN, me.id, push);
                }
                return StandInServer.roomJson(r, me);
            }
            default:
                throw new Refused("no such endpoint: " + path);
        }
    }

    /** A user joins the audio channel of a room (and leaves any other). */
    static void join(Room r, User me) {
        for (Room other : rooms.values()) if (other != r) leave(other, me.id);
        if (r.members.containsKey(me.id)) return;
        Member m = new Member();
        m.userId = me.id;
        m.role = r.creator == me.id ? CREATOR : AUDIENCE;
        m.speakStatus = m.role == CREATOR ? 1 : 2;
        m.joinTime = System.currentTimeMillis();
        r.members.put(me.id, m);
        pushRoom(r, USER_JOIN, StandInServer.memberJson(r, m, null));
    }

    /** A room's listeners: its members in the audience role, the one count every reply and push gives. */
    static int audienceNum(Room r) {
        int n = 0;
        for (Member m : r.members.values()) if (m.role == AUDIENCE) n++;
        return n;
    }

    /** A user leaves a room's channel (also when their IM connection ends). */
    static void leave(Room r, int userId) {
        Member m = r.members.remove(userId);
        if (m != null) pushRoom(r, USER_EXIT, StandInServer.memberJson(r, m, null), userId);
    }

    private static void noticeLive(Room r, User creator) {
        JsonObject n = new JsonObject();
        n.addProperty("roomId", r.roomId);
        n.addProperty("title", creator.userName + " 开播了");
        n.addProperty("msg", r.roomName);
        n.addProperty("time", System.currentTimeMillis());
        n.addProperty("readStatus", 0);
        java.util.Set<Integer> to = new java.util.LinkedHashSet<>(r.subscribers);
        for (User u : users.values()) if (u.follows.contains(creator.id)) to.add(u.id);
        for (int id : to) ImServer.push(id, MOD_VOICE, NOTICE, creator.id, n);
    }

    /** A room's state in the shape of the voice pushes (LiveRoomUserBean). */
    private static JsonObject roomPush(Room r) {
        JsonObject o = new JsonObject();
        o.addProperty("roomId", r.roomId);
        o.addProperty("roomName", r.roomName);
        o.addProperty("introduction", r.introduction);
        o.addProperty("openStatus", r.openStatus);
        o.addProperty("forbiddenSpeech", r.forbiddenSpeech);
        o.addProperty("audienceNum", audienceNum(r));
        o.addProperty("currentPicId", r.currentPicId);
        o.addProperty("userId", String.valueOf(r.creator));
        return o;
    }

    /** Tells the room's members, the member too, that a member raised (command 1) or lowered (2) a hand. */
    private static void handUpPush(Room r, Member m, int command) {
        JsonObject push = StandInServer.memberJson(r, m, null);
        push.addProperty("command", command);
        pushRoom(r, HAND_UP, push, m.userId);
    }

    private static JsonObject changed(Room r, User me) {
        pushRoom(r, ROOM_CHANGE, roomPush(r));
        return StandInServer.roomJson(r, me);
    }

    private static JsonObject pics(Room r) {
        JsonObject o = new JsonObject();
        o.addProperty("picIds", r.picIds);
        o.addProperty("currentPicId", r.currentPicId);
        return o;
    }

    /** A new picture set goes out without a current picture: the room screens then load the set again. */
    private static JsonObject picSetChanged(Room r) {
        JsonObject push = pics(r);
        push.remove("currentPicId");
        push.addProperty("roomId", r.roomId);
        pushRoom(r, PIC_CHANGE, push);
        return pics(r);
    }

    private static JsonObject picsChanged(Room r) {
        JsonObject push = pics(r);
        push.addProperty("roomId", r.roomId);
        pushRoom(r, PIC_CHANGE, push);
        return pics(r);
    }

    static void pushRoom(Room r, int cid, JsonObject body) {
        pushRoom(r, cid, body, r.creator);
    }

    private static void pushRoom(Room r, int cid, JsonObject body, int from) {
        for (Member m : new ArrayList<>(r.members.values())) ImServer.push(m.userId, MOD_VOICE, cid, from, body);
    }

    private static List<JsonObject> page(List<JsonObject> all, Map<String, String> q) {
        return page(all, q, PAGE_SIZE);
    }

    private static List<JsonObject> page(List<JsonObject> all, Map<String, String> q, int size) {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static Room room(String roomId) throws Refused {
        Room r = roomId == null ? null : rooms.get(roomId);
        if (r == null) throw new Refused("房间不存在");
        return r;
    }

    private static Room own(JsonObject b, User me) throws Refused {
        Room r = room(str(b, "roomId"));
        if (r.creator != me.id) throw new Refused("无权限");
        return r;
    }

    private static Member member(Room r, int userId) throws Refused {
        Member m = r.members.get(userId);
        if (m == null) throw new Refused("用户不在房间内");
        return m;
    }

    private static User user(String userId) throws Refused {
        User u = blank(userId) ? null : users.get(Integer.parseInt(userId.trim()));
        if (u == null) throw new Refused("用户不存在");
        return u;
    }

    private static String phone(JsonObject b) throws Refused {
        String phone = str(b, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Refused("手机号格式错误");
        return phone;
    }

    private static boolean matches(String text, String keyword) {
        return blank(keyword) || (text != null && text.contains(keyword.trim()));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
