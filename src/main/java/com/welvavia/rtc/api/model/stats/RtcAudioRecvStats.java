package com.welvavia.rtc.api.model.stats;

import com.welvavia.rtc.api.Constants;

/**
 * Statistics info for received audio stream.
 */
public class RtcAudioRecvStats {
	/**
	 * Identifier for remote user the audio stream is from.
	 */
	public long userId;
	/**
	 * Audio codec type
	 */
	public Constants.AudioCodecType codecType;
	/**
	 * Audio output level
	 */
	public short outputLevel;
	/**
	 * The number of bytes received.
	 */
	public long bytesReceived;
	/**
	 * The bitrate of the received audio stream
	 */
	public long bitrate;
	/**
	 * The number of packets lost for receiving audio.
	 */
	public long packetsLost;
	/**
	 * The audio packet loss ratio
	 */
	public float lossRatio;
	/**
	 * The audio stutter score
	 */
	public short stutterScore;
}
