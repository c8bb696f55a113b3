/*
 * Plain data holder for an authorization result: a numeric iid, device id, server time, login
 * mode, two token strings and a user name. Each field has a getter and a setter with no checks, so
 * any value given, null included, is kept as is.
 */
package com.dravivan.sdklib.auth.model;

public class AuthEntity {

    private int iid;
    private String deviceId;
    private long serverTime;
    private int loginMode;
    private String rtmToken;
    private String rtcToken;
    private String userName;

    public void setIid(int iid) {
        this.iid = iid;
    }

    public void setRtcToken(String rtcToken) {
        this.rtcToken = rtcToken;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRtmToken() {
        return rtmToken;
    }

    public String getRtcToken() {
        return rtcToken;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        // Prints only iid, device id and server time; the tokens, login mode and user name are
        // left out of the string.
        return "AuthEntity{" +
                "iid=" + iid +
                ", deviceId='" + deviceId + '\'' +
                ", servierTime=" + serverTime +
                '}';
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setRtmToken(String rtmToken) {
        this.rtmToken = rtmToken;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getIid() {
        return iid;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
