/*
 * Turns connectivity and Wi-Fi broadcasts into signal codes for ZNetWork.setStatus. Any connected
 * or connecting active network gives 2, a no-connectivity extra gives 3, and a Wi-Fi CONNECTED
 * state gives 1.
 */
package com.dravivan.sdklib.yueyunsdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.dravivan.sdklib.yueyunsdk.utils.YLog;

public class ZNetWorkReceiver extends BroadcastReceiver {

 @Override
 public void onReceive(Context context, Intent intent) {
  YLog.protocolLog("==YueyunReceiver11 onReceive:"+intent.toString());
  if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION) || TextUtils.equals(intent.getAction(), ZNetWork.CONNECTIVITY_ACTION_LOLLIPOP)){
   ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
   NetworkInfo info = cm.getActiveNetworkInfo();
   // Code 2 is sent whatever the network type. Wi-Fi states ignore it, and from no-network or
   // not-set it selects strong 4G; a later Wi-Fi CONNECTED then goes through the forced no-network
   // step in ZNetWork.setStatus.
   if(null != info && info.isConnectedOrConnecting()) {
    /*
     * 网络连接成功
     */
    Log.d("receiver1 test","detected on");
    ZNetWork.setStatus(NetWorkConstant._4G_SIGNAL_STRONG);
    return;
   }
   // Reached only when no active network is connected or connecting. An onLost for one network
   // while another is up therefore takes the branch above and reports 2.
   if(null != intent.getExtras() && intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
    /*
     * 网络断开
     */
    Log.d("receiver2 test","detected off");
    ZNetWork.setStatus(NetWorkConstant._NO_NET_SIGNAL);
   }
  } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
   NetworkInfo netWorkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
   if (netWorkInfo == null) {
    return;
   }
   DetailedState state = netWorkInfo.getDetailedState();
   // Only CONNECTED is acted on; Wi-Fi disconnects are left to the connectivity branch and its
   // no-connectivity extra.
   switch (state) {
    case CONNECTED:
     YLog.d("YueyunReceiver11 test: WIFI connected");
     ZNetWork.setStatus(NetWorkConstant._WIFI_SIGNAL_STRONG);
     break;
    default:
     break;
   }
  }

 }
}
