/*
 * Java side of an annotation layer named by a user id, for annotating that user's shared screen:
 * each PanoAnnotation call goes to a native function with the stored handle and user id, and the
 * int result becomes a QResult. startAnnotation binds the layer to an RtcWbView and registers a
 * view callback that opens, closes and resizes the native annotation as the surface changes.
 * stopAnnotation detaches the view and calls native stop only while the handle is non-zero;
 * destroy zeroes the handle. setAspectSize, setScalingMode and enableLocalRender return
 * NotSupported without calling native code. Role and snapshot events from native code are relayed
 * to the listener set by setCallback.
 */
package com.welvavia.rtc.impl;

import android.view.Surface;
import android.view.View;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.WBRoleType;
import com.welvavia.rtc.api.Constants.WBToolType;
import com.welvavia.rtc.api.PanoAnnotation;
import com.welvavia.rtc.api.RtcWbView;

import video.pano.rtc.impl.GlobalRef;

public class PanoShareAnnotationImpl implements PanoAnnotation, PanoAnnoCallbackImpl {
    @Override
    public QResult setCallback(PanoAnnotation.Callback callback) {
        // Always returns OK; the native result is ignored. Until this is called, role and snapshot
        // events are dropped.
        mAnnoCallback = callback;
        AnnoSetCallback(mNativeHandle, mUserId, this);
        return QResult.OK;
    }

    @Override
    public QResult setRoleType(Constants.WBRoleType type) {
        return QResult.valueOf(AnnoSetRoleType(mNativeHandle, mUserId, type.getValue()));
    }

    @Override
    public QResult startAnnotation(RtcWbView wbView) {
        // The callback keeps this wbView and reads the handle through getNativeHandle each time an
        // event fires, so after destroy the native calls receive 0.
        mViewCallback = new RtcWbView.Callback() {
            @Override
            public void onViewReady(int width, int height) {
                AnnoOpen(getNativeHandle(), mUserId, wbView.getHolder().getSurface());
            }

            @Override
            public void onViewDestroyed() {
                AnnoClose(getNativeHandle(), mUserId);
            }

            @Override
            public void onViewSizeChanged(int width, int height) {
                AnnoUpdateViewSize(getNativeHandle(), mUserId, width, height);
            }
        };
        wbView.addCallback(mViewCallback);
        mWbView = wbView;
        mWbView.setTransparent(true);

        // mEnableDrawer is always true in this class, so the drawer starts here and stops in
        // stopAnnotation.
        if (mEnableDrawer) {
            mWbDrawer.start(GlobalRef.applicationContext, wbView);
        }

        // If the surface already exists, the open happens now and its result is returned.
        // Otherwise OK is returned and the open waits for onViewReady.
        if (wbView.isViewReady()) {
            return QResult.valueOf(AnnoOpen(mNativeHandle, mUserId, wbView.getHolder().getSurface()));
        } else {
            return QResult.OK;
        }
    }

    @Override
    public QResult stopAnnotation() {
        if (mEnableDrawer) {
            mWbDrawer.stop();
        }

        if (null != mWbView) {
            mWbView.removeCallback(mViewCallback);
            mViewCallback = null;
            mWbView = null;
        }
        // After destroy the handle is 0, so the native stop is skipped and OK is returned.
        if (0 != mNativeHandle) {
            return QResult.valueOf(AnnoStop(mNativeHandle, mUserId));
        } else {
            return QResult.OK;
        }
    }

    @Override
    public QResult setColor(float red, float green, float blue, float alpha) {
        return QResult.valueOf(AnnoSetColor(mNativeHandle, mUserId, red, green, blue, alpha));
    }

    @Override
    public QResult setColor(int argb) {
        // Unsigned shift for alpha: 0xFF00FF00 gives a = 255, r = 0, g = 255 and b = 0, so the
        // float overload receives (0.0, 1.0, 0.0, 1.0).
        int a = (argb >>> 24);
        int r = (argb & 0xFF0000) >> 16;
        int g = (argb & 0xFF00) >> 8;
        int b = (argb & 0xFF);
        return setColor((float)r / 255.f, (float)g / 255.f, (float)b / 255.f, (float)a / 255.f);
    }

    @Override
    public QResult setLineWidth(int width) {
        return QResult.valueOf(AnnoSetLineWidth(mNativeHandle, mUserId, width));
    }

    @Override
    public QResult setFontStyle(Constants.WBFontStyle style) {
        return QResult.valueOf(AnnoSetFontStyle(mNativeHandle, mUserId, style.getValue()));
    }

    @Override
    public QResult setFontSize(int size) {
        return QResult.valueOf(AnnoSetFontSize(mNativeHandle, mUserId, size));
    }

    /**
     * No native function is declared for aspect size, scaling mode or local render here; these
     * three methods only report NotSupported.
     */
    @Override
    public QResult setAspectSize(int width, int height) {
        return QResult.NotSupported;
    }

    @Override
    public QResult setScalingMode(PanoAnnotation.AnnoScalingMode mode) {
        return QResult.NotSupported;
    }

