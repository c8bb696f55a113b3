/*
 * Settings for RtcEngine.startVideo, defaulting to the Standard profile without source mirroring.
 */
package com.welvavia.rtc.api;

public class RtcVideoConfig {
    public Constants.VideoProfileType profileType = Constants.VideoProfileType.Standard;
    public boolean sourceMirror = false;
}
