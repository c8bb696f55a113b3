/*
 * Turns a JSON text holding a numeric group id under "g" into a GroupInfoChange with only that id
 * set. Malformed JSON returns null, and concurrent calls serialize on the class lock.
 */
package com.dravivan.sdklib.group.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.group.entities.GroupInfoChange;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群id解析类<br>
 * json格式解析
 *
 */
public class GroupIdJsonParser {

    /**
     * 通用groupId解析 字段：g 群id
     */
    synchronized public static GroupInfoChange parseGroupId(final String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        GroupInfoChange groupInfoChange = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            groupInfoChange = new GroupInfoChange();
            // If "g" is missing or not numeric, optInt falls back to 0, so the id becomes "0".
            groupInfoChange.setGroupId("" + jsonObject.optInt("g"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return groupInfoChange;
    }
}
