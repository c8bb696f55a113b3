/*
 * Static builders turn call arguments into JSON request bodies, and one parser reads a message
 * body back. Each builder fills a new org.json JSONObject, serializes it, logs the text with YLog
 * under tag http and returns it; a JSONException is printed instead and yields null. Android's
 * JSONObject.put removes a key when given a null value, so null string arguments leave that field
 * out rather than sending JSON null. The class holds no state, so its methods can be called in any
 * order.
 */
package com.ralnelio.libhttp.service;

import android.text.TextUtils;
import android.util.Pair;

import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 请求报文封包类
 */

public class HttpPackage {

    /**
     * For example, "abc" gives {"deviceToken":"abc"}, while a null token gives {} because put
     * drops null values.
     */
    public static String createDeviceTokenReport(String deviceToken) {
        // Starts null and is set only after put and toString succeed, so a failure returns null.
        String body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceToken", deviceToken);
            body = jsonObject.toString();
            YLog.d("http", "createDeviceTokenReport:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * badge is written as a JSON number: 3 gives {"badge":3}, not a quoted "3".
     */
    public static String createUserBadgeReport(int badge) {
        String body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("badge", badge);
            body = jsonObject.toString();
            YLog.d("http", "createUserBadgeReport:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Only the phone is sent, e.g. "123" gives {"phone":"123"}.
     */
    public static String createCheckPhoneExist(String phone) {
        String body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            body = jsonObject.toString();
            YLog.d("http", "createCheckPhoneExist:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * userId is a JSON string and command is a number: ("7", 1) gives {"userId":"7","command":1}.
     */
    public static String createFollowUser(String userId, int command) {
        String body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("command", command);
            body = jsonObject.toString();
            YLog.d("http", "createFollowUser:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Any null argument drops its key, so passing null for unchanged fields sends only the others.
     */
    public static String createUpdateUserInfoJson(String userName, String headLogo, String autograph, String occupation) {
        String body = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("headLogo", headLogo);
            json.put("autograph", autograph);
            json.put("occupation", occupation);
            body = json.toString();
            YLog.d("http", "createUpdateUserInfoJson:" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * bean must be non-null: a null bean throws NullPointerException at the first getter, and the
     * JSONException catch does not stop it. Only the listed getters are copied; other bean fields
     * never reach the body.
     */
    public static String createRoomMsgJson(LiveDetailBean bean) {
        String body = null;
        try {
            JSONObject json = new JSONObject();
            json.put("roomName", bean.getRoomName());
            json.put("introduction", bean.getIntroduction());
            json.put("openStatus", bean.getOpenStatus());
            json.put("password", bean.getPassword());
            json.put("channelType", bean.getChannelType());
            json.put("appointmentTime", bean.getAppointmentTime());
            json.put("playbackStatus", bean.getPlaybackStatus());
            json.put("creatorName", bean.getCreatorName());
            json.put("headLogo", bean.getHeadLogo());
            json.put("occupation", bean.getOccupation());
            json.put("posterId", bean.getPosterId());
            body = json.toString();
            YLog.d("http", "createRoomMsgJson:" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * roomId travels in the body alongside the new name and introduction, e.g. ("r1","A",null)
     * gives {"roomId":"r1","roomName":"A"}.
     */
    public static String createUpdateRoom(String roomId, String roomName, String introduction) {
        String body = null;
        try {
            JSONObject json = new JSONObject();
            json.put("roomId", roomId);
            json.put("roomName", roomName);
            json.put("introduction", introduction);
            body = json.toString();
            YLog.d("http", "createUpdateRoom:" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * Three strings are sent as given; a null one drops its key, so ("N",null,null) gives
     * {"realName":"N"}.
     */
    public static String createCertificationApplicationJson(String realName, String occupation, String introduction) {
        String body = null;
        try {
            JSONObject json = new JSONObject();
            json.put("realName", realName);
            json.put("occupation", occupation);
            json.put("introduction", introduction);
            body = json.toString();
            YLog.d("http", "createCertificationApplicationJson:" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Reverse of createMessageBody: returns a Pair whose first is userName and second is
     * messageContent. Unparsable text or a non-object JSON value returns null after a stack trace.
     * A valid object missing a key gives an empty string for it, not null.
     */
    public static Pair<String, String> parserMessageContent(String jsonStr) {
        try {
            // Null or empty input returns null before parsing, so no stack trace is printed for
            // it.
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            String userName = jsonObject.optString("userName");
            String content = jsonObject.optString("messageContent");
            return new Pair<>(userName, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the two keys parserMessageContent reads, so parsing createMessageBody("a","hi") gives
     * the pair ("a","hi").
     */
    public static String createMessageBody(String userName, String content) {
        String jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            jsonObject.put("messageContent", content);
            jsonBody = jsonObject.toString();
            YLog.d("http", "createMessageBody:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * The user goes under key userIdStr, not userId: ("r1","9") gives
     * {"roomId":"r1","userIdStr":"9"}.
     */
    public static String createInviteHost(String roomId, String userId) {
        String jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("userIdStr", userId);
            jsonBody = jsonObject.toString();
            YLog.d("http", "createInviteHost:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * Only roomId is sent; a null roomId yields {}.
     */
    public static String createFinishRoomLive(String roomId) {
        String jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonBody = jsonObject.toString();
            YLog.d("http", "createFinishRoomLive:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }


    /**
     * forbiddenSpeech becomes a JSON boolean: ("r1", true) gives
     * {"roomId":"r1","forbiddenSpeech":true}.
     */
    public static String createRoomForbiddenSpeech(String roomId, boolean forbiddenSpeech) {
        String jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("forbiddenSpeech", forbiddenSpeech);
            jsonBody = jsonObject.toString();
            YLog.d("http", "createRoomForbiddenSpeech:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * Unlike the other builders, this one converts the user id to a number: "42" is sent as
     * "userId":42.
     */
    public static String createInviteAudienceSpeak(String roomId, String uid) {
        String jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            // Integer.parseInt throws NumberFormatException for null, non-numeric or
            // out-of-int-range text such as "abc". The JSONException catch does not cover it, so
            // the exception reaches the caller and no body is returned.
            jsonObject.put("userId", Integer.parseInt(uid));
            jsonBody = jsonObject.toString();
            YLog.d("http", "createInviteAudienceSpeak:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }



    /**
     * Ints go in as JSON numbers and forbiddenSpeech as a boolean: ("r1",5,2,1,false) gives
     * {"roomId":"r1","userId":5,"role":2,"speakStatus":1,"forbiddenSpeech":false}.
     */
    public static String createMemberRoleAndSpeakStatus(String roomId, int userId, int role, int speakStatus, boolean forbiddenSpeech) {
        String jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("userId", userId);
            jsonObject.put("role", role);
            jsonObject.put("speakStatus", speakStatus);
            jsonObject.put("forbiddenSpeech", forbiddenSpeech);
            jsonBody = jsonObject.toString();
            YLog.d("http", "createMemberRoleAndSpeakStatus:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * userId stays a JSON string here, unlike in createInviteAudienceSpeak, and the text is sent
     * under key reason.
     */
    public static String createsendAccusationMsg(String roomId, String userId, String reason) {
        String jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("userId", userId);
            jsonObject.put("reason", reason);
            jsonBody = jsonObject.toString();
            YLog.d("http", "createsendAccusationMsg:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * pids is stored whole under picIds, unsplit and unchecked.
     */
    public static String createUpdateRoomPic(String roomId, String pids) {
        String jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("picIds", pids);
            jsonBody = jsonObject.toString();
            YLog.d("http", "createUpdateRoomPic:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * One picId is sent under key picId next to roomId; a null picId leaves only roomId.
     */
    public static String createRoomPicCurrentPosition(String roomId, String picId) {
        String jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("picId", picId);
            jsonBody = jsonObject.toString();
            YLog.d("http", "createRoomPicCurrentPosition:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * command becomes a JSON number beside roomId, with no range enforced: ("r1",0) gives
     * {"roomId":"r1","command":0}.
     */
    public static String createSubscribeAppointmentLiveRoom(String roomId, int command) {
        String jsonBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("command", command);
            jsonBody = jsonObject.toString();
            YLog.d("http", "createSubscribeAppointmentLiveRoom:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }
}
