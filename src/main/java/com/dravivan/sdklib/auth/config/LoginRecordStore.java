/*
 * Declares the contract and column layout of the login history table: login id, user id, timestamp
 * and auto-login flag at positions 0 to 3. Callers save one record per login, look up the user id
 * stored for an account, or fetch the most recent login.
 */
package com.dravivan.sdklib.auth.config;

import com.dravivan.sdklib.yueyunsdk.auth.entities.LoginRecord;
import com.dravivan.sdklib.reqtime.SchemaCallback;

public interface LoginRecordStore extends SchemaCallback {
    public static final String TABLE_NAME = "LoginRecordTable";

    public static final String LOGIN_ID_KEY = "LOGIN_ID";
    public static final int LOGIN_ID_COLUMN = 0;

    public static final String USER_ID_KEY = "USER_ID";
    public static final int USER_ID_COLUMN = 1;

    public static final String LOGIN_TIMESTAMP_KEY = "LOGIN_TIMESTAMP";
    public static final int LOGIN_TIMESTAMP_COLUMN = 2;

    public static final String AUTO_LOGIN_KEY = "AUTO_LOGIN";
    public static final int AUTO_LOGIN_COLUMN = 3;

    void saveLoginRecord(String loginAccount, int userId, boolean rememberPwd);
    int getRecordUserId(String loginAccount);
    LoginRecord queryLastLoginUser();
}
