/*
 * Implements IVideoRender by storing each setting in a field; no setter invalidates the view, only
 * redrawFrame does. Touches reach a listener set through setRtcTouchListener before the
 * SurfaceView's own handling.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import video.pano.VideoFrame;

/**
 * A view that shows a video stream. Frames are counted, not drawn: there is no GL renderer here.
 * Scaling, mirroring, panning and zoom are kept for the renderer to read.
 */
public class RtcView extends SurfaceView implements IVideoRender {
    private ScalingType mScalingType = ScalingType.SCALE_ASPECT_FIT;
    private ScalingRatio mScalingRatio = ScalingRatio.SCALE_RATIO_FIT;
    private boolean mMirror;
    /**
     * Set through setDeviceMirror, declared by VideoSink, and kept apart from mMirror, the only
     * flag getMirror reports.
     */
    private boolean mDeviceMirror;
    private int mMoveX;
    private int mMoveY;
    private float mScale = 1f;
    private int mFocusX;
    private int mFocusY;
    private long mFrames;
    private View.OnTouchListener mTouchListener;

    public RtcView(Context context) {
        super(context);
    }

    public RtcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        mFrames++;
    }

    @Override
    public void setDeviceMirror(boolean mirror) {
        mDeviceMirror = mirror;
    }

    @Override
    public void setScalingType(ScalingType type) {
        mScalingType = type;
    }

    @Override
    public ScalingType getScalingType() {
        return mScalingType;
    }

    @Override
    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    @Override
    public boolean getMirror() {
        return mMirror;
    }

    @Override
    public void setMovingDistance(int dx, int dy) {
        mMoveX = dx;
        mMoveY = dy;
    }

    @Override
    public void setScalingRatio(ScalingRatio ratio) {
        mScalingRatio = ratio;
        // Choosing a ratio drops any zoom and pan, setting the scale back to 1 and the offset to
        // (0, 0), while the focus point and scaling type stay as they were.
        mScale = 1f;
        mMoveX = 0;
        mMoveY = 0;
    }

    @Override
    public void setScalingRatioWithFocus(float scale, int centerX, int centerY) {
        // Leaves the ratio and pan offset as they were: (2.0, 320, 240) records a 2x zoom about
        // (320, 240) until setScalingRatio resets the scale.
        mScale = scale;
        mFocusX = centerX;
        mFocusY = centerY;
    }

    /** Shows the current scaling and position again. */
    public void redrawFrame() {
        invalidate();
    }

    public void setRtcTouchListener(View.OnTouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A listener returning true consumes the event; false, or no listener at all, falls
        // through to the SurfaceView handling.
        if (mTouchListener != null && mTouchListener.onTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
