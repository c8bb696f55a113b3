/*
 * Turns friend-service responses and server pushes into local state. Most handlers first fetch the
 * request-side object stored under the response's message id with getParam. They then call
 * commonHandle with an RspHandle whose onSuccess, and sometimes onFailure, updates the DAOs and
 * the cached users. Results reach listeners through notifyUI or a broadcast Intent. New or changed
 * users lead to follow-up reqUserBasicInfo calls, whose responses come back into
 * handleGetUserBasicInfo. One lazily created instance exists, and it shares id sets and name lists
 * with FriendServiceShare through getServiceShare.
 */
package com.dravivan.sdklib.friend.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.cache.CacheFacade;
import com.dravivan.sdklib.cache2.ReqThrottle;
import com.dravivan.sdklib.cache.db.ReqTimeDaoProvider;
import com.dravivan.sdklib.chatbox.db.DaoFactory;
import com.dravivan.sdklib.database.dao.DaoProvider;
import com.dravivan.sdklib.im.service.ImServiceProvider;
import com.dravivan.sdklib.im.service.chatbox.ChatBoxServiceProvider;
import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.json.ContactStatusParser;
import com.dravivan.sdklib.json.FriendIdListParser;
import com.dravivan.sdklib.json.FriendInviteParser;
import com.dravivan.sdklib.json.FriendUserListParser;
import com.dravivan.sdklib.json.PushFriendEntryParser;
import com.dravivan.sdklib.json.TimestampParser;
import com.dravivan.sdklib.json.UserEntityParser;
import com.dravivan.sdklib.json.UserListParser;
import com.dravivan.sdklib.json.UserProfileParser;
import com.dravivan.sdklib.util.PinyinUtils;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;
import com.dravivan.sdklib.yueyunsdk.common.service.RspHandle;
import com.dravivan.sdklib.yueyunsdk.friend.constant.FriendDefine;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendChangedNotify;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendInvite;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendInviteChangeNotify;
import com.dravivan.sdklib.yueyunsdk.friend.entities.PushOneFriendEntry;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserChangedNotify;
import com.dravivan.sdklib.yueyunsdk.utils.BitmapUtils;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements FriendDefine and every FriendRspHandler callback, and is obtained only through
 * getInstance.
 */
