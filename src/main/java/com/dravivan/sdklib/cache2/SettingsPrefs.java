/*
 * Reads and writes per-user flags and last-request times in a SharedPreferences file named by
 * getConfigName, which every method resolves again on each call. Boolean flags default to false
 * when unset. The three is*Expired checks compare a stored time with DateUtil.currentTime()
 * against a fixed gap of 3,600,000. The singleton holds no state of its own, so each call needs a
 * Context and goes to the file of whichever user AuthProvider reports at that moment. Writes use
 * apply(), so a new value is visible to reads at once while the disk write happens later.
 */
package com.dravivan.sdklib.cache2;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;

/**
 * <p>
 * Desc: 运行时配置管理类
 * </p>
 */

public final class SettingsPrefs {
    /**
     * Appended to the current user's self id to form the preferences file name, e.g. a self id of
     * 42 gives "42CONFIG_RUNTIME".
     */
    private static final String runtimeConfigKey = "CONFIG_RUNTIME"; // 整体配置文件
    private static final String circlePushKey     = "FLAG_CIRCLE_PUSH";
    private static final String leaveMsgPushKey   = "FLAG_LEAVEMSG_PUSH"; // 留言推送
    private static final String leaveMsgTitleRedKey = "LEAVEMSG_TITLE_RED";
    /**
     * Written only together with the circle push flag in setCirclePushWithUserId.
     */
    private static final String newestUserIdKey   = "NEWEST_USER_ID"; // 存储最新的userId
    private static final String mySubRedKey       = "MY_SUB_RED";
    private static final String myHotRedKey       = "MY_HOT_RED";
    private static final String classKey          = "CLASS";//存储班级点赞消息小红点
    private static final String activityInfoKey   = "ACTIVITY_INFO";//存储活动消息小红点

    private static final String auditPushKey       = "AUDIT_PUSH";
    /**
     * Shared by setCustomModuleReqTime, which stores a long, and by isCustomModuleReq and
     * isCustomModuleReqExpired, so once a time is set the key holds that long.
     */
    private static final String customModuleReqKey = "CUSTOM_MODULE_REQ";
    private static final String featuredAlumniReqKey = "FEATURED_ALUMNI_REQ";
    private static final String refreshKey         = "REFRESH";
    private static final String schoolNoticeKey    = "SCHOOL_NOTICE";
    private static final String answerKey          = "ANSWER";

    private SettingsPrefs() {
    }

    private static SettingsPrefs instance;

    public static synchronized SettingsPrefs getInstance() {
        if (instance == null) {
            instance = new SettingsPrefs();
        }
        return instance;
    }

