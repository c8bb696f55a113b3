/*
 * Holds the in-memory login session: login state and step, user id, password and the auto-login
 * and session-ready flags, read and written by LoginServiceProcess through plain setters. It also
 * opens a private preferences file for update version info and runs submitted tasks on a
 * five-thread pool.
 */
package com.dravivan.sdklib.auth.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceShare;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 *  用户服务
 */

final class LoginServiceShare extends BaseServiceShare {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LoginServiceShare instance;

    /**
     * LoginServiceProcess treats 1 as a pending login that a success response moves to 2; a
     * nonzero error check sets it back to 1.
     */
    private int loginState;
    private String userId;
    private String password;
    private boolean sessionReady;
    private boolean autoLogin;
    private int loginStep;

    public final static String UPDATE_INFO_PREFS = "SP_UPDATE_INFO";
    public final static String KEY_MAIN_VERSION = "SHARE_KEY_UPDATE_MAIN_VERSION";
    public final static String KEY_SUB_VERSION = "SHARE_KEY_UPDATE_SUB_VERSION";
    public final static String KEY_UPDATE_URL = "SHARE_KEY_UPDATE_URL";
    public final static String KEY_UPDATE_DESC = "SHARE_KEY_UPDATE_DESC";


    public static LoginServiceShare getInstance() {
        if (instance == null) {
            synchronized (LoginServiceShare.class) {
                if (instance == null) {
                    instance = new LoginServiceShare();
                }
            }
        }
        return instance;
    }

    private LoginServiceShare() {

    }

    /**
     * Created with the singleton; each thread is named with the hash of the Runnable given to the
     * factory, and tasks beyond five running wait in the pool's queue.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(5, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ThreadPoolManager_fixedService_" + r.hashCode());
        }
    });

    public void setLoginStep(int loginStep) {
        this.loginStep = loginStep;
    }

    public int getLoginStep() {
        return loginStep;
    }

    public int getLoginState() {
        return loginState;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns a fresh editor on each call; changes take effect only once the caller applies or
     * commits it.
     */
    public SharedPreferences.Editor getPrefsEditor() {
        return getPrefs().edit();
    }

    public SharedPreferences getPrefs() {
        return SdkCore.getAppContext().getSharedPreferences(UPDATE_INFO_PREFS, Context.MODE_PRIVATE);
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
    /**
     * Reports the sessionReady flag, which LoginServiceProcess saves into the config after login.
     */
    public boolean isSynced() {
        return sessionReady;
    }

    public void setSessionReady(boolean sessionReady) {
        this.sessionReady = sessionReady;
    }

    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

}
