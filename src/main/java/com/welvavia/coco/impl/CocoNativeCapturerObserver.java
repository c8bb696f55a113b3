/*
 * Forwards capture start, stop and frame events to a native source identified by a handle. Before
 * each frame is forwarded, an optional per-camera filter gets to see it. Filters sit in one static
 * map keyed by camera device name, shared by every observer and guarded by a single lock. Each
 * observer finds its filter using the device name it fetched from native code when it was
 * constructed.
 */
package com.welvavia.coco.impl;

import com.welvavia.coco.api.IVideoFrameFilter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import video.pano.CapturerObserver;
import video.pano.VideoFrame;

public class CocoNativeCapturerObserver implements CapturerObserver {
    private final long nativeSource;
    private final String deviceName;
    private static final Map<String, IVideoFrameFilter> videoFrameFilterMap = new HashMap<String, IVideoFrameFilter>();
    private static final Object filterMapLock = new Object();

    public CocoNativeCapturerObserver(long nativeSource) {
        this.nativeSource = nativeSource;
        this.deviceName = nativeGetDeviceName(nativeSource);
    }

    /**
     * Detaches the filter from every camera first, so it ends up under at most one name. A null
     * cameraName only detaches the filter, and a null filter with a name clears that camera.
     */
    public static void setFilter(IVideoFrameFilter filter, String cameraName) {
        synchronized (filterMapLock) {
            Collection<IVideoFrameFilter> c = videoFrameFilterMap.values();
            // Removing through the values view drops one matching entry per call, so the loop
            // repeats until none are left.
            while (c.contains(filter)) {
                c.remove(filter);
            }

            if (cameraName != null) {
                videoFrameFilterMap.remove(cameraName);
                if (filter != null) {
                    videoFrameFilterMap.put(cameraName, filter);
                }
            }
        }
    }

    @Override
    public void onCapturerStarted(boolean success) {
        nativeCapturerStarted(this.nativeSource, success);
    }

    @Override
    public void onCapturerStopped() {
        this.nativeCapturerStopped(this.nativeSource);
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        IVideoFrameFilter filter;
        synchronized (filterMapLock) {
            // The lookup is done under the lock, but the filter runs outside it, so setFilter is
            // not blocked while a frame is being filtered.
            filter = videoFrameFilterMap.get(this.deviceName);
        }
        if (filter != null)
            filter.onVideoFrameFilter(frame);

        this.nativeOnFrameCaptured(this.nativeSource, frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation(), frame.getTimestampNs(), frame.getBuffer());
    }

    private static native void nativeCapturerStarted(long nativeSource, boolean success);

    private static native void nativeCapturerStopped(long nativeSource);

    private static native void nativeOnFrameCaptured(long nativeSource, int width, int height, int rotation, long timestampNs, VideoFrame.Buffer buffer);

    private static native String nativeGetDeviceName(long nativeSource);
}
