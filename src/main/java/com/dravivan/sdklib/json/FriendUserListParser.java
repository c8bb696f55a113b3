/*
 * Appends one UserEntity per element of the "u" array in the JSON param to the caller's list,
 * filling id, name and head flag.
 */
package com.dravivan.sdklib.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendUserListParser {

    public synchronized static void parseFriendUserList(String param, List<UserEntity> friends) {
        // Empty, malformed or "u"-less input adds nothing, and entries already in the list are
        // kept.
        if (TextUtils.isEmpty(param)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(param);
            JSONArray jsonArray = jsonObject.optJSONArray("u");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    UserEntity userEntity = new UserEntity();
                    userEntity.setUserId(item.optInt("i"));
                    userEntity.setUserName(item.optString("n"));
                    // Head flag is read from "f" here, whereas UserListParser and UserEntityParser
                    // read it from "h".
                    userEntity.setHeadFlag(item.optInt("f"));
                    friends.add(userEntity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
