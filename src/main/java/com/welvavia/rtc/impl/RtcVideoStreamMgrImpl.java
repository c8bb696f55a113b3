/*
 * Tracks local streams by id in mStreams and keeps proxy renders in two maps: local ones keyed by
 * stream id, remote ones by a "userId/streamId" string. The started, muted and profile fields
 * change through the onLocalVideoStream* callbacks, and clearForLeave also resets started.
 * Callbacks for an id never passed to addStream are ignored. The render setters create a proxy on
 * first use and only retarget it afterwards, while the remove methods call setTarget(null) before
 * dropping the proxy. Every method that touches a map holds the object's monitor.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.IVideoRender;
import com.welvavia.rtc.api.RtcVideoStreamManager;
import com.welvavia.rtc.video.CocoCaptureFrameObserver;

import java.util.HashMap;
import java.util.Map;

import video.pano.EglBase;

/**
 * The local video streams and the proxy renders of local and remote streams. A proxy render sits
 * between the native side and the user's render, so that the user may swap renders at any time.
 */
class RtcVideoStreamMgrImpl implements RtcVideoStreamManager {
    /**
     * cameraId starts non-null, so getCaptureDevice returns null only for an id that was never
     * registered.
     */
    static class StreamInfo {
        int streamId;
        String cameraId = "";
        boolean started;
        boolean muted;
        /**
         * Stays null until the stream first reports started, and it is not cleared on stop.
         */
        Constants.VideoProfileType profile;
        CocoCaptureFrameObserver internalFilter;
    }

    private final long mNativeHandle;
    /**
     * These are plain HashMaps, so every access has to go through one of this class's synchronized
     * methods.
     */
    private final Map<Integer, StreamInfo> mStreams = new HashMap<>();
    private final Map<Integer, ProxyVideoRender> mLocalRenders = new HashMap<>();
    /**
     * Remote proxies, keyed by the string that key() builds.
     */
    private final Map<String, ProxyVideoRender> mRemoteRenders = new HashMap<>();
    private EglBase.Context mEglSharedContext;

    RtcVideoStreamMgrImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    /**
     * For example, user 42 with stream 1 gives "42/1". The slash keeps user 4 with stream 21
     * ("4/21") apart from user 42 with stream 1 ("42/1").
     */
    private static String key(long userId, int streamId) {
        return userId + "/" + streamId;
    }

    synchronized void setEglSharedContext(EglBase.Context context) {
        mEglSharedContext = context;
    }

    /**
     * Replaces any StreamInfo already under the same id, so flags set on the old entry are lost.
     */
    synchronized void addStream(int streamId, StreamInfo info) {
        mStreams.put(streamId, info);
    }

    /**
     * Returns the shared StreamInfo itself, so changes a caller makes to it are what this manager
     * sees.
     */
    synchronized StreamInfo getStream(int streamId) {
        return mStreams.get(streamId);
    }

    /** The camera the stream captures from, or null when the stream is unknown. */
    synchronized String getCaptureDevice(int streamId) {
        StreamInfo info = mStreams.get(streamId);
        return info == null ? null : info.cameraId;
    }

    /**
     * The profile is overwritten on each start, so a restart with a new profile replaces the old
     * one.
     */
    synchronized void onLocalVideoStreamStarted(int streamId, Constants.VideoProfileType profile) {
        StreamInfo info = mStreams.get(streamId);
        if (info != null) {
            info.started = true;
            info.profile = profile;
        }
    }

    /**
     * Only clears started; profile and muted keep their last values.
     */
    synchronized void onLocalVideoStreamStopped(int streamId) {
        StreamInfo info = mStreams.get(streamId);
        if (info != null) {
            info.started = false;
        }
    }

    synchronized void onLocalVideoStreamMuteState(int streamId, boolean muted) {
        StreamInfo info = mStreams.get(streamId);
        if (info != null) {
            info.muted = muted;
        }
    }

    /**
     * All proxies made here come from this one package-private method, which a subclass can
     * override to supply its own proxy type.
     */
    ProxyVideoRender createProxyRender() {
        return new ProxyVideoRender();
    }

    /**
     * A second call for the same stream retargets the existing proxy rather than making a new one.
     * A null render leaves the proxy in the map with no target. The method always returns OK.
     */
    synchronized Constants.QResult setLocalVideoRender(int streamId, IVideoRender render) {
        ProxyVideoRender proxy = mLocalRenders.get(streamId);
        if (proxy == null) {
            proxy = createProxyRender();
            mLocalRenders.put(streamId, proxy);
        }
        proxy.setTarget(render);
        return Constants.QResult.OK;
    }

    /**
     * Returns null if no render was ever set for the stream, or after it was removed.
     */
    synchronized ProxyVideoRender getLocalProxyRender(int streamId) {
        return mLocalRenders.get(streamId);
    }

    /**
     * setTarget(null) is called on the removed proxy before it leaves the map; an unknown id does
     * nothing.
     */
    synchronized void removeLocalProxyRender(int streamId) {
        ProxyVideoRender proxy = mLocalRenders.remove(streamId);
        if (proxy != null) {
            proxy.setTarget(null);
        }
    }

    /**
     * Each proxy is detached first and the map is emptied afterwards, because clearing inside the
     * loop would break the iteration over values().
     */
    synchronized void removeAllLocalProxyRenders() {
        for (ProxyVideoRender proxy : mLocalRenders.values()) {
            proxy.setTarget(null);
        }
        mLocalRenders.clear();
    }

    /**
     * Same get-or-create as the local case but keyed by key(userId, streamId), so user 42's stream
     * 0 and stream 1 get separate proxies.
     */
    synchronized Constants.QResult setRemoteVideoRender(long userId, int streamId, IVideoRender render) {
        ProxyVideoRender proxy = mRemoteRenders.get(key(userId, streamId));
        if (proxy == null) {
            proxy = createProxyRender();
            mRemoteRenders.put(key(userId, streamId), proxy);
        }
        proxy.setTarget(render);
        return Constants.QResult.OK;
    }

    synchronized ProxyVideoRender getRemoteProxyRender(long userId, int streamId) {
        return mRemoteRenders.get(key(userId, streamId));
    }

    /**
     * An unknown user or stream does nothing.
     */
    synchronized void removeRemoteProxyRender(long userId, int streamId) {
        ProxyVideoRender proxy = mRemoteRenders.remove(key(userId, streamId));
        if (proxy != null) {
            proxy.setTarget(null);
        }
    }

    synchronized void removeAllRemoteProxyRenders() {
        for (ProxyVideoRender proxy : mRemoteRenders.values()) {
            proxy.setTarget(null);
        }
        mRemoteRenders.clear();
    }

    /** After a leave no remote stream is left, and no local stream runs. */
    synchronized void clearForLeave() {
        removeAllRemoteProxyRenders();
        for (StreamInfo info : mStreams.values()) {
            info.started = false;
        }
    }

    /** A failed failover ends the session's remote streams, as a leave does. */
    synchronized void notifyChannelFailover(Constants.FailoverState state) {
        // Any other failover state leaves the remote proxies in place.
        if (state == Constants.FailoverState.Failed) {
            removeAllRemoteProxyRenders();
        }
    }
}
