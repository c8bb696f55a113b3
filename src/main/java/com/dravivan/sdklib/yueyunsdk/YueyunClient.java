/*
 * Static entry point the app calls to start the SDK: init stores the app version and debug flag,
 * initialises SdkCore, caches each service from its provider in static fields, tries an auto-login
 * when a network is available, and starts the screen and heartbeat managers before registering
 * activity lifecycle tracking. Most getters just return those cached fields, which stay null until
 * init runs (or, for the third-party service, until setThPartService), so getSelfId,
 * getSelfIdString and getSelfInfo throw NullPointerException before init. onNetworkStateChanged
 * acts only once the protocol is initialised and a user is logged in. Database, account switching
 * and release are handed to LoginDatabaseManager and SdkCore.
 */
package com.dravivan.sdklib.yueyunsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dravivan.sdklib.app.HeartbeatManager;
import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.app.ScreenManager;
import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.file.transfer.FileTransferManager;

import com.dravivan.sdklib.filetransfer.NetworkStateMonitor;
import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.friend.service.FriendServiceFactory;
import com.dravivan.sdklib.group.GroupServiceProvider;
import com.dravivan.sdklib.im.service.ImServiceProvider;
import com.dravivan.sdklib.push.PushServiceProvider;
import com.dravivan.sdklib.voice.service.VoiceFacade;
import com.dravivan.sdklib.yueyunsdk.auth.IAuthService;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.component.file.http.IFileHttpManager;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.IFTransManager;
import com.dravivan.sdklib.yueyunsdk.friend.IFriendService;
import com.dravivan.sdklib.yueyunsdk.group.IGroupService;
import com.dravivan.sdklib.yueyunsdk.im.IImService;
import com.dravivan.sdklib.yueyunsdk.push.IPushService;
import com.dravivan.sdklib.yueyunsdk.thpart.IThPartService;
import com.dravivan.sdklib.yueyunsdk.thpart.service.ThPartService;
import com.dravivan.sdklib.yueyunsdk.utils.ServiceHelper;
import com.dravivan.sdklib.yueyunsdk.utils.ThreadPoolManager;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.voice.IVoiceService;

/**
 * App接入SDK的公用 初始化接口
 */
public class YueyunClient {
    /**
     * Holds the application context taken in init, not the context passed in, so it outlives any
     * single activity.
     */
    private static Context appContext;
    /**
     * Set true only as the last step of init, so an exception partway through leaves it false and
     * a later call repeats every step.
     */
    private static boolean inited = false;

    /**
     * 获取userEntity
     */
    private static IAuthService authService;
    /**
     * 消息相关接口
     */
    private static IImService imService;

    private static IGroupService groupService;
    /**
     * 好友相关接口
     */
    private static IFriendService friendService;
    /**
     * 音视频相关接口
     */
    private static IVoiceService voiceService;
    /***
     * 获取处理第三方用户或者群的相关接口
     */
    private static IThPartService thPartService;

    private static IPushService pushService;

