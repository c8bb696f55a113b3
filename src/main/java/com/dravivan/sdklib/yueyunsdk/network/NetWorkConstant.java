/*
 * Signal codes fed to the states, also returned as their protocol and TCP status.
 */
package com.dravivan.sdklib.yueyunsdk.network;

interface NetWorkConstant {
    int _WIFI_SIGNAL_STRONG = 1;
    int _4G_SIGNAL_STRONG = 2;
    int _NO_NET_SIGNAL = 3;
    int _WIFI_SIGNAL_WEEK = 4;
    int _4G_SIGNAL_WEEK = 5;
    int _2G_3G_SIGNAL = 6;
    int _5G_SIGNAL_STRONG = 7;
    int _NONE_SET = 0;
}
