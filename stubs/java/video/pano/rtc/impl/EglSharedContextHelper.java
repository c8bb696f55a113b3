/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.impl;

import video.pano.EglBase;

public class EglSharedContextHelper {
    /** No GL here: there is no shared context. */
    public static EglBase.Context getEglSharedContext() {
        return null;
    }
}
