/*
 * Static entry point that feeds Android connectivity, Wi-Fi and cellular signal events into one
 * shared NetWorkContext and exposes the resulting status codes. init stores the context and system
 * services and registers the connectivity receiver and, on API 21+, a network callback.
 * registStrengthListener later adds Wi-Fi RSSI and cell signal listeners. Every event ends in the
 * synchronized setStatus, which steps the state machine. Callers read getProtocolStatus,
 * getTcpStatus and isNetworkAvailable from whichever state is current.
 */
package com.dravivan.sdklib.yueyunsdk.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.lang.reflect.Method;

/**
 * Implements NetWorkConstant so the signal codes can be used unqualified.
 */
public class ZNetWork implements NetWorkConstant {

    /**
     * Shared receiver instance that registReceiver registers for connectivity, Wi-Fi state and the
     * custom callback action.
     */
    private static ZNetWorkReceiver zNetWorkReceiver = new ZNetWorkReceiver();

    /**
     * Set by init and used later to register and unregister the RSSI receiver, so
     * registStrengthListener must not run before init.
     */
    private static Context mContext;

    private static TelephonyManager telephonyManager;
    private static CellSignalStrengthsListener mListener;
    /**
     * Guards the strength listeners against double registration or unregistration. It is read and
     * written only inside the synchronized register and unregister methods.
     */
    private static boolean isInListen = false;
    private static ConnectivityManager connectivityManager;

    private static IntentFilter wifiIntentFilter;
    private static WifiManager wifiManager;

    /**
     * The single state machine that every event updates. It starts in the not-set state, so status
     * reads made before any event return -1 (protocol) and 0 (TCP).
     */
    private static NetWorkContext netWorkContext = new NetWorkContext();

    /**
     * Maps the current Wi-Fi connection to a code. A disabled radio or a missing connection info
     * or BSSID gives 3; otherwise the RSSI decides.
     */
    private static int calcWifiLevel() {
        int status = wifiManager.getWifiState();
        YLog.e("wifi state:" + status);
        if (status == WifiManager.WIFI_STATE_DISABLED) {
            return _NO_NET_SIGNAL;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getBSSID() == null) {
            YLog.protocolLog("no wifi signal");
            return _NO_NET_SIGNAL;
        }

        YLog.e("bssId:" + wifiInfo.getBSSID());

        int level = wifiInfo.getRssi();

        // An RSSI of 0 or above, or below -80, counts as weak (4); anything else counts as strong
        // (1). For example -65 gives 1, while -85 and 0 give 4.
        if (level >= 0 || level < -80) {
            level = _WIFI_SIGNAL_WEEK;
        } else {
            YLog.protocolLog("rssi:" + level);
            level = _WIFI_SIGNAL_STRONG;
        }
        YLog.protocolLog("calcWifiLevel : " + level);

        return level;
    }

