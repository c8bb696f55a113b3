package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcAudioMixingMgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the state of each audio mixing task of one engine; a finished task is dropped. */
class RtcAudioMixingMgrImpl implements RtcAudioMixingMgr {
    private final long mNativeHandle;
    /**
     * A concurrent map, so state updates and reads need no shared lock.
     */
    private final Map<Long, Constants.AudioMixingState> mTasks = new ConcurrentHashMap<>();

    RtcAudioMixingMgrImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    void onAudioMixingStateChanged(long taskId, Constants.AudioMixingState state) {
        // Finished removes the entry, so the map never holds a finished task; removing an id that
        // is not there does nothing.
        if (state == Constants.AudioMixingState.Finished) {
            mTasks.remove(taskId);
        } else {
            mTasks.put(taskId, state);
        }
    }
}