    @Override
    public QResult setToolType(Constants.WBToolType type) {
        if (null != mWbView) {
            // The view becomes pass-through only for tool None; without a bound view, only the
            // native tool changes.
            mWbView.setPassThrough(type == Constants.WBToolType.None);
        }
        return QResult.valueOf(AnnoSetToolType(mNativeHandle, mUserId, type.getValue()));
    }

    @Override
    public Constants.WBToolType getToolType() {
        return WBToolType.valueOf(AnnoGetToolType(mNativeHandle, mUserId));
    }

    @Override
    public QResult setVisible(boolean visible) {
        // Only the view's visibility changes, with no native call; OK is returned even when no
        // view is bound.
        if (null != mWbView) {
            if (visible) {
                mWbView.setVisibility(View.VISIBLE);
            } else {
                mWbView.setVisibility(View.INVISIBLE);
            }
        }

        return QResult.OK;
    }

    @Override
    public QResult clearUserContents(long userId) {
        // mUserId selects the shared-screen annotation, and the userId argument selects whose
        // strokes are cleared.
        return QResult.valueOf(AnnoClearUserContents(mNativeHandle, mUserId, userId));
    }

    @Override
    public QResult clearContents() {
        return QResult.valueOf(AnnoClearContents(mNativeHandle, mUserId));
    }

    @Override
    public QResult undo() {
        return QResult.valueOf(AnnoUndo(mNativeHandle, mUserId));
    }

    @Override
    public QResult redo() {
        return QResult.valueOf(AnnoRedo(mNativeHandle, mUserId));
    }

    @Override
    public QResult snapshot(String filename) {
        return QResult.valueOf(AnnoSnapshot(mNativeHandle, mUserId, filename));
    }

    @Override
    public QResult enableLocalRender(boolean enable) {
        return QResult.NotSupported;
    }

    /**
     * A role value matching no WBRoleType constant falls back to Attendee.
     */
    private WBRoleType ToWBRoleType(int role) {
        WBRoleType rolet = WBRoleType.Attendee;
        for (WBRoleType roleType : WBRoleType.values()) {
            if (roleType.getValue() == role) {
                rolet = roleType;
                break;
            }
        }
        return rolet;
    }

    @Override
    public void onAnnoRoleChanged(int role) {
        if (null != mAnnoCallback) {
            mAnnoCallback.onAnnoRoleChanged(ToWBRoleType(role));
        }
    }

    @Override
    public void onSnapshotComplete(int code, String path) {
        if (null != mAnnoCallback) {
            mAnnoCallback.onSnapshotComplete(QResult.valueOf(code), path);
        }
    }

    /**
     * Only zeroes the handle; the view binding remains until stopAnnotation.
     */
    void destroy() {
        mNativeHandle = 0;
    }

    long getNativeHandle() {
        return mNativeHandle;
    }

    /**
     * The drawer is keyed by a string built from the user id, so user 42 gives
     * "pano-annotation-share-42". The drawer gets the handle as it is now, so destroy does not
     * change the handle it holds.
     */
    PanoShareAnnotationImpl(long native_handle, long userId) {
        mNativeHandle = native_handle;
        mUserId = userId;

        String annotationId = "pano-annotation-share-" + mUserId;
        mWbDrawer = new RtcWbDrawer(mNativeHandle, annotationId, new RtcWbDrawer.Callback() {
            @Override
            public void onActionBegin() { }

            @Override
            public void onActionEnd() { }
        });

        mEnableDrawer = true;
    }

    /**
     * Each native function takes the engine handle and the sharing user's id, and returns an int
     * status that becomes a QResult.
     */
    private native int AnnoUpdateViewSize(long native_handle, long userId, int width, int height);
    private native int AnnoSetCallback(long native_handle, long userId, PanoAnnoCallbackImpl callback);
    private native int AnnoOpen(long native_handle, long userId, Surface surface);
    private native int AnnoClose(long native_handle, long userId);
    private native int AnnoStop(long native_handle, long userId);
    private native int AnnoSetRoleType(long native_handle, long userId, int role);
    private native int AnnoSetColor(long native_handle, long userId, float red, float green, float blue, float alpha);
    private native int AnnoSetToolType(long native_handle, long userId, int type);
    private native int AnnoSetLineWidth(long native_handle, long userId, int width);
    private native int AnnoSetFontStyle(long native_handle, long userId, int style);
    private native int AnnoSetFontSize(long native_handle, long userId, int size);
    private native int AnnoGetToolType(long native_handle, long userId);
    private native int AnnoSetVisible(long native_handle, long userId, boolean visible);
    private native int AnnoClearUserContents(long native_handle, long userId, long fromUserId);
    private native int AnnoClearContents(long native_handle, long userId);
    private native int AnnoUndo(long native_handle, long userId);
    private native int AnnoRedo(long native_handle, long userId);
    private native int AnnoSnapshot(long native_handle, long userId, String filename);

    /**
     * Set by the constructor, zeroed by destroy and checked only in stopAnnotation.
     */
    private long mNativeHandle;
    private PanoAnnotation.Callback mAnnoCallback;
    /**
     * The bound view and its callback are non-null only between startAnnotation and
     * stopAnnotation.
     */
    private RtcWbView mWbView;
    private RtcWbView.Callback mViewCallback;
    private final RtcWbDrawer mWbDrawer;
    private boolean mEnableDrawer;
    private final long mUserId;
}
