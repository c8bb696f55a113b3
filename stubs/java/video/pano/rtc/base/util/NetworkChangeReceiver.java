/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells its observer the connectivity after each connectivity broadcast. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Context context;
    private NetworkChangeObserver observer;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    public void setNetworkChangeObserver(NetworkChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        if (observer != null) {
            observer.onNetworkChanged(NetworkUtils.getConnectivityStatus(context));
        }
    }
}
