/*
 * Mutable model of one chat group. It holds the group's ids, display text and images, payment
 * settings, mute flags, member lists, the current user's role and display options, along with int
 * constants for the codes stored in those fields. Getters and setters pass values straight
 * through. The two member lists start empty, but their setters replace them with whatever list is
 * passed, including null. toString covers only the identity, text, image, payment and type fields.
 */
package com.dravivan.sdklib.yueyunsdk.group.entities;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupEntity {

    /**
     * Values for type; a new entity defaults to TYPE_NORMAL_GROUP. TYPE_MEETING sits outside the
     * 0–2 run of the others.
     */
    public static final int TYPE_NORMAL_GROUP = 0;
    public static final int TYPE_REWARD_GROUP = 1;
    public static final int TYPE_LIVE_GROUP = 2;
    public static final int TYPE_MEETING = 100;

    /**
     * Several constant sets in this class reuse the values 0, 1 and 2. Which set applies depends
     * on the field being read, not on the number itself.
     */
    public static final int TYPE_NOT_PAY_GROUP = 0;
    public static final int TYPE_IS_PAY_GROUP = 1;

    public static final int TYPE_SHUTUP_GROUP = 1;

    /**
     * Only 1 and 2 are named here; 0, which is the field's default, has no constant.
     */
    public static final int TYPE_ADD_GROUP = 1;
    public static final int TYPE_BAN_GROUP = 2;
    //-------群角色常量----------
    public static final int TYPE_GROUP_ROLE_CREATE = 1;
    /**
     * GroupUserEntity.getUserRoleName gives names for role values 1 and 2. Role 3, and any other
     * value, gives an empty string.
     */
    public static final int TYPE_GROUP_ROLE_HELPER = 2;
    public static final int TYPE_GROUP_ROLE_MEMBER = 3;

    /**
     * Codes for setting or cancelling a helper. They are a different set from the role codes
     * above, even though the values overlap.
     */
    public static final int TYPE_GROUP_SETTING_HELPER = 1;
    public static final int TYPE_GROUP_CANCLE_HELPER = 2;

    /**
     * TYPE_FINSH_PAY_GROUP, TYPE_START_PAY_GROUP and TYPE_REWARD_CURRICULUM form one more 0–2 set,
     * separate from the group type and pay type sets.
     */
    public static final int TYPE_FINSH_PAY_GROUP = 0;

    public static final int TYPE_START_PAY_GROUP = 1;

    public static final int TYPE_REWARD_CURRICULUM = 2;

    /**
     * userID is an int and groupId is a String here, whereas GroupUserEntity keeps groupId as an
     * int.
     */
    private int userID;
    private String groupId;

    private String groupLogo;
    private String groupName;
    private String groupPoster;
    private String groupAffiche;

    /**
     * groupDesc and groupDescribe are separate fields with their own accessors; only groupDescribe
     * appears in toString.
     */
    private String groupDesc;
    private String groupDescribe;

    //禁言群
    private int groupShutup;
    //用户禁言
    private int userShutup;

    private int sponsorId;
    private int payType;
    private int payMoney;
    /**
     * Set on its own and never derived from members.size(), so the two can differ.
     */
    private int groupMemberCount;
    private int type = TYPE_NORMAL_GROUP;

    /**
     * Starts as an empty list, so getMembers returns non-null until setMembers replaces it. The
     * setter stores the caller's list itself, so later edits made outside show through.
     */
    private List<Integer> members = new ArrayList<>();

    /**
     * Follows the same rule as members: empty at first, then replaced by reference through
     * setConditionMembers.
     */
    private List<UserEntity> conditionMembers = new ArrayList<>();

    private int isAddGroup;
    //群角色
    private int groupRole;
    //置顶
    private boolean showPinLeble;
    //是否显示群公告
    private int showNotice;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(int sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getGroupDescribe() {
        return groupDescribe;
    }

    public void setGroupDescribe(String groupDescribe) {
        this.groupDescribe = groupDescribe;
    }

    public List<Integer> getMembers() {
        return members;
    }

    public void setMembers(List<Integer> members) {
        this.members = members;
    }

    public String getGroupPoster() {
        return groupPoster;
    }

    public void setGroupPoster(String groupPoster) {
        this.groupPoster = groupPoster;
    }

    public String getGroupAffiche() {
        return groupAffiche;
    }

    public void setGroupAffiche(String groupAffiche) {
        this.groupAffiche = groupAffiche;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public int getGroupShutup() {
        return groupShutup;
    }

    public void setGroupShutup(int groupShutup) {
        this.groupShutup = groupShutup;
    }

    public int getUserShutup() {
        return userShutup;
    }

    public void setUserShutup(int userShutup) {
        this.userShutup = userShutup;
    }

    public int getIsAddGroup() {
        return isAddGroup;
    }

    public void setIsAddGroup(int isAddGroup) {
        this.isAddGroup = isAddGroup;
    }

    public List<UserEntity> getConditionMembers() {
        return conditionMembers;
    }

    public void setConditionMembers(List<UserEntity> conditionMembers) {
        this.conditionMembers = conditionMembers;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public int getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(int groupRole) {
        this.groupRole = groupRole;
    }

    public boolean isShowPinLeble() {
        return showPinLeble;
    }

    public void setShowPinLeble(boolean showPinLeble) {
        this.showPinLeble = showPinLeble;
    }

    public int getShowNotice() {
        return showNotice;
    }

    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * Leaves out userID, groupDesc, the mute fields, both member lists, groupMemberCount,
     * isAddGroup, groupRole and the display options.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GroupEntity{");
        sb.append("groupId='").append(groupId).append('\'');
        sb.append(", groupName='").append(groupName).append('\'');
        sb.append(", sponsorId=").append(sponsorId);
        sb.append(", groupDescribe='").append(groupDescribe).append('\'');
        sb.append(", groupLogo='").append(groupLogo).append('\'');
        sb.append(", groupPoster='").append(groupPoster).append('\'');
        sb.append(", groupAffiche='").append(groupAffiche).append('\'');
        sb.append(", payType=").append(payType);
        sb.append(", payMoney=").append(payMoney);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }

}
