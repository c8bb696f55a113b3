/*
 * Sits between native video delivery and a swappable VideoSink target, forwarding each frame to
 * whichever target is set. It can also capture a single frame for a snapshot. It holds scaling,
 * mirror and device-mirror settings that native code reads through the @CalledByNative getters.
 * The target reference is read and written under a static lock shared by every instance, and each
 * use copies it to a local first so that a concurrent setTarget cannot change it partway through.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.IVideoRender;
import com.welvavia.rtc.api.RtcView;
import com.welvavia.rtc.video.ISnapShot;

import java.nio.ByteBuffer;

import video.pano.VideoFrame;
import video.pano.VideoSink;
import video.pano.YuvHelper;
import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

public class ProxyVideoRender implements IVideoRender {
    private static final String TAG = "ProxyVideoSink";

    private VideoSink target;
    /**
     * One-shot capture: while isSnapShot is true and a callback is set, the next frame is
     * converted and delivered, then the flag is cleared.
     */
    private volatile ISnapShot snapShot;
    volatile boolean isSnapShot;
    private static final Object sinkLock = new Object();

    private IVideoRender.ScalingType mScaleType;
    private boolean mMirror;
    private boolean mDeviceMirror;
    @Override
    public synchronized void onFrame(VideoFrame frame) {
        VideoSink snapSink;
        synchronized (sinkLock) {
            snapSink = target;
        }
        if (snapSink == null) {
            return;
        }
        if (isSnapShot && snapShot != null) {
            VideoFrame.Buffer buffer = frame.getBuffer();
            final VideoFrame.I420Buffer i420Buffer = buffer.toI420();
            int width = buffer.getWidth();
            int height = buffer.getHeight();
            // NV21 needs width*height bytes of luma plus half that again for chroma; for example,
            // 640x480 needs 460800 bytes.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
            YuvHelper.I420ToNV21(i420Buffer.getDataY(), i420Buffer.getStrideY(), i420Buffer.getDataU(), i420Buffer.getStrideU(), i420Buffer.getDataV(), i420Buffer.getStrideV(), byteBuffer, width, height);
            // The I420 copy is released once the conversion ends; the original frame is still
            // forwarded to the sink afterwards.
            i420Buffer.release();
            snapShot.onSnapShot(byteBuffer, width, height, frame.getRotation());
            isSnapShot = false;
        }
        snapSink.onFrame(frame);
    }

    public ProxyVideoRender(){
        mScaleType = IVideoRender.ScalingType.SCALE_ASPECT_FIT;
        mMirror = false;
        mDeviceMirror = false;
    }

    @Override
    public void setScalingType(IVideoRender.ScalingType type) {
        mScaleType = type;
    }

    @CalledByNative
    @Keep
    public int getScalingTypeValue() {
        return mScaleType.getValue();
    }

    @Override
    public IVideoRender.ScalingType getScalingType() {
        return mScaleType;
    }

    @Override
    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    @CalledByNative
    @Keep
    public boolean getMirrorValue() {
        return mMirror;
    }

    @Override
    public boolean getMirror() {
        return mMirror;
    }

    @Override
    public void setDeviceMirror(boolean mirror) {
        // The value is stored even when no target exists, so that setTarget can apply it to a sink
        // attached later.
        mDeviceMirror = mirror;
        VideoSink snapSink;
        synchronized (sinkLock) {
            snapSink = target;
        }
        if (snapSink != null) {
            snapSink.setDeviceMirror(mDeviceMirror);
        }
    }

    @CalledByNative
    @Keep
    public boolean getDeviceMirrorValue() {
        return mDeviceMirror;
    }

    public boolean getDeviceMirror() {
        return mDeviceMirror;
    }

    @Override
    public void setMovingDistance(int dx, int dy) {
        VideoSink snapSink;
        synchronized (sinkLock) {
            snapSink = target;
        }
        // Panning and focused zoom only apply when the target is an RtcView; other sinks ignore
        // them.
        if (snapSink instanceof RtcView) {
            ((RtcView)snapSink).setMovingDistance(dx, dy);
        }
    }

    @Override
    public void setScalingRatio(IVideoRender.ScalingRatio scaleRatio) {
    }

    @Override
    public void setScalingRatioWithFocus(float dw, int centerX, int centerY) {
        VideoSink snapSink;
        synchronized (sinkLock) {
            snapSink = target;
        }
        if (snapSink instanceof RtcView) {
            ((RtcView)snapSink).setScalingRatioWithFocus(dw, centerX, centerY);
        }
    }

    /**
     * The Java field is always updated, but native code is told only when the handle is non-zero.
     */
    public void setMirror(boolean mirror, long nativeHandle, long userId, int streamId) {
        mMirror = mirror;
        if (nativeHandle != 0) {
            setMirror(nativeHandle, userId, streamId, mMirror);
        }
    }

    public void setScalingType(IVideoRender.ScalingType type, long nativeHandle, long userId, int streamId) {
        mScaleType = type;
        if (nativeHandle != 0) {
            setScalingType(nativeHandle, userId, streamId, mScaleType.getValue());
        }
    }

    private native void setScalingType(long nativeHandle, long userId, int streamId, int scalingType);

    private native void setMirror(long nativeHandle, long userId, int streamId, boolean mirror);

    VideoSink getTarget() {
        return target;
    }

    synchronized void setTarget(VideoSink target) {
        synchronized (sinkLock) {
            this.target = target;
        }
        // The stored device-mirror setting is reapplied so that it carries over when targets are
        // swapped.
        if (target != null) {
            target.setDeviceMirror(mDeviceMirror);
        }
    }

    void setSnapShotCallback(ISnapShot callback) {
        snapShot = callback;
    }
}
