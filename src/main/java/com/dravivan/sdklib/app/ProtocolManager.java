/*
 * Drives the LXLib protocol library as one shared manager. init picks a client type code, builds a
 * JSON configuration, creates and initializes the library, and caches product, version and client
 * settings in the SHARE_NAME_PROTOCOL preferences. Outgoing requests and revocations pass through
 * sendRequest and revokeRequest, which refuse to run before initialization. Incoming packets reach
 * onReceive and go to Sdk.network, and status changes reach onConnectStatusChanged and go to
 * NetManager. init must succeed before getInstance, getPreferences or any instance method is used.
 */
package com.dravivan.sdklib.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.dravivan.sdklib.config.ProtocolPreferences;
import com.dravivan.sdklib.config.RequestParam;
import com.dravivan.sdklib.dispatch.NetManager;
import com.dravivan.sdklib.facade.Sdk;
import com.dravivan.sdklib.util.AlarmUtils;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.auth.entities.VersionInfo;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.DeviceHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.lx.lxlib.LXLib;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议库管理类
 *
 */
public class ProtocolManager {

    /**
     * Wrap point for nextSequence: when the counter reaches this value it restarts at 2, so the
     * numbers handed out stay between 2 and 254.
     */
    private static final short MAX_SEQ = 255;

    /**
     * Name of the preferences file every static helper here uses; setLoginStatus and isLoggedIn
     * open it from the context they are given rather than through appContext.
     */
    public static final String PREF_NAME = "SHARE_NAME_PROTOCOL";
    public static final String KEY_PRODUCT_ID = "SHARE_KEY_PRODUCTID";
    public static final String KEY_MAIN_VERSION = "SHARE_KEY_MAINVERSION";
    public static final String KEY_SUB_VERSION = "SHARE_KEY_SUBVERSION";
    public static final String KEY_CLIENT_TYPE = "SHARE_KEY_CLIENT_TYPE";
    public static final String KEY_DEBUG = "SHARE_KEY_DEBUG";
    public static final String KEY_LOGIN_ID = "SHARE_KEY_LOGIN_ID";
    public static final String KEY_USER_ID = "SHARE_KEY_USER_ID";
    public static final String KEY_PASSWORD = "SHARE_KEY_PASSWORD";
    /**
     * Key for the persisted login flag, written only by setLoginStatus and read by isLoggedIn; the
     * stored string is used as is, so changing it would orphan flags already saved.
     */
    private static final String KEY_IS_LOGIN_STATUS = "SHARE_KEY_IS_LOGIN_STAUS";
    public static final String KEY_DEVICE_ID = "SHARE_KEY_DEVICE_ID";
    public static final String KEY_COMPANY_INFO = "COMPANY_INFO";
    public static final String KEY_LOGIN_MODE = "LOGIN_MODE";
    public static final String KEY_WX_NAME = "WX_NAME";

    public static final String KEY_TOURIST_LOGIN = "TOURISTLOGIN";

    public static final String KEY_UPGRADE = "ISUPGRADE";

    public static final  String KEY_UPGRADE_URL = "UPGRADEURL";

    public static final  String KEY_UPGRADE_URL_INFO = "UPGRADEURLINFO";

    public static final String KEY_MOBILE_INFO = "SHARE_KEY_MOBILE_INFO";

    /**
     * Built lazily in getInstance with double-checked locking; volatile makes the new object
     * visible to other threads once it is assigned.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ProtocolManager instance;
    /**
     * Application context, assigned at the very start of initLibrary so it stays set even when a
     * later init step fails; null until init is called.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Cached user id; any value of 0 or less counts as not loaded, so getUserId goes back to the
     * preferences on each call until a positive id is stored.
     */
    private static int userId;

    /**
     * Becomes true only at the end of a successful initLibrary; it gates getInstance, sendRequest,
     * revokeRequest and the connection queries.
     */
    private static boolean initialized;

    /**
     * Static connection flag written by setConnected, setLoginStatus and onConnectStatusChanged,
     * which clears it on status 256 or 257.
     */
    private static boolean connected;
    /**
     * Last status reported by the library; 256 is the start value and the value logout and
     * releaseProtocol restore, and 257 is what isConnecting reports as connecting.
     */
    private int connectStatus = 256;

    /**
     * Version info set by callers; getVersionInfo falls back to serverVersionInfo while this is
     * null.
     */
    private VersionInfo upgradeInfo;

    private VersionInfo serverVersionInfo;

    private ProtocolManager() {

    }

    /**
     * 设置用户Id, 同时会缓存
     *
     * @param userId 用户Id
     */
    public static void setUserId(int userId) {
        // getUserId may load the stored id first, so passing an id equal to the stored one skips
        // the synchronous commit.
        if (userId != getUserId()) {
            ProtocolManager.userId = userId;
            ProtocolManager.getEditor().putInt(KEY_USER_ID, userId).commit();
        }

    }

