/*
 * Its single method receives an RtcAudioLevel; RtcEngine.setAudioIndication takes an instance.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.model.RtcAudioLevel;

public interface RtcAudioIndication {
    void onUserAudioLevel(RtcAudioLevel level);
}
