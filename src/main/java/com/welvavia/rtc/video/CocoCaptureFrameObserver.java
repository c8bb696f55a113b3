/*
 * Every method that reads or writes a setting takes the object's monitor, so a group of values
 * written in one call is seen whole by another locked call. Only enableInternalFilter and
 * setExternalFilter check mReleased and answer InvalidState after release; the other setters keep
 * working. release drops the external filter and turns the internal filter off, but leaves the
 * beauty, transform and brightness settings as they were.
 */
package com.welvavia.rtc.video;

import com.welvavia.coco.api.IVideoFrameFilter;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcVideoTextureFilter;

import video.pano.EglBase;
import video.pano.VideoFrame;

/**
 * The filter on captured camera frames: the engine's own effects (beauty, transforms, brightness)
 * and the user's texture filter. It keeps the settings; with no GL here, frames pass through as
 * they are.
 */
public class CocoCaptureFrameObserver implements IVideoFrameFilter {
    /**
     * Set at construction and never changed.
     */
    private final EglBase.Context mSharedContext;
    private boolean mInternalFilter;
    private boolean mFaceBeauty;
    private float mBeautifyIntensity;
    private boolean mBuiltinTransform;
    /**
     * Starts empty. It holds 7 values after the scaling, rotation and projection overload and 8
     * after the eight-coordinate overload, so its length shows which overload ran last.
     */
    private float[] mTransformParams = new float[0];
    private boolean mTransformReset;
    /**
     * Only the eight-coordinate overload writes this, so a later seven-value call keeps the
     * previous mirror flag.
     */
    private boolean mTransformMirror;
    private boolean mExtBrightness;
    private float mBrightness;
    private float mSmoothness;
    private RtcVideoTextureFilter mExternalFilter;
    /**
     * Stays Texture2D until setExternalFilter supplies another type.
     */
    private Constants.TextureType mTextureType = Constants.TextureType.Texture2D;
    private boolean mWithYuv;
    private boolean mReleased;

    public CocoCaptureFrameObserver(EglBase.Context sharedContext) {
        mSharedContext = sharedContext;
    }

    /**
     * No setting is read here, so none of the stored values affects the frame.
     */
    @Override
    public void onVideoFrameFilter(VideoFrame frame) {
    }

    /** Refused once released. */
    public synchronized Constants.QResult enableInternalFilter(boolean enable) {
        // After release this refuses with InvalidState instead of re-enabling, so the flag release
        // cleared stays false.
        if (mReleased) {
            return Constants.QResult.InvalidState;
        }
        mInternalFilter = enable;
        return Constants.QResult.OK;
    }

    public synchronized void setDoFaceBeauty(boolean enable) {
        mFaceBeauty = enable;
    }

    public synchronized void setBeautifyIntensity(float intensity) {
        mBeautifyIntensity = intensity;
    }

    public synchronized void setSmoothness(float smoothness) {
        mSmoothness = smoothness;
    }

    public synchronized void setDoBuiltinTransform(boolean enable) {
        mBuiltinTransform = enable;
    }

    /**
     * Replaces the whole array. For example, (false, 1, 1, 0, 0, 90, 0, 0) stores [1, 1, 0, 0, 90,
     * 0, 0] and clears reset, leaving mirror untouched.
     */
    public synchronized void setBuiltinTransformParameters(boolean reset, float xScaling, float yScaling,
            float xRotation, float yRotation, float zRotation, float xProjection, float yProjection) {
        mTransformReset = reset;
        mTransformParams = new float[] {xScaling, yScaling, xRotation, yRotation, zRotation, xProjection, yProjection};
    }

    /**
     * Stores the eight coordinates in argument order, x0, y0 through x3, y3, and sets both reset
     * and mirror.
     */
    public synchronized void setBuiltinTransformParameters(boolean reset, boolean mirror,
            float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        mTransformReset = reset;
        mTransformMirror = mirror;
        mTransformParams = new float[] {x0, y0, x1, y1, x2, y2, x3, y3};
    }

    public synchronized void setDoExtBrightness(boolean enable) {
        mExtBrightness = enable;
    }

    public synchronized void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    /**
     * textureType and withYuv are written together with the filter, so a call with a null filter
     * still overwrites them.
     */
    public synchronized Constants.QResult setExternalFilter(RtcVideoTextureFilter filter,
            Constants.TextureType textureType, boolean withYuv) {
        if (mReleased) {
            return Constants.QResult.InvalidState;
        }
        mExternalFilter = filter;
        mTextureType = textureType;
        mWithYuv = withYuv;
        return Constants.QResult.OK;
    }

    /**
     * This cannot be undone: nothing here resets mReleased, so a released observer keeps refusing
     * new filters.
     */
    public synchronized void release() {
        mReleased = true;
        mExternalFilter = null;
        mInternalFilter = false;
    }
}
