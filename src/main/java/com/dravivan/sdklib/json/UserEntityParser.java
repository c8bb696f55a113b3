/*
 * Builds a UserEntity from a response, taking the id from the response's fiid and the name, head
 * flag and phone from the JSON param; returns null for an empty or malformed param.
 */
package com.dravivan.sdklib.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEntityParser {

    public static synchronized UserEntity parseUserEntity(RspParam rspParam) {
        if (TextUtils.isEmpty(rspParam.getParam())) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(rspParam.getParam());
            UserEntity userEntity = new UserEntity();
            userEntity.setUserId(rspParam.getFiid());
            userEntity.setUserName(jsonObject.optString("n"));
            userEntity.setHeadFlag(jsonObject.optInt("h"));
            // The phone is read as a number and turned into text, so a missing "p" yields "0".
            userEntity.setCellPhone(jsonObject.optLong("p") + "");
            return userEntity;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
