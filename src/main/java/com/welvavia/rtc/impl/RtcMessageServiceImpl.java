package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcMessageService;

import video.pano.rtc.base.annotation.CalledByNative;

/**
 * The channel's message service over the native engine. Native code is given this object, never
 * the user's callback, and calls back with raw codes; they are turned into the API's types here.
 */
class RtcMessageServiceImpl implements RtcMessageService {
    private final long mNativeHandle;
    private volatile Callback mCallback;

    RtcMessageServiceImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    @Override
    public Constants.QResult setCallback(Callback callback) {
        mCallback = callback;
        return Constants.QResult.valueOf(setCallback(mNativeHandle, callback != null ? this : null));
    }

    @Override
    public Constants.QResult broadcastMessage(byte[] message, boolean self) {
        if (message == null || message.length == 0) {
            return Constants.QResult.InvalidArgs;
        }
        return Constants.QResult.valueOf(broadcastMessage(mNativeHandle, message, self));
    }

    /** An unknown state code is reported as Unavailable. */
    @CalledByNative
    void onServiceStateChanged(int state, int reason) {
        Callback cb = mCallback;
        if (cb != null) {
            Constants.MessageServiceState s = Constants.MessageServiceState.Unavailable;
            for (Constants.MessageServiceState e : Constants.MessageServiceState.values()) {
                if (e.getValue() == state) {
                    s = e;
                }
            }
            cb.onServiceStateChanged(s, Constants.QResult.valueOf(reason));
        }
    }

    @CalledByNative
    void onUserMessage(long userId, byte[] message) {
        Callback cb = mCallback;
        if (cb != null) {
            cb.onUserMessage(userId, message);
        }
    }

    private native int setCallback(long nativeHandle, RtcMessageServiceImpl callback);

    private native int broadcastMessage(long nativeHandle, byte[] message, boolean self);
}
