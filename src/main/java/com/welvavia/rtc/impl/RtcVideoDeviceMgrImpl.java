/*
 * Video device manager bound to a native handle, which it only stores.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.RtcVideoDeviceManager;

class RtcVideoDeviceMgrImpl implements RtcVideoDeviceManager {
    private final long mNativeHandle;

    RtcVideoDeviceMgrImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }
}
