package com.welvavia.rtc.api.model;

/** One speaker's input level, as audio level indications report it. */
public class RtcAudioLevel {
    public long userId;
    public boolean active;
    /** 0 (silent) .. 32767. */
    public int level;

    /**
     * The argument order is userId, level, active, which differs from the field order.
     */
    public RtcAudioLevel(long userId, int level, boolean active) {
        this.userId = userId;
        this.level = level;
        this.active = active;
    }
}
