/*
 * Converts group JSON replies into GroupEntity, GroupUserEntity and UserEntity objects by reading
 * fixed one-letter keys with the opt getters, so missing keys become 0 or "" rather than errors.
 * Some methods fill lists the caller passes in, and others build and return new lists. Empty input
 * returns early. A JSONException is printed and turned into null, an unfilled list or 0, depending
 * on the method. Every method is static synchronized, so concurrent parses serialize on the class
 * lock.
 */
package com.dravivan.sdklib.group.json;

import android.text.TextUtils;
import android.util.Pair;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupUserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群信息json解析<br>
 * json类型字段到entity转换
 *
 */
public class GroupJsonParser {

    /**
     * 创建群组获得数据 字段 i群主 n群名称
     */
    synchronized public static void parseGroupWithUsers(final String jsonStr, GroupEntity groupEntity, List<UserEntity> resultList) {
        // Returns without touching groupEntity or resultList, so the caller's objects keep
        // whatever they already held.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optInt and optString return 0 and "" for absent keys, so a reply without "i" sets
            // the sponsor id to 0.
            groupEntity.setSponsorId(jsonObject.optInt("i"));
            groupEntity.setGroupName(jsonObject.optString("n"));
            JSONArray jsonArray = jsonObject.optJSONArray("u");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    UserEntity userEntity = new UserEntity();
                    userEntity.setUserId(jsonObject1.optInt("a"));
                    // Entries are appended after any earlier contents of the list, and each
                    // UserEntity carries only its user id from "a".
                    resultList.add(userEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 返回添加的成员信息 字段：u成员user int:a userId c：加群角色
     */
    synchronized public static Pair<Integer,Integer> parseGroupWithMembers(final String jsonStr, GroupEntity groupEntity, List<GroupUserEntity> resultList) {

        // Returns null on empty or malformed input, so callers need to check the result before
        // reading the pair.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            groupEntity.setSponsorId(jsonObject.optInt("i"));
            groupEntity.setGroupName(jsonObject.optString("n"));
            // "b" and "p" are read into locals and returned in the pair rather than stored on
            // groupEntity.
            int shutTime = jsonObject.optInt("b");
            int shutUpRole =  jsonObject.optInt("p");
            JSONArray jsonArray = jsonObject.optJSONArray("u");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject arrayJsonObject = jsonArray.optJSONObject(i);
                    GroupUserEntity groupUserEntity = new GroupUserEntity();
                    groupUserEntity.setUserId(arrayJsonObject.optInt("a"));
                    groupUserEntity.setUserRole(arrayJsonObject.optInt("c"));
                    resultList.add(groupUserEntity);
                }
            }
            // The pair holds "p" first and "b" second, the reverse of the order they are read:
            // {"b":60,"p":2} produces (2, 60).
            return new Pair<Integer, Integer>(shutUpRole, shutTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析群禁言
     */
    synchronized public static GroupEntity parseGroupShutup(final String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        // The result stays null when parsing fails, because the entity is created only after the
        // JSONObject is built. parseGroupDetail and parsePayInfo follow the same pattern.
        GroupEntity groupEntity = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            groupEntity = new GroupEntity();
            groupEntity.setUserID(jsonObject.optInt("b"));
            // optString turns a numeric "a" into text, so 12 becomes "12". parseGroupDetail
            // instead goes through optInt, which turns a non-numeric id into "0".
            groupEntity.setGroupId(jsonObject.optString("a"));
            groupEntity.setGroupShutup(jsonObject.optInt("c"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return groupEntity;
    }

    /**
     * 解析用户id列表 字段：a列表 b用户id
     */
    synchronized public static List<GroupEntity> parseGroupUserIds(final String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        // The list is created before parsing, so an empty string returns null while malformed JSON
        // returns an empty list.
        List<GroupEntity> resultList = new ArrayList<GroupEntity>();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.optJSONArray("a");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    GroupEntity groupEntity = new GroupEntity();
                    // Only the user id is set on each GroupEntity; no group field is filled in.
                    groupEntity.setUserID(jsonObject1.optInt("b"));
                    resultList.add(groupEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * 解析群详情
     */
    synchronized public static GroupEntity parseGroupDetail(final String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        GroupEntity groupEntity = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            groupEntity = new GroupEntity();
            // optInt("d") + "" turns a missing or non-numeric id into "0".
            groupEntity.setGroupId(jsonObject.optInt("d") + "");
            groupEntity.setGroupName(jsonObject.optString("n"));
            groupEntity.setSponsorId(jsonObject.optInt("i"));
            // Every string field here falls back to "" and every int field to 0 when its key is
            // missing.
            groupEntity.setGroupLogo(jsonObject.optString("l"));
            groupEntity.setGroupPoster(jsonObject.optString("h"));
            groupEntity.setGroupDescribe(jsonObject.optString("r"));
            groupEntity.setGroupAffiche(jsonObject.optString("b"));
            groupEntity.setType(jsonObject.optInt("a"));
            groupEntity.setPayMoney(jsonObject.optInt("f"));
            groupEntity.setPayType(jsonObject.optInt("k"));
            groupEntity.setGroupShutup(jsonObject.optInt("g"));
            groupEntity.setUserShutup(jsonObject.optInt("m"));
            groupEntity.setGroupRole(jsonObject.optInt("q"));
            groupEntity.setGroupMemberCount(jsonObject.optInt("p"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return groupEntity;
    }

    /**
     * 解析用户id和群角色列表 字段：a列表 b用户id c角色
     */
    synchronized public static List<GroupEntity> parseGroupUserRoles(final String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        // Follows the same null-versus-empty rule as parseGroupUserIds, and each entry also takes
        // its role from "c".
        List<GroupEntity> resultList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.optJSONArray("a");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    GroupEntity groupEntity = new GroupEntity();
                    groupEntity.setUserID(jsonObject1.optInt("b"));
                    groupEntity.setGroupRole(jsonObject1.optInt("c"));
                    resultList.add(groupEntity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * 群支付解析
     */
    synchronized public static GroupEntity parsePayInfo(final String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        GroupEntity groupEntity = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            groupEntity = new GroupEntity();
            groupEntity.setPayType(jsonObject.optInt("a"));
            groupEntity.setPayMoney(jsonObject.optInt("b"));
            // The group id comes from the int "g", so a missing id becomes "0". Pay type and money
            // come from "a" and "b".
            groupEntity.setGroupId("" + jsonObject.optInt("g"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return groupEntity;
    }

    /**
     * 查询群通用字段
     */
    synchronized public static int parseSingleInt(String jsonStr) {

        // Returns 0 for empty input, malformed JSON and a missing "a" alike, so a real value of 0
        // cannot be told apart from a failure.
        if (TextUtils.isEmpty(jsonStr)) {
            return 0;
        }

        int type = 0;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            type = jsonObject.optInt("a");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * 查询群通用字段
     */
    synchronized public static Pair<Integer, Integer> parseIntPair(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int groupId = jsonObject.optInt("a");
            int userId = jsonObject.optInt("b");
            // The pair holds "a" then "b", so {"a":12,"b":4} produces (12, 4). Empty or malformed
            // input returns null.
            Pair<Integer, Integer> result = new Pair<Integer, Integer>(groupId, userId);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * 搜索群列表
     */
    synchronized public static Pair<Integer, List<GroupEntity>> parseGroupSearchResult(final String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            List<GroupEntity> resultList = new ArrayList<GroupEntity>();
            // The count is read from "b" separately from the array, so it can differ from the
            // number of entries parsed. A missing "a" array produces (count, empty list).
            int count = jsonObject.optInt("b");
            JSONArray jsonArray = jsonObject.optJSONArray("a");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    GroupEntity groupEntity = new GroupEntity();
                    // Search results use the keys a, b, c, e, f and k, whereas parseGroupList
                    // reads the same fields from n, d, i, e, l and k.
                    groupEntity.setGroupName(jsonObject1.optString("a"));
                    groupEntity.setGroupId(jsonObject1.optString("b"));
                    groupEntity.setSponsorId(jsonObject1.optInt("c"));
                    groupEntity.setGroupDescribe(jsonObject1.optString("e"));
                    groupEntity.setGroupLogo(jsonObject1.optString("f"));
                    groupEntity.setIsAddGroup(jsonObject1.optInt("k"));
                    resultList.add(groupEntity);
                }
            }
            Pair<Integer, List<GroupEntity>> result = new Pair<Integer, List<GroupEntity>>(count, resultList);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 群列表
     */
    synchronized public static List<GroupEntity> parseGroupList(final String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        // Empty input returns null, and malformed JSON returns an empty list.
        List<GroupEntity> resultList = new ArrayList<GroupEntity>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.optJSONArray("a");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    GroupEntity groupEntity = new GroupEntity();
                    groupEntity.setGroupName(jsonObject1.optString("n"));
                    groupEntity.setGroupId(jsonObject1.optString("d"));
                    groupEntity.setSponsorId(jsonObject1.optInt("i"));
                    groupEntity.setGroupDescribe(jsonObject1.optString("e"));
                    groupEntity.setGroupLogo(jsonObject1.optString("l"));
                    groupEntity.setIsAddGroup(jsonObject1.optInt("k"));
                    resultList.add(groupEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }
}
