/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.impl.screen;

import android.app.Activity;
import android.os.Bundle;

/** No screen capture here: the prompt answers at once that it is allowed, and closes. */
public class PanoScreenCaptureAssistantActivity extends Activity {
    public static ScreenPermissionCallback mScreenPermissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mScreenPermissionCallback != null) {
            mScreenPermissionCallback.onScreenPermissionRequest(true);
        }
        finish();
    }
}
