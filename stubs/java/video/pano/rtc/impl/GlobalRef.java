/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.impl;

import android.content.Context;

public class GlobalRef {
    public static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context;
    }
}
