/*
 * Builds a FriendInvite from a response: the user id comes from the response's fiid and the name
 * from the "n" field of its JSON param.
 */
package com.dravivan.sdklib.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendInvite;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInviteParser {

    public static synchronized FriendInvite parseFriendInvite(RspParam rspParam) {
        FriendInvite friendInvite = null;

        if (TextUtils.isEmpty(rspParam.getParam())) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(rspParam.getParam());
            // Created only after the JSON parses, so an empty or malformed param returns null.
            friendInvite = new FriendInvite();
            friendInvite.setUserId(rspParam.getFiid());
            friendInvite.setUserName(object.optString("n"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return friendInvite;
    }


}
