package com.dravivan.sdklib.yueyunsdk.friend;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendInvite;
import com.dravivan.sdklib.yueyunsdk.friend.entities.INotifyEntry;
import java.util.List;

import com.dravivan.sdklib.yueyunsdk.common.IBaseService;

/**
 * Public API of IFriendService (the methods its implementation offers).
 */
public interface IFriendService extends IBaseService {

    UserEntity getUserInfo(int userId, INotifyCallBack callBack);

    void getUserInfoBatch(List<Integer> usrIds, final INotifyCallBack<UIData> back);

    void reqModifyHeadPortrait(final String filePath, final INotifyCallBack callBack);

    UserEntity queryUserDetailAutoReq(int userId, INotifyCallBack back);

    String getUserNick(int userId);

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

    void queryInvites(List<FriendInvite> listResult);

    void queryInvitesNotify(List<INotifyEntry> listResult);

    FriendInvite queryNotifyTimestampMAX();

    UserEntity queryUserBasicInfoDB(int userId);

    String queryUserNickByConditionDB(Integer condition, String value);

    void queryUsersByConditionDB(List<UserEntity> usersResult, String condition);

    void reqAccountBindInfo(final INotifyCallBack back);

    void reqAddFriend(int worker, String content, INotifyCallBack back);

    void reqAddFriendPass(int userId, final INotifyCallBack back);

    void reqAddOrgChangeFriendRemarks(int userId, String remarks, final INotifyCallBack back);

    void reqBindCellPhone(String cellNo, String code, final INotifyCallBack back);

    void reqDelFriend(int friendId, final INotifyCallBack back);

    void reqFriendPost(long timeStamp);

    void reqGetValidateCode(String cellNo, final INotifyCallBack back);

    void reqModifyBirthday(String birthday, final INotifyCallBack back);

    void reqModifyNick(String nickName, final INotifyCallBack back);

    void reqModifyOtherInfo(int userId, int sexFlag, String signature, String birthday, final INotifyCallBack back);

    void reqModifyPassword(String oldPwd, String newPwd, final INotifyCallBack back);

    void reqModifySex(boolean isMale, final INotifyCallBack back);

    void reqModifySignature(String signature, final INotifyCallBack back);

    void reqReplyFriendInvite(boolean isAgree, int userId, String iId, String secretName, final INotifyCallBack back);

    void reqSearchFriend(String keyword, final INotifyCallBack back);

    void reqUpdateHeadImg(String fileName, INotifyCallBack back);

    void reqUserBasicInfo(int userId, final INotifyCallBack callBack);

    void reqUserBasicInfoBatch(List<Integer> userIds, final INotifyCallBack back);

    void reqUserExtraInfo(int userId, INotifyCallBack back);

    void updateInviteReadStatus(int userId);

    void updateUserNick(int userId, String nickName);

    void reqPhoneBookContactState(List<UserEntity> phoneUsers, INotifyCallBack<List<UserEntity>> back);
}
