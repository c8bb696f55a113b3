package com.welvavia.rtc.impl;

/** What the native engine hands its media statistics to. */
interface RtcJsonStatsObserver {
}
