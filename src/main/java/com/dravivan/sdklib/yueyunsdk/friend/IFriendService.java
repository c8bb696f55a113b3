/*
 * Declares the friend and user service of the SDK. Because it extends IBaseService, it also
 * carries that interface's notifier registration and callback clearing. Its methods fall into
 * local queries, which return a value or fill a list the caller passes in, and req requests that
 * return void. Every req method except reqFriendPost takes an INotifyCallBack. Only
 * getUserInfoBatch and reqPhoneBookContactState give their callbacks a type, UIData and
 * List<UserEntity>.
 */
package com.dravivan.sdklib.yueyunsdk.friend;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.common.IBaseService;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendInvite;
import com.dravivan.sdklib.yueyunsdk.friend.entities.INotifyEntry;

import java.util.List;

/**
 * Public API of IFriendService (the methods its implementation offers).
 */
public interface IFriendService extends IBaseService {

    /**
     * Unlike queryUserInfo, this lookup also takes a callback as well as returning a UserEntity.
     */
    UserEntity getUserInfo(int userId, INotifyCallBack callBack);

    void getUserInfoBatch(List<Integer> usrIds, INotifyCallBack<UIData> back);

    void reqModifyHeadPortrait(String filePath, INotifyCallBack callBack);

    UserEntity queryUserDetailAutoReq(int userId, INotifyCallBack back);

    String getUserNick(int userId);

    /**
     * This overload of getUserNick also takes a callback; both overloads return the nick as a
     * String.
     */
    String getUserNick(int userId, INotifyCallBack back);

    String getUserNickDB(int userId);

    boolean haveUnAgree(int userId);

    boolean isFriend(int userId);

    boolean isUserExist(int userId);

    boolean isUserOnline(int userId);

    List<UserEntity> queryAllFriendsFromDb();

    List<UserEntity> queryAllUserBasicFromDB();

    UserEntity queryFriend(int userId);

    int queryInviteCount();

    /**
     * The result list comes from the caller and the method returns void, as with
     * queryInvitesNotify, queryUsers and queryUsersByConditionDB.
     */
    void queryInvites(List<FriendInvite> listResult);

    void queryInvitesNotify(List<INotifyEntry> listResult);

    FriendInvite queryNotifyTimestampMAX();

    UserEntity queryUserBasicInfoDB(int userId);

    UserEntity queryUserInfo(int userId);

    String queryUserNickByConditionDB(Integer condition, String value);

    void queryUsers(List<UserEntity> listResult);

    void queryUsersByConditionDB(List<UserEntity> usersResult, String condition);

    void reqAccountBindInfo(INotifyCallBack back);

    void reqAddFriend(int worker, String content, INotifyCallBack back);

    void reqAddFriendPass(int userId, INotifyCallBack back);

    void reqAddOrgChangeFriendRemarks(int userId, String remarks, INotifyCallBack back);

    void reqBindCellPhone(String cellNo, String code, INotifyCallBack back);

    void reqDelFriend(int friendId, INotifyCallBack back);

    /**
     * The only req method without a callback; it takes just a timestamp.
     */
    void reqFriendPost(long timeStamp);

    void reqGetValidateCode(String cellNo, INotifyCallBack back);

    void reqModifyBirthday(String birthday, INotifyCallBack back);

    void reqModifyNick(String nickName, INotifyCallBack back);

    void reqModifyOtherInfo(int userId, int sexFlag, String signature, String birthday, INotifyCallBack back);

    void reqModifyPassword(String oldPwd, String newPwd, INotifyCallBack back);

    void reqModifySex(boolean isMale, INotifyCallBack back);

    void reqModifySignature(String signature, INotifyCallBack back);

    void reqReplyFriendInvite(boolean isAgree, int userId, String iId, String secretName, INotifyCallBack back);

    void reqSearchFriend(String keyword, INotifyCallBack back);

    void reqUpdateHeadImg(String fileName, INotifyCallBack back);

    void reqUserBasicInfo(int userId, INotifyCallBack callBack);

    void reqUserBasicInfoBatch(List<Integer> userIds, INotifyCallBack back);

    void reqUserExtraInfo(int userId, INotifyCallBack back);

    void updateInviteReadStatus(int userId);

    void updateUserNick(int userId, String nickName);

    /**
     * The callback is typed with List<UserEntity>, the same element type as the phoneUsers passed
     * in.
     */
    void reqPhoneBookContactState(List<UserEntity> phoneUsers, INotifyCallBack<List<UserEntity>> back);
}