    /**
     * Fires on RSSI changes once registStrengthListener registers it. Only weak or strong results
     * reach setStatus, so a 3 from calcWifiLevel is dropped here and loss is left to the
     * connectivity receiver.
     */
    private static BroadcastReceiver wifiSignalStrengthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
                int level = calcWifiLevel();
                switch (level) {
                    case _WIFI_SIGNAL_WEEK:
                        setStatus(_WIFI_SIGNAL_WEEK);
                        break;
                    case _WIFI_SIGNAL_STRONG:
                        setStatus(_WIFI_SIGNAL_STRONG);
                        break;
                }
            }
        }
    };

    /**
     * Classifies the active network. Mobile and its MMS, SUPL, DUN and HIPRI variants go through
     * getMobileNetType, Wi-Fi gives 1, and no active network, any other type or an exception gives
     * 3. Needs init to have set connectivityManager.
     */
    public static int getNetType() {
        NetworkInfo mActiveNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mActiveNetworkInfo == null) {
            return _NO_NET_SIGNAL;
        }

        try {
            switch (mActiveNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return getMobileNetType(mActiveNetworkInfo.getSubtype());
                case ConnectivityManager.TYPE_WIFI:
                    return _WIFI_SIGNAL_STRONG;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    return getMobileNetType(mActiveNetworkInfo.getSubtype());
            }
        } catch (Exception e) {
            YLog.e(e);
        }

        return _NO_NET_SIGNAL;
    }

    /**
     * Both getters delegate to the current state, so their values change only after setStatus
     * moves the context.
     */
    public static int getProtocolStatus() {
        return netWorkContext.getStatus().getProtocolStatus();
    }

    public static int getTcpStatus() {
        return netWorkContext.getStatus().getTcpStatus();
    }

    /**
     * False only for protocol status 0 (no network) and -1 (not set yet); every Wi-Fi and mobile
     * state reports 1 or 2.
     */
    public static boolean isNetworkAvailable() {
        return !(getProtocolStatus() == 0 || getProtocolStatus() == -1);
    }

    /**
     * Must run before any other method here, since they use the fields it sets. The receivers are
     * registered before connectivityManager is assigned; ZNetWorkReceiver looks up its own
     * ConnectivityManager, so it does not depend on that field.
     */
    public static void init(Context context) {
        mContext = context;
        registerConnectivityActionLollipop(context);
        registReceiver(context);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mListener = new CellSignalStrengthsListener();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Taken from the application context. The RSSI filter built next is used only by
        // registStrengthListener.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);

    }

    /**
     * Listens for the legacy connectivity action, Wi-Fi state changes and the custom action sent
     * by the network callback, all handled by zNetWorkReceiver.
     */
    private static void registReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(CONNECTIVITY_ACTION_LOLLIPOP);
        context.registerReceiver(zNetWorkReceiver, intentFilter);
    }

    /**
     * Starts cell signal and Wi-Fi RSSI updates once. Later calls do nothing until
     * unRegistStrengthListener clears isInListen.
     */
    public static synchronized void registStrengthListener() {
        if (!isInListen) {
            telephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            mContext.registerReceiver(wifiSignalStrengthReceiver, wifiIntentFilter);
            isInListen = true;
        }
    }

    /**
     * Custom action rebroadcast by the network callback, so both connectivity paths end in
     * ZNetWorkReceiver.
     */
    public static final String CONNECTIVITY_ACTION_LOLLIPOP = "com.example.CONNECTIVITY_ACTION_LOLLIPOP";

    /**
     * On API 21+, turns network callbacks into broadcasts of CONNECTIVITY_ACTION_LOLLIPOP with a
     * noConnectivity extra: false on onAvailable and true on onLost. Below 21 it registers
     * nothing, and the legacy action alone drives updates.
     */
    @TargetApi(21)
    @SuppressLint("MissingPermission")
    private static void registerConnectivityActionLollipop(final Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        } else {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectMgr.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    Intent intent = new Intent(CONNECTIVITY_ACTION_LOLLIPOP);
                    // The key matches ConnectivityManager.EXTRA_NO_CONNECTIVITY, which
                    // ZNetWorkReceiver reads.
                    intent.putExtra("noConnectivity", false);
                    YLog.e("YueyunReceiver11 : onAvailable");
                    context.sendBroadcast(intent);
                }

                @Override
                public void onLost(Network network) {
                    Intent intent = new Intent(CONNECTIVITY_ACTION_LOLLIPOP);
                    YLog.e("YueyunReceiver11 : onLost");
                    intent.putExtra("noConnectivity", true);
                    context.sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Single funnel for status changes. It is synchronized so that callbacks from different
     * threads step the state machine one at a time.
     */
    public static synchronized void setStatus(int status) {
        // Any mobile state (protocol status 2) switching to strong Wi-Fi is first forced through
        // no-network. Example: from weak 4G, setStatus(1) runs handle(3), giving NoNetWorkStatus
        // and one updateNetStatus, then handle(1), giving strong Wi-Fi and a second
        // updateNetStatus. Without this detour, weak 4G would move straight to Wi-Fi with a single
        // notification.
        if (netWorkContext.getStatus().getProtocolStatus() == _4G_SIGNAL_STRONG && status == _WIFI_SIGNAL_STRONG) {
            //从移动网络切换到wifi时,先强行设置一次无网络状态
            netWorkContext.handle(3);
        YLog.e("tcpStatusaaaaaa:"+netWorkContext.getStatus().getTcpStatus());
        }
        netWorkContext.handle(status);
        YLog.e("tcpStatusbbbbb:"+netWorkContext.getStatus().getTcpStatus());
    }

    /**
     * Mirror of registStrengthListener. The isInListen check keeps unregisterReceiver from being
     * called for a receiver that is not registered.
     */
    public static synchronized void unRegistStrengthListener() {
        if (isInListen) {
            telephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
            mContext.unregisterReceiver(wifiSignalStrengthReceiver);
            isInListen = false;
        }
    }

    /**
     * Maps a mobile subtype to a code. LTE and subtype 19 give 2, the listed 2G/3G subtypes give
     * 6, NR gives 7, and anything else, including NETWORK_TYPE_UNKNOWN, gives 3.
     */
    private static int getMobileNetType(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 19:// LTE_CA
                return _4G_SIGNAL_STRONG;
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return _2G_3G_SIGNAL;
            case TelephonyManager.NETWORK_TYPE_NR:
                return _5G_SIGNAL_STRONG;
        }

        return _NO_NET_SIGNAL;
    }

    /**
     * Reacts to cell signal changes by re-reading the active network type through getNetType, not
     * from the reported signal strength.
     */
    private static class CellSignalStrengthsListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            switch (ZNetWork.getNetType()) {
                // Finds getLteRsrp by reflection and reads the RSRP. Values strictly between -95
                // and 0 are strong (2), anything else weak (5): for example -90 gives 2, while
                // -100 or 0 gives 5. Any reflection failure is logged and leaves the state
                // unchanged.
                case _4G_SIGNAL_STRONG:
                    try {
                        Method[] methods = SignalStrength.class.getMethods();
                        for (Method mthod : methods) {
                            if (mthod.getName().equals("getLteRsrp")) {
                                int lteRsrp = (Integer) mthod.invoke(signalStrength);
                                if (lteRsrp < 0 && lteRsrp > -95) {
                                    setStatus(_4G_SIGNAL_STRONG);
                                } else {
                                    setStatus(_4G_SIGNAL_WEEK);
                                }
                            }
                        }

                    } catch (Exception e) {
                        YLog.e(e);
                    }
                    break;

                // 2G/3G maps straight to 6. Other results, such as Wi-Fi (1), 7 or no network (3),
                // are ignored here.
                case _2G_3G_SIGNAL:
                    setStatus(_2G_3G_SIGNAL);
                    break;

            }
        }
    }
}
