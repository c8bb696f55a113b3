/*
 * Builds a GroupInfoChange from a server push. The group id and timestamp come from the RspParam
 * itself, while the status and user ids are read from the JSON in its param string. Calls
 * serialize on the class lock.
 */
package com.dravivan.sdklib.group.json;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupInfoChange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群服务器推送信息解析类<br>
 * 返回服务器推送群类型和userId列表
 *
 */
public class GroupInfoChangeParser {

    /**
     * 群信息改变<br>
     * 字段：t群状态 u用户
     */
    synchronized public static GroupInfoChange parseGroupInfoChange(RspParam rspParam) {
        try {

            // There is no empty check here, so an unparsable param string drops into the catch and
            // the method returns null.
            JSONObject jsonObject = new JSONObject(rspParam.getParam());
            GroupInfoChange groupInfoChange = new GroupInfoChange();
            groupInfoChange.setGroupId(String.valueOf(rspParam.getFiid()));
            groupInfoChange.setStatus(jsonObject.optInt("t"));

            JSONArray jsonArray = jsonObject.optJSONArray("u");
            groupInfoChange.setTimestamp(rspParam.getTimestamp());

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    // Each element's "a" adds one user id: "u":[{"a":5},{"a":9}] adds 5, then 9.
                    groupInfoChange.addUserId(jsonObject1.optInt("a"));
                }
            }

            return groupInfoChange;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
