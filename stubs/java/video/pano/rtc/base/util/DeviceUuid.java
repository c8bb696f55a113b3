/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** One random id per installation, kept in the app's preferences. */
public class DeviceUuid {
    public static String getDeviceID(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pano_device", Context.MODE_PRIVATE);
        String id = pref.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
