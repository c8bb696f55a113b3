/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public enum NetworkType {
        None(0), Wifi(1), Mobile(2), Ethernet(3), Other(4);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @SuppressWarnings("deprecation")
    public static NetworkType getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.None;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI: return NetworkType.Wifi;
            case ConnectivityManager.TYPE_MOBILE: return NetworkType.Mobile;
            case ConnectivityManager.TYPE_ETHERNET: return NetworkType.Ethernet;
            default: return NetworkType.Other;
        }
    }
}
