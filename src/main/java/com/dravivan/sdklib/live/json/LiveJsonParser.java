/*
 * Turns the JSON bodies of live-room pushes into beans: a room push into a LiveRoomUserBean and a
 * notice push into a LiveNotifyBean. Each parser builds one JSONObject and copies the fields with
 * the opt getters, so a missing key gives a default instead of an error. When the body can't be
 * parsed as a JSON object, the parser logs the exception and returns null.
 */
package com.dravivan.sdklib.live.json;

import com.dravivan.sdklib.live.notify.bean.LiveNotifyBean;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the bodies of the live-room pushes. Each parser returns null when the body isn't JSON.
 */
public class LiveJsonParser {

    /** A room push, e.g. {"roomId":"7","roomName":"Talk","audienceNum":3,"command":1}. */
    public static LiveRoomUserBean parseRoomUser(String json) {
        try {
            // Only this constructor can throw JSONException. The opt getters below give "" for a
            // missing string, 0 for a number and false for a boolean, so a body such as
            // {"roomId":"7"} still yields a bean with every other field at those defaults.
            JSONObject o = new JSONObject(json);
            LiveRoomUserBean bean = new LiveRoomUserBean();
            bean.setRoomId(o.optString("roomId"));
            bean.setUserId(o.optString("userId"));
            bean.setUserName(o.optString("userName"));
            bean.setHeadLogo(o.optString("headLogo"));
            bean.setIntroduction(o.optString("introduction"));
            bean.setRole(o.optInt("role"));
            bean.setSpeakStatus(o.optInt("speakStatus"));
            bean.setJoinTime(o.optLong("joinTime"));
            bean.setRoomName(o.optString("roomName"));
            bean.setAudienceNum(o.optInt("audienceNum"));
            bean.setCommand(o.optInt("command"));
            bean.setForbiddenSpeech(o.optBoolean("forbiddenSpeech"));
            bean.setCurrentPicId(o.optString("currentPicId"));
            bean.setLevel(o.optInt("level"));
            bean.setOpenStauts(o.optInt("openStatus"));
            bean.setActive(o.optBoolean("active"));
            return bean;
        } catch (JSONException e) {
            YLog.e("parseRoomUser exp:" + e);
            return null;
        }
    }

    /** A notice push, e.g. {"type":1,"title":"..","msg":"..","roomId":"7","time":1700000000000}; unread. */
    public static LiveNotifyBean parseNotifyBean(String json) {
        try {
            JSONObject o = new JSONObject(json);
            LiveNotifyBean bean = new LiveNotifyBean();
            // A notice with no type key counts as a live-room notice (type 1).
            bean.setType(o.optInt("type", 1));
            bean.setTitle(o.optString("title"));
            bean.setMsg(o.optString("msg"));
            bean.setRoomId(o.optString("roomId"));
            // A notice with no time key takes the time of parsing, so it still sorts by TIME among
            // the stored notices.
            bean.setTime(o.optLong("time", DateUtil.currentTime()));
            // Every parsed notice starts unread (0), so it counts in countUnread until it is
            // marked read.
            bean.setReadStatus(0);
            return bean;
        } catch (JSONException e) {
            YLog.e("parseNotifyBean exp:" + e);
            return null;
        }
    }
}
