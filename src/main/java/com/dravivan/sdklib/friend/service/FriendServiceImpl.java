/*
 * Implements the friend and user-profile service as one lazily created singleton. Read methods
 * look in CacheFacade first, then in local DAOs, and several fall back to a network request whose
 * answer arrives later through the supplied INotifyCallBack. Requests build a JSON body with
 * RequestJsonBuilder and go out through the inherited commonSend under a command number that, in
 * most cases, is also a cid that FriendProcess routes to a matching handler. FriendServiceShare
 * holds shared state whose add and contains checks decide whether a request is sent at all.
 */
package com.dravivan.sdklib.friend.service;

import android.text.TextUtils;
import android.util.Pair;

import com.dravivan.sdklib.app.TaskQueue;
import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.cache.CacheFacade;
import com.dravivan.sdklib.database.dao.DaoProvider;
import com.dravivan.sdklib.json.RequestJsonBuilder;
import com.dravivan.sdklib.util.PinyinUtils;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseService;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FTransObserver;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FileTransferParam;
import com.dravivan.sdklib.yueyunsdk.friend.IFriendService;
import com.dravivan.sdklib.yueyunsdk.friend.constant.FriendDefine;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendInvite;
import com.dravivan.sdklib.yueyunsdk.friend.entities.INotifyEntry;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Final and package-private, so code outside this package reaches it only through
 * FriendServiceFactory.
 */
final class FriendServiceImpl extends BaseService implements IFriendService ,FriendDefine {
    private int pendingCount;

    /**
     * Volatile so the double-checked locking in getFriendService never hands another thread a
     * partly constructed instance.
     */
    private static volatile FriendServiceImpl instance;


