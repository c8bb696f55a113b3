/*
 * Declares no members; RtcEngine.getExternalAudioRecorder returns this type.
 */
package com.welvavia.rtc.api;

public interface RtcExternalAudioRecorder {
}
