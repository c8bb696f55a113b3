/*
 * Derives four push permission names by appending fixed suffixes to AppBuildConfig.applicationId;
 * because both parts are constants, each name is itself a compile-time constant inlined where it
 * is used.
 */
package com.priroria.xfly;

public final class PermissionConstants {
    public static final class PushPermission {
        //推送权限添加
        public static final String mipushReceive = AppBuildConfig.applicationId + ".permission.MIPUSH_RECEIVE";
        public static final String processPushMsg = AppBuildConfig.applicationId + ".permission.PROCESS_PUSH_MSG";
        public static final String pushProvider = AppBuildConfig.applicationId + ".permission.PUSH_PROVIDER";
        public static final String pushWriteProvider = AppBuildConfig.applicationId + ".permission.PUSH_WRITE_PROVIDER";
    }
}
