/*
 * Builds JSON request bodies for group operations from ids, names and GroupEntity fields, with
 * each method putting its arguments under fixed one-letter keys. Each method starts from an empty
 * string, which it returns unchanged if a JSONException is thrown while putting values; YLog
 * records the error. None of the methods keeps state, so they can be called in any order.
 */
package com.dravivan.sdklib.group.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组信息构建<br>
 * 返回构建后jsonstr字符串
 *
 */
public class GroupJsonBuilder {

    /**
     * 群组成员 字段：g 群id n 群名称 u：成员
     */
    public static String buildGroupWithUsers(String groupId, String groupName, List<Integer> users) {
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            // A non-numeric groupId makes Integer.parseInt throw NumberFormatException, which the
            // JSONException catch does not handle, so it reaches the caller. A groupId of "12" is
            // sent as the number 12.
            groupObj.put("g", Integer.parseInt(groupId));
            groupObj.put("n", groupName);

            JSONArray usersArr = new JSONArray();
            JSONObject userObj = null;
            // Each id is wrapped in its own object, so users [5, 7] produce "u":[{"a":5},{"a":7}].
            // An empty list still sends "u":[].
            for (int i = 0; i < users.size(); ++i) {
                userObj = new JSONObject();
                userObj.put("a", users.get(i));
                usersArr.put(userObj);
            }
            groupObj.put("u", usersArr);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }

    /**
     * 群禁言
     */
    public static String buildShutupRequest(int userId, int groupId, int status) {
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            groupObj.put("b", userId);
            groupObj.put("g", groupId);
            groupObj.put("f", status);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }

    /**
     * 群成员角色修改
     */
    public static String buildMemberRoleRequest(int userId, int groupId, int status) {
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            // A userId of -1 leaves out the "b" key entirely, so (-1, 3, 1) produces only "a":3
            // and "c":1. Any other value, including 0, is sent.
            if (-1 != userId) {
                groupObj.put("b", userId);
            }
            // The group id goes under "a" and the status under "c" here, not under "g" and "f" as
            // in buildShutupRequest.
            groupObj.put("a", groupId);
            groupObj.put("c", status);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }

    /**
     * 修改群昵称和描述
     */
    public static String buildGroupNameDescribe(GroupEntity entity) {
        String groupStr = "";

        try {
            JSONObject groupObj = new JSONObject();
            // The name is always put, but with Android's org.json a null value removes the key
            // instead of writing null.
            groupObj.put("n", entity.getGroupName());
            // An empty or null description leaves out "m" rather than sending an empty string.
            if (!TextUtils.isEmpty(entity.getGroupDescribe())) {
                groupObj.put("m", entity.getGroupDescribe());
            }
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }

        return groupStr;
    }

    /**
     * 群主id
     */
    public static String buildSponsorRequest(int userId) {
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            groupObj.put("a", userId);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }

    /**
     * 群昵称
     */
    public static String buildNameRequest(String groupNickName) {
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            groupObj.put("n", groupNickName);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }

    /**
     * 群id
     */
    public static String buildIdRequest(int groupId) {
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            groupObj.put("a", groupId);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }


    /**
     * 三个int字段 字段：a b g
     */
    public static String buildIdsRequest(int userIId, int groupIId, int time) {
        // The three ints go under "a", "b" and "g" in argument order, so (4, 12, 300) produces
        // {"a":4,"b":12,"g":300}.
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            groupObj.put("a", userIId);
            groupObj.put("b", groupIId);
            groupObj.put("g", time);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }

    /**
     * 群名称和成员 字段：n 群名称 u：成员
     */
    public static String buildGroupMembersRequest(GroupEntity groupEntity) {
        // Writes the same "n" and optional "m" as buildGroupNameDescribe, plus the entity's
        // members wrapped as {"a": member} objects under "u". getMembers() is called again on
        // every loop pass.
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            groupObj.put("n", groupEntity.getGroupName());
            if (!TextUtils.isEmpty(groupEntity.getGroupDescribe())) {
                groupObj.put("m", groupEntity.getGroupDescribe());
            }
            JSONArray userjSONArray = new JSONArray();
            for (int i = 0;i<groupEntity.getMembers().size();i++) {
                JSONObject userObj = new JSONObject();
                userObj.put("a", groupEntity.getMembers().get(i));
                userjSONArray.put(userObj);
            }
            groupObj.put("u", userjSONArray);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }

    /**
     * 类型 字段：t
     */
    public static String buildTypeRequest(int groupIdIndex) {
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            groupObj.put("t",groupIdIndex);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }

    /**
     * 用户id和类型 字段：a b
     */
    public static String buildUserRequest(String userId,int type) {
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            // userId is a String here, so "a" carries a JSON string such as "42" rather than the
            // number the other builders send.
            groupObj.put("a", userId);
            groupObj.put("b",type);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }


    /**
     * 字段：a 用户id b 文本
     */
    public static String buildMemberNameRequest(int userId,String groupId) {
        String groupStr = "";

        try {
            JSONObject groupObj = new JSONObject();
            // The group id string goes under "b" and the user id under "a".
            groupObj.put("b", groupId);
            groupObj.put("a", userId);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }

        return groupStr;
    }

    /**
     * 修改字段
     */
    public static String buildOptionalRequest(boolean conditions, String content) {
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            // When conditions is true, content is parsed into an int under "a"; when false, it is
            // sent unchanged under "b". For example, (true, "9") produces {"a":9} and (false,
            // "hi") produces {"b":"hi"}, and only one key is ever set. A non-numeric content with
            // true throws NumberFormatException, which passes the catch.
            if (conditions) {
                groupObj.put("a",Integer.parseInt(content));
            } else {
                groupObj.put("b",content);
            }
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }

    /**
     * 两个int字段 字段：a b
     */
    public static String buildPairRequest(int userIds, int groupId) {
        String groupStr = "";
        try {
            JSONObject groupObj = new JSONObject();
            groupObj.put("a",userIds);
            groupObj.put("b",groupId);
            groupStr = groupObj.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return groupStr;
    }

}
