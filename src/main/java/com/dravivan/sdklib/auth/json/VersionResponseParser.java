/*
 * Maps a version-check response into AppVersionInfo: "a" becomes the upgrade indicator, "f" the
 * URL, "c" the description, and "d" and "e" the main and sub version. An empty param returns null,
 * and malformed JSON is logged and returns null.
 */
package com.dravivan.sdklib.auth.json;

import android.text.TextUtils;

import com.dravivan.sdklib.auth.model.AppVersionInfo;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionResponseParser {

    public static AppVersionInfo parseVersionInfo(RspParam rspParam) {
        try {
            if(TextUtils.isEmpty(rspParam.getParam())) {
                return null;
            }
            //解析Json
            AppVersionInfo appVersionInfo = new AppVersionInfo();
            JSONObject jsonObject = new JSONObject(rspParam.getParam());

            appVersionInfo.setUpgradeIndicator(jsonObject.optInt("a"));
            appVersionInfo.setUpgradeUrl(jsonObject.optString("f"));
            appVersionInfo.setUpgradeDesc(jsonObject.optString("c"));
            // Versions are read as ints and then turned back into strings, so {"d":3,"e":1} gives
            // "3" and "1", and a missing key gives "0".
            appVersionInfo.setMainVer(String.valueOf(jsonObject.optInt("d")));
            appVersionInfo.setSubVer(String.valueOf(jsonObject.optInt("e")));
            return appVersionInfo;
        } catch (JSONException e) {
            YLog.e("parseCheckVersionRsp exp:" + e.toString());
            return null;
        }

    }

}