    /**
     * Registers callbacks on the Application that count started minus stopped activities to tell
     * foreground from background; the cast needs an Application, which is why init passes
     * appContext.
     */
    private static void initHearbeat(Context context) {

        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Going from 0 to 1 means the first activity became visible, i.e. the app came to
                // the foreground.
                activityCounter++;
                YLog.d("dev","mid=0x app foreground activityCounter:" + activityCounter);
                if (1 == activityCounter) {
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Dropping back to 0 means no activity is started, which is logged as background.
                activityCounter--;
                if (0 == activityCounter) {
                    YLog.d("dev","mid=0x app background");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Number of activities started but not yet stopped; only the lifecycle callbacks above change
     * it.
     */
    private static int activityCounter = 0;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 相关用户服务接口
     *
     * @return
     */
    public static IAuthService getAuthService() {
        return authService;
    }

    /***
     * 文件传输接口
     */
    public static IFTransManager getFTransManager() {
        // Served by the FileTransferManager in the filetransfer package, a different class from
        // the imported file.transfer one used for HTTP transfers below.
        return com.dravivan.sdklib.filetransfer.FileTransferManager.getInstance();
    }

    /**
     * 文件http传输接口
     */

    public static IFileHttpManager getFileHttpManager(){
        return FileTransferManager.getInstance();
    }

    public static IFriendService getFriendService() {
        return friendService;
    }

    public static IGroupService getGroupService() {
        return groupService;
    }

    public static IImService getImService() {
        return imService;
    }

    /**
     * 返回当前连接状态
     *
     * @return
     */
    public static int getProtocolStatus() {
        return ProtocolManager.getInstance().getConnectStatus();
    }

    /**
     * push相关接口
     *
     * @return
     */
    @Deprecated
    public static IPushService getPushService() {
        return pushService;
    }

    /**
     * 返回自己的userId
     *
     * @return int
     */
    public static int getSelfId() {
        // Throws NullPointerException if init has not yet set authService.
        return getAuthService().getSelfId();
    }

    /**
     * 返回自己的userId
     *
     * @return String
     */
    public static String getSelfIdString() {
        return String.valueOf(getAuthService().getSelfId());
    }

    /**
     * 获取自身信息
     */
    public static UserEntity getSelfInfo() {
        return getAuthService().getSelfInfo();
    }

    public static IThPartService getThPartService() {
        return thPartService;
    }

    public static IVoiceService getVoiceService() {
        return voiceService;
    }

    /**
     * Sdk初始化入口
     *
     * @param context
     * @param mainVersion
     * @param subVersion
     * @param debug
     */
    public static void init(Context context, String mainVersion, String subVersion, boolean debug) {
        // Runs before the inited check, so logging is initialised on every call, repeats included.
        YLog.init(context);
        if (inited) {
            YLog.d("YueyunClient is inited");
            return;
        }
        // Version strings and the debug flag are stored before SdkCore.init, so they are already
        // set while it runs.
        YueyunConfigs.IS_DEBUG = debug;
        YueyunConfigs.APP_MAIN_VERSION = mainVersion;
        YueyunConfigs.APP_SUB_VERSION = subVersion;

        appContext = context.getApplicationContext();

        SdkCore.getInstance().init(appContext);

        // Services are fetched after SdkCore.init and kept in static fields for the getters; the
        // thPartService assignment below replaces anything set earlier through setThPartService.
        authService = AuthProvider.getAuthService();
        friendService = FriendServiceFactory.getFriendService();
        imService = ImServiceProvider.getImService();
        groupService = GroupServiceProvider.getGroupService();
        pushService = PushServiceProvider.getPushService();
        thPartService = ThPartService.getInstance();
        voiceService = VoiceFacade.getVoiceService();

        // Auto-login is tried only with a network; otherwise onNetworkStateChanged can request it
        // later, once a network appears and a user is logged in.
        if (NetworkStateMonitor.getInstance().isNetworkAvailable()) {
            YLog.protocolLog("YueyunClient reqAutoLogin");
            getAuthService().reqAutoLogin(null);
        }
        ScreenManager.getInstance().init();
        HeartbeatManager.getInstance().start();

        // 生命周期回调需要注册到Application上
        initHearbeat(appContext);
        inited = true;
    }

    /**
     * 初始化用户数据库
     *
     * @param userId
     */
    public static void initDatabase(int userId) {
        LoginDatabaseManager.getInstance().initUserDatabase(userId);
    }

    /**
     * 判断是否登录
     *
     * @param context
     * @return
     */
    public static boolean isLoginStatus(Context context) {
        YLog.d("dev", "methodName:isLoginStatus,param[context:" + context + "]");
        boolean result = ProtocolManager.isLoggedIn(context);
        YLog.d("dev", "methodName:isLoginStatus,result:" + result + " end");
        return result;
    }

    public static boolean isTouristLogin() {
        // Answers from SdkCore.isAccountReady alone.
        return SdkCore.getInstance().isAccountReady();
    }

    /**
     * Does nothing unless the protocol is initialised and a user is logged in; then it refreshes
     * the protocol's network status, sends a foreground notice, restarts the core service if it is
     * not running, and may request an auto-login.
     */
    public static void onNetworkStateChanged() {
        if (ProtocolManager.isProtocolInited()) {
            if (!ProtocolManager.isLoggedIn(appContext)) {
                return;
            }
            ProtocolManager.getInstance().updateNetStatus();
            if (NetworkStateMonitor.getInstance().isNetworkAvailable()) {
                // The notice is sent on the fixed thread pool, so this method returns without
                // waiting for it.
                ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {
                    @Override
                    public void run() {
                        YLog.d("dev","mid=0x foreground receiver send");
                        AuthProvider.getServiceShare().sendForegroundNotify();
                    }
                });
            }

            boolean isCoreServiceWork = ServiceHelper.isCoreServiceRunning(appContext);
            YLog.d("YueyunClient onNetworkStateChanged() isCoreServiceWork:" + isCoreServiceWork);
            // Starts the core service only when it is not running and the user is still logged in;
            // debug builds also show a toast.
            if (!isCoreServiceWork && isLoginStatus(appContext)) {
                ServiceHelper.startCoreService(appContext);
                if (YueyunConfigs.IS_DEBUG) {
                    Toast.makeText(appContext, "CoreService start", Toast.LENGTH_SHORT).show();
                    YLog.d("onStartJob() -- CoreService start");
                }
            }

            if ((!ProtocolManager.getInstance().isConnected() || !ProtocolManager.getInstance().isConnecting())
                    && NetworkStateMonitor.getInstance().isNetworkAvailable()) {
                // Auto-login is requested only while a network is available.
                YLog.protocolLog("mid=0x reqAutoLogin");
                getAuthService().reqAutoLogin(null);
            }
        }
    }

    /**
     * 注销释放资源
     */
    public static void release() {
        // Neither release nor switchAccount resets inited or the cached services, so a later init
        // call returns at its guard.
        SdkCore.getInstance().release();
    }

    /**
     * 不用的时候 释放数据库
     */
    public static void releaseDatabase() {
        LoginDatabaseManager.getInstance().releaseDatabase();
    }

    /**
     * Replaces the service returned by getThPartService; an init call that gets past its guard
     * afterwards overwrites it with ThPartService.getInstance().
     */
    public static void setThPartService(IThPartService thPartService) {
        YueyunClient.thPartService = thPartService;
    }

    /**
     * 重新登录切换账号
     *
     * @param context
     */
    public static void switchAccount(Context context) {
        SdkCore.getInstance().switchAccount(context);
    }

}