    public void setAuditPush(Context mContext, boolean isAuthPush) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putBoolean(auditPushKey, isAuthPush)
                .apply();
    }

    public void setClassEnabled(Context mContext, boolean isClassPush) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putBoolean(classKey, isClassPush)
                .apply();
    }

    /**
     * The flag is set only through setCirclePushWithUserId and reads false until then.
     */
    public boolean isCirclePush(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getBoolean(circlePushKey, false);
    }

    public void setLeaveMsgPush(Context mContext, boolean isLeaveMsgPush) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putBoolean(leaveMsgPushKey, isLeaveMsgPush)
                .apply();
    }

    public void setLeaveMsgTitleRed(Context mContext, boolean isLeaveMsgTitleRed) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putBoolean(leaveMsgTitleRedKey, isLeaveMsgTitleRed)
                .apply();
    }

    public void setSchoolNotice(Context mContext, boolean schoolNotice) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putBoolean(schoolNoticeKey, schoolNotice)
                .apply();
    }


    public void setMySubRed(Context mContext, boolean isMySubRed) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putBoolean(mySubRedKey, isMySubRed)
                .apply();
    }

    public boolean isLeaveMsgPush(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getBoolean(leaveMsgPushKey, false);
    }

    public boolean isLeaveMsgTitleRed(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getBoolean(leaveMsgTitleRedKey, false);
    }

    public boolean isSchoolNotice(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getBoolean(schoolNoticeKey, false);
    }

    public boolean isMySubRed(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getBoolean(mySubRedKey, false);
    }

    /**
     * A missing time reads as -1, so before setRefreshTime is first called the check passes
     * whenever currentTime() is at least 3,599,999. With a stored time T, a call at T + 1,800,000
     * gives 1,800,000 < 3,600,000 and returns false, while one at T + 3,600,000 returns true.
     */
    public boolean isRefreshExpired(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE);
        long lastReqTime = sharedPreferences.getLong(refreshKey, -1);

        // 1000 * 60 * 60 is 3,600,000, well within int, and is widened to long for the comparison.
        return DateUtil.currentTime() - lastReqTime >= 1000 * 60 * 60;
    }

    /**
     * Same rule as isRefreshExpired, applied to the long that setCustomModuleReqTime stores under
     * the shared key.
     */
    public boolean isCustomModuleReqExpired(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE);
        long lastReqTime = sharedPreferences.getLong(customModuleReqKey, -1);

        return DateUtil.currentTime() - lastReqTime >= 1000 * 60 * 60;
    }

    /**
     * Same rule as isRefreshExpired, for the time that setFeaturedAlumniReqTime stores.
     */
    public boolean isFeaturedAlumniReqExpired(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE);
        long lastReqTime = sharedPreferences.getLong(featuredAlumniReqKey, -1);

        return DateUtil.currentTime() - lastReqTime >= 1000 * 60 * 60;
    }


    public void setMyHotRed(Context mContext, boolean isMyHotRed) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putBoolean(myHotRedKey, isMyHotRed)
                .apply();
    }

    public void setAnswer(Context mContext, boolean isAnswer) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putBoolean(answerKey, isAnswer)
                .apply();
    }

    /**
     * Both values go through one editor and one apply(), so they become visible together.
     */
    public void setCirclePushWithUserId(Context mContext, boolean isCirclePush,
                                        int userId) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putBoolean(circlePushKey, isCirclePush)
                .putInt(newestUserIdKey, userId)
                .apply();
    }

    public boolean isAnswer(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getBoolean(answerKey, false);

    }

    public boolean isAuditPush(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getBoolean(auditPushKey, false);
    }

    /**
     * Returns -1 when no user id has been stored.
     */
    public int getNewestUserId(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getInt(newestUserIdKey, -1);
    }

    public boolean isClassEnabled(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getBoolean(classKey, false);
    }

    /**
     * Reads the raw value instead of using getBoolean because setCustomModuleReqTime stores a long
     * under this same key, and getBoolean throws ClassCastException on a stored long. A missing or
     * non-Boolean value yields false.
     */
    public boolean isCustomModuleReq(Context mContext) {
        Object value = mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getAll().get(customModuleReqKey);
        return value instanceof Boolean && (Boolean) value;
    }

    public boolean isMyHotRed(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getBoolean(myHotRedKey, false);
    }

    public void setFeaturedAlumniReqTime(Context mContext, long lastRefreshFeaturedAlumniTime) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putLong(featuredAlumniReqKey, lastRefreshFeaturedAlumniTime)
                .apply();
    }

    public void setRefreshTime(Context mContext, long time) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putLong(refreshKey, time)
                .apply();
    }

    public void setActivityInfo(Context mContext, boolean isActivityInfo) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putBoolean(activityInfoKey, isActivityInfo)
                .apply();
    }

    /**
     * The file name is rebuilt from the current self id on every call, so values written for one
     * user are not seen once AuthProvider reports a different id.
     */
    private String getConfigName() {
        return AuthProvider.getAuthService().getSelfId() + runtimeConfigKey;
    }

    public boolean isActivityInfo(Context mContext) {
        return mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).getBoolean(activityInfoKey, false);
    }

    /**
     * Overwrites whatever is under the key shared with isCustomModuleReq, after which that method
     * returns false.
     */
    public void setCustomModuleReqTime(Context mContext, long lastReqCustomModuleTime) {
        mContext.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE).edit()
                .putLong(customModuleReqKey, lastReqCustomModuleTime)
                .apply();
    }
}