    /**
     * Logs the request, hands it to LXLib asynchronously and maps the library result: 1 means
     * accepted and yields the request's msgId, any other value yields -1.
     */
    private long doSendRequest(RequestParam request) {
        String ack = "";
        // Requests with ack type 0 get an "ack " prefix on both log lines.
        if (request.getAckType() == 0) {
            ack = "ack ";
        }
        // mid is masked to its low byte before hex formatting, so a value of -1 logs as ff rather
        // than ffffffff.
        YLog.protocolLog(ack + "s:" + connectStatus + " myId:" + userId + " send " + String.format(Locale.getDefault(), "mid=0x%s, cid=0x%s, fiid:%d, tiid:%d length:%d, data:%s"
                , Integer.toHexString(request.getMid() & 0xFF),
                Integer.toHexString(request.getCid()),
                request.getFromIId(), request.getToIId(),
                request.getData() == null ? 0 : request.getData().length,
                request.getData() == null ? "null" : new String(request.getData())));
        int result = LXLib.getInstance().asynRequest(request);
        YLog.protocolLog(ack + "===s:" + connectStatus + " myId:" + userId + " send msgId:" + request.getMsgId() + " " + String.format(Locale.getDefault(), "mid=0x%s, cid=0x%s %s %s",
                Integer.toHexString(request.getMid() & 0xFF),
                Integer.toHexString(request.getCid()), (result != 1 ? "SEND ERROR" : "SEND SUCCESS"), "ret = " + result));
        if (result != 1) {
            return -1;
        } else {
            return request.getMsgId();
        }
    }

    /**
     * 发送协议请求
     *
     * @param request 请求参数
     * @return 若协议库正在发送该请求时，返回值 >= 0
     */
    public long sendRequest(RequestParam request) {
        // Returns -2 before init, which differs from the -1 doSendRequest gives when the library
        // rejects a request, so callers can tell the two apart.
        if (!initialized) {
            YLog.protocolLog("protocol not inited!!!!!!!!!");
            return -2;
        }
        return doSendRequest(request);
    }

    public long revokeRequest(RequestParam request) {
        if (!initialized) {
            YLog.protocolLog("protocol not inited!!!!!!!!!");
            return -2;
        }
        return doRevokeRequest(request);
    }

    /**
     * Uses the same result mapping as doSendRequest; the request buffer is turned into a string
     * only for the log line.
     */
    private long doRevokeRequest(RequestParam request) {
        int result = LXLib.getInstance().asynRevokeRequest(request);
        String msgId = new String(request.getBuffer());
        YLog.protocolLog(" myId:" + userId + " send msgId:" + msgId + " " + String.format(Locale.getDefault(), "mid=0x%s, cid=0x%s %s %s",
                Integer.toHexString(request.getMid() & 0xFF),
                Integer.toHexString(request.getCid()), (result != 1 ? "SEND ERROR" : "SEND SUCCESS"), "ret = " + result + " fiid" + request.getFromIId() + " tiid" + request.getToIId()));
        if (result != 1) {
            return -1;
        } else {
            return request.getMsgId();
        }
    }

    /**
     * synchronized keeps concurrent callers from getting the same number. From the start value 1
     * the first call returns 2; 253 becomes 254, and 254 becomes 255, which is replaced by 2, so
     * 255 is never returned.
     */
    public synchronized short nextSequence() {
        ++sequence;
        if (sequence == MAX_SEQ) {
            sequence = 2;
        }

        return sequence;
    }

    /**
     * Instance counter behind nextSequence; its start value of 1 is never returned.
     */
    private short sequence = 1;

