package com.dravivan.sdklib.database.dao.contract;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;

import java.util.List;

/**
 * 用户额外信息缓存表
 */

public interface UserExtraInfoDao extends SchemaCallback {
    /**
     * The INDEX_ constants below are column positions in the created table and must stay in line
     * with the CREATE TABLE order; queries joined after the basic info table add
     * UserBasicInfoDao.COLUMN_COUNT to them.
     */
    String COLUMN_IID = "IID";
    String COLUMN_BIRTHDAY = "BIRTHDAY";
    String COLUMN_USER_SIGN = "USER_SIGN";
    /**
     * 额外信息标记
     */
    String COLUMN_LOCAL_EXTRA_INFO_FLAG = "LOCAL_EXTRA_INFO_FLAG";
    /**
     * Positions run 0 to 5 across the six columns of the table.
     */
    int INDEX_IID = 0;
    String COLUMN_SEX = "SEX";
    int INDEX_LOCAL_EXTRA_INFO_FLAG = 5;
    int INDEX_SEX = 1;
    String TABLE_NAME = "UserExtraInfoTable";
    int INDEX_BIRTHDAY = 2;
    int INDEX_USER_SIGN = 3;
    int INDEX_DISPLAY_ID = 4;
    String COLUMN_DISPLAY_ID = "DISPLAY_ID";

    /**
     * 批量插入用户集合
     *
     * @param userIdList
     * @param clearTable 是否先清空表数据
     */
    void insertUsers(List<Integer> userIdList, boolean clearTable);

    /**
     * 插入或更新用户信息
     *
     * @param user
     */
    void saveExtraInfo(UserEntity user);

    /**
     * 更新用户额外信息
     *
     * @param userEntityList
     */
    void updateExtraInfoList(List<UserEntity> userEntityList);

    /**
     * 更新性别列
     *
     * @param userId
     * @param sexFlag
     */
    void updateSex(int userId, int sexFlag);

    /**
     * 更新生日列
     *
     * @param userId
     * @param birthday
     */
    void updateBirthday(int userId, String birthday);

    /**
     * 修改签名
     *
     * @param userId
     * @param signature
     */
    void updateSignature(int userId, String signature);

    /**
     * 更新 性别、个性签名、显示ID、生日等
     *
     * @param userEntity
     */
    void updateExtraInfo(UserEntity userEntity);
    /**
     * 查询用户是否存在
     *
     * @param userId
     * @return
     */
    boolean isUserExist(int userId);
    /**
     * 查询用户额外信息列表
     *
     * @return
     */
    List<UserEntity> queryAllUsers();

    /**
     * 查询用户信息
     *
     * @param userId
     * @return
     */
    UserEntity queryUser(int userId);

    /**
     * 更新性别列
     *
     * @param userId
     * @param sexFlag
     */
    void updateSexFlag(int userId, Integer sexFlag);
}