    public static IFriendService getFriendService() {
        if (instance == null) {
            synchronized (FriendServiceImpl.class) {
                if (instance == null) {
                    instance = new FriendServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public UserEntity getUserInfo(int userId, INotifyCallBack callBack) {
        UserEntity entity = CacheFacade.getUser(userId);
        if (entity != null) {
            return entity;
        }
        YLog.d("no cache, query database");
        entity = DaoProvider.getUserExtraInfoDao().queryUser(userId);
        if (!TextUtils.isEmpty(entity.getUserName())) {
            return entity;
        } else {
            reqUserBasicInfo(userId, callBack);
        }
        return null;
    }

    @Override
    public void getUserInfoBatch(List<Integer> usrIds, final INotifyCallBack<UIData> back) {
        final List<UserEntity> users = Collections.synchronizedList(new ArrayList<UserEntity>());

        final TaskQueue queue = new TaskQueue();
        queue.start();

        boolean needReq = false;
        for (int i = 0; i < usrIds.size(); i ++) {
            final int userId = usrIds.get(i);
            UserEntity entity = CacheFacade.getUser(userId);
            if (entity != null) {
                users.add(entity);
            } else {
                // Marks that the idle handler, not the end of the loop, delivers the result.
                needReq = true;
                queue.submit(new Runnable() {
                    @Override
                    public void run() {
                        UserEntity entity = DaoProvider.getUserExtraInfoDao().queryUser(userId);
                        if (entity != null) {
                            users.add(entity);
                        } else {
                            // Not in the database either, so the id is kept for the network batch.
                            queue.addToGroup("need_req_list", userId);
                        }
                        queue.onTaskDone();
                    }
                });
                queue.setOnIdle(new Runnable() {
                    @Override
                    public void run() {
                        // With no ids left to fetch, every requested user was found locally and
                        // users is reported as it stands.
                        List<Integer> list = queue.getGroup("need_req_list");
                        if (list == null || list.isEmpty()) {
                            back.notifyCallBack(new UIData(318767119, 0, users));
                            return;
                        }
                        //发送网络请求
                        reqUserBasicInfoBatch(list, new INotifyCallBack<UIData>() {
                            @Override
                            public void notifyCallBack(UIData data) {
                                // On success the local users are appended to the network list
                                // inside the same UIData, so back gets one merged list; for
                                // example, 2 fetched plus 3 local users give 5 entries. On error
                                // the UIData is forwarded unchanged and the local users are not
                                // delivered.
                                if (data.getErrorCode() == 0) {
                                    List<UserEntity> fromNET = (List<UserEntity>) data.getData();
                                    fromNET.addAll(users);
                                    back.notifyCallBack(data);
                                } else {
                                    back.notifyCallBack(data);
                                }
                            }
                        });
                    }
                });
            }


            // After the last id, if nothing missed the cache, the result is reported here. With an
            // empty id list the loop never runs and back is never called.
            if (i == usrIds.size() - 1) {
                if (!needReq) {
                    back.notifyCallBack(new UIData(318767119, 0, users));
                }
            }
        }
    }

    /**
     * 头像上传成功后发送通知
     */
    private void sendNickRequest(final String nickName, INotifyCallBack callBack) {
        // Command 19 with an empty body; nickName goes to commonSend only as its extra argument.
        commonSend(19, "", nickName, callBack);
    }

    @Override
    public void reqModifyHeadPortrait(final String filePath, final INotifyCallBack callBack) {
        String fileId = YFileHelper.getFileIdByName(filePath);
        // The file id is derived from the file name. Only onSuccess triggers the follow-up
        // request; a failed or cancelled upload answers callBack with its error code.
        YueyunClient.getFTransManager().upload(fileId, "3", 8, YFileHelper.getPathByName(filePath), new FTransObserver() {
            @Override
            public void onSuccess(FileTransferParam param, int category) {
                // The original filePath, not fileId, is what reaches command 19.
                sendNickRequest(filePath, callBack);
            }

            @Override
            public void onFailure(FileTransferParam param, int errorCode) {
                callbackUIImmediately(19, errorCode, callBack, null);
            }

            // Progress and other events are ignored and never reach callBack.
            @Override
            public void onProgress(FileTransferParam param, long total, long size) {

            }

            @Override
            public void onCancel(FileTransferParam param, int errorCode) {
                callbackUIImmediately(19, errorCode, callBack, null);
            }

            @Override
            public void onOtherEvent(FileTransferParam param, int event) {

            }
        });
    }

    @Override
    public UserEntity queryUserDetailAutoReq(int userId, INotifyCallBack back) {
        YLog.dCaller("queryUserDetailAutoReq " + userId);
        UserEntity entity = CacheFacade.getUser(userId);
        if (entity != null) {
            if (entity.hasLocalExtraInfo()) {
                return entity;
            }
        }

        entity = DaoProvider.getUserExtraInfoDao().queryUser(userId);
        if (TextUtils.isEmpty(entity.getUserName())) {
            reqUserBasicInfo(userId, back);
        }

        if (!entity.hasLocalExtraInfo()) {
            reqUserExtraInfo(userId, back);
        }
        return entity;
    }

    @Override
    public int getServiceId() {
        // The same number is the command used for the head-image notification and its upload error
        // callbacks.
        return 19;
    }


    @Override
    public String getUserNick(int userId) {
        UserEntity entity = CacheFacade.getUser(userId);
        if (entity != null && !TextUtils.isEmpty(entity.getUserNameOrIid())) {
            return entity.getUserNameOrIid();
        }
        return getUserNick(userId, null);
    }

    @Override
    public String getUserNick(int userId, INotifyCallBack back) {
        UserEntity entity = CacheFacade.getUser(userId);
        if (entity != null) {
            String nickName = entity.getUserNameOrIid();
            if (!TextUtils.isEmpty(nickName)) {
                YLog.d("return local nick:" + nickName);
                // A local hit is still reported through back when one is given, using the same
                // event code as after a fetch.
                if (back != null) {
                    callbackUICustom(318767112, 0, back, entity);
                }
                return nickName;
            }
        }

        String nick = DaoProvider.getUserBasicInfoDao().queryNickById(userId);
        if (TextUtils.isEmpty(nick)) {
            //本地没有就去拉服务器拿
            reqUserBasicInfo(userId, back);
            YLog.d("getUserNick: return userId:" + userId);

            return String.valueOf(userId);
        }
        YLog.d("getUserNick:" + nick);
        if (back != null) {
            callbackUICustom(318767112, 0, back, entity);
        }
        return nick;
    }

    @Override
    public String getUserNickDB(int userId) {
        UserEntity entity = CacheFacade.getUser(userId);
        if (entity != null) {
            String nickName = entity.getUserNameOrIid();
            if (!TextUtils.isEmpty(nickName)) {

                return nickName;
            }
        }
        if (!isSelf(userId)) {
            return DaoProvider.getUserBasicInfoDao().queryNickById(userId);
        } else {
            return AuthProvider.getAuthService().getSelfInfo().getUserName();
        }
    }

    @Override
    public boolean haveUnAgree(int userId) {
        return DaoProvider.getFriendInviteDao().haveUnAgree(userId);
    }

    @Override
    public boolean isFriend(int userId) {
        java.util.Set<Integer> friends = CacheFacade.getFriendIds();
        boolean val =  friends.contains(userId);
        if (val) return true;

        return DaoProvider.getFriendDao().isFriend(userId);
    }

    @Override
    public boolean isUserExist(int userId) {
        if (CacheFacade.getUser(userId) != null) return true;

        return DaoProvider.getUserBasicInfoDao().isUserExist(userId);
    }

    private boolean isSelf(int userId) {
        return userId == AuthProvider.getAuthService().getSelfId();
    }

    @Override
    public boolean isUserOnline(int userId) {
        // Membership is tested with the decimal string of the id; for example, 42 is looked up as
        // "42" in the shared friend-name collection.
        return getServiceShare().getFriendNames().contains(String.valueOf(userId));
    }

    private FriendServiceImpl() {
    }

    @Override
    public List<UserEntity> queryAllFriendsFromDb() {
        return DaoProvider.getFriendDao().queryAllFriends();
    }

    @Override
    public List<UserEntity> queryAllUserBasicFromDB() {
        return DaoProvider.getUserBasicInfoDao().queryAllUsers();
    }

    @Override
    public UserEntity queryFriend(int userId) {
        return DaoProvider.getFriendDao().queryFriend(userId);
    }

    @Override
    public int queryInviteCount() {
        return DaoProvider.getFriendInviteDao().queryInviteCount();
    }

    @Override
    public void queryInvites(List<FriendInvite> listResult) {
        DaoProvider.getFriendInviteDao().queryInvites(listResult);
    }

    @Override
    public void queryInvitesNotify(List<INotifyEntry> listResult) {
        DaoProvider.getFriendInviteDao().queryInvitesNotify(listResult);
    }

    @Override
    public FriendInvite queryNotifyTimestampMAX() {
        return (FriendInvite) DaoProvider.getFriendInviteDao().queryNotifyTimestampMAX();
    }

    @Override
    public UserEntity queryUserBasicInfoDB(int userId) {
        return DaoProvider.getUserBasicInfoDao().queryUser(userId);
    }

    @Override
    @Deprecated
    public UserEntity queryUserInfo(int userId) {
        if (isSelf(userId)) {
            return AuthProvider.getAuthService().getSelfInfo();
        }

        UserEntity entity = DaoProvider.getUserExtraInfoDao().queryUser(userId);
        if (entity != null) {
            if (TextUtils.isEmpty(entity.getPinyin())
                    && !TextUtils.isEmpty(entity.getUserName())) {
                entity.setPinyin(PinyinUtils.toPinyin(entity.getUserName()));
                entity.setHeadFileId(YFileHelper.getHeadFileId(entity.getUserId()));
            }
        }
        return entity;
    }

    @Override
    public String queryUserNickByConditionDB(Integer condition, String value) {
        return DaoProvider.getUserBasicInfoDao().getDisplayName(condition, value);
    }

    @Override
    @Deprecated
    public void queryUsers(List<UserEntity> listResult) {
        List<UserEntity> all = DaoProvider.getUserBasicInfoDao().queryAllUsers();
        if (all != null) {
            listResult.addAll(all);
        }
    }

    @Override
    public void queryUsersByConditionDB(List<UserEntity> usersResult, String condition) {
        DaoProvider.getUserBasicInfoDao().queryUsersByCondition(usersResult, condition);
    }

    @Override
    public void reqAccountBindInfo(final INotifyCallBack back) {
        getServiceShare().runAsync(new Runnable() {
            @Override
            public void run() {
                commonSend(26, null, back);
            }
        });
    }

    @Override
    public void reqAddFriend(int worker, String content, INotifyCallBack back) {
        commonSend(2, 0, worker,
                RequestJsonBuilder.buildNameBody("", content), back);
    }

    @Override
    public void reqAddFriendPass(int userId, final INotifyCallBack back) {
        commonSend(18, 0, userId, "", userId, back);
    }

    @Override
    public void reqAddOrgChangeFriendRemarks(int userId, String remarks, final INotifyCallBack back) {
        String body = RequestJsonBuilder.buildBodyOnly(remarks);
        commonSend(21, 0, userId, body, remarks, back);
    }

    @Override
    public void reqBindCellPhone(String cellNo, String code, final INotifyCallBack back) {
        String body = RequestJsonBuilder.buildMessageBody(cellNo, code);
        commonSend(12, body, back);
    }

    @Override
    public void reqDelFriend(int friendId, final INotifyCallBack back) {
        commonSend(5, 0, friendId, "", friendId, back);
    }

    @Override
    public void reqFriendPost(long timeStamp) {
        String body = RequestJsonBuilder.buildTimeOnlyBody(timeStamp);
        commonSend(16, body, timeStamp, null);
    }

    @Override
    public void reqGetValidateCode(String cellNo, final INotifyCallBack back) {
        String body = RequestJsonBuilder.buildMessageOnlyBody(cellNo);
        commonSend(14, body, back);
    }

    @Override
    public void reqModifyBirthday(String birthday, final INotifyCallBack back) {
        UserEntity user = AuthProvider.getAuthService().getSelfInfo();
        sendUserInfoModify(user.getSexFlag(), birthday, user.getSignature(), back);
    }

    @Override
    public void reqModifyNick(String nickName, final INotifyCallBack back) {
        String body = RequestJsonBuilder.buildNameOnlyBody(nickName);
        commonSend(13, body, nickName, back);
    }

    @Override
    public void reqModifyOtherInfo(int userId, int sexFlag, String signature, String birthday, final INotifyCallBack back) {
        String body = RequestJsonBuilder.buildOptionalBody(sexFlag, birthday, signature);

        UserEntity user = new UserEntity();
        user.setUserId(userId);
        user.setSexFlag(sexFlag);
        user.setBirthday(birthday);
        user.setSignature(signature);

        commonSend(24, 0, userId, body, user, back);
    }

    @Override
    public void reqModifyPassword(String oldPwd, String newPwd, final INotifyCallBack back) {
        String body = RequestJsonBuilder.buildPairBody(oldPwd, newPwd);
        commonSend(11, body, oldPwd, back);
    }

    @Override
    public void reqModifySex(boolean isMale, final INotifyCallBack back) {
        UserEntity user = AuthProvider.getAuthService().getSelfInfo();
        sendUserInfoModify(isMale ? 1 : 2, user.getBirthday(), user.getSignature(), back);
    }

    @Override
    public void reqModifySignature(String signature, final INotifyCallBack back) {
        UserEntity userEntity = AuthProvider.getAuthService().getSelfInfo();
        sendUserInfoModify(userEntity.getSexFlag(), userEntity.getBirthday(), signature, back);
    }

    @Override
    public void reqReplyFriendInvite(boolean isAgree, int userId, String iId, String secretName, final INotifyCallBack back) {

        if (!isAgree) {
            return;
        }

        if (isFriend(userId)) {
            return;
        }

        if (!getServiceShare().addStringId(userId)) {
            return;
        }

        String body = RequestJsonBuilder.buildFlagBody(isAgree, iId, secretName);
        commonSend(4, 0, userId, body, new Pair(userId, isAgree), back);
    }

    @Override
    public void reqSearchFriend(String keyword, final INotifyCallBack back) {
        commonSend(1, RequestJsonBuilder.buildSingleBody(keyword), back);
    }

    @Override
    public void reqUpdateHeadImg(String fileName, INotifyCallBack back) {
        uploadHeadImage(fileName, back);
    }

    @Override
    public void reqUserBasicInfo(int userId, final INotifyCallBack callBack) {
        if (!getServiceShare().addFriendId(userId)) {
            return;
        }
        if (getServiceShare().getPendingNames().contains("" + userId)) {
            return;
        }
        commonSend(8, 0, userId, "", userId, callBack);
    }

    @Override
    public void reqUserBasicInfoBatch(List<Integer> userIds, final INotifyCallBack back) {
        List<Integer> batchList = new ArrayList<>();

        Integer userId;
        for (int i = 0; i < userIds.size(); i++) {
            if (userIds.get(i) != null) {
                userId = userIds.get(i);
            } else {
                YLog.e("userId is null");
                continue;
            }
            if (getServiceShare().getIdList().contains(userId)) {
                continue;
            }
            // Recorded before sending, so this id is filtered out above if it appears again in
            // this list or in a later call, for as long as it stays in the shared list.
            getServiceShare().getIdList().add(userId);
            batchList.add(userId);

            if (batchList.size() == 30) {
                sendUserBasicInfoRequest(batchList, back);
                // Reusing the list works because sendUserBasicInfoRequest has already turned it
                // into a body string before it is cleared.
                batchList.clear();
            }
        }

        if (batchList.size() != 0) {
            sendUserBasicInfoRequest(batchList, back);
            batchList.clear();
        }
    }

    @Override
    public void reqUserExtraInfo(int userId, INotifyCallBack back) {
        if (!getServiceShare().addPendingId(userId)) {
            return;
        }
        if (getServiceShare().getInviteNames().contains("" + userId)) {
            return;
        }
        commonSend(9, 0, userId, "", userId, back);
    }

    /**
     * 更新邀请消息已读状态
     *
     * @param userId 用户id
     */
    @Override
    public void updateInviteReadStatus(int userId) {
        DaoProvider.getFriendInviteDao().updateInviteReadStatus(userId);
    }

    @Override
    public void updateUserNick(int userId, String nickName) {
        UserEntity entity = CacheFacade.getUser(userId);
        if (entity != null) {
            entity.setUserName(nickName);
        }

        DaoProvider.getUserBasicInfoDao().updateUserNick(userId, nickName);
    }

    @Override
    public void reqPhoneBookContactState(List<UserEntity> phoneUsers, INotifyCallBack<List<UserEntity>> back) {

    }

    @Override
    public FriendServiceShare getServiceShare() {

        return FriendServiceShare.getInstance();
    }

    /**
     * 发送用户信息修改
     *
     * @param sex       性别 1：男 2：女
     * @param birthday  生日
     * @param signature 签名
     * @param back      回调
     */
    private void sendUserInfoModify(Integer sex, String birthday, String signature, final INotifyCallBack back) {
        // Command 10, which FriendProcess routes to handleModifySelfInfo; the UserEntity holds the
        // same three values as the body and goes to commonSend as the extra value.
        String body = RequestJsonBuilder.buildStatusBody(sex, birthday, signature);

        UserEntity user = new UserEntity();
        user.setSexFlag(sex);
        user.setBirthday(birthday);
        user.setSignature(signature);
        commonSend(10, body, user, back);
    }

    /**
     * 发送用户基本信息请求
     *
     * @param batch    用户id列表
     * @param callBack 回调
     */
    private void sendUserBasicInfoRequest(List<Integer> batch, final INotifyCallBack callBack) {
        // The ids become an array body under command 15, which FriendProcess routes to
        // handleUserListUpdate.
        String body = RequestJsonBuilder.buildIdArray(batch);
        commonSend(15, body, callBack);
    }

    private void uploadHeadImage(String fileName, final INotifyCallBack back) {
    }
}
