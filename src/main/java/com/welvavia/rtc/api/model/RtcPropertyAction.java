package com.welvavia.rtc.api.model;

/** A change of a channel property, as the message service reports it. */
public class RtcPropertyAction {
}
