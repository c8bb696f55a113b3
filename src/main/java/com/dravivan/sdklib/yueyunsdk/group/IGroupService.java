/*
 * Declares the group service of the SDK on top of IBaseService. It covers local queries of groups
 * and members, local updates, and requests that report through an INotifyCallBack. Most methods
 * take the group id as a String, but reqModifyGroupInfo, setGroupPay and reqGroupPayResult take an
 * int. Several queries fill a list the caller passes in and return void instead of returning a
 * list.
 */
package com.dravivan.sdklib.yueyunsdk.group;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.common.IBaseService;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupUserEntity;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;

import java.util.List;

/**
 * Public API of IGroupService (the methods its implementation offers).
 */
public interface IGroupService extends IBaseService {

    /** Tells the notifiers registered for the id, on the main thread. */
    void notifyUI(int notifyId, Object data);

    boolean isGroupDel(String groupId);

    boolean isGroupExist(String groupId);

    /**
     * Looks up a single member by group id and user id and returns it as a GroupUserEntity.
     */
    GroupUserEntity queryMember(String groupId, int userId);

    List<GroupEntity> queryAllGroupFromDb();

    /**
     * Differs from queryAllMembers only by the waitUpdate flag. Both take the caller's list and
     * return void.
     */
    void queryAllMembersNoCreate(List<GroupUserEntity> list, String groupId, boolean waitUpdate);

    void queryAllMembers(List<GroupUserEntity> list, String groupId);

    void queryUserIdsInGroup(List<Integer> userIdList, String groupId);

    GroupEntity queryGroup(String groupId);

    GroupEntity queryGroupDetail(String groupId);

    void queryGroupsByNameCondition(List<GroupEntity> groupList, String condition);

    void queryGroupsByMemberCondition(List<GroupEntity> list, String condition);

    void queryGroupsWithChat(List<ChatBox> chatBoxes);

    /**
     * The shut-up check for one user in one group returns a GroupEntity, not a boolean.
     */
    GroupEntity queryUserISShutup(String groupId, int userId);

    int queryGroupSponsorId(String groupId);

    boolean isGroupOwner(String groupId, int userId);

    /**
     * Looks up by a String name rather than a group id, and returns an int.
     */
    int queryGroupTpye(String name);

    int queryMemberCount(String groupId);

    boolean hasGroupMember(String groupId);

    void insertMember(UserEntity userEntity, String groupId, long time);

    /**
     * This method and the two update methods after it each take a whole GroupEntity rather than
     * single fields.
     */
    void updateShupup(GroupEntity entity);

    void updateGroupLogoOrPoster(GroupEntity entity);

    void updatePay(GroupEntity entity);

    void delGroupById(String groupId);

    /**
     * Takes the same parameters as reqGetGroupMembers: a group id and a callback.
     */
    void refreshGetGroupMembers(String groupId, INotifyCallBack notifyCallBack);

    /**
     * reqCreateGroup takes a sponsor id, member ids and a type. reqCreateGroupNew takes only a
     * name and a description.
     */
    void reqCreateGroup(int sponsorId, String describe, String groupName, List<Integer> members, int type, INotifyCallBack notifyCallBack);

    void reqCreateGroupNew(String groupName, String describe, INotifyCallBack notifyCallBack);

    void reqExitGroup(String groupId, INotifyCallBack notifyCallBack);

    void reqDisbandGroup(String groupId, INotifyCallBack notifyCallBack);

    void reqGetGroupMembers(String groupId, INotifyCallBack notifyCallBack);

    void reqGetMyGroups(INotifyCallBack notifyCallBack);

    void transferGroup(String groupId, int sponsorId, INotifyCallBack notifyCallBack);

    /**
     * Takes the group id as an int, unlike most methods here.
     */
    void reqModifyGroupInfo(int groupId, String groupName, INotifyCallBack notifyCallBack);

    void reqKickGroupMember(String groupId, int userId, INotifyCallBack notifyCallBack);

    void reqGetGroupInfo(String groupId, INotifyCallBack notifyCallBack);

    void reqHelperList(String groupId, INotifyCallBack notifyCallBack);

    void reqSearchGroup(String name, INotifyCallBack notifyCallBack);

    void setGroupLogoOrPoster(String groupID, String filePath, int type, INotifyCallBack notifyCallBack);

    void setGroupPay(int type, int money, int groupId, INotifyCallBack notifyCallBack);

    void reqSetGroupHelper(String groupId, int helperId, int username, INotifyCallBack notifyCallBack);

    void reqPubGroupAffice(int type, String groupId, String affice, INotifyCallBack notifyCallBack);

    void reqGroupShutUp(int userId, String groupId, int shutup, INotifyCallBack notifyCallBack);

    /**
     * Takes a user id, the group id, a verify string and a list of member ids in one request.
     */
    void reqInviteMembers(int userId, String groupId, String verify, List<Integer> members, INotifyCallBack notifyCallBack);

    void reqRecommendGroup(int id, INotifyCallBack notifyCallBack);

    void reqGroupPayResult(int userId, int groupId, int result, INotifyCallBack notifyCallBack);

    <T extends UserEntity> void updateUserName(List<T> userEntities, INotifyCallBack notifyCallBack);
}
