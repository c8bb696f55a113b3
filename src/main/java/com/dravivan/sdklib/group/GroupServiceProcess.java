/*
 * Keeps the local group, detail, member, shut-up and chat box tables in step with group service
 * replies and server pushes, and reports each outcome to the UI through notifyUI or callbackUI.
 * Most reply handlers first read the request parameter stored under the reply's msgId, then pass
 * commonHandle a RspHandle: onSuccess writes the change locally, and some onFailure handlers
 * remove the group locally on error code 17 or 18. Pushes reach onGroupInfoChanged, which
 * dispatches by status to handlers that often fetch the group info again and then broadcast a
 * locally built ImMessage. Member lists arrive in batches, which two per-group maps track until
 * the list is complete. Groups removed locally are added to the service share's deleted-group list
 * through markGroupForDelete.
 */
package com.dravivan.sdklib.group;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.app.TaskQueue;
import com.dravivan.sdklib.cache.CacheFacade;
import com.dravivan.sdklib.config.RequestParam;
import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.cache2.ReqThrottle;
import com.dravivan.sdklib.friend.service.FriendServiceFactory;
import com.dravivan.sdklib.group.db.DaoFactory;
import com.dravivan.sdklib.group.json.GroupIdJsonParser;
import com.dravivan.sdklib.group.json.GroupJsonParser;
import com.dravivan.sdklib.group.json.GroupListJsonParser;
import com.dravivan.sdklib.im.service.ImServiceProvider;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;
import com.dravivan.sdklib.yueyunsdk.common.service.RspHandle;
import com.dravivan.sdklib.yueyunsdk.group.constant.GroupDefine;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupInfoChange;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupUserEntity;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only one instance exists, obtained from getInstance. The two member-tracking maps below are its
 * only mutable fields and persist between calls, so a batched member list can span several
 * responses.
 */
final class GroupServiceProcess extends BaseServiceProcess implements GroupDefine, GroupResponseListener {

    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed instance
     * from any thread.
     */
    private volatile static GroupServiceProcess sInstance;

    /**
     * Keyed by group id. One entry is appended for each member batch received, and the key is
     * removed once the list is complete or a batch reports an error.
     */
    private Map<String, List<Integer>> memberIdsByGroup = new HashMap<>();
    /**
     * Keyed by group id. Holds the total reported by the batch whose begin offset is 0;
     * isMemberListComplete compares the batch list against it.
     */
    private Map<String, Integer> memberTotalByGroup = new HashMap<>();

