/*
 * Appends one UserEntity per element of the "u" array to the caller's list, with id, name, head
 * flag ("h") and phone.
 */
package com.dravivan.sdklib.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListParser {

    public synchronized static void parseUserList(String param, List<UserEntity> userEntitys) {
        if (TextUtils.isEmpty(param)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(param);
            // Unlike optJSONArray, this throws when "u" is missing or is not an array; the catch
            // then returns with nothing appended.
            JSONArray jsonArray = jsonObject.getJSONArray("u");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    UserEntity userEntity = new UserEntity();
                    userEntity.setUserId(item.optInt("i"));
                    userEntity.setUserName(item.optString("n"));
                    userEntity.setHeadFlag(item.optInt("h"));
                    // Phone is a number in the JSON, e.g. 12345 becomes "12345"; an absent "p"
                    // gives "0".
                    userEntity.setCellPhone(item.optLong("p") + "");
                    userEntitys.add(userEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
