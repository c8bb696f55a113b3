/*
 * Tracks the connection type and a coarse Wi-Fi and cellular signal level. init2 must store the
 * application context before getInstance lazily builds the singleton, which looks up the
 * connectivity, telephony and Wi-Fi services and seeds wifiLevel. registerSignalListener then
 * attaches a Wi-Fi broadcast receiver and a telephony signal listener; each callback hands its
 * work to ThreadPoolManager's fixed pool, locks the instance and rewrites wifiLevel or cellLevel.
 * getSignalLevel reads both under the same lock and prefers a Wi-Fi value over a cellular one.
 * getNetType and getWifiLevel query the system services directly on each call.
 */
package com.dravivan.sdklib.filetransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.yueyunsdk.utils.ThreadPoolManager;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.lang.reflect.Method;

public class NetworkStateMonitor {

	private static final String TAG = "k";

    /**
     * Application context from init2; getInstance refuses to run while it is null.
     */
    private static Context appContext;

    // 无网络
	public static final int NET_TYPE_NONE = 0;
    // wifi 网络
	public static final int NET_TYPE_WIFI = 1;
    // 2G 网络
	public static final int NET_TYPE_2G = 2;
    // 3G 网络
	public static final int NET_TYPE_3G = 3;
    // 4G网络
	public static final int NET_TYPE_4G = 4;
    // 蜂窝网信号
	public static final int CELL_LEVEL_GOOD = 5;
    // 5G 网络
	public static final int NET_TYPE_5G = 7;

    // WIFI 信号
	private static final int WIFI_LEVEL_GOOD = 1;
	/**
	 * cellLevel and wifiLevel both take values from this scale plus CELL_LEVEL_GOOD.
	 * WIFI_LEVEL_POOR (3) is their starting value and what callbacks write when there is no
	 * reading, and getSignalLevel treats it as nothing known.
	 */
	private static final int WIFI_LEVEL_FAIR = 2;
	private static final int WIFI_LEVEL_POOR = 3;
	private static final int WIFI_LEVEL_BAD = 4;
    private static final int WIFI_LEVEL_NONE = 5;
    // 不确定
    private static final int WIFI_LEVEL_UNKNOWN = 6;

    // 实例
    private static NetworkStateMonitor instance;

	/**
	 * Set by registerSignalListener and cleared by unregisterSignalListener, both synchronized.
	 * Each listener is therefore attached at most once, and unregisterReceiver is only called
	 * while the receiver is registered.
	 */
	private boolean registered;

    /***
     * 蜂窝网络信号强度
     */
    private volatile int cellLevel = WIFI_LEVEL_POOR;

    /**
     * WIFI信号强度
     */
    private volatile int wifiLevel = WIFI_LEVEL_POOR;

