/*
 * Maps a pushed friend-change JSON param onto a PushOneFriendEntry: "i" id, "b" remarks, "t"
 * timestamp and "c" push type.
 */
package com.dravivan.sdklib.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.friend.entities.PushOneFriendEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class PushFriendEntryParser {

    public static PushOneFriendEntry parsePushFriendEntry(RspParam req) {
        if (TextUtils.isEmpty(req.getParam())) {
            return null;
        }
        PushOneFriendEntry pushOneFriendEntry = null;
        try {
            // The entry exists before parsing, so malformed JSON returns an entry with default
            // fields rather than null; missing keys read as 0 or an empty string.
            pushOneFriendEntry = new PushOneFriendEntry();
            JSONObject jsonObject = new JSONObject(req.getParam());
            pushOneFriendEntry.setIid(jsonObject.optInt("i"));
            pushOneFriendEntry.setFriendRemarks(jsonObject.optString("b"));
            pushOneFriendEntry.setTimestamp(jsonObject.optLong("t"));
            pushOneFriendEntry.setPushType(jsonObject.optInt("c"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pushOneFriendEntry;
    }
}
