/*
 * Registers itself as its own holder's callback and forwards each surface event to every
 * registered Callback: created as onViewReady, changed as onViewSizeChanged, destroyed as
 * onViewDestroyed. isViewReady is true between created and destroyed.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.CopyOnWriteArrayList;

/** The surface a whiteboard or an annotation draws on; it tells its callbacks when the surface comes and goes. */
public class RtcWbView extends SurfaceView implements SurfaceHolder.Callback {
    public interface Callback {
        void onViewReady(int width, int height);

        void onViewDestroyed();

        void onViewSizeChanged(int width, int height);
    }

    /**
     * Copy-on-write lets a callback add or remove listeners during delivery without disturbing the
     * loop in progress; addIfAbsent keeps each listener at most once.
     */
    private final CopyOnWriteArrayList<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private boolean mViewReady;
    private boolean mPassThrough;

    public RtcWbView(Context context) {
        this(context, null);
    }

    public RtcWbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this registration the surface methods below would never be called.
        getHolder().addCallback(this);
    }

    public void addCallback(Callback callback) {
        mCallbacks.addIfAbsent(callback);
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public boolean isViewReady() {
        return mViewReady;
    }

    /** With pass-through on, touches go to the views below. */
    public void setPassThrough(boolean passThrough) {
        mPassThrough = passThrough;
    }

    public void setTransparent(boolean transparent) {
        // Only turns transparency on: passing false leaves the z-order and pixel format as they
        // are.
        if (transparent) {
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With pass-through on this returns false before reaching SurfaceView, so the event is not
        // consumed here.
        return !mPassThrough && super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mViewReady = true;
        for (Callback c : mCallbacks) {
            // Passes the view's current width and height; the surface size itself comes only with
            // surfaceChanged.
            c.onViewReady(getWidth(), getHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        for (Callback c : mCallbacks) {
            c.onViewSizeChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mViewReady = false;
        for (Callback c : mCallbacks) {
            c.onViewDestroyed();
        }
    }
}
