/*
 * Holds one static method per engine event, each taking the receiving RtcEngineCallback as _this
 * followed by that event's arguments. Every body is empty, so nothing is read, stored or returned,
 * and null arguments cause no failure; routing an event here leaves both the callback object and
 * its arguments untouched.
 */
package com.welvavia.rtc.api;

/**
 * No-op default implementations of {@link RtcEngineCallback} methods.
 */
public final class RtcEngineCallbackDefaults {

	public static void onWhiteboardStart(RtcEngineCallback _this, String sessionId) {

	}

	public static void onWhiteboardStop(RtcEngineCallback _this, String sessionId) {

	}

	public static void onFirstVideoFrameRendered(RtcEngineCallback _this, long userId) {

	}

	public static void onFirstScreenFrameRendered(RtcEngineCallback _this, long userId) {

	}

	public static void onAudioStartResult(RtcEngineCallback _this, Constants.QResult result) {

	}

	public static void onVideoStartResult(RtcEngineCallback _this, Constants.QResult result) {

	}

	public static void onScreenStartResult(RtcEngineCallback _this, Constants.QResult result) {

	}

	public static void onActiveSpeakerListUpdated(RtcEngineCallback _this, long[] activeSpeakers) {

	}

	public static void onNetworkQuality(RtcEngineCallback _this, long uid, Constants.QualityRating rating) {

	}

	public static void onVideoSnapshotCompleted(RtcEngineCallback _this, boolean succeeded, long uid,
			String jpegFilePath) {

	}

	public static void onVideoCaptureStateChanged(RtcEngineCallback _this, String deviceId,
			Constants.VideoCaptureState state) {

	}
}
