/*
 * Hands out the shared config and login-record store instances behind their ConfigStore and
 * LoginRecordStore interfaces.
 */
package com.dravivan.sdklib.auth.db;

import com.dravivan.sdklib.auth.config.ConfigStore;
import com.dravivan.sdklib.auth.config.LoginRecordStore;

public class DaoFactory {

    public static ConfigStore getConfigDao() {
        return ConfigDaoImpl.getInstance();
    }

    public static LoginRecordStore getLoginRecordDao() {
        return LoginRecordDaoImpl.getInstance();
    }
}
