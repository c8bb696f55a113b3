/*
 * Passed to RtcEngine.create, which reads it only when building the first engine; context, appId
 * and callback start null.
 */
package com.welvavia.rtc.api;

import android.content.Context;

public class RtcEngineConfig {
    public Context context;
    public String appId;
    /** Empty means the SDK's own server. */
    public String server = "";
    public RtcEngineCallback callback;
    public Constants.AudioAecType audioAecType = Constants.AudioAecType.Default;
    public int audioScenario = 0;
    public boolean videoCodecHwAcceleration = false;
}
