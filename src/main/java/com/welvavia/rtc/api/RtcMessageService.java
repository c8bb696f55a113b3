package com.welvavia.rtc.api;

import com.welvavia.rtc.api.model.RtcPropertyAction;

/** Messages between the members of the joined channel. */
public interface RtcMessageService {
    /**
     * Every method has an empty default, so a callback overrides only the events it needs.
     */
    interface Callback {
        default void onServiceStateChanged(Constants.MessageServiceState state, Constants.QResult error) {
        }

        default void onSubscribeResult(String topic, Constants.QResult error) {
        }

        default void onPropertyChanged(RtcPropertyAction[] actions) {
        }

        /**
         * from is the sending user's id; message holds the bytes as sent.
         */
        default void onUserMessage(long from, byte[] message) {
        }

        default void onTopicMessage(String topic, long from, byte[] message) {
        }
    }

    /**
     * Events reach only the callback set here.
     */
    Constants.QResult setCallback(Callback callback);

    /** Sends to every other member; with self true, to the sender too. */
    Constants.QResult broadcastMessage(byte[] message, boolean self);
}
