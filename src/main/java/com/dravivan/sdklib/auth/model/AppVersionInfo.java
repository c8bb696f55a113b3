/*
 * Extends the base version record with package name, channel and build number, and can copy
 * inherited values back into a plain base instance.
 */
package com.dravivan.sdklib.auth.model;

import com.dravivan.sdklib.yueyunsdk.auth.entities.VersionInfo;

public class AppVersionInfo extends VersionInfo{

    /**
     * These added fields stay null until their setters run.
     */
    private String packageName;
    private String channel;
    private String buildNumber;

    public String getPackageName() {
        return packageName;
    }

    public String getChannel() {
        return channel;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    /**
     * Returns a new base instance filled with six inherited values; the three fields declared here
     * are not carried over. Package-private, so only code in this package can call it.
     */
    VersionInfo toVersionInfo(){
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setUpgradeIndicator(getUpgradeIndicator());
        versionInfo.setUpgradeUrl(getUpgradeUrl());
        versionInfo.setUpgradeDesc(getUpgradeDesc());
        versionInfo.setMainVer(getMainVer());
        versionInfo.setSubVer(getSubVer());
        versionInfo.setUserId(getUserId());
        return versionInfo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }
}
