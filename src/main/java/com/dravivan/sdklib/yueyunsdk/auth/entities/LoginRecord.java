/*
 * Holds one account that logged in on this device as plain fields: its iid, the account string and
 * its auto-login flag. It has no logic, and each field stays at its default until set.
 */
package com.dravivan.sdklib.yueyunsdk.auth.entities;

/**
 * An account that logged in on this device.
 */
public class LoginRecord {

    private int iid;
    private String account;
    private boolean autoLogin;

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
