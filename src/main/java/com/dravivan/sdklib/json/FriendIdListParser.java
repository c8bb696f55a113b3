/*
 * Reads a friend list JSON object, appending each entry's id to iids and a matching UserEntity (id
 * plus remark name) to friendIds, and returns the "t" timestamp.
 */
package com.dravivan.sdklib.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendIdListParser {

    //{'t':LONG,'a':[{'i':INT,'b':STRING}]}
    public synchronized static long parseFriendIds(String param, List<Integer> iids, List<UserEntity> friendIds) {
        // Stays 0 for empty or malformed input, and in those cases neither list is touched.
        long timeStamp = 0;
        if (TextUtils.isEmpty(param)) {
            return timeStamp;
        }

        try {
            JSONObject jsonObject = new JSONObject(param);
            timeStamp = jsonObject.optLong("t");

            JSONArray jsonArray = jsonObject.optJSONArray("a");
            // A missing "a" array leaves both lists unchanged but still returns "t"; entries are
            // appended in array order, so the two lists stay index-aligned.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    UserEntity userEntity = new UserEntity();
                    JSONObject item = jsonArray.optJSONObject(i);
                    int userId = item.optInt("i");
                    userEntity.setRemarkName(item.optString("b"));
                    userEntity.setUserId(userId);
                    iids.add(userId);
                    friendIds.add(userEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

}
