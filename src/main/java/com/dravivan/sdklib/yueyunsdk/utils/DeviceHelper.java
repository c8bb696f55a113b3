package com.dravivan.sdklib.yueyunsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dravivan.sdklib.app.SdkCore;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the SDK tells the server about the device: its id, model, system, addresses and network.
 * Network types (as the protocol library takes them): 0 none, 1 wifi, 2 2G, 3 3G, 4 4G.
 */
public class DeviceHelper {

    private static final String NO_MAC = "02:00:00:00:00:00";

    /** The Android id of the device. */
    @SuppressLint("HardwareIds")
    public static String getDeviceNumber(Context context) {
        // ANDROID_ID can be null, so it is turned into "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The system's version, e.g. "Android 15". */
    public static String getPhotoSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** Maker, model and system, e.g. "Google,Pixel,15". */
    public static String getMobileInfo() {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }

    /** The first IPv4 address of the device that isn't loopback; "" when it has none. */
    public static String getLocalIp() {
        try {
            // getNetworkInterfaces can return null; Collections.list then throws, and the catch
            // below turns that into "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are skipped; the first match follows the order in which the
                    // interfaces are enumerated.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            YLog.e(e);
        }
        return "";
    }

    public static String getLocalIPv4Address(Context context) {
        return getLocalIp();
    }

    /** The hardware address of the interface that holds the ip; a fixed placeholder when unknown. */
    public static String getLocalMacAddressFromIp(Context context, String ip) {
        if (TextUtils.isEmpty(ip)) {
            return NO_MAC;
        }
        try {
            // getByName with a literal address parses it and doesn't make a DNS lookup. A non-null
            // ip that isn't an address lands in the catch and gives the placeholder.
            NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return NO_MAC;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each byte becomes two lowercase hex digits and the bytes are joined with colons,
                // e.g. "a4:5e:60:01:02:03".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            YLog.e(e);
            return NO_MAC;
        }
    }

    public static String getMacAddress(Context context) {
        return getLocalMacAddressFromIp(context, getLocalIp());
    }

    /** The phone number of the SIM, when the app may read it; "" otherwise. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimCardNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can be null when the SIM doesn't record the number. Without the phone
            // permission it throws SecurityException, which gives "".
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The type of the active network: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G (and newer). */
    public static int getNetworkType() {
        // Before SdkCore has an application context, this reports 0, the same as no network.
        Context context = SdkCore.getAppContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Ethernet is reported as 1, the same as wifi.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return 3;
            // LTE, 5G and any unlisted or unknown subtype all count as 4.
            default:
                return 4;
        }
    }
}
