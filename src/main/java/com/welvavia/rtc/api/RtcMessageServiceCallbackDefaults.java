/*
 * Offers an empty static handler for each RtcMessageService.Callback event, with the receiving
 * callback passed first as _this. None of them reads its arguments, so null payloads, topics or
 * result codes pass through without effect.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.model.RtcPropertyAction;

/**
 * No-op default implementations of {@link RtcMessageService.Callback} methods.
 */
public final class RtcMessageServiceCallbackDefaults {

	public static void onServiceStateChanged(RtcMessageService.Callback _this, Constants.MessageServiceState state, Constants.QResult error) {

	}
	public static void onSubscribeResult(RtcMessageService.Callback _this, String topic, Constants.QResult error) {

	}
	public static void onPropertyChanged(RtcMessageService.Callback _this, RtcPropertyAction[] actions) {

	}

	public static void onUserMessage(RtcMessageService.Callback _this, long from, byte[] message) {

	}

	public static void onTopicMessage(RtcMessageService.Callback _this, String topic, long from, byte[] message) {

	}
}
