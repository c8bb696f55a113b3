/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class SystemUtils {
    /** Logs each permission the engine needs that the app lacks; asks for none. */
    public static void checkSelfPermission(Context context) {
        for (String p : new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                Log.w("[pano]", "permission not granted: " + p);
            }
        }
    }
}
