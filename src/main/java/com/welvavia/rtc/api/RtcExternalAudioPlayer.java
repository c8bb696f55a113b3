/*
 * Declares two pullData forms, into a ByteBuffer or a byte array with an RtcAudioDataFormat, plus
 * setEnableStatus.
 */
package com.welvavia.rtc.api;

import java.nio.ByteBuffer;

public interface RtcExternalAudioPlayer {
    Constants.QResult pullData(ByteBuffer data, RtcAudioDataFormat fmt);

    Constants.QResult pullData(byte[] data, RtcAudioDataFormat fmt);

    Constants.QResult setEnableStatus(boolean enable, int sink, int options);
}
