/*
 * Holds one account's saved login settings as plain fields: the account iid, the login id, the
 * password, and the auto-login and remember-password flags. It has no logic.
 */
package com.dravivan.sdklib.yueyunsdk.auth.entities;

/**
 * The saved login settings of an account.
 */
public class ConfigEntity {

    private int iid;
    private String loginId;
    private String password;
    /**
     * Like rememberPwd, this flag is false until its setter is called.
     */
    private boolean autoLogin;
    private boolean rememberPwd;

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setRememberPwd(boolean rememberPwd) {
        this.rememberPwd = rememberPwd;
    }
}
