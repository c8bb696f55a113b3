/*
 * Compile-time constants for this build: the package identifier, build type, an empty flavor,
 * version code and name, and a debug flag set to false.
 */
package com.priroria.xfly;

public final class AppBuildConfig {
    public AppBuildConfig() {
    }

    public static final String applicationId = "com.tingdao.voiceapp";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 10049;
    public static final String versionName = "1.0.49";
    public static final String buildDate = "2021-07-29";
    public static final boolean debug = false;
}
