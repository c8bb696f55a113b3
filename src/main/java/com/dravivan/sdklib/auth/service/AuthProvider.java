/*
 * Static entry points for the auth package: getAuthService and getServiceShare both return the
 * single AuthServiceImpl instance, seen through two interfaces, and the two store getters forward
 * to DaoFactory.
 */
package com.dravivan.sdklib.auth.service;

import com.dravivan.sdklib.auth.db.DaoFactory;
import com.dravivan.sdklib.auth.config.ConfigStore;
import com.dravivan.sdklib.auth.config.LoginRecordStore;
import com.dravivan.sdklib.yueyunsdk.auth.IAuthService;

public class AuthProvider {


    public static IAuthService getAuthService(){
        return AuthServiceImpl.getInstance();
    }

    public static LoginStateListener getServiceShare(){
        return AuthServiceImpl.getInstance();
    }

    public static ConfigStore getConfigDao(){
        return DaoFactory.getConfigDao();
    }

    public static LoginRecordStore getLoginRecordDao(){
        return DaoFactory.getLoginRecordDao();
    }
}
