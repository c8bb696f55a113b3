/*
 * Binds one view at a time: start undoes any earlier binding and then installs a touch listener.
 * That listener forwards each event's masked action and x/y to native code under the drawer's
 * surface name. stop removes the listener and forgets the view; with no view bound it does
 * nothing.
 */
package com.welvavia.rtc.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import com.welvavia.rtc.api.RtcWbView;

/**
 * Turns touches on a whiteboard or annotation view into native drawing input. Each touch is
 * bracketed by the callback's onActionBegin/onActionEnd, which make the drawer's board current.
 */
class RtcWbDrawer {
    interface Callback {
        void onActionBegin();

        void onActionEnd();
    }

    private final long mNativeHandle;
    private final String mSurfaceName;
    private final Callback mCallback;
    private RtcWbView mView;

    RtcWbDrawer(long nativeHandle, String surfaceName, Callback callback) {
        mNativeHandle = nativeHandle;
        mSurfaceName = surfaceName;
        mCallback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    void start(Context context, RtcWbView view) {
        // Unbinding first stops a previous view from still feeding this drawer once it moves to a
        // new view.
        stop();
        mView = view;
        view.setOnTouchListener((v, ev) -> {
            // onActionBegin and onActionEnd wrap every native call on the thread that delivers the
            // touch, which for Android views is the main thread.
            mCallback.onActionBegin();
            int ret = touchEvent(mNativeHandle, mSurfaceName, ev.getActionMasked(), ev.getX(), ev.getY());
            mCallback.onActionEnd();
            // A native result of 0 consumes the event; any other code returns false, which lets
            // the view handle the event itself.
            return ret == 0;
        });
    }

    void stop() {
        if (mView != null) {
            mView.setOnTouchListener(null);
            mView = null;
        }
    }

    /**
     * The coordinates are the event's getX and getY, which are view-relative and belong to the
     * first pointer only.
     */
    private native int touchEvent(long nativeHandle, String surfaceName, int action, float x, float y);
}
