/*
 * Reads "u" as an int and returns it as a decimal string; a missing "u" gives "0", and malformed
 * JSON is logged and gives null.
 */
package com.dravivan.sdklib.auth.json;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UidResponseParser {

    public static String parseUserId(RspParam rspParam) {
        try {
            //解析Json
            JSONObject jsonObject = new JSONObject(rspParam.getParam());
            return String.valueOf(jsonObject.optInt("u"));
        } catch (JSONException e) {
            YLog.e("parseAuthResponse exp:" + e.toString());
            return null;
        }

    }

}
