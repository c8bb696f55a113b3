/*
 * Reads and writes typed values in one private SharedPreferences file, reads app keys from the
 * manifest meta-data, and forwards device queries to DeviceHelper. Every method uses the Context
 * stored by init, so init must run first; before that, any call that touches appContext throws
 * NullPointerException. Each setter opens the file, edits one key and commits synchronously. Each
 * getter returns the caller's default when the key is absent, and typed getters such as getPid and
 * getFileKey are built on getInt2 and getString.
 */
package com.dravivan.sdklib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dravivan.sdklib.yueyunsdk.utils.DeviceHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

/**
 * SharedPreferences工具类.
 */
public class ProtocolPreferences {
    private static final String LOG_TAG = "realme";
    /**
     * Name of the one preferences file used by every getter and setter; the mode 0 passed at each
     * call site is Context.MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "SP_PROTOCOL";

    //用户KEY
    private static final String KEY_USER_CKEY = "USERCKEY";
    //文件KEY
    private static final String KEY_FILE_KEY = "FILEKEY";
    //产品ID
    private static final String KEY_PID = "PID";

    /**
     * Set by init and read by every method. It is stored as given, so passing an Activity keeps
     * that Activity referenced while the class stays loaded.
     */
    private static Context appContext;

    /**
     * This name and the ones below are manifest meta-data entries read through PackageManager, not
     * keys in the preferences file.
     */
    private static final String KEY_APP_KEY = "com.dravivan.yueyunsdk.appkey";

    private static final String KEY_WX_APP_ID = "wxappid";
    private static final String KEY_WX_KEY = "wx_key";

    private static final String KEY_UMENG_APP_KEY = "UMENG_APPKEY";

    private static final String KEY_QQ_KEY = "QQ_KEY";

    private ProtocolPreferences() {
    }

    public static void init(Context appContext) {
        ProtocolPreferences.appContext = appContext;
    }

    public static void setBoolean(String key, boolean value) {
        Log.i(LOG_TAG, "setBoolForKey key ------- " + key + "value ------ " + value);
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit writes to disk on the calling thread and its boolean result is discarded, so a
        // failed write goes unreported.
        editor.commit();
    }

    public static String getLocalIp() {
        return DeviceHelper.getLocalIp();
    }

    public static String getMacAddress() {
        return DeviceHelper.getMacAddress(appContext);
    }

    public static int getNetworkType() {
        return DeviceHelper.getNetworkType();
    }

    public static String getModel() {
        return DeviceHelper.getModel();
    }

    public static int getPid() {
        // Reads the product ID from the PID preference and returns 0 when it is absent; getInt
        // throws ClassCastException if PID was stored with another type.
        return getInt2(KEY_PID, 0);
    }


    /**
     * Converts the stored user key to bytes in the platform's default charset. When no key is
     * stored, the result is a zero-length array rather than null.
     */
    public static byte[] getUserCKey() {
        String userCkey = getString(KEY_USER_CKEY, "");
        return userCkey.getBytes();
    }

    public static String getSimCardNumber() {
        return DeviceHelper.getSimCardNumber(appContext);
    }

    public static String getAppKey() {
        try {
            // Looks the name up in this package's manifest meta-data; a missing entry returns
            // null. If the package has no meta-data at all, metaData is null, and the resulting
            // NullPointerException is caught, so the method again returns null.
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                return info.metaData.getString(KEY_APP_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getQqKey() {
        try {
            // Same lookup as getAppKey, for the entry named by KEY_QQ_KEY.
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                return info.metaData.getString(KEY_QQ_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getUmengAppKey() {
        try {
            // Same lookup, for the entry named by KEY_UMENG_APP_KEY.
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                return info.metaData.getString(KEY_UMENG_APP_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getWxAppId() {
        try {
            // Same lookup, for the entry named by KEY_WX_APP_ID.
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                return info.metaData.getString(KEY_WX_APP_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getWxKey() {
        try {
            // Same lookup, for the entry named by KEY_WX_KEY.
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                return info.metaData.getString(KEY_WX_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceNumber() {
        return DeviceHelper.getDeviceNumber(appContext);
    }

    /**
     * Read counterpart of setBoolean; it returns defValue when the key is absent and logs the
     * value it returns.
     */
    public static boolean getBoolean2(String key, boolean defValue) {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        boolean value = settings.getBoolean(key, defValue);
        Log.i(LOG_TAG, "getBoolForKey key ------- " + key + "value ----- " + value);
        return value;
    }


    public static int getInt2(String key, int defValue) {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        int value = settings.getInt(key, defValue);
        Log.i(LOG_TAG, "getIntegerForKey key ------- " + key + "value ----- " + value);
        return value;
    }

    public static void setInt(String key, int value) {
        Log.i(LOG_TAG, "setIntegerForKey key ------- " + key + "value ------ " + value);
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static float getFloat2(String key, float defValue) {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        float value = settings.getFloat(key, defValue);
        Log.i(LOG_TAG, "getFloatForKey key ------- " + key + "value ----- " + value);
        return value;
    }

    public static void setFloat(String key, float value) {
        Log.i(LOG_TAG, "setFloatForKey key ------- " + key + "value ------ " + value);
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static double getDouble(String key, double defValue) {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        // Doubles are kept as floats: the default is narrowed before the lookup and the float read
        // back is widened on return, so 0.1 written by setDouble comes back as
        // 0.10000000149011612.
        float value = settings.getFloat(key, (float) defValue);
        Log.i(LOG_TAG, "getDoubleForKey key ------- " + key + "value ----- " + value);
        return value;
    }

    public static String getString(String key, String defValue0) {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        // The key and the default go to YLog, but the system log line below leaves out the value
        // read.
        YLog.d("key:" + key + " defaultValue:" + defValue0);
        String string = settings.getString(key, defValue0);
        Log.i(LOG_TAG, "getStringForKey key ------- " + key);
        return string;
    }

    public static void setDouble(String key, double value) {
        Log.i(LOG_TAG, "setDoubleForKey key ------- " + key + "value ------ " + value);
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Stored as a float, which is the type getDouble and getFloat2 read back.
        editor.putFloat(key, (float) value);
        editor.commit();
    }

    public static void remove(String key) {
        Log.i(LOG_TAG, "removeForkey key ------- " + key);
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void setString(String key, String value) {
        // Only the key is logged here, unlike the numeric setters, which log the value as well.
        Log.i(LOG_TAG, "setStringForKey key ------- " + key);
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // A null value makes putString remove the key, so a later getString returns the caller's
        // default.
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Appends two hex digits per byte to sBuilder and returns the whole builder content in upper
     * case, including anything the builder already held. Null or empty input returns null and
     * leaves the builder untouched.
     */
    public static String toHexString(byte[] buffer, StringBuilder sBuilder) {
        if (buffer != null && buffer.length > 0) {
            for (int i = 0; i < buffer.length; i++) {
                // Masking with 255 turns the signed byte into 0..255, e.g. byte -1 becomes 255,
                // which prints as ff and is upper-cased to FF.
                int ivalue = buffer[i] & 255;
                // Values below 16 get a leading zero so every byte takes exactly two digits, e.g.
                // 10 gives 0a rather than a.
                if (ivalue < 16) {
                    sBuilder.append(0);
                }
                sBuilder.append(Integer.toHexString(ivalue));
            }
            return sBuilder.toString().toUpperCase();
        }
        return null;
    }


    /**
     * Returns the stored file key, or an empty string when none is set.
     */
    public static String getFileKey() {
        return getString(KEY_FILE_KEY, "");
    }

}
