/*
 * Binds the external audio recorder interface to a native handle, which it only stores.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.RtcExternalAudioRecorder;

class ExternalAudioRecorderImpl implements RtcExternalAudioRecorder {
    private final long mNativeHandle;

    ExternalAudioRecorderImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }
}
