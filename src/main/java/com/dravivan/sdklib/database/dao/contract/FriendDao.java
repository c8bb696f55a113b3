package com.dravivan.sdklib.database.dao.contract;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;

import java.util.List;

/**
 * 好友数据库读写类
 *
 */

public interface FriendDao extends SchemaCallback {
    /**
     * INDEX_ values give each column's position in this table, and COLUMN_COUNT is the number of
     * columns. Code that reads columns joined after this table must offset by that count.
     */
    String TABLE_NAME = "FriendTable";
    String COLUMN_FRIEND_IID = "FRIEND_IID";
    String COLUMN_FRIEND_REMARK = "FRIEND_REMARK";
    int INDEX_FRIEND_IID = 0;
    int INDEX_FRIEND_REMARK = 1;
    /**
     * Must equal the number of columns so offsets into joined rows stay correct; here it is 2.
     */
    int COLUMN_COUNT = 2;

    /**
     * 保存好友
     * @param friendList
     */
    void saveFriends(List<UserEntity> friendList);

    /**
     * 更新好友
     * @param porIds
     * @param newIds
     */
    void replaceFriends(List<Integer> porIds, List<Integer> newIds);

    /**
     * 更新好友备注
     * @param iid
     * @param iidRemark
     */
    void updateRemark(int iid, String iidRemark);
    /**
     * 删除好友
     * @param userId
     */
    void deleteFriend(int userId);

    /**
     * 查询所有好友
     * @return
     */
    List<UserEntity> queryAllFriends();

    /**
     * 是否好友
     * @param userId 用户ID<br/>
     * @return TRUE/FALSE
     */
    boolean isFriend(int userId);
    /**
     * 添加好友
     * @param iid
     */
    void addFriendById(int iid);
    /**
     * 清空好友
     * @return 始终为0
     */
    int clearFriends();

    /**
     * 查询好友信息
     * @param userId
     */
    UserEntity queryFriend(int userId);
}