    /**
     * 初始化协议库
     *
     * @param ctx   app context
     * @param debug 调试模式
     */
    public static void init(Context ctx, boolean debug) {
        // Client type code passed to the library and stored under KEY_CLIENT_TYPE: 2 by default,
        // or 4 or 5 for two specific manufacturers, matched without regard to case.
        String devType = "2";
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            devType = "4";
        }else if("XIAOMI".equalsIgnoreCase(Build.MANUFACTURER)){
            devType = "5";
        }
        initLibrary(ctx, YueyunConfigs.APP_MAIN_VERSION, YueyunConfigs.APP_SUB_VERSION, devType, YueyunConfigs.SERVER_IP, YueyunConfigs.SERVER_PORT, debug);
    }

    /**
     * Each failure path returns early and leaves initialized false, so getInstance keeps throwing;
     * appContext is already assigned by then and stays set.
     */
    private static void initLibrary(Context ctx, String appMainVersion, String appSubVersion, String devType, String serverIp, String serverPort, boolean isDebug) {
        appContext = ctx.getApplicationContext();

        // create must return 0 before initLib is attempted.
        int result = LXLib.getInstance().create();
        if (result != 0) {
            YLog.e("sdk init failed on create: " + result);
            return;
        }

        ProtocolPreferences.init(appContext);
        final String appKey = ProtocolPreferences.getFileKey();

        // The log file is named after the current day in yyyy-MM-dd form, as given by
        // DateUtil.currentTime.
        String logPath = YLog.getLogPath(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(DateUtil.currentTime())) + ".log");

        JSONObject json = new JSONObject();
        try {
            json.put("i", serverIp);
            // Port and device type are parsed to integers here, so both must be numeric strings; a
            // JSONException is only logged, and init continues with whatever keys were already
            // put.
            json.put("p", Integer.parseInt(serverPort));
            json.put("b", "00000064010000000102000003000000000000000004000000000000000005");
            json.put("f", logPath);
            json.put("c", Integer.parseInt(devType));
            json.put("g", "/data/data/" + appContext.getPackageName() + File.separator);
        } catch (JSONException e) {
            YLog.e(e);
        }

        // Android's JSONObject escapes each / as \/, so stripping backslashes hands the log and
        // data paths to the library in plain form; any other backslash is dropped as well.
        String initJson = json.toString().replace("\\", "");
        YLog.d("initJson " + initJson);

        result = LXLib.getInstance().initLib(initJson);
        if (result != 0) {
            YLog.e("sdk init failed on initLib: " + result);
            return;
        }

        // The product id is read only after initLib succeeds, then cached together with the
        // versions, client type and debug flag in one synchronous commit.
        YueyunConfigs.setProductId(ProtocolPreferences.getPid());

        YLog.protocolLog("appKey:" + appKey + " productId:" + YueyunConfigs.PRODUCT_ID);
        ProtocolManager.getEditor()
                .putString(KEY_PRODUCT_ID, YueyunConfigs.PRODUCT_ID)
                .putString(KEY_MAIN_VERSION, appMainVersion)
                .putString(KEY_SUB_VERSION, appSubVersion)
                .putString(KEY_CLIENT_TYPE, devType)
                .putBoolean(KEY_DEBUG, isDebug)
                .commit();

        // Must happen before the next line, because getInstance throws while initialized is false.
        initialized = true;

        getInstance().updateNetStatus();


    }

    public static boolean isProtocolInited() {
        YLog.d("zhou","methodName:isProtocolInited");
        YLog.d("zhou","methodName:isProtocolInited ,result:"+ initialized +"end");
        return initialized;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.upgradeInfo = versionInfo;
    }

    private void setServerVersionInfo(VersionInfo info) {
        serverVersionInfo = info;
    }

    public VersionInfo getServerVersionInfo() {
        return serverVersionInfo;
    }

    /**
     * Adopts serverVersionInfo once initialized and keeps it, so later server info is not picked
     * up while upgradeInfo is non-null.
     */
    public VersionInfo getVersionInfo() {
        if (upgradeInfo == null) {
            if (initialized) {
                upgradeInfo = getServerVersionInfo();
            }
        }
        return upgradeInfo;
    }

    public boolean isTouristLogin() {
        return getPreferences().getBoolean(KEY_TOURIST_LOGIN, false);
    }


    /**
     * Throws RuntimeException before a successful init instead of returning null; otherwise it
     * creates the instance once under the class lock.
     */
    public static ProtocolManager getInstance() {
        if (!initialized) {
            YLog.e("Sdk has not inited!");
            throw new RuntimeException("Sdk has not inited!");
        }
        if (instance == null) {
            synchronized (ProtocolManager.class) {
                if (instance == null) {
                    instance = new ProtocolManager();
                }
            }
        }

        return instance;
    }

    public static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    /**
     * Depends on appContext, so init must have been called; each call opens the same private
     * preferences file.
     */
    public static SharedPreferences getPreferences() {
        return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A stored 0 leaves the cache at 0, so the preference is read again on every call until a
     * positive id is set.
     */
    public static int getUserId() {
        if (userId <= 0) {
            userId = getPreferences().getInt(KEY_USER_ID, 0);
        }
        return userId;
    }

    /**
     * Clears the user id, resets the status to 256, and clears both the static connected flag and
     * the persisted login flag; getInstance here throws if init never succeeded.
     */
    public static void logout(Context context) {
        ProtocolManager.setUserId(0);
        ProtocolManager.getInstance().setConnectStatus(256);
        ProtocolManager.setLoginStatus(context, false);
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    /**
     * Returns false before init, whatever the static flag holds.
     */
    public synchronized boolean isConnected() {
        if (!initialized) {
            return false;
        }
        YLog.d("zhou","mid=0x isConnected:"+connected);
        return connected;
    }


    public synchronized boolean isConnecting() {
        if (!initialized) {
            return false;
        }
        YLog.d("zhou","mid=0x isConnectioning:"+(connectStatus == 257));
        return connectStatus == 257;
    }

    /**
     * 退出协议库
     */
    public void releaseProtocol() {
        // Resets the same state as logout, then releases the LXLib library.
        YLog.protocolLog("releaseProtocol");
        ProtocolManager.setUserId(0);
        getInstance().setConnectStatus(256);
        ProtocolManager.setLoginStatus(appContext, false);
        LXLib.getInstance().release();
    }

    /**
     * 获取协议库连接状态
     *
     * @return 连接状态
     */
    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnected(boolean isConnected) {
        YLog.protocolLog("setConnected():" + isConnected);
        ProtocolManager.connected = isConnected;
    }

    /**
     * Pushes the current network type from DeviceHelper to the library; initLibrary calls this
     * once, right after setting initialized.
     */
    public void updateNetStatus() {
        int status = DeviceHelper.getNetworkType();
        YLog.protocolLog("setNetStatus():" + status);

        LXLib.getInstance().setNetState(status);
    }

    @SuppressLint("CommitPrefEdits")
    public static void setLoginStatus(Context context, boolean isLogin) {
        context = context.getApplicationContext();

        // Login and connection share one flag here: logging in sets connected to true, and logging
        // out sets it to false, besides persisting the login flag.
        ProtocolManager.connected = isLogin;

        SharedPreferences mySharedPreferences = context.getSharedPreferences(ProtocolManager.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(KEY_IS_LOGIN_STATUS, isLogin).commit();
    }

    public static boolean isLoggedIn(Context context) {
        context = context.getApplicationContext();
        SharedPreferences mySharedPreferences = context.getSharedPreferences(ProtocolManager.PREF_NAME, Context.MODE_PRIVATE);

        return mySharedPreferences.getBoolean(KEY_IS_LOGIN_STATUS, false);
    }

    public void setLocation2(double latitude, double longitude) {
        YLog.protocolLog("(lat:" + latitude + ", lon:" + longitude + ")");
        LXLib.getInstance().setLocation(latitude, longitude);
    }

    public void syncServerTime(long serverTime) {
        // serverTime is in seconds. For example, serverTime 1000 gives 1,000,000 ms, and with
        // elapsedRealtime at 400,000 the offset stored in DateUtil.timeOffset is 600,000. A value
        // of 0 is ignored and keeps the old offset.
        if (serverTime != 0) {
            long time = SystemClock.elapsedRealtime();

            long millis = serverTime * 1000;

            String dateTime = DateUtil.formatYMDHM(millis);
            YLog.protocolLog("server date:" + dateTime);

            DateUtil.timeOffset = (millis - time);
        }
    }

    /**
     * Library callback for each incoming packet; it logs the packet and passes every argument
     * unchanged to Sdk.network.sendPacket.
     */
    public void onReceive(int fiid, int tiid, long msgId, byte[] buffer, long sendTime, byte[] data, int len, int errorCode, int mid, int cid) {
        YLog.protocolLog("s:" + connectStatus + " myId:" + userId + " receive " + String.format(Locale.getDefault(), "mid=0x%s, cid=0x%s, msgId:%d, fiid:%d, tiid:%d errorCode:%d, length:%d, data:%s"
                , Integer.toHexString(mid & 0xFF),
                Integer.toHexString(cid), msgId, fiid, tiid, errorCode, len,
                data != null ? new String(data) : "null"));
        Sdk.network.sendPacket(mid, cid, msgId, buffer, sendTime, errorCode, fiid, tiid, data, len);
    }

    /**
     * 协议库连接状态监听
     *
     * @param connectStatus 状态码
     */
    public synchronized void onConnectStatusChanged(int connectStatus) {
        YLog.protocolLog("connectStatus:" + connectStatus);

        // The status is stored before NetManager is told, so a getConnectStatus call made after
        // postStatus sees the new value.
        setConnectStatus(connectStatus);

        // Both the start status 256 and the connecting status 257 count as not connected, so the
        // flag is cleared and the alarm with id 1 and this action is stopped; other statuses leave
        // the flag to setConnected.
        if (256 == connectStatus
                || 257 == connectStatus) {
            ProtocolManager.connected = false;
            AlarmUtils.stopAlarm(1, "com.dravivan.action.ACTION_ALARM");
        }


        NetManager.getInstance().postStatus(connectStatus);

    }
}
