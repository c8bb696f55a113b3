/*
 * Implements the group API. Local lookups go straight to the DaoFactory DAOs (and CacheFacade for
 * the sponsor id) on the caller's thread. Network requests are queued on the GroupServiceShare
 * executor and sent with the inherited commonSend. The command number given to commonSend is the
 * same value GroupProcess switches on for replies, and many calls also pass an extra object such
 * as the group id, an entity or a Pair beside the JSON body from GroupJsonBuilder. Member and
 * group-list reads ask ReqThrottle whether to use local data or request again. Methods that check
 * their input report a rejected argument through callbackUICustom with result -2 when a callback
 * is given.
 */
package com.dravivan.sdklib.group;

import android.text.TextUtils;
import android.util.Pair;

import com.dravivan.sdklib.cache.CacheFacade;
import com.dravivan.sdklib.friend.service.FriendServiceFactory;
import com.dravivan.sdklib.group.db.DaoFactory;
import com.dravivan.sdklib.group.json.GroupJsonBuilder;
import com.dravivan.sdklib.im.service.ImServiceProvider;
import com.dravivan.sdklib.cache2.ReqThrottle;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseService;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FTransObserver;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FileTransferParam;
import com.dravivan.sdklib.yueyunsdk.group.IGroupService;
import com.dravivan.sdklib.yueyunsdk.group.constant.GroupDefine;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupUserEntity;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 群组服务实现
 */