    private GroupServiceProcess() {
    }

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two racing threads from each creating one.
     */
    public static GroupServiceProcess getInstance() {
        if (sInstance == null) {
            synchronized (GroupServiceProcess.class) {
                if (sInstance == null) {
                    sInstance = new GroupServiceProcess();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int getServiceId() {
        return 23;
    }

    @Override
    public GroupServiceShare getServiceShare() {
        return GroupServiceShare.getInstance();
    }

    @Override
    public void onModifyGroupResult(RspParam param) {
        // The edited GroupEntity saved when the request was sent. Without it the new name is
        // unknown, so the whole group info is requested again, using the reply's fiid as the group
        // id.
        final GroupEntity groupParam = (GroupEntity) getParam(param.getMsgId());

        if (groupParam == null) {
            YLog.e("handleModifyGroupInfo local param error");
            YueyunClient.getGroupService().reqGetGroupInfo("" + param.getFiid(), null);
            return;
        }

        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                //修改群名称
                DaoFactory.getGroupDao().updateGroupStringField(Integer.parseInt(groupParam.getGroupId()), groupParam.getGroupName());
                com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatTitle(groupParam.getGroupName(), groupParam.getGroupId());

                // Assumes the group is already in the cache. The UI receives the cached entity
                // with its name updated, while the handler returns the stored param.
                GroupEntity cacheGroup = CacheFacade.getGroup(groupParam.getGroupId());
                cacheGroup.setGroupName(groupParam.getGroupName());
                notifyUI(385876736, cacheGroup);
                return groupParam;
            }
        });
    }

    @Override
    public void onShutUpResult(RspParam param) {
        // With errcode -1 the body itself carries the shut-up change, so it is parsed and applied
        // without any stored request param: a local notice is broadcast, the state is updated and
        // the UI is told. Any other code goes through commonHandle using the param saved at
        // request time.
        if (param.getErrcode() == -1) {
            GroupEntity change = GroupJsonParser.parseGroupShutup(param.getParam());
            //发送群禁言消息
            sendShutupMessage(change);
            YueyunClient.getGroupService().updateShupup(change);
            notifyUI(385876006, change);
        } else {
            commonHandle(param, new RspHandle() {

                @Override
                public Object onSuccess() {
                    final GroupEntity groupParam = (GroupEntity) getParam(param.getMsgId());
                    // A userID of -1 in the stored param clears every shut-up user row. Any other
                    // id saves this entity's shut-up row.
                    if (groupParam.getUserID() != -1) {
                        DaoFactory.getGroupShutupUserDao().saveGroupShutup(groupParam);
                    } else {
                        DaoFactory.getGroupShutupUserDao().clearShutupUsers();
                    }
                    return groupParam;
                }

            });
        }
    }

    @Override
    public void onSetPayResult(RspParam param) {
        // Same split as onShutUpResult. errcode -1 parses pay info from the body and also
        // broadcasts a local pay message, while the reply path applies the stored param and skips
        // the message.
        if (param.getErrcode() == -1) {
            GroupEntity change = GroupJsonParser.parsePayInfo(param.getParam());
            sendPayMessage(change);
            YueyunClient.getGroupService().updatePay(change);
            notifyUI(385876007, change);
        } else {
            commonHandle(param, new RspHandle() {
                @Override
                public Object onSuccess() {
                    final GroupEntity groupParam = (GroupEntity) getParam(param.getMsgId());
                    YueyunClient.getGroupService().updatePay(groupParam);
                    notifyUI(385876007, groupParam);
                    return groupParam;
                }
            });
        }
    }

    @Override
    public void onGetGroupInfoResult(RspParam param) {
        // The group id saved when the request was sent. An empty or missing id is logged and the
        // reply is dropped, and neither handler runs.
        final String groupId = (String) getParam(param.getMsgId());
        if (TextUtils.isEmpty(groupId)) {
            YLog.e("handleGetGroupInfo local param error");
            return;
        }
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                GroupEntity groupEntity = GroupJsonParser.parseGroupDetail(param.getParam());
                if (groupEntity != null) {
                    // The old detail is read before the new one is saved so that its notice text
                    // can be compared below.
                    GroupEntity oldGroupEntity = DaoFactory.getGroupDetailDao().queryGroupDetail(groupEntity.getGroupId());
                    DaoFactory.getGroupDao().saveGroup(groupEntity);
                    DaoFactory.getGroupDetailDao().saveGroupDetail(groupEntity);
                    // An existing chat box only gets its title and box type refreshed. None is
                    // created here.
                    if (com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().isGroupExist(groupEntity.getGroupId())) {
                        YLog.d("group is exist:" + groupEntity.getGroupId());
                        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatbox(groupEntity.getGroupName(), groupEntity.getGroupId(), ChatBox.getChatBoxType(groupEntity.getType()));
                    }
                    YLog.d(groupEntity.toString());
                    // showNotice becomes 1 when the notice changed in either direction: old "Hi"
                    // and new "" trips the first test, old "" and new "Hi" trips the second, and
                    // both empty leaves it unset. It is set after the detail was saved, so only
                    // the notified entity carries the flag.
                    if(oldGroupEntity != null && groupEntity != null) {
                        if(!TextUtils.isEmpty(oldGroupEntity.getGroupAffiche()) && !oldGroupEntity.getGroupAffiche().equals(groupEntity.getGroupAffiche())) {
                            groupEntity.setShowNotice(1);
                        }

                        if(!TextUtils.isEmpty(groupEntity.getGroupAffiche()) && !groupEntity.getGroupAffiche().equals(oldGroupEntity.getGroupAffiche())) {
                            groupEntity.setShowNotice(1);
                        }
                    }
                    notifyUI(385876736, groupEntity);
                } else {
                    YLog.e("groupEntity:" + groupEntity + " groupId:" + groupId);
                }
                return groupEntity;
            }

            @Override
            public Object onFailure() {
                // On error 17 or 18, both branches delete the group locally, so every type except
                // 100 is removed. The UI then receives the group id under 385876992 whatever the
                // type.
                if (param.getErrcode() == 17
                        || param.getErrcode() == 18) {
                    int type = DaoFactory.getGroupDao().queryGroupTpye(groupId);
                    if (type == 0) {
                        deleteGroupLocally(groupId);
                    } else if (type != 100) {
                        deleteGroupLocally(groupId);
                    }
                    notifyUI(385876992, groupId);
                }
                return null;
            }
        });
    }

    @Override
    public void onRecommendGroupResult(RspParam param) {
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                // The parsed pair is handed to the UI unchanged and also returned as the result.
                Pair<Integer, List<GroupEntity>> out = GroupJsonParser.parseGroupSearchResult(param.getParam());
                notifyUI(385876009, out);
                return out;
            }
        });
    }

    /**
     * Runs once for each member batch, and all batches of one request share a msgId. The group id
     * is therefore read with justGetParam, and the callback and param are removed further down
     * only after the last batch.
     */
    public void handleGetGroupMembers(RspParam param) {

        final String groupId = (String) justGetParam(param.getMsgId());
        if (TextUtils.isEmpty(groupId)) {
            YLog.e("handleGetGroupMembers local param error");
            return;
        }

        if (param.getErrcode() == 0) {
            List<GroupUserEntity> users = new ArrayList<>();
            GroupEntity group = new GroupEntity();
            //分批获取成员列表，全部批次到齐后才回调
            Pair<Integer, Integer> pair = GroupJsonParser.parseGroupWithMembers(param.getParam(), group, users);
            if (pair == null) {
                YLog.e("handleGetGroupMembersNew rsp param error");
                return;
            }
            int begin = pair.first;
            int total = pair.second;
            // The total is recorded only from the batch that starts at offset 0.
            if (begin == 0)
                memberTotalByGroup.put(groupId, total);

            List<Integer> memberIds = memberIdsByGroup.get(groupId);
            if (memberIds == null) {
                memberIds = new ArrayList<Integer>();
                memberIdsByGroup.put(groupId, memberIds);
            }

            memberIds.add(total);
            // Collects the other members whose nickname is not stored locally and fetches their
            // basic info in one batch request. The current user is skipped.
            List<Integer> needUpdateUserIds = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                int userId = users.get(i).getUserId();
                if (userId != AuthProvider.getAuthService().getSelfId()) {
                    String userName =
                            FriendServiceFactory.getFriendService().getUserNickDB(userId);
                    if (TextUtils.isEmpty(userName))
                        needUpdateUserIds.add(userId);
                }
            }
            if (!needUpdateUserIds.isEmpty()) {
                FriendServiceFactory.getFriendService().reqUserBasicInfoBatch(needUpdateUserIds, null);
            }
            // Each batch is written to the member table as it arrives, so the table fills up
            // before the list is complete.
            DaoFactory.getGroupMemberDao().updateGroupMembers(users, groupId);
            // The sponsor id is written to the group table and, if the group is cached, to the
            // cached entity too.
            DaoFactory.getGroupDao().updateGroupIntValue(groupId, group.getSponsorId());
            GroupEntity cacheGroup = (GroupEntity) CacheFacade.getGroups().get(groupId);
            if (cacheGroup != null) {
                cacheGroup.setSponsorId(group.getSponsorId());
            }

            // Once complete, the tracking entries are removed first so that the next request for
            // this group starts fresh. The fetch time is logged with ReqThrottle, and the full
            // list is read back from the database, so the callback gets every stored member rather
            // than just the last batch.
            if (isMemberListComplete(groupId)) {
                memberIdsByGroup.remove(groupId);
                memberTotalByGroup.remove(groupId);
                ArrayList<GroupUserEntity> fullMembers = new ArrayList<>();
                ReqThrottle.getInstance().addOrUpdateLog(385875983, DateUtil.currentTime(), groupId);
                DaoFactory.getGroupMemberDao().queryAllMembers(fullMembers, groupId);
                callbackUI(param, fullMembers);
                getServiceShare().removeCallBack(param.getMsgId());
                getServiceShare().removeParam(param.getMsgId());
            }
        } else {
            // Any error discards the partial tracking for this group. Only type 0 groups are
            // deleted on 17 or 18 here, unlike onGetGroupInfoResult.
            memberIdsByGroup.remove(groupId);
            memberTotalByGroup.remove(groupId);
            if (param.getErrcode() == 17
                    || param.getErrcode() == 18) {
                int type = DaoFactory.getGroupDao().queryGroupTpye(groupId);
                if (type == 0) {
                    deleteGroupLocally(groupId);
                }
            }
            callbackUI(param);
        }
    }

    @Override
    public void onSetLogoOrPosterResult(RspParam param) {
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                final GroupEntity groupParam = (GroupEntity) getParam(param.getMsgId());
                // The stored entity already holds the new logo or poster and is applied as it is.
                YueyunClient.getGroupService().updateGroupLogoOrPoster(groupParam);
                notifyUI(385876004, groupParam);
                return groupParam;
            }
        });
    }

    /**
     * 踢出群成员
     */
    @Override
    public void onKickResult(RspParam param) {
        // The pair saved at request time: first is the group id, second is the kicked user's id.
        final Pair<String, Integer> pair = (Pair<String, Integer>) getParam(param.getMsgId());
        if (pair == null) {
            YLog.e("handleKickMember local param error");
            return;
        }
        commonHandle(param, new RspHandle() {

            @Override
            public Object onFailure() {
                // Failure returns the kicked user's id as a string, just as success does, so the
                // caller gets the id either way.
                return String.valueOf(pair.second);
            }

            @Override
            public Object onSuccess() {
                int userId = pair.second;
                String groupId = pair.first;
                DaoFactory.getGroupMemberDao().deleteMember(userId, groupId);
                // Receipt rows exist only when message receipts are enabled. parseInt requires a
                // numeric group id.
                if (YueyunConfigs.hasMessageReceipt()) {
                    com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageGroupMemberDao().deleteMember(userId, Integer.parseInt(groupId));
                }
                notifyUI(385875976);
                return String.valueOf(userId);
            }
        });
    }

    /**
     * 退群
     */
    @Override
    public void onQuitGroupResult(RspParam param) {


        final String groupId = (String) getParam(param.getMsgId());
        if (TextUtils.isEmpty(groupId)) {
            YLog.e("handleExitGroup local param error");
            return;
        }
        // The type is read before commonHandle because success on a type 0 group deletes its row.
        // Both handlers return it.
        final int groupTyep = DaoFactory.getGroupDao().queryGroupTpye(groupId);
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                // Type 0 loses its group row and its chat box. Type 100 keeps its chat box with
                // status 1 and has its messages deleted. Other types are left untouched locally.
                if (groupTyep == 0) {
                    DaoFactory.getGroupDao().deleteGroup(groupId);
                    //删除会话
                    YueyunClient.getImService().delChatBoxById(groupId, 2);
                } else if (groupTyep == 100) {
                    com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatboxMeetingStatus(groupId, 1);
                    com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageDao().delMessageByChatId(groupId, 2);
                }
                return groupTyep;
            }

            @Override
            public Object onFailure() {
                // Only error 17 on a type 0 group removes it locally. Error 18 changes nothing
                // here.
                if (param.getErrcode() == 17 && groupTyep == 0) {
                    deleteGroupLocally(groupId);
                }
                return groupTyep;
            }

        });
    }

    @Override
    public void onBlankMessagePush(RspParam param) {
        // The fiid becomes the chat id, the content is empty and the type is 12309. The message is
        // marked unread with chat type 2, like every group notice in this class, and broadcast
        // only locally.
        int userId = param.getFiid();
        ImMessage mImMessage = new ImMessage(0,
                ""+userId,12309,"",
                DateUtil.currentTime());
        mImMessage.setReadStatus(0);
        mImMessage.setChatType(2);
        sendLocalMessage(mImMessage);


    }

    @Override
    public void onGroupPayResult(RspParam param) {
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                String groupId = (String) getParam(param.getMsgId());

                // Clears payment locally by writing zero money and zero pay type for the group id
                // stored at request time.
                GroupEntity entity = new GroupEntity();
                entity.setGroupId(groupId);
                entity.setPayMoney(0);
                entity.setPayType(0);
                YueyunClient.getGroupService().updatePay(entity);
                notifyUI(385876008, null);
                return null;
            }
        });
    }

    /**
     * 设置/取消管理员
     */
    @Override
    public void onSetAdminResult(RspParam param) {
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                // The pair holds the group entity carrying the target user, and the role type. A
                // role type of 1 stores member role 2 and any other value stores 3: 1 gives 2, and
                // 0 gives 3.
                Pair<GroupEntity, Integer> pair = (Pair<GroupEntity, Integer>) getParam(param.getMsgId());
                GroupEntity groupParam = pair.first;
                int roleType = pair.second;
                int index = roleType == 1 ? 2 : 3;
                DaoFactory.getGroupMemberDao().updateMemberRole(groupParam.getGroupId(), groupParam.getUserID(), index);
                notifyUI(385876012, pair);
                return pair;
            }

            @Override
            public Object onFailure() {
                // Failure still notifies the UI with the same pair, so listeners hear back on both
                // outcomes.
                Pair<GroupEntity, Integer> pair = (Pair<GroupEntity, Integer>) getParam(param.getMsgId());
                notifyUI(385876012, pair);
                return pair;
            }
        });
    }

    @Override
    public void onResultWithCode(RspParam param, int type) {
        // Passes the reply and the caller's type straight to callbackUI, with null data.
        callbackUI(param, type, null);
    }

    @Override
    public void onMemberPush(RspParam param) {

    }

    @Override
    public void onPubAfficheResult(RspParam param) {
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                // The stored entity holds the new notice or description, and the detail DAO
                // applies it.
                GroupEntity groupParam = (GroupEntity) getParam(param.getMsgId());
                DaoFactory.getGroupDetailDao().updateAfficheOrDescription(groupParam);
                notifyUI(385876003, groupParam);
                return groupParam;
            }
        });
    }

    /**
     * 群基本信息同步
     */
    @Override
    public void onGetGroupListResult(RspParam param) {
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                // An empty or null list leaves the group table as it is, but the waiters, the UI
                // and the throttle log are still updated.
                List<GroupEntity> groupEntityList = GroupListJsonParser.parseGroupNameList(param.getParam());
                YLog.d("GroupDebug", "groups" + (groupEntityList == null ? 0 : groupEntityList.size()) + "--" + groupEntityList);
                if (groupEntityList != null && groupEntityList.size() > 0) {
                    DaoFactory.getGroupDao().insertGroups(groupEntityList);
                }
                // notify() needs the singleton's monitor held, and wakes one thread waiting on
                // that same object.
                synchronized (GroupServiceProcess.getInstance()) {
                    YLog.protocolLog("group notify");
                    GroupServiceProcess.getInstance().notify();
                }
                notifyUI(385875977);
                ReqThrottle.getInstance().addOrUpdateLog(385875977, DateUtil.currentTime(), "");
                return groupEntityList;
            }
        });
        // Runs after commonHandle whatever the outcome, so a failed sync also clears the pending
        // flag.
        getServiceShare().setPending(false);
    }

    @Override
    public void onHelperListResult(RspParam param) {
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                // The parsed list goes to the UI unchanged and is returned.
                List<GroupEntity> groupEntityList = GroupJsonParser.parseGroupList(param.getParam());
                notifyUI(385876013, groupEntityList);
                return groupEntityList;
            }
        });
    }

    /**
     * 同步业务数据
     */
    @Override
    protected void syncModuleData() {
        // Module sync re-requests the current user's group list with no callback.
        YueyunClient.getGroupService().reqGetMyGroups(null);
    }

    @Override
    public void onNickMessagePush(RspParam param) {
        // The body holds a single int, the user whose nickname fills the message. The fiid becomes
        // the chat id, and the type is 12307.
        int iid = GroupJsonParser.parseSingleInt(param.getParam());
        int userId = param.getFiid();
        ImMessage mImMessage = new ImMessage(0,
                ""+userId,12307,YueyunClient.getFriendService().getUserNick(iid),
                DateUtil.currentTime());
        mImMessage.setReadStatus(0);
        mImMessage.setChatType(2);
        sendLocalMessage(mImMessage);
    }

    @Override
    public void onTransferOwnerResult(RspParam param) {
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                // The fiid is used as the group id string in every update below. The int stored at
                // request time goes into the same group and detail field that onRolesChangedPush
                // writes for the role 1 user, and that member gets role 1 while the current user
                // gets role 3, both in the member table and as self role.
                int targetUserId = param.getFiid();
                int roleType = (int) getParam(param.getMsgId());
                DaoFactory.getGroupDao().updateGroupIntValue("" + targetUserId, roleType);
                DaoFactory.getGroupDetailDao().updateGroupIntField("" + targetUserId, roleType);
                DaoFactory.getGroupDetailDao().updateSelfRole("" + targetUserId, 3);
                DaoFactory.getGroupMemberDao().updateMemberRole("" + targetUserId, roleType, 1);
                DaoFactory.getGroupMemberDao().updateMemberRole("" + targetUserId, YueyunClient.getSelfId(), 3);

                notifyUI(385876011, null);
                return null;
            }
        });
    }

    @Override
    public void onRolesChangedPush(RspParam param) {
        // The fiid is used as the group id. Each parsed item pairs a user with a role, and the
        // parser must return a list rather than null.
        int userId = param.getFiid();
        List<GroupEntity> list = GroupJsonParser.parseGroupUserRoles(param.getParam());
        for (int i = 0; i < list.size(); i++) {
            GroupEntity item = list.get(i);
            // A role 1 item also writes its user id into the group and detail int field, and the
            // current user's own item updates the self role. Every item updates its member row.
            if (item.getGroupRole() == 1) {
                DaoFactory.getGroupDao().updateGroupIntValue("" + userId, item.getUserID());
                DaoFactory.getGroupDetailDao().updateGroupIntField("" + userId, item.getUserID());
            }
            if (item.getUserID() == YueyunClient.getSelfId()) {
                DaoFactory.getGroupDetailDao().updateSelfRole("" + userId, item.getGroupRole());
            }
            DaoFactory.getGroupMemberDao().updateMemberRole("" + userId, item.getUserID(), item.getGroupRole());
        }
        notifyUI(385876014, list);
    }

    @Override
    public void onCreateGroupResult(RspParam param) {
        // The stored entity gets the server-assigned id from the fiid before it is saved and
        // passed to the UI.
        final GroupEntity groupEntity = (GroupEntity) getParam(param.getMsgId());
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                YLog.d("GroupDebug", "NOTIFY_ID_GROUP_INFO_UPDATE");
                String groupId = String.valueOf(param.getFiid());
                groupEntity.setGroupId(groupId);
                DaoFactory.getGroupDao().saveGroup(groupEntity);
                notifyUI(385876736, groupEntity);

                return groupEntity;
            }
        });

    }

    /**
     * 解散群
     */
    @Override
    public void onDismissGroupResult(RspParam param) {
        final String groupId = (String) getParam(param.getMsgId());
        if (TextUtils.isEmpty(groupId)) {
            YLog.e("handleDisbandGroup local param error");
            return;
        }
        // Read before commonHandle because success deletes a type 0 group row. A null entity means
        // nothing changes locally on either path.
        final GroupEntity groupEntity = DaoFactory.getGroupDao().queryGroup(groupId);
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                // Same local effects as onQuitGroupResult: type 0 is deleted along with its chat
                // box, and type 100 keeps its chat box at status 1 with its messages cleared.
                if (groupEntity != null && groupEntity.getType() == 0) {
                    DaoFactory.getGroupDao().deleteGroup(groupId);
                    //删除会话
                    YueyunClient.getImService().delChatBoxById(groupId, 2);
                } else if (groupEntity != null && groupEntity.getType() == 100) {
                    com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatboxMeetingStatus(groupId, 1);
                    com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageDao().delMessageByChatId(groupId, 2);
                }
                return groupEntity;
            }

            @Override
            public Object onFailure() {
                // Only error 17 removes a type 0 group locally.
                if (param.getErrcode() == 17) {
                    if (groupEntity != null && groupEntity.getType() == 0) {
                        deleteGroupLocally(groupId);
                    }
                }
                return groupEntity;
            }
        });

    }

    /**
     * 邀请成员
     */
    @Override
    public void onInviteResult(RspParam param) {
        // The pair saved at request time: the group id and the invited user ids, which are
        // inserted with the current time.
        final Pair<String, List<Integer>> inviteParams = (Pair<String, List<Integer>>) getParam(param.getMsgId());
        if (inviteParams == null) {
            YLog.e("handleInviteMember local param error");
            return;
        }
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                String groupId = inviteParams.first;
                List<Integer> userIds = inviteParams.second;
                DaoFactory.getGroupMemberDao().insertMemberIds(userIds, groupId, DateUtil.currentTime());
                notifyUI(385875970);
                return null;
            }
        });
    }

    @Override
    public void onRewardOwnerPush(RspParam param) {
        // The parsed pair is (user id, amount). The amount is integer-divided by 100 for the text,
        // so 250 shows as 2. A null pair sends no message.
        Pair<Integer, Integer> pair = GroupJsonParser.parseIntPair(param.getParam());
        if (pair != null) {
            int gid = param.getFiid();
            ImMessage message = new ImMessage(0,
                    String.valueOf(gid), 12308,
                    YueyunClient.getFriendService().getUserNick(pair.first) + "打赏群主" + pair.second / 100 + "个培根币 ", DateUtil.currentTime());
            message.setReadStatus(0);
            message.setChatType(2);
            sendLocalMessage(message);

        }



    }

    @Override
    public void onSearchGroupResult(RspParam param) {
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {

                // The parsed list goes to the UI and is returned.
                List<GroupEntity> mLists = GroupJsonParser.parseGroupUserIds(param.getParam());
                notifyUI(385876005, mLists);

                return mLists;
            }
        });
    }

    /**
     * A pay type of 1 picks 12299 and any other value picks 12300. setMsgType repeats the same
     * choice, so 2 gives 12300 in both places.
     */
    private void sendPayMessage(GroupEntity change) {
        ImMessage mImMessage = new ImMessage(0,
                "" + change.getGroupId(),change.getPayType() == 1? 12299:12300,"",
                DateUtil.currentTime());
        mImMessage.setReadStatus(0);
        mImMessage.setChatType(2);
        mImMessage.setMsgType(change.getPayType() != 1?
                12300:12299);
        sendLocalMessage(mImMessage);
    }

    private void sendShutupMessage(GroupEntity change) {
        // No notice is produced for a group that does not exist locally.
        if (!YueyunClient.getGroupService().isGroupExist(change.getGroupId())) {
            return;
        }
        ImMessage message = null;
        // A non-zero userID picks from 12305/12306, and zero picks from 12303/12304. A shut-up
        // value of 1 selects the first of each pair, so userID 0 with shut-up 1 gives 12303.
        if (change.getUserID() != 0) {
            message = new ImMessage(0,
                    "" + change.getGroupId(), change.getGroupShutup() == 1 ? 12305 : 12306, "", DateUtil.currentTime());
            message.setReadStatus(0);
            message.setChatType(2);
            message.setMsgType(change.getGroupShutup() != 1 ?
                    12306 : 12305);
            sendLocalMessage(message);
        } else {
            message = new ImMessage(0,
                    "" + change.getGroupId(), change.getGroupShutup() == 1 ? 12303 : 12304, "", DateUtil.currentTime());
            message.setReadStatus(0);
            message.setChatType(2);
            message.setMsgType(change.getGroupShutup() != 1 ?
                    12304 : 12303);
            sendLocalMessage(message);
        }
    }

    /**
     * Delivers the message as an Android broadcast from the app context, carried in the IM_MESSAGE
     * extra. Nothing is sent to the server.
     */
    private void sendLocalMessage(ImMessage message) {
        YLog.d("GroupDebug", "sendLocalMsg");
        Intent intent = new Intent("com.uutele.impart.intent.action.NEW_GROUP_MESSAGE");
        intent.putExtra("IM_MESSAGE", message);
        SdkCore.getAppContext().sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged() {
    }

    private void processMemberKick(final GroupInfoChange change) {
        // If the current user is the one removed, the whole group and its receipt rows go.
        // Otherwise only that member's rows are deleted, and the group info is fetched to pick the
        // message type: 12296 for type 100 and 12291 for any other.
        if (change.getUserId() == AuthProvider.getAuthService().getSelfId()) {
            deleteGroupLocally(change.getGroupId());
            if (YueyunConfigs.hasMessageReceipt()) {
                com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageGroupMemberDao().deleteByGroupId(Integer.parseInt(change.getGroupId()));
            }
        } else {
            DaoFactory.getGroupMemberDao().deleteMember(change.getUserId(), change.getGroupId());
            if(YueyunConfigs.hasMessageReceipt()){
                com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageGroupMemberDao().deleteMember(change.getUserId(), Integer.parseInt(change.getGroupId()));
            }
            final String userName = FriendServiceFactory.getFriendService()
                    .getUserNick(change.getUserId());
            final ImMessage message = new ImMessage(0,
                    change.getGroupId(), 12291,
                    userName, change.getTimestamp());
            message.setReadStatus(0);
            message.setChatType(2);
            GroupServiceProvider.getGroupService().reqGetGroupInfo(change.getGroupId(), new INotifyCallBack<UIData>() {
                @Override
                public void notifyCallBack(UIData uiData) {
                    if (uiData.isRspSuccess()) {
                        GroupEntity group = (GroupEntity) uiData.getData();
                        int type = group.getType();
                        String groupId = group.getGroupId();
                        int msgType;
                        if (type == 100) {
                            msgType = 12296;
                            if (TextUtils.isEmpty(message.getMessageId())) {
                                com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatboxMeetingStatus(groupId, 1);
                                com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageDao().delMessageByChatId(groupId, 2);
                                notifyUI(385876992, group.getGroupId());
                            }
                        } else {
                            msgType = 12291;
                            if (TextUtils.isEmpty(message.getMessageId())) {
                                deleteGroupLocally(groupId);
                                notifyUI(385876992, group.getGroupId());
                            }
                        }
                        message.setMsgType(msgType);
                        sendLocalMessage(message);
                    }
                }
            });
        }

    }

    @Override
    public void onGroupInfoChanged(GroupInfoChange change) {
        // A null change is ignored. Status 3 is processed even for groups that isGroupDel reports
        // as deleted, while every other status is dropped for them.
        if (change != null && (3 == change.getStatus()
                || !YueyunClient.getGroupService().isGroupDel(change.getGroupId()))) {
            // Statuses 2, 4 and 5 notify the UI with 385876480 right away. For 1, 3 and 6, any
            // notification comes later from the handlers' callbacks, and unknown statuses do
            // nothing.
            switch (change.getStatus()) {
                case 6: {
                    YLog.d("STATUS_GROUP_INFO_CHANGE " + change.toString());
                    notifyGroupInfoChange(change);
                    break;
                }
                case 3: {
                    handleMemberEnter(change);
                    break;
                }
                case 2: {
                    YLog.d("STATUS_MEMBER_EXIT " + change.toString());
                    handleMemberExit(change);
                    notifyUI(385876480, change);
                    break;
                }
                case 4: {
                    YLog.d("STATUS_MEMBER_KICK " + change.toString());
                    handleMemberKick(change);
                    notifyUI(385876480, change);
                    break;
                }
                case 5: {
                    YLog.d("STATUS_GROUP_DISBAND " + change.toString());
                    handleGroupDisband(change);
                    notifyUI(385876480, change);
                    break;
                }
                case 1: {
                    YLog.d("STATUS_GROUP_CREATE " + change.toString());
                    handleGroupCreate(change);
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * True only when a non-zero total is recorded and the group's batch list holds exactly that
     * many entries. A missing total, a zero total or a missing list all count as incomplete, and a
     * total of 3 with 2 entries returns false.
     */
    private boolean isMemberListComplete(String groupId) {
        Integer total = memberTotalByGroup.get(groupId);
        if (total == null || total == 0)
            return false;
        List<Integer> idx = memberIdsByGroup.get(groupId);
        if (idx == null || idx.size() != total)
            return false;
        return true;
    }

    /**
     * The contains check keeps the deleted list free of duplicate ids.
     */
    private void markGroupForDelete(String groupId) {
        if (!getServiceShare().getDeletedGroupIds().contains(groupId)) {
            getServiceShare().getDeletedGroupIds().add(groupId);
            YLog.d("add group for delete:" + groupId);
        }
    }

    /**
     * Parses a group id from the body, removes it from the deleted list and returns it, or "0"
     * when parsing fails. It also fetches the group info to broadcast a 12293 message, or 12298
     * for type 100 after setting the chat box status to 0.
     */
    @Deprecated
    @Override
    public String getErrorMessage(RspParam param) {
        GroupInfoChange change = GroupIdJsonParser.parseGroupId(param.getParam());
        if (change == null) {
            return "0";
        }

        if (getServiceShare().getDeletedGroupIds().contains(change.getGroupId())) {
            YLog.d("remove from delGroupList:" + change.getGroupId());
            getServiceShare().getDeletedGroupIds().remove(change.getGroupId());
        }

        final String userName =
                FriendServiceFactory.getFriendService().getUserNick(change.getUserId());
        final ImMessage message = new ImMessage(0, change.getGroupId(), 12293, userName, param.getTimestamp());
        message.setReadStatus(0);
        message.setChatType(2);
        GroupServiceProvider.getGroupService().reqGetGroupInfo(change.getGroupId(), new INotifyCallBack<UIData>() {
            @Override
            public void notifyCallBack(UIData uiData) {
                if (uiData.isRspSuccess()) {
                    GroupEntity group = (GroupEntity) uiData.getData();
                    int type = group.getType();
                    int msgType = 12293;
                    if (type == 100) {
                        msgType = 12298;
                        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatboxMeetingStatus(change.getGroupId(), 0);
                    }
                    if (!TextUtils.isEmpty(message.getMessageId())) {
                        message.setMsgType(msgType);
                        sendLocalMessage(message);
                    }
                }
            }
        });
        return change.getGroupId();
    }

    /**
     * The notice is 12292, or 12297 for type 100. The member list is requested once the info reply
     * arrives, whether or not it succeeded, and the UI is told only from the member callback.
     */
    private void handleGroupCreate(final GroupInfoChange change) {
        final ImMessage message = new ImMessage(0, change.getGroupId(), 12292, "", DateUtil.currentTime());
        message.setReadStatus(0);
        message.setChatType(2);
        GroupServiceProvider.getGroupService().reqGetGroupInfo(change.getGroupId(), new INotifyCallBack<UIData>() {
            @Override
            public void notifyCallBack(UIData uiData) {
                if (uiData.isRspSuccess()) {
                    GroupEntity group = (GroupEntity) uiData.getData();
                    int type = group.getType();
                    int msgType = 12292;
                    if (type == 100) {
                        msgType = 12297;
                    }
                    if (!TextUtils.isEmpty(message.getMessageId())) {
                        message.setMsgType(msgType);
                        sendLocalMessage(message);
                    }
                }

                GroupServiceProvider.getGroupService().reqGetGroupMembers(change.getGroupId(), new INotifyCallBack() {
                    @Override
                    public void notifyCallBack(Object o1) {
                        notifyUI(385876480, change);
                    }
                });

            }
        });

    }

    /**
     * 成员入群
     */
    private void handleMemberEnter(final GroupInfoChange change) {
        YLog.d("doBroadcastMemberEnter" + change.toString());
        // A group missing locally is fetched first, and the change is broadcast only when that
        // reply's error code is neither 17 nor 18. A stored group is broadcast right away.
        GroupEntity entity = DaoFactory.getGroupDao().queryGroup(change.getGroupId());
        if (entity == null) {
            YueyunClient.getGroupService().reqGetGroupInfo(change.getGroupId(), new INotifyCallBack<UIData>() {
                @Override
                public void notifyCallBack(UIData uiData) {
                    if (uiData.getErrorCode() != 17
                            && uiData.getErrorCode() != 18)
                        broadcastMemberChange(change);
                }
            });
        } else {
            broadcastMemberChange(change);
        }
    }

    private void handleMemberExit(final GroupInfoChange change) {
        // The member row is deleted before any check, so it is gone even when the follow-up fetch
        // ends in 17 or 18 and no exit message is sent.
        DaoFactory.getGroupMemberDao().deleteMember(change.getUserId(), change.getGroupId());
        if(YueyunConfigs.hasMessageReceipt()){
            com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageGroupMemberDao().deleteMember(change.getUserId(), Integer.parseInt(change.getGroupId()));
        }
        GroupEntity entity = DaoFactory.getGroupDao().queryGroup(change.getGroupId());
        if (entity == null) {
            YueyunClient.getGroupService().reqGetGroupInfo(change.getGroupId(), new INotifyCallBack() {
                @Override
                public void notifyCallBack(Object o1) {
                    UIData uiData = (UIData) o1;
                    if (uiData.getErrorCode() != 17
                            && uiData.getErrorCode() != 18)
                        sendMemberExitMessage(change);
                }
            });
        } else {
            sendMemberExitMessage(change);
        }
    }

    private void handleMemberKick(final GroupInfoChange change) {
        // Same gating as handleMemberEnter: a missing group is fetched first, and
        // processMemberKick is skipped on error 17 or 18.
        GroupEntity entity = DaoFactory.getGroupDao().queryGroup(change.getGroupId());
        if (entity == null) {
            YueyunClient.getGroupService().reqGetGroupInfo(change.getGroupId(), new INotifyCallBack() {
                @Override
                public void notifyCallBack(Object o1) {
                    UIData uiData = (UIData) o1;
                    if (uiData.getErrorCode() != 17
                            && uiData.getErrorCode() != 18)
                        processMemberKick(change);
                }
            });
        } else {
            processMemberKick(change);
        }
    }

    private void handleGroupDisband(final GroupInfoChange change) {
        // The id is marked deleted even when the group is not stored locally. Type 100 keeps its
        // chat box at status 1 with its messages cleared, and type 0 is fully deleted. The UI is
        // notified only when the group is stored.
        markGroupForDelete(change.getGroupId());
        GroupEntity entity = DaoFactory.getGroupDao().queryGroup(change.getGroupId());
        if (entity != null) {
            if (entity.getType() == 100) {
                com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatboxMeetingStatus(change.getGroupId(), 1);
                com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageDao().delMessageByChatId(change.getGroupId(), 2);
            }
            else if (entity.getType() == 0) {
                deleteGroupLocally(change.getGroupId());
            }
            notifyUI(385876992, change.getGroupId());
        } else {
            YLog.d("groupEntity is null");
        }
    }

    private void deleteGroupLocally(String groupId) {
        // Marks the id in the deleted list, then deletes the group row, its type 2 chat box and
        // all its member rows.
        markGroupForDelete(groupId);
        DaoFactory.getGroupDao().deleteGroup(groupId);
        //删除会话
        ImServiceProvider.getImService().delChatBoxById(groupId, 2);
        DaoFactory.getGroupMemberDao().deleteGroupMembers(groupId);
    }

    private void broadcastMemberChange(final GroupInfoChange change) {
        int userId = change.getUserId();
        // When the current user joins, the group leaves the deleted list so later pushes for it
        // are handled again. The message is 12293, or 12298 for type 100, which also sets the chat
        // box status to 0.
        if (userId == YueyunClient.getSelfId()) {
            if (getServiceShare().getDeletedGroupIds().contains(change.getGroupId())) {
                YLog.d("remove from delGroupList:" + change.getGroupId());
                getServiceShare().getDeletedGroupIds().remove(change.getGroupId());
            }
            final String userName =
                    FriendServiceFactory.getFriendService().getUserNick(change.getUserId());
            final ImMessage message = new ImMessage(0, change.getGroupId(), 12293, userName, change.getTimestamp());
            message.setReadStatus(0);
            message.setChatType(2);
            GroupServiceProvider.getGroupService().reqGetGroupInfo(change.getGroupId(), new INotifyCallBack<UIData>() {
                @Override
                public void notifyCallBack(UIData uiData) {
                    if (uiData.isRspSuccess()) {
                        GroupEntity group = (GroupEntity) uiData.getData();
                        int type = group.getType();
                        int msgType = 12293;
                        if (type == 100) {
                            msgType = 12298;
                            com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatboxMeetingStatus(change.getGroupId(), 0);
                        }
                        if (!TextUtils.isEmpty(message.getMessageId())) {
                            message.setMsgType(msgType);
                            sendLocalMessage(message);
                        }
                    }
                }
            });
        } else {
            // For other members the push stops here if the group is flagged deleted.
            if (YueyunClient.getGroupService().isGroupDel(change.getGroupId())) {
                return;
            }

            // A fresh queue for each push, with one task per joining member. Each lookup adds the
            // found user to the "getUserNick" group only on error code 0, but calls onTaskDone on
            // every reply.
            final TaskQueue queue = new TaskQueue();
            queue.start();

            for (int i = 0; i < change.getUserIds().size(); i++) {
                final int memberId = (Integer) change.getUserIds().get(i);
                queue.submit(new Runnable() {
                    @Override
                    public void run() {
                        FriendServiceFactory.getFriendService().getUserNick(memberId, new INotifyCallBack() {
                            @Override
                            public void notifyCallBack(Object o1) {
                                UIData response = (UIData) o1;
                                if (response.getErrorCode() == 0) {
                                    UserEntity userEntity = (UserEntity) response.getData();
                                    queue.addToGroup("getUserNick", userEntity);
                                }
                                queue.onTaskDone();
                            }
                        });
                    }

                });
            }

            // 所有成员昵称查询完成后再生成入群消息
            queue.setOnIdle(new Runnable() {
                @Override
                public void run() {
                    // With no user found the push is logged and dropped: no members are inserted
                    // and the UI is not told.
                    List userList = queue.getGroup("getUserNick");
                    if (userList == null || userList.isEmpty()) {
                        YLog.e("groupTaskSyncThread userList is empty :" + change.getGroupId());
                        return;
                    }
                    List<Integer> iidList = new ArrayList<>();

                    String userName = "";
                    // Names are joined with commas, so A and B give "A,B". Null entries add no
                    // name and no id.
                    for (int i = 0; i < userList.size(); i++) {
                        if (!TextUtils.isEmpty(userName))
                            userName += ",";
                        UserEntity userEntity = (UserEntity) userList.get(i);
                        if (userEntity != null) {
                            userName += userEntity.getUserNameOrIid();
                            iidList.add(((UserEntity) userList.get(i)).getUserId());
                        }
                    }
                    final ImMessage message =  new ImMessage(0, change.getGroupId(), 12290, userName, change.getTimestamp());
                    message.setReadStatus(0);
                    message.setChatType(2);

                    // With receipts enabled, every message stored since the join timestamp gets a
                    // receipt row for change.getUserId() in this group, with the value -1.
                    if (YueyunConfigs.hasMessageReceipt()) {
                        List<ImMessage> imMessageList = com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageDao().queryMessagesSince(change.getTimestamp());
                        com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageGroupMemberDao().insertReceiptsForMessages(imMessageList, change.getUserId(), Integer.parseInt(change.getGroupId()), -1);
                    }
                    // Only members whose nickname lookup succeeded are inserted, stamped with the
                    // join time.
                    DaoFactory.getGroupMemberDao().insertMemberIds(iidList, change.getGroupId(), change.getTimestamp());

                    GroupServiceProvider.getGroupService().reqGetGroupInfo(change.getGroupId(), new INotifyCallBack<UIData>() {
                        @Override
                        public void notifyCallBack(UIData uiData) {
                            if (uiData.isRspSuccess()) {
                                GroupEntity group = (GroupEntity) uiData.getData();
                                // Type 100 gives 12295 and any other type gives 12290.
                                int msgType = group.getType() == 100 ? 12295 : 12290;
                                if (!TextUtils.isEmpty(message.getMessageId())) {
                                    message.setMsgType(msgType);
                                    sendLocalMessage(message);
                                }
                            }
                        }
                    });
                    YLog.d("NOTIFY_ID_MEMBER_CHANGE " + change.toString());
                    // The UI is notified right away rather than after the info request above
                    // completes.
                    notifyUI(385876480, change);
                }
            });
        }
    }

    private void notifyGroupInfoChange(final GroupInfoChange change) {
        // The group info is fetched first, and the UI hears of the change only if that fetch
        // succeeds.
        GroupServiceProvider.getGroupService().reqGetGroupInfo(change.getGroupId(), new INotifyCallBack<UIData>() {
            @Override
            public void notifyCallBack(UIData uiData) {
                if (uiData.isRspSuccess()) {
                    notifyUI(385876480, change);
                }
            }
        });
    }

    private void sendMemberExitMessage(final GroupInfoChange change) {
        // The current user's own exit produces no message. For anyone else, a 12289 notice
        // carrying their nickname is broadcast after the info fetch succeeds.
        if (change.getUserId() != YueyunClient.getSelfId()) {
            final String userName = FriendServiceFactory.getFriendService().getUserNick(change.getUserId());
            final ImMessage message = new ImMessage(0,
                    change.getGroupId(), 12289, userName, change.getTimestamp());
            message.setReadStatus(0);
            message.setChatType(2);

            GroupServiceProvider.getGroupService().reqGetGroupInfo(change.getGroupId(), new INotifyCallBack<UIData>() {
                @Override
                public void notifyCallBack(UIData uiData) {
                    if (uiData.isRspSuccess()) {
                        GroupEntity group = (GroupEntity) uiData.getData();
                        if (!TextUtils.isEmpty(message.getMessageId())) {
                            message.setMsgType(12289);
                            sendLocalMessage(message);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void sendAck(RspParam param, int to) {
        // The ack copies mid, cid, the full msgId bytes and the sender fiid from the reply,
        // addresses it to the given id with ack type 0 and empty data, and sends it
        // asynchronously.
        RequestParam requestParam = new RequestParam();
        requestParam.setMid(param.getMid());
        requestParam.setCid(param.getCid());
        requestParam.setBuffer(param.getMsgIdFullBytes());
        requestParam.setFromIId(param.getFiid());
        requestParam.setToIId(to);
        requestParam.setAckType(0);
        requestParam.setDataFromString("");
        YLog.d(GroupServiceProcess.class.getSimpleName(), "ackSeq = " + param.getMsgId());
        asyncRequest(requestParam);
    }
}
