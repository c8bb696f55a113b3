/*
 * Declares the contract and column layout of a single config table holding saved login settings,
 * and extends SchemaCallback. Each KEY constant names a column, and its paired COLUMN constant
 * gives that column's zero-based position.
 */
package com.dravivan.sdklib.auth.config;

import com.dravivan.sdklib.yueyunsdk.auth.entities.ConfigEntity;
import com.dravivan.sdklib.reqtime.SchemaCallback;

public interface ConfigStore extends SchemaCallback {
    public static final String TABLE_NAME = "ConfigTable";

    public static final String IID_KEY = "IID";
    public static final int IID_COLUMN = 0;

    @Deprecated
    public static final String PASSWORD_KEY = "PASSWORD";
    @Deprecated
    public static final int PASSWORD_COLUMN = 2;

    public static final String REMEMBER_PWD_KEY = "REMEMBER_PWD";
    public static final int REMEMBER_PWD_COLUMN = 3;

    public static final String AUTO_LOGIN_KEY = "AUTO_LOGIN";
    public static final int AUTO_LOGIN_COLUMN = 4;

    /**
     * Column positions follow the COLUMN values, not declaration order, so LOGIN_ID sits at
     * position 1 between IID (0) and the deprecated PASSWORD (2).
     */
    public static final String LOGIN_ID_KEY = "LOGIN_ID";
    public static final int LOGIN_ID_COLUMN = 1;

    void saveConfig(int iid, String loginId, String password, boolean remember, boolean autoLogin);
    int getUserId();
    ConfigEntity queryConfigInfo();
}
