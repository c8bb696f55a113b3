/*
 * Wraps a native audio player handle and turns the native int results into Constants.QResult. It
 * adds a byte-array pullData that copies the data through a cached direct ByteBuffer.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcAudioDataFormat;
import com.welvavia.rtc.api.RtcExternalAudioPlayer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class ExternalAudioPlayerImpl implements RtcExternalAudioPlayer {
	private final long mNativeHandle;
	private ByteBuffer mBuffer;

	ExternalAudioPlayerImpl(long nativeHandle) {
		mNativeHandle = nativeHandle;
	}

	private native int pullData(long nativeHandle, ByteBuffer data, RtcAudioDataFormat fmt);
	private native int setEnableStatus(long nativeHandle, boolean enable, int sink, int options);

	@Override
	public Constants.QResult pullData(ByteBuffer data, RtcAudioDataFormat fmt) {
		return Constants.QResult.valueOf(pullData(mNativeHandle, data, fmt));
	}

	@Override
	public Constants.QResult setEnableStatus(boolean enable, int sink, int options) {
		return Constants.QResult.valueOf(setEnableStatus(mNativeHandle, enable, sink, options));
	}

	@Override
	public Constants.QResult pullData(byte[] data, RtcAudioDataFormat fmt) {
		// The direct buffer is reallocated only when the array length changes, e.g. repeated
		// 1920-byte pulls share one buffer.
		if (mBuffer == null || mBuffer.capacity() != data.length) {
			mBuffer = ByteBuffer.allocateDirect(data.length);
		}
		((Buffer) mBuffer).clear();
		Constants.QResult result = pullData(mBuffer, fmt);
		if (result == Constants.QResult.OK) {
			((Buffer) mBuffer).rewind();
			// On OK the buffer is rewound to position 0 and data.length bytes are copied into the
			// array. On any other result the array keeps its previous contents.
			mBuffer.get(data);
		}
		return result;
	}
}
