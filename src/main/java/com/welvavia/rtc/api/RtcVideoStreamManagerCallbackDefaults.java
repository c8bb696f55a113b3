/*
 * Supplies an empty static handler for each RtcVideoStreamManager.Callback event, with the
 * receiving callback passed first as _this. Unlike the engine-level handlers, every event here
 * carries a streamIndex, so one user's several video streams stay distinguishable; the bodies
 * ignore all of it.
 */
package com.welvavia.rtc.api;

/**
 * No-op default implementations of {@link RtcVideoStreamManager.Callback} methods.
 */
public final class RtcVideoStreamManagerCallbackDefaults {

	public static void onFirstVideoFrameRendered(RtcVideoStreamManager.Callback _this, long userId, int streamIndex) {
	}

	public static void onUserVideoSubscribe(RtcVideoStreamManager.Callback _this, long userId, int streamIndex, Constants.MediaSubscribeResult result) {
	}

	public static void onFirstVideoDataReceived(RtcVideoStreamManager.Callback _this, long userId, int streamIndex) {
	}

	public static void onUserVideoMute(RtcVideoStreamManager.Callback _this, long userId, int streamIndex) {
	}

	public static void onUserVideoUnmute(RtcVideoStreamManager.Callback _this, long userId, int streamIndex) {
	}

	public static void onUserVideoStart(RtcVideoStreamManager.Callback _this, long userId, int streamIndex, Constants.VideoProfileType videoProfileType) {
	}

	public static void onUserVideoStop(RtcVideoStreamManager.Callback _this, long userId, int streamIndex) {
	}

	public static void onVideoStartResult(RtcVideoStreamManager.Callback _this, int streamIndex, Constants.QResult result) {
	}

	public static void onVideoCaptureStateChanged(RtcVideoStreamManager.Callback _this, int streamIndex, String deviceId, Constants.VideoCaptureState state) {
	}

	/**
	 * The argument order differs from the engine-level snapshot handler: userId and streamIndex
	 * come first, then the success flag and path. The body ignores them all.
	 */
	public static void onVideoSnapshotCompleted(RtcVideoStreamManager.Callback _this,  long userId, int streamIndex, boolean succeeded, String jpegFilePath) {

	}
}
