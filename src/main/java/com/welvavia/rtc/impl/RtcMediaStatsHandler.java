package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.RtcMediaStatsObserver;

/** Lives as long as the engine, so that the user's stats observer survives engine re-creation. */
class RtcMediaStatsHandler implements RtcJsonStatsObserver {
    /**
     * volatile, so a set or a stop() on one thread is seen at once by any other thread.
     */
    private volatile RtcMediaStatsObserver mObserver;

    void setMediaStatsObserver(RtcMediaStatsObserver observer) {
        mObserver = observer;
    }

    void stop() {
        mObserver = null;
    }
}
