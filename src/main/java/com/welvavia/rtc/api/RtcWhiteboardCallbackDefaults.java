/*
 * Gives each RtcWhiteboard.Callback event an empty static handler that takes the receiving
 * callback as _this. Several handlers report an operation outcome as a Constants.QResult followed
 * by a document id or a path. None inspects its arguments, so failure results, null ids and empty
 * lists are all ignored alike.
 */
package com.welvavia.rtc.api;

import java.util.List;

/**
 * No-op default implementations of {@link RtcWhiteboard.Callback} methods.
 */
public final class RtcWhiteboardCallbackDefaults {

	public static void onStatusSynced(RtcWhiteboard.Callback _this) {

	}

	public static void onUserJoined(RtcWhiteboard.Callback _this, long userId, String nickname) {

	}

	public static void onUserLeft(RtcWhiteboard.Callback _this, long userId) {

	}

	/**
	 * Receives completed and total as separate ints and drops both. No ratio is computed here, so
	 * a total of zero causes no division.
	 */
	public static void onDocTranscodeStatus(RtcWhiteboard.Callback _this, Constants.QResult result, String docId, int completed, int total) {

	}

	public static void onDocThumbnailReady(RtcWhiteboard.Callback _this, String docId, List<String> thumbnailPages) {

	}


	public static void onCreateDoc(RtcWhiteboard.Callback _this, Constants.QResult result, String docId) {

	}

	public static void onAddBackgroundImages(RtcWhiteboard.Callback _this, Constants.QResult result, String docId) {

	}

	public static void onAddH5File(RtcWhiteboard.Callback _this, Constants.QResult result, String docId) {

	}

	public static void onDeleteDoc(RtcWhiteboard.Callback _this, Constants.QResult result, String docId) {

	}

	public static void onSaveDoc(RtcWhiteboard.Callback _this, Constants.QResult result, String docId, String fullPath) {

	}

	public static void onSwitchDoc(RtcWhiteboard.Callback _this, Constants.QResult result, String docId) {

	}

	public static void onSnapshotComplete(RtcWhiteboard.Callback _this, Constants.QResult result, String fullPath) {

	}

	public static void onVisionShareStarted(RtcWhiteboard.Callback _this, long sharerId) {

	}

	public static void onVisionShareStopped(RtcWhiteboard.Callback _this, long sharerId) {

	}
}