    /***
     * wifi 信号强度 广播
     */
    private BroadcastReceiver signalReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // onReceive runs on the main thread, so the work moves to the fixed pool; intent is
            // final so the runnable can capture it.
            ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {
                @Override
                public void run() {
                    // Locks the monitor so level updates do not interleave with the phone listener
                    // or with getSignalLevel.
                    synchronized (NetworkStateMonitor.this) {
                        YLog.protocolLog("###wifiSignalStrengthReceiver onReceive:" + intent.toString());
                        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                            // A missing extra reads as DISABLED. Only ENABLED recalculates from
                            // the live connection; every other state writes POOR.
                            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                            switch (wifiState) {
                                case WifiManager.WIFI_STATE_DISABLED:
                                case WifiManager.WIFI_STATE_DISABLING:
                                case WifiManager.WIFI_STATE_ENABLING:
                                case WifiManager.WIFI_STATE_UNKNOWN:
                                    wifiLevel = WIFI_LEVEL_POOR;
                                    break;
                                case WifiManager.WIFI_STATE_ENABLED:
                                    wifiLevel = calcWifiLevel();
                                    break;
                                default:
                                    wifiLevel = WIFI_LEVEL_POOR;
                                    break;
                            }
                            YLog.protocolLog("wifiSignalStrengthReceiver wifiState:" + wifiState + " wifiWithLevel:" + wifiLevel);
                        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                            // Only CONNECTED measures the link; disconnected, connecting and all
                            // other detailed states write POOR.
                            NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
                            switch (detailedState) {
                                case CONNECTED:
                                    wifiLevel = calcWifiLevel();
                                    break;
                                case DISCONNECTED:
                                    wifiLevel = WIFI_LEVEL_POOR;
                                    break;
                                case CONNECTING:
                                default:
                                    wifiLevel = WIFI_LEVEL_POOR;
                                    break;
                            }
                            YLog.protocolLog("wifiSignalStrengthReceiver detailedState:" + detailedState + " wifiWithLevel:" + wifiLevel);
                        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
                            wifiLevel = calcWifiLevel();
                        }
                    }
                }
            });
        }
    };

    /***
     * 根据当前连接的 RSSI 计算 WIFI 信号等级
     */
    private int calcWifiLevel() {
        int wifiWithLevel = WIFI_LEVEL_POOR;

        WifiInfo info = wifiManager.getConnectionInfo();

        // A null BSSID means no access point is associated, which falls through to POOR.
        if (info != null && info.getBSSID() != null) {
            int rssi = info.getRssi();
            // Any RSSI from -80 to -1 dBm counts as GOOD, and anything else, including -81 or a
            // non-negative reading, counts as BAD; e.g. -65 gives GOOD (1) and -85 gives BAD (4).
            if (rssi < 0 && rssi >= -80) {
                YLog.protocolLog("rssi:" + rssi);
                wifiWithLevel = WIFI_LEVEL_GOOD;
            } else {
                wifiWithLevel = WIFI_LEVEL_BAD;
            }
            YLog.protocolLog("calcWifiLevel : " + wifiWithLevel);
        } else {
            YLog.protocolLog("no wifi signal");
            wifiWithLevel = WIFI_LEVEL_POOR;
        }

        return wifiWithLevel;

    }

    /**
     * Phone 信号 监听器
     */
    private class PhoneSignalListener extends PhoneStateListener {

		@Override
		public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// Signal callbacks also move to the fixed pool and run under the monitor lock.
			ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {
                @Override
                public void run() {
                    synchronized (NetworkStateMonitor.this) {
                        int netType = getNetType();
                        YLog.protocolLog("###netType:" + netType + " nt:" + telephonyManager.getNetworkType() + " pt:" + telephonyManager.getPhoneType());

                        // The level written depends on the current connection type, not only on
                        // the signal object. With Wi-Fi or 5G active, the default branch leaves
                        // cellLevel unchanged.
                        switch (netType) {
                            case NetworkStateMonitor.NET_TYPE_NONE:
                                cellLevel = WIFI_LEVEL_POOR;
                                break;
                            case NetworkStateMonitor.NET_TYPE_2G:
                            case NetworkStateMonitor.NET_TYPE_3G:
                                // 2G and 3G get UNKNOWN (6) without reading the signal.
                                cellLevel = WIFI_LEVEL_UNKNOWN;
                                break;
                            case NetworkStateMonitor.NET_TYPE_4G:
                                // getLteRsrp is found by name among the public methods at run
                                // time. E.g. an RSRP of -90 dBm gives FAIR (2), while -95, -110 or
                                // a non-negative value gives CELL_LEVEL_GOOD (5).
                                try {
                                    // getLteRsrp 通过反射调用
                                    for (Method method : SignalStrength.class.getMethods()) {
                                        if (method.getName().equals("getLteRsrp")) {
                                            int v = (Integer) (method.invoke(signalStrength));
                                            if (v < 0 && v > -95) {
                                                cellLevel = WIFI_LEVEL_FAIR;
                                            } else {
                                                cellLevel = CELL_LEVEL_GOOD;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failed lookup or invocation is only logged, and cellLevel
                                    // keeps its earlier value.
                                    YLog.e(e);
                                }
                                break;
                            default:
                                break;
                        }
                        YLog.protocolLog("\n" + signalStrength + " netType: " + netType + "\ncellWithLevel:" + cellLevel + " wifiWithLevel:" + wifiLevel);

                    }
                }
            });
		}
	}

	private ConnectivityManager connectivityManager;

    private PhoneSignalListener phoneListener;

	private TelephonyManager telephonyManager;

	private WifiManager wifiManager;

	private IntentFilter intentFilter;

	/**
	 * 监听信号变化
	 */
	private NetworkStateMonitor() {
		// Runs once from getInstance; appContext is already set, so the services come from the
		// application context.
		phoneListener = new PhoneSignalListener();
		connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

		intentFilter = new IntentFilter();

		// 监听wifi的打开或灭等状
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// These supplicant and connectivity actions also reach the receiver, but its branches act
		// only on the wifi-state, network-state and RSSI actions, so for these it only logs.
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// Seeds wifiLevel from the current connection so getSignalLevel has a Wi-Fi value before
		// any broadcast arrives; cellLevel stays POOR until a signal callback runs.
		wifiLevel = calcWifiLevel();
	}

	/***
	 * 获取实例, 需先调用 init2
	 */
	public static NetworkStateMonitor getInstance() {
		// Fails fast when init2 has not stored a context, since the constructor needs it.
		if (appContext == null) {
			throw new RuntimeException("context is null, please init() before getInstance()");
		}
		// Double-checked creation: the unlocked test skips the lock after the first call, and the
		// second test inside the lock stops two racing threads from each building an instance.
		if (instance == null) {
			synchronized (NetworkStateMonitor.class) {
				if (instance == null) {
					instance = new NetworkStateMonitor();
				}
			}
		}
		return instance;
	}

	/**
	 * Logs the combined level and pushes a network-status update only when the protocol layer is
	 * initialised and a user is logged in.
	 */
	private void reportNetworkState() {
		YLog.protocolLog("NetTypeWithLevel:" + getInstance().getSignalLevel());

		if (ProtocolManager.isProtocolInited() && ProtocolManager.isLoggedIn(appContext)) {
			ProtocolManager.getInstance().updateNetStatus();
		}
	}

	/***
	 * 注册 Phone 信号强度监听
	 */
	private void registerPhoneListener() {
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

    /***
     * 注册WIFI信号BroadcastReceiver
     */
    private void registerWifiReceiver() {
        appContext.registerReceiver(signalReceiver, intentFilter);
    }

	/**
	 * 注销 Phone 信号监听
	 */
	private void unregisterPhoneListener() {
		// LISTEN_NONE stops all callbacks to phoneListener.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

    /***
     * 注销WIFI信号BroadcastReceiver
     */
    private void unregisterWifiReceiver() {
        appContext.unregisterReceiver(signalReceiver);
    }

	/**
	 * 注册信号强度监听器
	 */
	public synchronized void registerSignalListener() {
		if (!registered) {
            YLog.protocolLog("registSignalStrengthListener");
            registerPhoneListener();
            registerWifiReceiver();
			registered = true;
		}
	}

	/**
	 * 注销信号强度监听器
	 */
	public synchronized void unregisterSignalListener() {
		if (registered) {
            YLog.protocolLog("unregistSignalStrengthListener");
            unregisterPhoneListener();
            unregisterWifiReceiver();
			registered = false;
		}
	}

	public int getWifiLevel() {
        // Measures the live connection instead of reading the cached wifiLevel.
        // calculateSignalLevel returns a step from 0 to 9 and the clamps keep it within 0 to 10,
        // so a connected network yields GOOD (1) for step 6 and up and BAD (4) below. With no
        // association the method returns POOR (3).
        WifiInfo info = wifiManager.getConnectionInfo();

		if (info != null && info.getBSSID() != null) {
            int strength = WifiManager.calculateSignalLevel(info.getRssi(), 10);
			if (strength > 10) {
				strength = 10;
			}

            if (strength < 0) {
				strength = 0;
			}

			if (strength >= 6) {
				return WIFI_LEVEL_GOOD;
			} else if (strength >= 0) {
				return WIFI_LEVEL_BAD;
			}

		}
		return WIFI_LEVEL_POOR;
	}

    /***
     * 网络是否可用
     */
	public boolean isNetworkAvailable() {
		// True for any result other than NET_TYPE_NONE, so a mobile link whose subtype
		// convertSubtype does not list counts as unavailable.
		return getNetType() != 0;
	}

    /***
     * init
     */
    public static void init2(Context context) {
        // Keeps the application context rather than the caller's context, because the static field
        // holds it for the life of the process.
        appContext = context.getApplicationContext();
    }

    /***
     * 获取信号等级
     */
    public synchronized int getSignalLevel() {
        // Wi-Fi wins whenever it is not POOR, even when it is BAD (4); otherwise cellLevel is
        // used. POOR comes back only when both are POOR, e.g. wifiLevel 3 and cellLevel 2 give 2.
        if (wifiLevel != WIFI_LEVEL_POOR) {
            return wifiLevel;
        } else if (cellLevel != WIFI_LEVEL_POOR) {
            return cellLevel;
        }
        return WIFI_LEVEL_POOR;
    }

    /***
     * 返回 网络类型
     */
    public int getNetType() {
        // No active network gives 0, which is NET_TYPE_NONE.
        NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
        if (netWorkInfo == null) {
            return 0;
        }
        try {
            int type = netWorkInfo.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    return NET_TYPE_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    return convertSubtype(netWorkInfo.getSubtype());
                // Transports other than Wi-Fi and the listed mobile types, such as ethernet, map
                // to NONE.
                default:
                    return NET_TYPE_NONE;
            }
        } catch (Exception e) {
            YLog.e(e);
            return 0;
        }
    }

    /**
     * Maps TelephonyManager subtype codes to this class's NET_TYPE values, e.g. 13 (LTE) gives
     * NET_TYPE_4G (4) and 20 (NR) gives NET_TYPE_5G (7). Codes not listed, such as 0, give
     * NET_TYPE_NONE.
     */
    private int convertSubtype(int subtype) {
        int randType;
        switch (subtype) {
            case 3:// UMTS
            case 5:// EVDO_0
            case 6:// EVDO_A
            case 8:// HSDPA
            case 9:// HSUPA
            case 10:// HSPA
            case 12:// EVDO_B
            case 14:// EHRPD
            case 15:// HSPAP
            case 17:// TD_SCDMA
                randType = NET_TYPE_3G;
                break;
            case 13:// LTE
            case 19:// LTE_CA
                randType = NET_TYPE_4G;
                break;
            case 1:// GPRS
            case 2:// EDGE
            case 4:// CDMA
            case 7:// 1XRTT
            case 11:// IDEN
            case 16:// GSM
                randType = NET_TYPE_2G;
                break;
            case 20:// NR
                randType = NET_TYPE_5G;
                break;
            default:
                randType = NET_TYPE_NONE;
                break;
        }
        return randType;

    }

}
