/*
 * Reads a profile JSON param into a new UserEntity holding sex flag, birthday, signature and the
 * response's fiid as id; empty or malformed input returns null. Name, head flag and phone are not
 * set here.
 */
package com.dravivan.sdklib.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileParser {

    public static synchronized UserEntity parseUserProfile(RspParam rsp) {
        UserEntity userEntity;
        if (TextUtils.isEmpty(rsp.getParam())) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(rsp.getParam());
            userEntity = new UserEntity();
            userEntity.setSexFlag(jsonObject.optInt("a"));
            String birth = jsonObject.optString("b");
            // Birthday is kept only when DateUtil.isFormatBirth accepts the string; otherwise it
            // is left unset while the other fields are still filled.
            if (DateUtil.isFormatBirth(birth)) {
                userEntity.setBirthday(birth);
            }
            userEntity.setSignature(jsonObject.optString("c"));
            userEntity.setUserId(rsp.getFiid());
        } catch (JSONException e) {
            YLog.e(e);
            return null;
        }
        return userEntity;
    }
}
