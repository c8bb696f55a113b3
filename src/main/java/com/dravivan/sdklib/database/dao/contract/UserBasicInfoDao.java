package com.dravivan.sdklib.database.dao.contract;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;

import java.util.List;

/**
 * 用户信息
 *
 */

public interface UserBasicInfoDao extends SchemaCallback {
    /**
     * The INDEX_ constants are column positions in this table and must follow the column order in
     * which the table is created.
     */
    String TABLE_NAME = "UserBasicInfoTable";
    String COLUMN_IID = "IID";
    String COLUMN_USER_NICK = "USER_NICK";
    String COLUMN_PHONE_NUMBER = "PHONE_NUMBER";
    String COLUMN_PINYIN = "PINYIN";
    String COLUMN_HAS_HEAD = "HAS_HEAD";
    String COLUMN_HEAD_FILE_ID = "HEAD_FILE_ID";
    String COLUMN_USER_REMARK = "USER_REMARK";
    int INDEX_IID = 0;
    int INDEX_USER_NICK = 1;
    int INDEX_PHONE_NUMBER = 2;
    int INDEX_HAS_HEAD = 3;
    int INDEX_PINYIN = 4;
    int INDEX_HEAD_FILE_ID = 5;
    int INDEX_USER_REMARK = 6;
    /**
     * The count of basic info columns. The extra info DAO adds this value to its own indexes when
     * reading rows of a join that puts this table first, so changing the column count also shifts
     * every extra info column read there. Example: the extra info sex column sits at 7 + 1 = 8.
     */
    int COLUMN_COUNT = 7;
    /**
     * 替换用户集合
     *
     * @param porIds
     * @param newIds
     */
    void replaceUsers(List<Integer> porIds, List<Integer> newIds);

    /**
     * 批量插入用户集合
     *
     * @param userList
     */
    void insertUsers(List<UserEntity> userList);

    /**
     * 批量删除用户集合
     *
     * @param userList
     */
    void deleteUsers(List<Integer> userList, boolean isDeleteFriend);

    /**
     * 查询用户集合
     *
     * @param userIds 用户ID集合
     */
    List<UserEntity> queryUsers(List<Integer> userIds);

    /**
     * 保存用户信息
     *
     * @param user
     */
    void saveUser(UserEntity user);

    /**
     * 保存用户信息
     *
     * @param user
     */
    void saveUserIfAbsent(UserEntity user);

    /**
     * 更新用户信息
     *
     * @param userEntityList
     */
    void updateUser(UserEntity userEntityList);

    /**
     * 判断用户是否存在
     *
     * @return
     */
    boolean isUserExist(int userId);

    /**
     * 查询用户
     *
     * @param userId
     */
    UserEntity queryUser(int userId);

    /** Copies the stored name, phone, head and remark of the user into the entity, when stored. */
    void fillUserInfo(UserEntity user);

    /**
     * 查询用户集合
     *
     * @return
     */
    List<UserEntity> queryAllUsers();

    /**
     * 更新用户备注
     * @param iid
     * @param remark 备注
     */
    void updateUserRemark(int iid, String remark);

    /**
     * 查询拼音
     * @param userId
     * @return
     */
    String getPinyin(int userId);

    /**
     * 查询昵称
     * @param iid
     * @return
     */
    String queryNickById(int iid);

    /**
     * 更新是否有头像
     * @param userId
     * @param userHasHead
     */
    void updateHasHead(int userId, int userHasHead);

    /**
     * 更新昵称
     * @param authedUserId
     * @param iidNick
     */
    void updateUserNick(int authedUserId, String iidNick);


    /**
     * 查询好友姓名
     * @param userId
     * @param personName
     * @return
     */
    String getDisplayName(Integer userId, String personName);

    /**
     * 用户不存在时插入只含ID的用户
     * @param userId
     */
    void insertUserIdIfAbsent(int userId);

    /**
     * 插入用户
     * @param user
     */
    void insertUser(UserEntity user);

    /**
     * 删除用户
     * @param userId
     */
    @Deprecated
    void removeUser(int userId);

    /**
     * 按昵称模糊查询用户，结果按拼音排序加入列表
     * @param userEntities
     * @param nickLike 昵称关键字
     */
    void queryUsersByCondition(List<UserEntity> userEntities, String nickLike);
}
