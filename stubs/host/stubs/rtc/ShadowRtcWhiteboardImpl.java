/*
 * Stand-in for the natives of com.welvavia.rtc.impl.RtcWhiteboardImpl (libpanortc, which can't be
 * had), as a Robolectric shadow: the current whiteboard id is kept in the engine's state in
 * ShadowRtcEngineImpl; every other whiteboard native answers plainly (success, no pixels).
 */
package stubs.rtc;

import com.welvavia.rtc.impl.RtcWhiteboardImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RtcWhiteboardImpl.class)
public class ShadowRtcWhiteboardImpl {
    @Implementation
    protected String WBGetCurrentWhiteboardId(long handle) {
        ShadowRtcEngineImpl.Engine e = ShadowRtcEngineImpl.engine(handle);
        return e == null ? null : e.whiteboardId;
    }

    @Implementation
    protected int WBSwitch(long handle, String id) {
        ShadowRtcEngineImpl.Engine e = ShadowRtcEngineImpl.engine(handle);
        if (e == null || id == null) {
            return ShadowRtcEngineImpl.INVALID_STATE;
        }
        e.whiteboardId = id;
        return ShadowRtcEngineImpl.OK;
    }
}
