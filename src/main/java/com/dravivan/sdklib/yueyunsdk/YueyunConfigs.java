/*
 * Holds SDK-wide settings in public static fields: client type codes, share URLs built from the
 * download URL, app and SDK versions, the product id, server addresses and the debug flag. init
 * loads the enabled feature names from the string array resource "function_points" and may
 * override the long-connection and file server addresses from the "server_address" array; until it
 * runs, the has* checks return false and the built-in addresses stay. YueyunClient.init fills the
 * app version and debug flag, and ProductConfig.getProductId parses PRODUCT_ID.
 */
package com.dravivan.sdklib.yueyunsdk;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.utils.YResource;

public class YueyunConfigs {


    public static String ACTION_FINISH = "yueyunsdk.action.finish";

    /**
     * 子约定公用
     */
    public static final String CLIENT_TYPE = "2";
    public static final String CLIENT_TYPE_XIAOMI = "5";
    public static final String CLIENT_TYPE_HUAWEI = "4";

    public static String DOWNLOAD_URL = "http://www.download.example";

    /**
     * Built once when the class loads, so changing DOWNLOAD_URL later leaves these four strings as
     * they were.
     */
    public static String QRCODE_ADD_FRIEND_URL = YueyunConfigs.DOWNLOAD_URL
            + "?uutele-add=";
    public static String QRCODE_ADD_GROUP_URL = YueyunConfigs.DOWNLOAD_URL
            + "?uutele-group=";
    public static String QRCODE_SUB_ORG_URL = YueyunConfigs.DOWNLOAD_URL
            + "&amp;uutele-subscribe=";
    public static String QRCODE_ADD_CLASS_URL = YueyunConfigs.DOWNLOAD_URL
            + "&amp;uutele-class=";

    /**
     * APP 版本
     */
    public static String APP_MAIN_VERSION;
    public static String APP_SUB_VERSION;
    public static String APP_FIX_VERSION;

    /**
     * SDK主版本
     */
    public static String SDK_MAIN_VERSION = "1";
    /**
     * SDK子版本
     */
    public static String SDK_SUB_VERSION = "0";

    /**
     * SDK 修正版本
     */
    public static final String SDK_FIX_VERSION = "1";

    /***
     * 业务线唯一标识
     */
    public static String BUSINESS_TAG = "";


    /**
     * Null until setProductId is called, and ProductConfig.getProductId throws until then.
     */
    public static String PRODUCT_ID;
    /**
     * 长连服务器配置地址，如果配置就不用默认地址
     */
    public static String SERVER_IP = "203.0.113.10";
    public static String SERVER_PORT = "28010";

    /**
     * 文件服务器地址
     */
    public static String FILE_SERVER_IP = "203.0.113.10";
    public static String FILE_TCP_UP_DOWN_PORT = "28110";
    public static String FILE_SERVER_UP_PORT = "8111";
    public static String FILE_SERVER_DOWN_PORT = "8112";

    private static final String AUTO_SAVE_FILE_IN_CHAT = "AutoSaveFileInChat";
    private static final String MESSAGE_RECEIPT = "MessageReceipt";
    private static final String ONLINE_STATUS = "OnlineStatus";


    public static boolean IS_DEBUG;

    /**
     * Enabled feature names; null before initFunctionPoint or when the resource yields null, which
     * the has* checks treat as no features.
     */
    private static String[] FUNCTION_POINTS;

    public static boolean hasAutoSaveFileInChat() {
        return hasFunctionPoint(AUTO_SAVE_FILE_IN_CHAT);
    }

    private static boolean hasFunctionPoint(String function) {
        // Exact, case-sensitive linear match, e.g. with {"MessageReceipt"} hasMessageReceipt is
        // true and hasOnlineStatus false.
        if (null == FUNCTION_POINTS || FUNCTION_POINTS.length == 0 || TextUtils.isEmpty(function)) {
            return false;
        }

        for (int i = 0; i < FUNCTION_POINTS.length; i++) {
            if (FUNCTION_POINTS[i].equals(function)) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasMessageReceipt() {
        return hasFunctionPoint(MESSAGE_RECEIPT);
    }

    public static boolean hasOnlineStatus() {
        return hasFunctionPoint(ONLINE_STATUS);
    }

    public static void init() {
        // initServerAddress has no try around it, so a malformed server entry's RuntimeException
        // leaves init, after the feature points are already loaded.
        initFunctionPoint();
        initServerAddress();
    }

    protected static void initFunctionPoint() {
        // Resource errors are logged and swallowed, leaving FUNCTION_POINTS unchanged.
        try {
            FUNCTION_POINTS = YResource.getStringArray("function_points");
            if (null != FUNCTION_POINTS) {
                StringBuilder sb = new StringBuilder();
                for (String strFunction : FUNCTION_POINTS) {
                    sb.append(strFunction).append("\n");
                }
                YLog.protocolLog("custom function points: " + sb.toString());
            } else {
                YLog.protocolLog("default function points");
            }
        } catch (Exception e) {
            YLog.e(e);
        }
    }

    private static void initServerAddress() {
        String[] strServers = YResource.getStringArray("server_address");
        // An absent or empty array keeps the built-in addresses and ports.
        if (null == strServers || strServers.length == 0) {
            YLog.d("use default server address, ip:" + SERVER_IP + " port:" + SERVER_PORT);
            YLog.d("use default file server address, ip:" + FILE_SERVER_IP + " port:" + FILE_TCP_UP_DOWN_PORT);
            return;
        }

        for (int i = 0; i < strServers.length; ++i) {
            // Each entry must have exactly three colon-separated parts, tag:host:port; "ca" sets
            // the long-connection server, "file" sets the file TCP server, other tags are skipped,
            // and any other part count throws.
            String[] strserver = strServers[i].split(":");

            if (strserver.length != 3) {
                throw new RuntimeException("server_address config is error:" + strServers[i]);
            }

            if (strserver[0].equalsIgnoreCase("ca")) {
                SERVER_IP = strserver[1];
                SERVER_PORT = strserver[2];
                YLog.d("use custom server address, ip:" + SERVER_IP + " port:" + SERVER_PORT);
            } else if (strserver[0].equalsIgnoreCase("file")) {
                FILE_SERVER_IP = strserver[1];
                FILE_TCP_UP_DOWN_PORT = strserver[2];
                YLog.d("use custom file server address, ip:" + FILE_SERVER_IP + " port:" + FILE_TCP_UP_DOWN_PORT);
            }
        }
    }

    public static String getVersion(){
        // With the defaults this gives "1.0.1".
        return SDK_MAIN_VERSION +"."+ SDK_SUB_VERSION+"."+ SDK_FIX_VERSION;
    }

    /**
     * 设置产品ID
     */
    public static void setProductId(int productId){
        // Stored as decimal text, e.g. 41 becomes "41", which ProductConfig.getProductId parses
        // back to 41.
        PRODUCT_ID = String.valueOf(productId);
    }

}
