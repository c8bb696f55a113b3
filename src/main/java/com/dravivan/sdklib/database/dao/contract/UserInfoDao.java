/*
 * Declares the table name, column names and zero-based column positions of a cached user-profile
 * table keyed by a string user id. It also declares save, batch save, existence check, query and
 * delete methods. Schema setup is inherited from SchemaCallback.
 */
package com.dravivan.sdklib.database.dao.contract;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;

import java.util.List;

public interface UserInfoDao extends SchemaCallback {
    String TABLE_NAME = "IHttpUserInfoTable";
    String COLUMN_USERNAME = "USERNAME";
    String COLUMN_HEADLOGO = "HEADLOGO";
    String COLUMN_USERID = "USERID";
    String COLUMN_PHONE = "PHONE";
    String COLUMN_FOLLOWNUM = "FOLLOWNUM";
    String COLUMN_FANSNUM = "FANSNUM";
    String COLUMN_AUTOGRAPH = "AUTOGRAPH";
    String COLUMN_USERTAGS = "USERTAGS";
    String COLUMN_FOLLOWSTATUS = "FOLLOWSTATUS";
    String COLUMN_CERTIFICATIONSTATUS = "CERTIFICATIONSTATUS";
    String COLUMN_INTRODUCTION = "INTRODUCTION";
    String COLUMN_OCCUPATION = "OCCUPATION";

    /**
     * The positions run from USERID 0 to OCCUPATION 11, whatever order they are declared in.
     * COLUMN_COUNT 12 is one past the last, the offset a joined query adds, as
     * UserExtraInfoDaoImpl does with UserBasicInfoDao.COLUMN_COUNT.
     */
    int INDEX_OCCUPATION = 11;
    int COLUMN_COUNT = 12;
    int INDEX_USERNAME = 1;
    int INDEX_HEADLOGO = 2;
    int INDEX_USERID = 0;
    int INDEX_PHONE = 3;
    int INDEX_FOLLOWNUM = 4;
    int INDEX_FANSNUM = 5;
    int INDEX_AUTOGRAPH = 6;
    int INDEX_USERTAGS = 7;
    int INDEX_FOLLOWSTATUS = 8;
    int INDEX_CERTIFICATIONSTATUS = 9;
    int INDEX_INTRODUCTION = 10;

    /**
     * 保存用户信息
     *
     * @param userInfoBeen
     */
    void saveUserInfo(UserInfoBeen userInfoBeen);

    /**
     * 保存用户信息
     *
     * @param userInfoBeen
     */
    void saveUserInfoList(List<UserInfoBeen> userInfoBeen);

    /**
     * 用户信息是否存在
     *
     * @param userId
     * @return
     */
    boolean hasUserInfo(String userId);

    /**
     * 查询用户信息
     *
     * @param userId
     */
    UserInfoBeen queryUserInfo(String userId);

    void deleteUserInfo(String userId);
}
