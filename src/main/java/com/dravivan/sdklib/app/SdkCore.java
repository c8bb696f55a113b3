/*
 * Starts and stops the whole SDK from one process-wide singleton. init stores the application
 * context, which the other managers read through getAppContext. It then starts the task queue,
 * network watching, the protocol and the login database, and finally loads the module processors
 * into the dispatcher. A flag makes repeated init calls do nothing until release clears it.
 * Network changes trigger autoLogin. release undoes the setup, while switchAccount logs out but
 * keeps the receivers, network watching and protocol running.
 */
package com.dravivan.sdklib.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dravivan.sdklib.cache.CacheFacade;
import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.filetransfer.FileTransferManager;
import com.dravivan.sdklib.filetransfer.NetworkStateMonitor;
import com.dravivan.sdklib.app.TaskQueueStarter;
import com.dravivan.sdklib.facade.Sdk;
import com.dravivan.sdklib.auth.service.AuthProcess;
import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.friend.service.FriendProcess;
import com.dravivan.sdklib.friend.service.FriendServiceFactory;
import com.dravivan.sdklib.group.GroupProcess;
import com.dravivan.sdklib.group.GroupServiceProvider;
import com.dravivan.sdklib.im.service.ImRspProcess;
import com.dravivan.sdklib.im.service.ImServiceProvider;
import com.dravivan.sdklib.push.PushServiceProvider;
import com.dravivan.sdklib.cache2.ReqThrottle;
import com.dravivan.sdklib.voice.service.VoiceProcess;
import com.dravivan.sdklib.dispatch.DispatcherHolder;
import com.dravivan.sdklib.util.AlarmUtils;
import com.dravivan.sdklib.yueyunsdk.ProductConfig;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.android.NetWorkReceiver;
import com.dravivan.sdklib.yueyunsdk.common.TaskProcess;
import com.dravivan.sdklib.yueyunsdk.thpart.service.ThPartProcess;
import com.dravivan.sdklib.yueyunsdk.utils.HandlerUtil;
import com.dravivan.sdklib.yueyunsdk.utils.ServiceHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.utils.YResource;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdkCore {

    @SuppressLint("StaticFieldLeak")
    private static SdkCore instance;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private boolean initialized;
    /**
     * Slot i holds the module id parsed from the i-th entry in loadTaskProcesses, in load order.
     * There are 50 slots, so an entry past the fiftieth throws and stops the load.
     */
    private int[] moduleIds = new int[50];
    /**
     * Slot n-1 holds the module id whose sort value is n, and sort value 0 leaves a module out.
     * With only the built-ins loaded, slots 0 to 2 hold 0x13, 0x17 and 0x15.
     */
    private int[] sortedModuleIds = new int[50];
    private NetWorkReceiver networkReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;


    private SdkCore() {

    }

    /**
     * Creates the singleton lazily and checks again inside the class lock, so two first callers
     * don't each build one.
     */
    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();

                }
            }
        }
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void registerNetworkCallback(){
        // API 24 and later use a ConnectivityManager callback. Older releases fall back to the
        // connectivity and Wi-Fi state broadcasts, handled by NetWorkReceiver.
        if(Build.VERSION.SDK_INT >= 24){
            ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The request is built with no options. Only onAvailable and onLost act, each by
            // calling autoLogin; the other overrides just log.
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            // The callback is kept so that release can unregister it.
            networkCallback = new ConnectivityManager.NetworkCallback() {


                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    YLog.d("trace","mid=0x network onAvailable :" + network);
                    autoLogin(appContext);
                }

                @Override
                public void onCapabilitiesChanged(Network network,
                                                  NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    YLog.d("trace","mid=0x network onCapabilitiesChanged :" + network);
                }

                @Override
                public void onLinkPropertiesChanged(Network network,
                                                    LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                    YLog.d("trace","mid=0x network onLinkPropertiesChanged :" + network);
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    YLog.d("trace","mid=0x network onLosing :" + network);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    YLog.d("trace","mid=0x network onLost :" + network);
                    autoLogin(appContext);
                }
            };
            connectivityManager.requestNetwork(networkRequest, networkCallback);
        }
        else{
            networkReceiver = new NetWorkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            appContext.registerReceiver(networkReceiver,intentFilter);
        }
    }

    public void init(Context context) {

        if (initialized) {
            return;
        }

        // Stored first because every later step, including the network registration, reads
        // appContext.
        appContext = context.getApplicationContext();
        YLog.protocolLog("initSdk");
        YueyunConfigs.init();

        ProductConfig.init(appContext);
        HandlerUtil.getMainHandler();
        TaskQueueStarter.startTaskQueue();
        registerNetworkCallback();

        NetworkStateMonitor.init2(appContext);
        ProtocolManager.init(appContext, YueyunConfigs.IS_DEBUG);
        LoginDatabaseManager.init(appContext);
        // The flag is set only after every step above has returned. If one throws, initialized
        // stays false and the next init call starts again from the top.
        loadTaskProcesses();

        // The package name and the suffix are joined with no separator between them.
        YueyunConfigs.ACTION_FINISH = appContext.getPackageName() + "action.finish";

        initialized = true;
        YLog.protocolLog("initSdk complete");
    }

    private void startCoreService() {
        ServiceHelper.startCoreService(appContext);
    }

    private void stopCoreService() {
        ServiceHelper.stopCoreService(appContext);
    }

    public boolean isAccountReady() {
        // Returns ProtocolManager's tourist-login flag and nothing else.
        return ProtocolManager.getInstance().isTouristLogin();
    }

    private void loadTaskProcesses() {
        // 格式: 类名:模块号(16进制):排序
        String builtIns[] = {
                AuthProcess.class.getName() + ":12:0",
                ThPartProcess.class.getName() + ":70:0",
                VoiceProcess.class.getName() + ":27:0",
                FriendProcess.class.getName() + ":13:1",
                GroupProcess.class.getName() + ":17:2",
                ImRspProcess.class.getName() + ":15:3",
        };

        // Built-ins come first, followed by any entries from the module_configs string array
        // resource, so outer modules take the later indexes in moduleIds.
        List<String> taskProcesses = new ArrayList<>();
        Collections.addAll(taskProcesses, builtIns);

        String[] configs = YResource.getStringArray("module_configs");
        if (configs != null && configs.length > 0) {
            for (int i = 0; i < configs.length; i++) {
                taskProcesses.add(configs[i]);
                YLog.protocolLog("outer module " + i + ":" + configs[i]);
            }
        } else {
            YLog.protocolLog("no outer module");
        }

        try {
            int i = 0;
            TaskProcess p;
            for (; i < taskProcesses.size(); i++) {
                // Each entry has the form class:hexMid:sort. For example, ...FriendProcess:13:1
                // gives mid 0x13 (19) and puts it in sortedModuleIds[0].
                String[] taskProcess = taskProcesses.get(i).split(":");
                YLog.protocolLog("class:" + taskProcess[0]);
                Class clazz = null;
                // A missing class skips only that entry: its moduleIds slot stays 0 and loading
                // continues.
                try {
                    clazz = Class.forName(taskProcess[0]);
                } catch (ClassNotFoundException e) {
                    YLog.protocolLog("service class is null:" + taskProcess[0]);
                    YLog.e(e);
                    continue;
                }
                // The class needs a no-argument constructor, made accessible so that a private one
                // also works. Any failure here, in the number parsing or from a short entry goes
                // to the outer catch and stops loading the rest of the list.
                Constructor constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                p = (TaskProcess) constructor.newInstance();

                int mid = Integer.parseInt(taskProcess[1], 16);
                moduleIds[i] = mid;
                // The processor is registered before its sort value is read, so an entry with a
                // bad sort field is still registered.
                Sdk.dispatcher.registerMid(mid, p);

                int sortValue = Integer.parseInt(taskProcess[2]);
                YLog.protocolLog("read process:" + taskProcess[0]
                        + " mid:" + Integer.toHexString(mid) + " sort:" + sortValue);
                if (sortValue != 0) {
                    // Entries with the same nonzero sort value overwrite each other, and the later
                    // entry wins.
                    sortedModuleIds[sortValue - 1] = mid;
                }
            }
        } catch (Exception e) {
            YLog.e(e);
        }
    }

    //网络变化时尝试自动登录
    private void autoLogin(Context context){
        // Runs only when the protocol is initialised and a login exists. updateNetStatus is called
        // first so the connection checks below read refreshed state.
        if(ProtocolManager.isProtocolInited() && ProtocolManager.isLoggedIn(context)){
            ProtocolManager.getInstance().updateNetStatus();
            if(!ProtocolManager.getInstance().isConnected() || !ProtocolManager.getInstance().isConnecting()){

                if(NetworkStateMonitor.getInstance().isNetworkAvailable()){
                    YLog.protocolLog("reqAutoLogin");
                    // With a null callback, the result of the auto-login request is not reported
                    // back here.
                    YueyunClient.getAuthService().reqAutoLogin(null);
                }
            }
        }
    }

    private void unregisterNetworkReceiver(){
        // Uses the same version split as registerNetworkCallback. Nulling the callback makes a
        // second call do nothing on newer releases.
        if(Build.VERSION.SDK_INT < 24){
            appContext.unregisterReceiver(networkReceiver);
        } else if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    /**
     * Clears the callback lists of the auth, friend, group, IM and push services. Both release and
     * switchAccount use it.
     */
    private void clearAllCallbacks() {
        AuthProvider.getAuthService().clearCallbacks();
        FriendServiceFactory.getFriendService().clearCallbacks();
        GroupServiceProvider.getGroupService().clearCallbacks();
        ImServiceProvider.getImService().clearCallbacks();
        PushServiceProvider.getPushService().clearCallbacks();
    }

    public int[] getModuleIds() {
        // Returns the field array itself, so callers share its live contents.
        return moduleIds;
    }

    public int[] getSortedModuleIds() {
        return sortedModuleIds;
    }

    /**
     * Synchronized with switchAccount, so the two teardowns never interleave. It stops the
     * dispatcher before clearing callbacks and cancels the alarm action HeartbeatManager listens
     * for. It then releases both login databases and the receivers, releases the protocol, and
     * only then stops network watching. Clearing initialized lets init run again.
     */
    public synchronized void release() {
        YLog.protocolLog("release");
        if (!initialized) {
            return;
        }
        DispatcherHolder.getInstance().stop();
        DispatcherHolder.getInstance().setIdleListener(null);
        clearAllCallbacks();
        LoginDatabaseManager.getInstance().releaseDatabase();
        LoginDatabaseManager.getInstance().releaseRecordDatabase();
        AlarmUtils.stopAlarm(1, "com.dravivan.action.ACTION_ALARM");
        CacheFacade.clearAll();
        ReqThrottle.reset();
        FileTransferManager.getInstance().release();
        ScreenManager.getInstance().unregisterScreenReceiver();
        HeartbeatManager.getInstance().stop();
        ProtocolManager.getInstance().releaseProtocol();

        unregisterNetworkReceiver();
        initialized = false;
    }

    /**
     * A lighter reset than release: it closes only the main login database and logs out through
     * ProtocolManager. The receivers, record database and network watching stay in place, and
     * initialized stays set, so a later init call does nothing.
     */
    public synchronized void switchAccount(Context context) {
        YLog.protocolLog("switchAccount logout: iid=" + ProtocolManager.getUserId());
        if (!initialized) {
            return;
        }
        DispatcherHolder.getInstance().stop();
        DispatcherHolder.getInstance().setIdleListener(null);
        clearAllCallbacks();
        LoginDatabaseManager.getInstance().releaseDatabase();
        AlarmUtils.stopAlarm(1, "com.dravivan.action.ACTION_ALARM");
        ProtocolManager.logout(context.getApplicationContext());
        CacheFacade.clearAll();
        ReqThrottle.reset();
        FileTransferManager.getInstance().release();
    }

}
