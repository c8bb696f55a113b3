package com.welvavia.rtc.api.model;

/** A change of a channel property. */
public class RtcPropertyAction {
    public String propName;
    public byte[] propValue;
    public long userId;
}
