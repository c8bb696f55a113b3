package com.dravivan.sdklib.yueyunsdk.group;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupUserEntity;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import java.util.List;

import com.dravivan.sdklib.yueyunsdk.common.IBaseService;

/**
 * Public API of IGroupService (the methods its implementation offers).
 */
public interface IGroupService extends IBaseService {

    boolean isGroupDel(String groupId);

    boolean isGroupExist(String groupId);

    GroupUserEntity queryMember(String groupId, int userId);

    List<GroupEntity> queryAllGroupFromDb();

    void queryAllMembersNoCreate(List<GroupUserEntity> list, String groupId, boolean waitUpdate);

    void queryAllMembers(List<GroupUserEntity> list, String groupId);

    void queryUserIdsInGroup(List<Integer> userIdList, String groupId);

    GroupEntity queryGroup(String groupId);

    GroupEntity queryGroupDetail(String groupId);

    void queryGroupsByNameCondition(List<GroupEntity> groupList, String condition);

    void queryGroupsByMemberCondition(List<GroupEntity> list, String condition);

    void queryGroupsWithChat(List<ChatBox> chatBoxes);

    GroupEntity queryUserISShutup(String groupId, int userId);

    int queryGroupSponsorId(String groupId);

    boolean isGroupOwner(String groupId, int userId);

    int queryGroupTpye(String name);

    int queryMemberCount(String groupId);

    boolean hasGroupMember(String groupId);

    void insertMember(UserEntity userEntity, String groupId, long time);

    void updateShupup(GroupEntity entity);

    void updateGroupLogoOrPoster(GroupEntity entity);

    void updatePay(GroupEntity entity);

    void delGroupById(String groupId);

    void refreshGetGroupMembers(final String groupId, final INotifyCallBack notifyCallBack);

    void reqCreateGroup(final int sponsorId, final String describe, final String groupName, final List<Integer> members, final int type, final INotifyCallBack notifyCallBack);

    void reqCreateGroupNew(final String groupName, final String describe, final INotifyCallBack notifyCallBack);

    void reqExitGroup(final String groupId, final INotifyCallBack notifyCallBack);

    void reqDisbandGroup(final String groupId, final INotifyCallBack notifyCallBack);

    void reqGetGroupMembers(final String groupId, final INotifyCallBack notifyCallBack);

    void reqGetMyGroups(final INotifyCallBack notifyCallBack);

    void transferGroup(final String groupId, final int sponsorId, final INotifyCallBack notifyCallBack);

    void reqModifyGroupInfo(final int groupId, final String groupName, final INotifyCallBack notifyCallBack);

    void reqKickGroupMember(final String groupId, final int userId, final INotifyCallBack notifyCallBack);

    void reqGetGroupInfo(final String groupId, final INotifyCallBack notifyCallBack);

    void reqHelperList(final String groupId, final INotifyCallBack notifyCallBack);

    void reqSearchGroup(final String name, final INotifyCallBack notifyCallBack);

    void setGroupLogoOrPoster(final String groupID, String filePath, final int type, final INotifyCallBack notifyCallBack);

    void setGroupPay(final int type, final int money, final int groupId, final INotifyCallBack notifyCallBack);

    void reqSetGroupHelper(final String groupId, final int helperId, final int username, final INotifyCallBack notifyCallBack);

    void reqPubGroupAffice(final int type, final String groupId, final String affice, final INotifyCallBack notifyCallBack);

    void reqGroupShutUp(final int userId, final String groupId, final int shutup, final INotifyCallBack notifyCallBack);

    void reqInviteMembers(final int userId, final String groupId, final String verify, final List<Integer> members, final INotifyCallBack notifyCallBack);

    void reqRecommendGroup(final int id, final INotifyCallBack notifyCallBack);

    void reqGroupPayResult(final int userId, final int groupId, final int result, final INotifyCallBack notifyCallBack);

    <T extends UserEntity> void updateUserName(List<T> userEntities, final INotifyCallBack notifyCallBack);
}
