/*
 * Hands out annotation wrappers bound to a native manager handle and caches one wrapper per video
 * stream, share id or external id, so repeated lookups return the same object. It is also the
 * native callback target: setCallback registers this instance with native code, and each start or
 * stop event is logged, then forwarded to the user callback if one is set. destroy() destroys
 * every cached wrapper, empties the caches and zeroes the handle.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.PanoAnnotation;
import com.welvavia.rtc.api.PanoAnnotationManager;

import java.util.HashMap;
import java.util.Map;

import video.pano.rtc.impl.PLogger;

public class PanoAnnotationMgrImpl implements PanoAnnotationManager, PanoAnnoMgrCallbackImpl {
	/**
	 * External ids must begin with this prefix, e.g. pano-annotation-ext-1; any other id yields
	 * null rather than a wrapper.
	 */
	private static final String kAnnotationIdPrefix = "pano-annotation-ext-";
	private static final String TAG = "[pano]";
	private final Map<String, PanoVideoAnnotationImpl> mVideoAnnoMap;
	private final Map<String, PanoShareAnnotationImpl> mShareAnnoMap;
	private final Map<String, PanoExternalAnnotationImpl> mExternalAnnoMap;

	private Callback mCallback;
	private long mNativeHandle;

	public PanoAnnotationMgrImpl(long nativeHandle) {
		mNativeHandle = nativeHandle;
		mVideoAnnoMap = new HashMap<>();
		mShareAnnoMap = new HashMap<>();
		mExternalAnnoMap = new HashMap<>();
	}

	/**
	 * Each wrapper is destroyed before its map is cleared. The getters do not check for a
	 * destroyed manager, so later lookups build new wrappers that hold handle 0.
	 */
	void destroy() {
		for (PanoVideoAnnotationImpl videoAnnotation : mVideoAnnoMap.values()) {
			videoAnnotation.destroy();
		}
		mVideoAnnoMap.clear();

		for (PanoShareAnnotationImpl annotation : mShareAnnoMap.values()) {
			annotation.destroy();
		}
		mShareAnnoMap.clear();

		for (PanoExternalAnnotationImpl annotation : mExternalAnnoMap.values()) {
			annotation.destroy();
		}
		mExternalAnnoMap.clear();
		mNativeHandle = 0;
	}

	@Override
	public PanoAnnotation getExternalAnnotation(String annotationId) {
		// A null annotationId throws NullPointerException here, before the map is consulted.
		if (!annotationId.startsWith(kAnnotationIdPrefix)) {
			return null;
		}
		PanoExternalAnnotationImpl impl = mExternalAnnoMap.get(annotationId);
		if (impl == null) {
			impl = new PanoExternalAnnotationImpl(mNativeHandle, annotationId);
			mExternalAnnoMap.put(annotationId, impl);
		}
		return impl;
	}

	@Override
	public PanoAnnotation getShareAnnotation(long shareId) {
		// Share wrappers are keyed by the decimal id string, e.g. 42 becomes "42".
		String key = String.valueOf(shareId);
		PanoShareAnnotationImpl impl = mShareAnnoMap.get(key);
		if (impl == null) {
			impl = new PanoShareAnnotationImpl(mNativeHandle, shareId);
			mShareAnnoMap.put(key, impl);
		}
		return impl;
	}

	@Override
	public PanoAnnotation getVideoAnnotation(long uid, int streamIndex) {
		// Video wrappers are keyed as uid-streamIndex, e.g. uid 1001 with stream 2 gives "1001-2",
		// so each stream of one user gets its own wrapper.
		String key = uid + "-" + streamIndex;
		PanoVideoAnnotationImpl impl = mVideoAnnoMap.get(key);
		if (impl == null) {
			impl = new PanoVideoAnnotationImpl(mNativeHandle, uid, streamIndex);
			mVideoAnnoMap.put(key, impl);
		}
		return impl;
	}

	/**
	 * Each event handler logs first and forwards only when mCallback is non-null. Events that
	 * arrive before setCallback, or after setCallback(null), are logged and then dropped.
	 */
	@Override
	public void onExternalAnnotationStart(String annoId) {
		PLogger.i(TAG, "PanoAnnotationMgrImpl.onExternalAnnotationStart " + annoId);
		if (mCallback != null) {
			mCallback.onExternalAnnotationStart(annoId);
		}
	}

	@Override
	public void onExternalAnnotationStop(String annoId) {
		PLogger.i(TAG, "PanoAnnotationMgrImpl.onExternalAnnotationStop " + annoId);
		if (mCallback != null) {
			mCallback.onExternalAnnotationStop(annoId);
		}
	}

	@Override
	public void onShareAnnotationStart(long sharedId) {
		PLogger.i(TAG, "PanoAnnotationMgrImpl.onShareAnnotationStart " + sharedId);
		if (mCallback != null) {
			mCallback.onShareAnnotationStart(sharedId);
		}
	}

	@Override
	public void onShareAnnotationStop(long sharedId) {
		PLogger.i(TAG, "PanoAnnotationMgrImpl.onShareAnnotationStop " + sharedId);
		if (mCallback != null) {
			mCallback.onShareAnnotationStop(sharedId);
		}
	}

	@Override
	public void onVideoAnnotationStart(long uid, int streamIndex) {
		PLogger.i(TAG, "PanoAnnotationMgrImpl.onVideoAnnotationStart " + uid + ", " + streamIndex);
		if (mCallback != null) {
			mCallback.onVideoAnnotationStart(uid, streamIndex);
		}
	}

	@Override
	public void onVideoAnnotationStop(long uid, int streamIndex) {
		PLogger.i(TAG, "PanoAnnotationMgrImpl.onVideoAnnotationStop " + uid + ", " + streamIndex);
		if (mCallback != null) {
			mCallback.onVideoAnnotationStop(uid, streamIndex);
		}
	}

	@Override
	public Constants.QResult setCallback(Callback callback) {
		mCallback = callback;
		// Native registration happens on every call, even with a null callback. Its int result is
		// discarded, so OK is returned regardless.
		AnnoMgrSetCallback(mNativeHandle, this);
		return Constants.QResult.OK;
	}

	private native int AnnoMgrSetCallback(long nativeHandle, PanoAnnoMgrCallbackImpl callback);
}
