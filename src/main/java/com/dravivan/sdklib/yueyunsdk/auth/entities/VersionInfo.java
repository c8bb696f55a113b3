/*
 * Holds what the server reports about the newest app version: the upgrade indicator, the download
 * URL and description, the main and sub version strings, and a user id. It is a plain Serializable
 * bean with a getter and setter for each field and no checks.
 */
package com.dravivan.sdklib.yueyunsdk.auth.entities;

import java.io.Serializable;

/**
 * The newest app version the server offers: whether to upgrade (upgradeIndicator), where from and
 * what is new.
 */
public class VersionInfo implements Serializable {

    private int upgradeIndicator;
    private String upgradeUrl;
    private String upgradeDesc;
    /**
     * The version is kept as two separate strings, mainVer and subVer. The class neither parses
     * nor compares them.
     */
    private String mainVer;
    private String subVer;
    private String userId;

    public int getUpgradeIndicator() {
        return upgradeIndicator;
    }

    public void setUpgradeIndicator(int upgradeIndicator) {
        this.upgradeIndicator = upgradeIndicator;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public String getMainVer() {
        return mainVer;
    }

    public void setMainVer(String mainVer) {
        this.mainVer = mainVer;
    }

    public String getSubVer() {
        return subVer;
    }

    public void setSubVer(String subVer) {
        this.subVer = subVer;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