final class GroupService extends BaseService implements GroupDefine,
        IGroupService {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile GroupService instance;

    private GroupService() {
    }

    public static GroupService getInstance() {
        if (null == instance) {
            synchronized (GroupService.class) {
                if (null == instance) {
                    instance = new GroupService();
                }
            }
        }
        return instance;
    }

    @Override
    public GroupServiceShare getServiceShare() {
        return GroupServiceShare.getInstance();
    }


    @Override
    public int getServiceId() {
        // Fixed id this service reports through the BaseService contract.
        return 23;
    }

    /**
     * 本地已有群成员且无需刷新时直接回调本地数据，否则清空本地成员后重新请求
     */
    public void fetchGroupMembers(final String groupId, final INotifyCallBack notifyCallBack) {
        // An empty or null id is rejected on the caller's thread with result -2. The callback is
        // skipped when it is null, but the error is still logged.
        if (TextUtils.isEmpty(groupId)) {
            if (null != notifyCallBack) {
                callbackUICustom(385875983, -2, notifyCallBack);
            }
            YLog.e("groupId is empty");
            return;
        }

        // The throttle check, the DAO reads and the send all run on a GroupServiceShare worker
        // thread, so the callback never fires on the caller's thread from here.
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                // Local members are used only when the throttle says no request is due and rows
                // exist. For example, shouldRequest false with hasGroupMember true returns the
                // stored list with result 0, while shouldRequest true clears and re-requests even
                // when rows are cached.
                boolean shouldRequest = ReqThrottle.getInstance().shouldRequest(385875983, groupId);
                boolean hasGroupMember = DaoFactory.getGroupMemberDao().hasGroupMember(groupId);
                if (!shouldRequest && hasGroupMember) {
                    List<GroupUserEntity> groupUserList = new ArrayList<>();
                    DaoFactory.getGroupMemberDao().queryAllMembers(groupUserList, groupId);
                    callbackUICustom(385875983, 0, notifyCallBack, groupUserList);
                } else {
                    // The rows are cleared before the request goes out. Until the reply is stored,
                    // hasGroupMember is false for this group, so another call also takes this
                    // branch instead of serving an empty list.
                    DaoFactory.getGroupMemberDao().deleteGroupMembers(groupId);
                    // Command 15 is the value GroupProcess sends to handleGetGroupMembers.
                    // Integer.parseInt throws NumberFormatException for a non-numeric id, and here
                    // that happens inside the worker task rather than at the call site.
                    commonSend(15, 0, Integer.parseInt(groupId), null, groupId, notifyCallBack);
                }
            }
        });
    }

    /**
     * 判断群是否已被删除
     */
    @Override
    public boolean isGroupDel(String groupId) {
        // The lookup uses String equality on the list held by GroupServiceShare, so "00123" and
        // "123" count as different groups.
        List<String> list =
                getServiceShare().getDeletedGroupIds();
        return list.contains(groupId);
    }

    @Override
    public boolean isGroupExist(String groupId) {
        return DaoFactory.getGroupDao().hasGroup(groupId);
    }

    @Override
    public GroupUserEntity queryMember(String groupId, int userId) {
        return  DaoFactory.getGroupMemberDao().queryGroupUser(groupId, userId);
    }


    @Override
    public List<GroupEntity> queryAllGroupFromDb() {
        // The DAO fills a fresh list, so the caller gets an empty list rather than null when no
        // groups are stored.
        List<GroupEntity> groupEntityList = new ArrayList<>();
        DaoFactory.getGroupDao().queryAllGroups(groupEntityList);
        return groupEntityList;
    }


    @Override
    public void queryAllMembersNoCreate(List<GroupUserEntity> list, String groupId, boolean waitUpdate) {
        DaoFactory.getGroupMemberDao().queryAllMembersNoCreate(list, groupId, waitUpdate);
    }

    @Override
    public void queryAllMembers(List<GroupUserEntity> list, String groupId) {
        DaoFactory.getGroupMemberDao().queryAllMembers(list, groupId);
    }

    @Override
    public void queryUserIdsInGroup(List<Integer> userIdList, String groupId) {
        DaoFactory.getGroupMemberDao().queryUserIdsInGroup(userIdList, groupId);
    }

    @Override
    public GroupEntity queryGroup(String groupId) {
        return DaoFactory.getGroupDao().queryGroup(groupId);
    }

    @Override
    public GroupEntity queryGroupDetail(String groupId) {
        return DaoFactory.getGroupDetailDao().queryGroupDetail(groupId);
    }

    @Override
    public void queryGroupsByNameCondition(List<GroupEntity> groupList, String condition) {
        DaoFactory.getGroupDao().queryGroupsByNameCondition(groupList, condition);
    }

    @Override
    public void queryGroupsByMemberCondition(List<GroupEntity> list, String condition) {
        DaoFactory.getGroupDao().queryGroupsByMemberCondition(list, condition);
    }

    @Override
    public void queryGroupsWithChat(List<ChatBox> chatBoxes) {
        // The throttle is keyed here with an empty string because the group list belongs to no
        // single group.
        if (ReqThrottle.getInstance().shouldRequest(385875977, "")) {
            // When a refresh is due, the list request is sent with no callback and chatBoxes is
            // returned untouched. The caller then sees no rows from this call.
            YueyunClient.getGroupService().reqGetMyGroups(null);
        } else {
            DaoFactory.getGroupDao().queryGroupsWithChat(chatBoxes);
            // Each chat box filled from the database gets its unread count from the IM service,
            // matched by its chat id and chat type.
            for (ChatBox chatBox : chatBoxes) {
                String chatId = chatBox.getChatId();
                int chatType = chatBox.getChatType();
                int unreadMessageNum = ImServiceProvider.getImService().queryUnreadMessageCountByChatId(chatId, chatType);
                chatBox.setUnreadCount(unreadMessageNum);
            }
        }
    }

    @Override
    public GroupEntity queryUserISShutup(String groupId, int userId) {
        return DaoFactory.getGroupShutupUserDao().queryGroupShutup(groupId, userId);
    }

    @Override
    public int queryGroupSponsorId(String groupId) {
        // The cache wins only with a positive sponsor id. A cached group whose sponsorId is 0, or
        // no cached group at all, falls back to the database query.
        GroupEntity groupEntity = CacheFacade.getGroup(groupId);
        if (groupEntity != null && groupEntity.getSponsorId() > 0) {
            return groupEntity.getSponsorId();
        }
        return DaoFactory.getGroupDao().queryGroupSponsorId(groupId);
    }

    /**
     * 判断一个groupId是否为群主
     *
     * @param groupId 群ID
     * @return true 是群主, false 不是群主
     */
    @Override
    public boolean isGroupOwner(String groupId, int userId) {
        return DaoFactory.getGroupDao().isGroupOwner(groupId, userId);
    }

    @Override
    public int queryGroupTpye(String name) {
        return DaoFactory.getGroupDao().queryGroupTpye(name);
    }

    /**
     * 获取该群成员数
     *
     * @param groupId 群ID
     */
    @Override
    public int queryMemberCount(String groupId) {
        return DaoFactory.getGroupMemberDao().queryMemberCount(groupId);
    }

    /**
     * 判断本地是否有该群的成员
     */
    @Override
    public boolean hasGroupMember(String groupId) {
        return DaoFactory.getGroupMemberDao().hasGroupMember(groupId);
    }


    @Override
    public void insertMember(UserEntity userEntity, String groupId, long time) {
        DaoFactory.getGroupMemberDao().insertMember(userEntity, groupId, time);
    }

    @Override
    public void updateShupup(GroupEntity entity) {
        DaoFactory.getGroupDetailDao().updateShupup(entity);
    }

    @Override
    public void updateGroupLogoOrPoster(GroupEntity entity) {
        DaoFactory.getGroupDetailDao().updateGroupLogoOrPoster(entity);
    }

    @Override
    public void updatePay(GroupEntity entity) {
        // The string group id is parsed to an int for the DAO, so a non-numeric id throws
        // NumberFormatException here on the caller's thread.
        DaoFactory.getGroupDetailDao().updateGroupPayFields(Integer.parseInt(entity.getGroupId()), entity.getPayType(), entity.getPayMoney());
    }

    @Override
    public void delGroupById(String groupId) {
        DaoFactory.getGroupDao().deleteGroup(groupId);
    }


    @Override
    public void refreshGetGroupMembers(final String groupId, final INotifyCallBack notifyCallBack) {
        // Same check as fetchGroupMembers, but the task below skips the throttle and the local
        // data and always clears and re-requests.
        if (TextUtils.isEmpty(groupId)) {
            if (null != notifyCallBack) {
                callbackUICustom(385875983, -2, notifyCallBack);
            }
            YLog.e("groupId is empty");
            return;
        }
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                DaoFactory.getGroupMemberDao().deleteGroupMembers(groupId);
                commonSend(15, 0, Integer.parseInt(groupId), null, groupId, notifyCallBack);
            }
        });
    }

    @Override
    public void reqCreateGroup(final int sponsorId, final String describe, final String groupName, final List<Integer> members, final int type, final INotifyCallBack notifyCallBack) {
        // The entity is built on the worker thread, and createGroup adds the member list to the
        // JSON body before sending command 1.
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                GroupEntity groupEntity = new GroupEntity();
                groupEntity.setSponsorId(sponsorId);
                groupEntity.setGroupName(groupName);
                groupEntity.setGroupDescribe(describe);
                groupEntity.setMembers(members);
                groupEntity.setType(type);
                createGroup(groupEntity, notifyCallBack);
            }
        });
    }

    @Override
    public void reqCreateGroupNew(final String groupName, final String describe, final INotifyCallBack notifyCallBack) {
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                GroupEntity entity = new GroupEntity();
                // The sponsor is always the current user and the type is fixed to 0. The body
                // carries only name and description, but it goes out under the same command 1 as
                // reqCreateGroup.
                entity.setSponsorId(YueyunClient.getSelfId());
                entity.setGroupName(groupName);
                entity.setGroupDescribe(describe);
                entity.setType(0);
                String jsonString = GroupJsonBuilder.buildGroupNameDescribe(entity);
                commonSend(1, jsonString, entity, notifyCallBack);
            }
        });
    }

    /**
     * 第一个参数: groupId
     * 退出群
     *
     * @param groupId
     * @param notifyCallBack
     */
    @Override
    public void reqExitGroup(final String groupId, final INotifyCallBack notifyCallBack) {
        if (TextUtils.isEmpty(groupId)) {
            if (null != notifyCallBack) {
                callbackUICustom(385875972, -2, notifyCallBack);
            }
            YLog.e("groupId is empty");
            return;
        }
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                // Sends the current user's id and the numeric group id with no JSON body, and
                // passes the string id as the extra object.
                commonSend(4, YueyunClient.getSelfId(), Integer.parseInt(groupId), null, groupId, notifyCallBack);
            }
        });
    }

    /**
     * 第一个参数： groupID
     * 解散群
     *
     * @param groupId
     * @param notifyCallBack
     */
    @Override
    public void reqDisbandGroup(final String groupId, final INotifyCallBack notifyCallBack) {
        if (TextUtils.isEmpty(groupId)) {
            if (null != notifyCallBack) {
                callbackUICustom(385875973, -2, notifyCallBack);
            }
            YLog.e("groupId is empty");
            return;
        }
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                // Same shape as leaving a group, but with command 5, which GroupProcess routes to
                // onDismissGroupResult.
                commonSend(5, YueyunClient.getSelfId(), Integer.parseInt(groupId), null, groupId, notifyCallBack);
            }
        });
    }

    /**
     * 第一个参数：groupId
     *
     * @param groupId
     * @param notifyCallBack
     */
    @Override
    public void reqGetGroupMembers(final String groupId, final INotifyCallBack notifyCallBack) {
        // Delegates to fetchGroupMembers, so it may answer from local data; use
        // refreshGetGroupMembers to force a request.
        fetchGroupMembers(groupId, notifyCallBack);
    }

    /**
     * 获取我的群列表
     *
     * @param notifyCallBack
     */
    @Override
    public void reqGetMyGroups(final INotifyCallBack notifyCallBack) {
        // The flag is checked and set on the caller's thread. While it is true, further calls
        // return at once without sending and without calling back. It stays set until something
        // calls setPending(false).
        if (getServiceShare().isPending()) return;
        getServiceShare().setPending(true);
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                commonSend(9, "", notifyCallBack);
            }
        });
    }

    /**
     * 第一个参数：groupId
     * 第二个参数：sponsorId
     * 转让群
     */
    @Override
    public void transferGroup(final String groupId, final int sponsorId, final INotifyCallBack notifyCallBack) {
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                // There is no empty-id check here. The new sponsor id is both in the JSON body and
                // passed as the extra object to commonSend.
                String jsonString = GroupJsonBuilder.buildSponsorRequest(sponsorId);
                commonSend(43, YueyunClient.getSelfId(), Integer.parseInt(groupId), jsonString, sponsorId, notifyCallBack);
            }
        });
    }

    /**
     * 修改群信息
     */
    @Override
    public void reqModifyGroupInfo(final int groupId, final String groupName, final INotifyCallBack notifyCallBack) {
        // A group id of 0 or an empty name is rejected with -2 before any work is queued.
        if (groupId == 0 || TextUtils.isEmpty(groupName)) {
            if (null != notifyCallBack) {
                callbackUICustom(385875978, -2, notifyCallBack);
            }
            return;
        }
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                String jsonString = GroupJsonBuilder.buildNameRequest(groupName);
                GroupEntity entity = new GroupEntity();
                entity.setGroupId(String.valueOf(groupId));
                entity.setGroupName(groupName);
                // The entity carries the group id and new name as the extra object for this
                // command 10 request.
                commonSend(10, YueyunClient.getSelfId(), groupId, jsonString, entity, notifyCallBack);
            }
        });
    }

    /**
     * 第一个参数：groupId
     * 踢人
     *
     * @param groupId
     * @param userId
     * @param notifyCallBack
     */
    @Override
    public void reqKickGroupMember(final String groupId, final int userId, final INotifyCallBack notifyCallBack) {
        // Both an empty group id and a user id of 0 are rejected with -2.
        if (TextUtils.isEmpty(groupId) || userId == 0) {
            if (null != notifyCallBack) {
                callbackUICustom(385875976, -2, notifyCallBack);
            }
            return;
        }
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                String json = GroupJsonBuilder.buildTypeRequest(userId);
                // The kicked member is passed as a (groupId, userId) Pair alongside the JSON that
                // names the user.
                Pair pair = new Pair<>(groupId, userId);
                commonSend(8, YueyunClient.getSelfId(), Integer.parseInt(groupId), json, pair, notifyCallBack);
            }
        });
    }

    /**
     * 获取群信息
     */
    @Override
    public void reqGetGroupInfo(final String groupId, final INotifyCallBack notifyCallBack) {
        if (TextUtils.isEmpty(groupId)) {
            if (null != notifyCallBack) {
                callbackUICustom(385875979, -2, notifyCallBack);
            }
            return;
        }
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                // Uses 0 instead of the current user's id, with no body and the string id as
                // extra.
                commonSend(11, 0, Integer.parseInt(groupId), null, groupId, notifyCallBack);
            }
        });
    }

    @Override
    public void reqHelperList(final String groupId, final INotifyCallBack notifyCallBack) {
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                // No id check and no extra object; a non-numeric id throws inside the task.
                commonSend(45, YueyunClient.getSelfId(), Integer.parseInt(groupId), null, notifyCallBack);
            }
        });
    }

    @Override
    public void reqSearchGroup(final String name, final INotifyCallBack notifyCallBack) {
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                // The name is sent as an id search only when isValidGroupId accepts it. For
                // example, "123456" is treated as an id, while "12345" and "abc123" are not.
                String requestJson = GroupJsonBuilder.buildOptionalRequest(isValidGroupId(name), name);
                commonSend(37, YueyunClient.getSelfId(), 0, requestJson, notifyCallBack);
            }
        });
    }

    @Override
    public void setGroupLogoOrPoster(final String groupID, String filePath, final int type, final INotifyCallBack notifyCallBack) {
        // Both the transfer file id and the full local path are derived from the given name by
        // YFileHelper.
        String fileID = YFileHelper.getFileIdByName(filePath);
        String fullFilePath = YFileHelper.getPathByName(filePath);
        FTransObserver dataObserver = new FTransObserver() {

            @Override
            public void onSuccess(FileTransferParam param, int code) {
                // Only a successful upload continues. The id the server assigned
                // (getRealUploadfileId) becomes the image value sent with command 36.
                uploadGroupImage(groupID, param.getRealUploadfileId(), type, notifyCallBack);
            }

            @Override
            public void onProgress(FileTransferParam param, long current, long total) {

            }

            @Override
            public void onOtherEvent(FileTransferParam param, int code) {

            }

            // The failure, cancel, progress and other-event callbacks do nothing, so
            // notifyCallBack is reached only after a successful upload.
            @Override
            public void onFailure(FileTransferParam param, int code) {

            }

            @Override
            public void onCancel(FileTransferParam param, int code) {

            }
        };
        // The upload is started on the caller's thread, not through the executor; the follow-up
        // request is queued later by uploadGroupImage.
        YueyunClient.getFTransManager().upload(fileID,"2", 1, fullFilePath, dataObserver);
    }

    @Override
    public void setGroupPay(final int type, final int money, final int groupId, final INotifyCallBack notifyCallBack) {
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                String requestJson = GroupJsonBuilder.buildIdsRequest(type, money, groupId);

                GroupEntity entity = new GroupEntity();
                entity.setGroupId(String.valueOf(groupId));
                entity.setPayType(type);
                entity.setPayMoney(money);

                // The entity repeats the pay type and amount from the JSON body as the extra
                // object of command 39.
                commonSend(39, 0, groupId, requestJson, entity, notifyCallBack);
            }
        });
    }

    @Override
    public void reqSetGroupHelper(final String groupId, final int helperId, final int username, final INotifyCallBack notifyCallBack) {

        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                GroupEntity entity = new GroupEntity();
                entity.setGroupId(groupId);
                entity.setUserID(helperId);
                String requestJson = GroupJsonBuilder.buildPairRequest(helperId, username);

                // The extra is a Pair of the entity, which holds group and helper ids, and the
                // username int as given.
                commonSend(44, YueyunClient.getSelfId(), Integer.parseInt(groupId), requestJson, new Pair(entity, username), notifyCallBack);
            }
        });
    }

    @Override
    public void reqPubGroupAffice(final int type, final String groupId, final String affice, final INotifyCallBack notifyCallBack) {
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                GroupEntity entity = new GroupEntity();
                entity.setGroupId(groupId);
                // Type 1 stores the text as the announcement; any other type stores it as the
                // description. The same text and type also go into the JSON.
                if (type == 1) {
                    entity.setGroupAffiche(affice);
                } else {
                    entity.setGroupDescribe(affice);
                }

                String requestJson = GroupJsonBuilder.buildMemberNameRequest(type, affice);
                commonSend(35, 0, Integer.parseInt(groupId), requestJson, entity, notifyCallBack);
            }
        });
    }

    @Override
    public void reqGroupShutUp(final int userId, final String groupId, final int shutup, final INotifyCallBack notifyCallBack) {

        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {

                // Integer.parseInt on groupId runs here and again for the send, so a non-numeric
                // id fails before anything is sent.
                String requestJson = GroupJsonBuilder.buildMemberRoleRequest(userId, Integer.parseInt(groupId), shutup);

                GroupEntity entity = new GroupEntity();
                entity.setGroupId(groupId);
                entity.setUserID(userId);
                entity.setUserShutup(shutup);

                commonSend(38, 0, Integer.parseInt(groupId), requestJson, entity, notifyCallBack);
            }
        });
    }

    @Override
    public void reqInviteMembers(final int userId, final String groupId, final String verify, final List<Integer> members, final INotifyCallBack notifyCallBack) {

        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                String requestJson = GroupJsonBuilder.buildGroupWithUsers(groupId, verify, members);
                // The Pair of group id and invited member ids is the extra object; the given
                // userId, not the current user's id, is sent as the requester.
                Pair pair = new Pair(groupId, members);
                commonSend(2, userId, Integer.parseInt(groupId), requestJson, pair, notifyCallBack);
            }
        });
    }

    @Override
    public void reqRecommendGroup(final int id, final INotifyCallBack notifyCallBack) {
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                String requestJson = GroupJsonBuilder.buildIdRequest(id);
                // Only a JSON body is sent, with no user id, group id or extra object.
                commonSend(41, requestJson, notifyCallBack);
            }
        });
    }

    @Override
    public void reqGroupPayResult(final int userId, final int groupId, final int result, final INotifyCallBack notifyCallBack) {
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                String requestJson = GroupJsonBuilder.buildShutupRequest(userId, groupId, result);
                // The group id goes out as an int and is also passed as its string form for the
                // extra object.
                commonSend(40, YueyunClient.getSelfId(), groupId, requestJson, "" + groupId, notifyCallBack);
            }
        });
    }

    @Override
    public <T extends UserEntity> void updateUserName(List<T> userEntities, final INotifyCallBack notifyCallBack) {

        // Each entity whose nick is in the friend database is renamed in place, and each one
        // without a stored nick adds its id here. For example, three users of whom two have stored
        // nicks lead to a batch request for one id.
        List<Integer> userIds = new ArrayList<>();
        if (userEntities != null && !userEntities.isEmpty()) {
            for (int i = 0; i < userEntities.size(); i++) {
                UserEntity iUserEntity = userEntities.get(i);
                String userNickName = FriendServiceFactory.getFriendService().getUserNickDB(iUserEntity.getUserId());
                if (!TextUtils.isEmpty(userNickName)) {
                    iUserEntity.setUserName(userNickName);
                } else {
                    userIds.add(iUserEntity.getUserId());
                }
            }
        }

        // The batch request runs on the caller's thread and is made even when userIds is empty,
        // including for a null or empty input list.
        FriendServiceFactory.getFriendService().reqUserBasicInfoBatch(userIds, notifyCallBack);
    }


    private void createGroup(GroupEntity groupEntity, final INotifyCallBack notifyCallBack) {
        // The JSON includes the member list from the entity; the entity itself is passed as the
        // extra object of command 1.
        String requestJson = GroupJsonBuilder.buildGroupMembersRequest(groupEntity);
        commonSend(1, requestJson, groupEntity, notifyCallBack);
    }


    private void uploadGroupImage(final String groupID, final String path, final int type, final INotifyCallBack notifyCallBack) {
        // Runs on a worker thread after the upload observer's onSuccess, carrying the server-side
        // file id in path.
        getServiceShare().submitTask(new Runnable() {
            @Override
            public void run() {
                GroupEntity entity = new GroupEntity();
                entity.setGroupId(groupID);

                // Type 1 sets the logo and any other value sets the poster, matching the type that
                // was sent with the upload.
                if (type == 1) {
                    entity.setGroupLogo(path);
                } else {
                    entity.setGroupPoster(path);
                }

                String requestJson = GroupJsonBuilder.buildUserRequest(path, type);
                commonSend(36, 0, Integer.parseInt(groupID), requestJson, entity, notifyCallBack);
            }
        });
    }


    /**
     * 至少6位且全为数字时视为群ID
     */
    public boolean isValidGroupId(String name) {
        // A null name throws NullPointerException here; reqSearchGroup passes the search text
        // straight in.
        if (name.length() < 6) {
            return false;
        }
        // matches() tests the whole string, so one non-digit anywhere fails. The "*" would allow
        // an empty string, but the length check above has already ruled that out.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(name);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

}