final class FriendServiceProcess extends BaseServiceProcess implements
        FriendDefine, FriendRspHandler {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile FriendServiceProcess instance;

    /**
     * Private so getInstance is the only way to get the process object.
     */
    private FriendServiceProcess() {
    }

    static FriendServiceProcess getInstance() {
        if (instance == null) {
            synchronized (FriendServiceProcess.class) {
                // The second null check, inside the lock, stops two threads that both saw null
                // from each creating an instance.
                if (instance == null) {
                    instance = new FriendServiceProcess();
                }
            }
        }
        return instance;
    }

    @Override
    protected void syncModuleData() {
        // Requests the user's own basic info first, then the friend list posted since the last
        // stored request time. It reads that time with the same numeric key and empty suffix that
        // handleFriendListPush passes to ReqThrottle when it records a timestamp.
        YLog.d("FriendServiceProcess syncModuleData()");
        int userId = AuthProvider.getAuthService().getSelfId();
        FriendServiceFactory.getFriendService().reqUserBasicInfo(userId, null);
        long time = ReqTimeDaoProvider.getDao().getTime(318767120, "");
        FriendServiceFactory.getFriendService().reqFriendPost(time);
    }

    /**
     * Applies a friend-id list from a push: it parses ids and users, saves them, records the
     * timestamp, notifies listeners and requests basic info for the ids.
     */
    private void handleFriendListPush(RspParam param) {
        String response = param.getParam();
        byte[] serial = param.getMsgIdFullBytes();
        // Built with the platform default charset; the string serves only as the key for
        // addProcessedKey.
        String sss = new String(serial);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        List<Integer> friendIdList = new ArrayList<>();
        ArrayList<UserEntity> userEntityList = new ArrayList<>();
        // Fills both lists from the response and returns its timestamp. An empty id list ends the
        // method before the friend table is touched.
        long timestamp = FriendIdListParser.parseFriendIds(response, friendIdList,
                userEntityList);
        if (friendIdList.isEmpty()) {
            return;
        }
        YLog.d("myid " + friendIdList.toString());
        // Only the first call that sees a given message-id key clears the friend table. Later
        // calls with the same key add their users to the table instead of replacing it.
        if (getServiceShare().addProcessedKey(sss)) {
            DaoProvider.getFriendDao().clearFriends();
        }
        DaoProvider.getFriendDao().saveFriends(userEntityList);
        YLog.d("timestamp " + timestamp);
        // A zero timestamp is not recorded, so the stored request time keeps its previous value.
        if (timestamp != 0) {
            ReqThrottle.getInstance().addOrUpdateLog(318767120, timestamp, "");
        }

        // Sent with the whole id list, under the same notification id that the single add and
        // remove paths in this class use.
        notifyUI(318767360, new FriendChangedNotify(true,
                friendIdList, null));

        //同步好友基本信息

        YLog.d("reqUserBasicInfoBatch");
        // Requests basic profile data for every listed id in one batch call, with no callback.
        FriendServiceFactory.getFriendService().reqUserBasicInfoBatch(friendIdList, null);


    }

    @Override
    public void handleCommonAck(RspParam param) {
        // Default response handling with no success hook.
        commonHandle(param);
    }

    @Override
    public void handleModifySelfInfo(RspParam param) {
        // The UserEntity stored with the outgoing request carries the new values. Without it
        // nothing is applied and only an error is logged.
        final UserEntity userEntity = (UserEntity) getParam(param.getMsgId());
        if (userEntity == null) {
            YLog.e("handleModifyExtra local param error");
            return;
        }
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                // Stamps the logged-in user's id on the entity so the saved extra info belongs to
                // the self user.
                int userId = ProtocolManager.getUserId();
                userEntity.setUserId(userId);
                DaoProvider.getUserExtraInfoDao().updateExtraInfo(userEntity);

                // Mirrors birthday, sex flag and signature into the in-memory self info, so
                // readers of getSelfInfo see the change without a reload.
                AuthProvider.getAuthService().getSelfInfo().setBirthday(userEntity.getBirthday());
                AuthProvider.getAuthService().getSelfInfo().setSexFlag(userEntity.getSexFlag());
                AuthProvider.getAuthService().getSelfInfo().setSignature(userEntity.getSignature());
                return null;
            }
        });
    }

    @Override
    public void handleCheckResult(RspParam param) {
        if (param.getErrcode() != 0) {
            return;
        }

        String response = param.getParam();
        if (TextUtils.isEmpty(response)) {
            return;
        }
    }

    @Override
    public void handleModifyFriendInfo(RspParam param) {
        // On success, only the birthday is copied into the cached user, if one is cached. The full
        // request entity is saved as extra info, and the cached entity, or null, is returned to
        // commonHandle.
        final UserEntity userEntity = (UserEntity) getParam(param.getMsgId());
        if (userEntity == null) {
            YLog.e("handleModifyExtra local param error");
            return;
        }
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                UserEntity old = CacheFacade.getUser(userEntity.getUserId());
                if (old != null) {
                    old.setBirthday(userEntity.getBirthday());
                }
                DaoProvider.getUserExtraInfoDao().saveExtraInfo(userEntity);
                return old;
            }
        });
    }

    /**
     * 有好友来请求添加
     */
    @Override
    public void handleFriendInvite(RspParam param) {
        // Handles an incoming friend request. It is ignored if a request from that user is already
        // stored or the user is already a friend. Otherwise it is stored and announced with a
        // FriendInviteChangeNotify.
        FriendInvite friendInvite = FriendInviteParser.parseFriendInvite(param);
        if (friendInvite == null) {
            YLog.e("handleFriendInvite push param error");
            return;
        }
        // The sender id comes from the response's fiid, overriding whatever the parser set, and
        // both duplicate checks use it.
        friendInvite.setUserId(param.getFiid());
        if (DaoProvider.getFriendInviteDao().hasInviteFrom(friendInvite.getUserId())) {
            return;
        }
        if (DaoProvider.getFriendDao().isFriend(friendInvite.getUserId())) {
            return;
        }
        DaoProvider.getFriendInviteDao().updateInviteMessage(friendInvite.getUserId(), friendInvite.getUserName());
        notifyUI(318767872, new FriendInviteChangeNotify(friendInvite));
    }

    /**
     * 解析获取好友列表
     */
    @Override
    public void handleGetFriendList(RspParam param) {
        // Parses the friend user list and gives each user a head file id derived from their user
        // id. The list is returned to commonHandle and is not saved here.
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                List<UserEntity> userList = new ArrayList<>();
                FriendUserListParser.parseFriendUserList(param.getParam(), userList);
                for (UserEntity user : userList) {
                    user.setHeadFileId(YFileHelper.getHeadFileId(user.getUserId()));
                }
                return userList;
            }
        });
    }

    @Override
    public void handleUserListUpdate(RspParam param) {
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                // An empty body yields null with no database write or notification.
                if (TextUtils.isEmpty(param.getParam())) {
                    return null;
                }
                List<UserEntity> userList = new ArrayList<>();
                UserListParser.parseUserList(param.getParam(), userList);
                // Before storage, each parsed user gets a pinyin form of the name and a head file
                // id. All users are then inserted in one call and announced in one
                // UserChangedNotify.
                for (int i = 0; i < userList.size(); i++) {
                    UserEntity user = userList.get(i);
                    user.setPinyin(PinyinUtils.toPinyin(user.getUserName()));
                    user.setHeadFileId(YFileHelper.getHeadFileId(user.getUserId()));
                }
                DaoProvider.getUserBasicInfoDao().insertUsers(userList);
                UserChangedNotify notify = new UserChangedNotify(userList);
                notifyUI(318767616, notify);
                return userList;
            }
        });
    }

    /**
     * 删除好友
     */
    @Override
    public void handleDelFriend(RspParam param) {
        // The friend id stored with the delete request drives the work. The chat box for that id,
        // chat type 1, is removed on success even when the friend row is kept below.
        final Integer friendId = (Integer) getParam(param.getMsgId());
        if (friendId == null) {
            YLog.e("handleDelFriend local param error");
            return;
        }
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                ChatBoxServiceProvider.getChatBoxService().delChatBoxById("" + String.valueOf(friendId)
                        , 1);
                long timestamp = TimestampParser.parseTimestamp(param.getParam());
                // The row is deleted and listeners are told only when the response has a non-zero
                // timestamp and the id is non-zero. FriendChangedNotify(-1, id) marks a removal,
                // as in handlePushFriend.
                if (timestamp != 0 && friendId != 0) {
                    DaoProvider.getFriendDao().deleteFriend(friendId);
                    FriendChangedNotify notify = new FriendChangedNotify(-1, friendId);
                    notifyUI(318767360, notify);
                }
                return friendId;
            }
        });
    }

    @Override
    public void handleUploadNewHead(RspParam param) {
        // The local path of the uploaded picture was stored with the request. An empty path aborts
        // before commonHandle.
        final String filePath = (String) getParam(param.getMsgId());
        if (TextUtils.isEmpty(filePath)) {
            YLog.e("handleUploadNewHeadPost local param error");
            return;
        }
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                // Replaces the self avatar. The old full file and thumbnail under the self head
                // file id are deleted, the uploaded file is renamed to that id plus .jpgt, and a
                // new thumbnail is generated from it.
                String headFileId = YFileHelper.getHeadFileId(YueyunClient
                        .getSelfId());
                YFileHelper.delFileById(headFileId);
                YFileHelper.delThumbFileById(headFileId);
                String fileName = headFileId + ".jpgt";
                YFileHelper.renameFileByName(filePath, fileName);

                // 更新缩略图
                BitmapUtils.generateThumbByPath(YFileHelper.getPathByName(fileName));
                // Marks the self user as having a head in the database. If the self user is
                // cached, it gets the current time as head signature and head flag 1.
                DaoProvider.getUserBasicInfoDao().updateHasHead(AuthProvider.getAuthService().getSelfId(), 1);

                UserEntity userEntity = CacheFacade.getUser(AuthProvider
                        .getAuthService().getSelfId());
                if (userEntity != null) {
                    userEntity.setHeadSignature(String.valueOf(DateUtil
                            .currentTime()));
                    userEntity.setHeadFlag(1);
                } else {
                    YLog.e("no cache");
                }
                return headFileId;
            }
        });
    }

    @Override
    public void handlePushFriend(RspParam param) {
        // Push type 1 adds a friend: it stores the friend, marks that user's invite accepted,
        // broadcasts the new-friend intent and requests basic info. Type 2 deletes the friend row
        // and the chat box with chat type 1. Any other type is logged and dropped without a
        // notification.
        PushOneFriendEntry pushOneFriendEntry = PushFriendEntryParser.parsePushFriendEntry(param);
        if (pushOneFriendEntry == null) {
            return;
        }
        // Only the branch that returns early leaves this null, so notifyUI always gets a built
        // notification.
        FriendChangedNotify notify = null;

        if (pushOneFriendEntry.getPushType() == 1) {
            DaoProvider.getFriendDao().addFriendById(pushOneFriendEntry.getIid());
            //关掉邀请框消息
            DaoProvider.getFriendInviteDao().acceptInvite(pushOneFriendEntry.getIid());
            notifyNewFriend(pushOneFriendEntry.getIid());
            FriendServiceFactory.getFriendService().reqUserBasicInfo(pushOneFriendEntry.getIid(), null);
            notify = new FriendChangedNotify(pushOneFriendEntry.getIid(), -1);
        } else if (pushOneFriendEntry.getPushType() == 2) {
            //从联系人中删除则删除整个会话
            DaoProvider.getFriendDao().deleteFriend(pushOneFriendEntry.getIid());
            //整个消息会话删除
            ChatBoxServiceProvider.getChatBoxService().delChatBoxById(String.valueOf(pushOneFriendEntry.getIid())
                    , 1);
            notify = new FriendChangedNotify(-1, pushOneFriendEntry.getIid());
        } else {
            YLog.e("error push type");
            return;
        }
        notifyUI(318767360, notify);
    }

    /*
     * 解析拿到的statustList，刷新在线信息
     */
    @Override
    public void updateFriendIds(String statustList) {
        // Parses the status list into a map of friend ids to status plus two name lists. New names
        // are merged into the shared friend-name list, deleted names are removed, and the map is
        // passed to listeners.
        List friendNames = new ArrayList<>();
        List<String> deletedFriendNames = new ArrayList<>();
        Map<Integer, Integer> friendIdStatusMap = ContactStatusParser.parseContactStatus(statustList, friendNames, deletedFriendNames);
        for (int i = 0; i < friendNames.size(); i++) {
            // Checking contains before add keeps the shared list free of duplicates. The raw casts
            // let elements of the untyped local list be added to the List<String>.
            if (!getServiceShare().getFriendNames().contains(
                    friendNames.get(i))) {
                ((List) getServiceShare().getFriendNames()).add(
                        friendNames.get(i));
            }
        }
        for (int i = 0; i < deletedFriendNames.size(); i++) {
            // remove(Object) drops only the first matching name, which is enough because the loop
            // above adds no duplicates.
            getServiceShare().getFriendNames().remove(
                    deletedFriendNames.get(i));
        }

        notifyUI(318767111, friendIdStatusMap);
    }

    @Deprecated
    private void deleteChatBoxes(List<Integer> friendIdList, int chatType) {
        if (friendIdList == null || friendIdList.isEmpty()) {
            return;
        }
        for (Integer iid : friendIdList) {
            if (iid == null) {
                continue;
            } else {
                ChatBoxServiceProvider.getChatBoxService().delChatBoxById(String.valueOf(iid), chatType);
            }
        }
    }

    @Override
    public void handleGetUserBasicInfo(RspParam param) {
        // A missing request-side id means the response cannot be matched, so it is only logged.
        final Integer userId = (Integer) getParam(param.getMsgId());
        if (userId == null) {
            YLog.e("handleGetUserBasicInfo local param error");
            return;
        }
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                // The parsed user gets pinyin and a head file id and is saved. Its name is then
                // copied into the chat box for that id with chat type 1, and a UserChangedNotify
                // goes out. A null parse result skips all of this and returns null.
                UserEntity userEntity = UserEntityParser.parseUserEntity(param);
                if (userEntity != null) {
                    userEntity.setPinyin(PinyinUtils.toPinyin(userEntity.getUserName()));
                    userEntity.setHeadFileId(YFileHelper.getHeadFileId(userEntity.getUserId()));
                    DaoProvider.getUserBasicInfoDao().saveUser(userEntity);
                    // 更新本地消息中的名字
                    DaoFactory.getChatBoxDao().updateChatbox(userEntity.getUserName(),
                            String.valueOf(userEntity.getUserId()), 1);

                    YLog.d("NOTIFY_ID_USER_CHANGE_NOTIFY 111");
                    UserChangedNotify notify = new UserChangedNotify(userEntity);
                    notifyUI(318767616, notify);
                }
                return userEntity;
            }

            ;

            @Override
            public Object onFailure() {
                // On failure the id, as a decimal string, is added to the shared pending-name
                // list.
                getServiceShare().getPendingNames().add(
                        userId + "");
                return null;
            }

            ;
        });
        // Runs after commonHandle in both outcomes, clearing the id from the shared int-id set
        // that addFriendId fills.
        getServiceShare().removeFriendId(userId);
    }

    @Override
    public void handleSetFriendNote(RspParam param) {
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                // The target user comes from fiid and the note text from the request stored under
                // the message id. The friend table's remark changes only for an existing friend,
                // while the basic-info remark is written either way.
                int userId = param.getFiid();
                String userName=(String)getParam(param.getMsgId());
                if (DaoProvider.getFriendDao().isFriend(userId)) {
                    DaoProvider.getFriendDao().updateRemark(param.getFiid(), userName);
                }
                DaoProvider.getUserBasicInfoDao().updateUserRemark(userId, userName);
                return null;
            }
        });
    }

    @Override
    public void handleFriendNotify(RspParam param) {
        String response = param.getParam();
        // An empty body also skips the wake-up below.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        handleFriendListPush(param);
        // Object.notify needs the caller to hold the monitor. It wakes one thread waiting on the
        // singleton, after the friend list has been applied.
        synchronized (FriendServiceProcess.getInstance()) {
            YLog.protocolLog("friend notify");
            FriendServiceProcess.getInstance().notify();
        }
    }

    @Override
    public void handleUserHeadUpdate(RspParam param) {
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                // Two things happen. First, an asynchronous basic-info request whose callback
                // copies the fresh nick into the service, the cached user and the chat title, then
                // notifies. Second, and right away, the old head file and thumbnail are deleted,
                // the head flag is set in the database and a head-update notification is sent.
                final int userId = param.getFiid();
                YueyunClient.getFriendService().reqUserBasicInfo(userId, new INotifyCallBack<UIData>() {
                    @Override
                    public void notifyCallBack(UIData data) {

                        // A failed basic-info request leaves the nick, the cache and the chat
                        // title unchanged.
                        if (!data.isRspSuccess()) {
                            return;
                        }
                        YLog.d("user nick update");
                        String nickName = YueyunClient.getFriendService().getUserNick(userId);
                        FriendServiceFactory.getFriendService().updateUserNick(userId, nickName);

                        UserEntity userEntity = CacheFacade.getUser(userId);
                        if (userEntity != null) {
                            userEntity.setUserName(nickName);
                            //此处即为了更新userName
                            ImServiceProvider.getImService().updateChatTitle(nickName, userId, 1);
                            notifyUI(318768128, userEntity);
                        }
                    }
                });
                YLog.d("user head update");
                String headFileId = YFileHelper.getHeadFileId(userId);
                YFileHelper.delFileById(headFileId);
                YFileHelper.delThumbFileById(headFileId);
                DaoProvider.getUserBasicInfoDao().updateHasHead(param.getFiid(), 1);
                UserEntity userEntity = CacheFacade
                        .getUser(userId);
                if (userEntity != null) {
                    // The current time becomes the cached user's head signature, a new value each
                    // time the head changes.
                    String headSignature = String.valueOf(DateUtil
                            .currentTime());
                    YLog.d("update headSignature:" + headSignature);
                    userEntity.setHeadSignature(headSignature);
                    userEntity.setHeadFlag(1);
                    notifyUI(318768384, userEntity);
                } else {
                    // Listeners get null when the user is not cached.
                    notifyUI(318768384, userEntity);
                    YLog.e("no cache");
                }
                return null;
            }
        });
    }

    @Override
    public void handleSimpleAck(RspParam param) {
        // Same handling as handleCommonAck.
        commonHandle(param);
    }

    @Override
    public void handleReserved(RspParam param) {
    }

    @Override
    @Deprecated
    public void handleReservedDeprecated(RspParam param) {
    }

    @Override
    public void handleReplyInvite(RspParam param) {
        // The request stored a pair: the inviter id and whether the invite was accepted.
        Pair<Integer, Boolean> pair = (Pair<Integer, Boolean>) getParam(param.getMsgId());
        if (pair == null) {
            YLog.e("handleReplyInvite local param error");
            return;
        }
        final int userId = pair.first;
        final boolean accepted = pair.second;
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                long timestamp = TimestampParser.parseTimestamp(param.getParam());
                // A zero timestamp returns the id without touching invites, friends or
                // notifications.
                if (timestamp == 0) {
                    return userId;
                }
                // Invite state is 1 when accepted and 2 when declined.
                DaoProvider.getFriendInviteDao().updateInviteState(userId, accepted ? 1
                        : 2);
                // Saves an entity holding only the id, so a basic-info row exists for the user
                // before the request below.
                UserEntity userEntity = new UserEntity();
                userEntity.setUserId(userId);
                DaoProvider.getUserBasicInfoDao().saveUser(userEntity);
                if (accepted) {
                    DaoProvider.getFriendDao().addFriendById(userId);
                    FriendChangedNotify notify = new FriendChangedNotify(userId, -1);
                    notifyUI(318767360, notify);
                }

                // This notification and the new-friend broadcast are sent whether the invite was
                // accepted or declined.
                notifyUI(318767108);

                notifyNewFriend(userId);

                FriendServiceFactory.getFriendService().reqUserBasicInfo(userId, null);
                return userId;
            }
        });
        // Clears the id string that addStringId adds, after commonHandle in either outcome.
        getServiceShare().removeStringId(userId);
    }

    @Override
    public void handleAddFriendPass(RspParam param) {
        // On success it inserts an id-only user row if absent, adds the friend and requests basic
        // info. It then sets the invite state to 1, the accepted value used in handleReplyInvite,
        // broadcasts and notifies.
        final Integer friendId = (Integer) getParam(param.getMsgId());
        if (friendId == null) {
            YLog.e("handleAddFriendPass local param error");
            return;
        }
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                DaoProvider.getUserBasicInfoDao().insertUserIdIfAbsent(friendId);
                DaoProvider.getFriendDao().addFriendById(friendId);
                FriendServiceImpl.getFriendService().reqUserBasicInfo(friendId, null);
                DaoProvider.getFriendInviteDao().updateInviteState(friendId, 1);

                notifyNewFriend(friendId);

                FriendChangedNotify notify = new FriendChangedNotify(friendId, -1);
                notifyUI(318767360, notify);
                return null;
            }
        });
    }

    private void notifyNewFriend(int friendId) {
        YLog.d("enter");
        // Broadcasts the new friend's id as an Integer extra under ADD_IID, using the application
        // context.
        Intent intent = new Intent("com.uutele.impart.intent.action.NEW_FRIEND_MESSAGE");
        intent.putExtra("ADD_IID", Integer.valueOf(friendId));
        SdkCore.getAppContext().sendBroadcast(intent);
    }

    /**
     * 获取用户的的整个信息
     */
    @Override
    public void handleGetUserExtraInfo(RspParam param) {
        // The target user comes from fiid.
        final int uesrId = param.getFiid();
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                // A profile that fails to parse is replaced by an entity holding only the id, so
                // an extra-info row is still saved. Either way it is flagged LOCAL_HAS_EXTRA and
                // then read back from the database, so listeners and commonHandle get the stored
                // form.
                UserEntity userEntity = UserProfileParser.parseUserProfile(param);
                if (userEntity == null) {
                    userEntity = new UserEntity();
                    userEntity.setUserId(uesrId);
                }
                userEntity.setLocalExtraInfoFlag(UserEntity.LOCAL_HAS_EXTRA);
                YLog.d("handleGetUserExtraInfo " + userEntity.toString());
                DaoProvider.getUserExtraInfoDao().saveExtraInfo(userEntity);
                UserEntity dbUser = DaoProvider.getUserExtraInfoDao().queryUser(uesrId);
                UserChangedNotify notify = new UserChangedNotify(null, dbUser);
                notifyUI(318767616, notify);
                return dbUser;
            }

            @Override
            public Object onFailure() {
                // On failure the id, as a decimal string, is added to the shared invite-name list.
                getServiceShare().getInviteNames().add(uesrId + "");
                return null;
            }
        });
        // Clears the id from the pending-id set that addPendingId fills, after commonHandle in
        // either outcome.
        getServiceShare().removeDeletedId(uesrId);
    }

    /**
     * 修改自己的昵称
     */
    @Override
    public void handleModifyNick(RspParam param) {
        // The new nick was stored with the request. On success it is written to self info, to the
        // cached self user if present, and to the basic-info table.
        final String newNick = (String) getParam(param.getMsgId());
        if (TextUtils.isEmpty(newNick)) {
            YLog.e("handleModifyNick local param error");
            return;
        }
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                AuthProvider.getAuthService().getSelfInfo().setUserName(newNick);
                UserEntity selfUser = CacheFacade.getUser(AuthProvider.getAuthService()
                        .getSelfId());
                if (selfUser != null) {
                    selfUser.setUserName(newNick);
                }
                DaoProvider.getUserBasicInfoDao().updateUserNick(ProtocolManager.getUserId()
                        , newNick);
                return newNick;
            }
        });
    }

    /**
     * 更新密码
     */
    @Override
    public void handleModifyPwd(RspParam param) {
        // On success the password stored with the request is written through ProtocolManager's
        // editor under the key SHARE_KEY_PASSWORD.
        final String password = (String) getParam(param.getMsgId());
        if (TextUtils.isEmpty(password)) {
            YLog.e("handleModifyPwd local param error");
            return;
        }
        commonHandle(param, new RspHandle() {

            @Override
            public Object onSuccess() {
                ProtocolManager
                        .getEditor()
                        .putString("SHARE_KEY_PASSWORD",
                                password).apply();
                return null;
            }
        });
    }

    @Override
    public void handleRawText(String param) {
    }

    @Override
    public void handleUICallback(RspParam param) {
        // Passes the response straight to callbackUI without any local update.
        callbackUI(param);
    }

    @Override
    public void onStatusChanged() {
    }

    @Override
    public int getServiceId() {
        return 19;
    }

    @Override
    public FriendServiceShare getServiceShare() {
        return FriendServiceShare.getInstance();
    }

}
