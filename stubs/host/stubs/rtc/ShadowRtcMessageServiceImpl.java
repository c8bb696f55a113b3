/*
 * Stand-in for the natives of com.welvavia.rtc.impl.RtcMessageServiceImpl (libpanortc, which
 * can't be had), as a Robolectric shadow: the engine's state in ShadowRtcEngineImpl keeps the
 * service that hears the channel's messages, and messages go out through RtcRelay.
 */
package stubs.rtc;

import com.welvavia.rtc.impl.RtcMessageServiceImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RtcMessageServiceImpl.class)
public class ShadowRtcMessageServiceImpl {
    /** A service set while joined hears at once that it is available. */
    @Implementation
    protected int setCallback(long handle, RtcMessageServiceImpl callback) {
        ShadowRtcEngineImpl.Engine e = ShadowRtcEngineImpl.engine(handle);
        if (e == null) {
            return ShadowRtcEngineImpl.INVALID_STATE;
        }
        e.messageService = callback;
        if (callback != null && e.joined) {
            ShadowRtcEngineImpl.post(() -> callback.onServiceStateChanged(1, ShadowRtcEngineImpl.OK));
        }
        return ShadowRtcEngineImpl.OK;
    }

    @Implementation
    protected int broadcastMessage(long handle, byte[] message, boolean self) {
        return ShadowRtcEngineImpl.broadcast(handle, message, self);
    }
}
