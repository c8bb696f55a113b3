/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.base.util;

public interface NetworkChangeObserver {
    void onNetworkChanged(NetworkUtils.NetworkType type);
}
