/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.base.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static boolean runningOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable r) {
        if (runningOnUiThread()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
