/*
 * Turns a reply whose "g" array lists groups into GroupEntity objects that carry only an id and a
 * name. The method is static synchronized, so concurrent calls serialize on the class lock.
 */
package com.dravivan.sdklib.group.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListJsonParser {


    synchronized public static List<GroupEntity> parseGroupNameList(final String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.optJSONArray("g");
            List<GroupEntity> groupEntities = new ArrayList<GroupEntity>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    GroupEntity groupEntity = new GroupEntity();
                    // A missing or non-numeric "d" becomes the id "0".
                    groupEntity.setGroupId(jsonObject1.optInt("d") + "");
                    groupEntity.setGroupName(jsonObject1.optString("n"));
                    groupEntities.add(groupEntity);
                }
            }
            return groupEntities;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON returns null here, unlike GroupJsonParser.parseGroupList, which returns
        // an empty list. A missing "g" array still produces an empty list.
        return null;
    }
}
