/*
 * Java side of an annotation layer named by a string id: each PanoAnnotation call goes to a native
 * function with the stored handle and id, and the int result becomes a QResult. startAnnotation
 * binds the layer to an RtcWbView and registers a view callback. That callback opens the native
 * annotation on the view's surface when it becomes ready, closes it when the surface is destroyed,
 * and forwards size changes. stopAnnotation undoes that binding and calls native stop only while
 * the handle is non-zero; destroy zeroes the handle. The object is handed to native code as its
 * PanoAnnoCallbackImpl, and role and snapshot events are relayed to the listener set by
 * setCallback.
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

public class PanoExternalAnnotationImpl implements PanoAnnotation, PanoAnnoCallbackImpl {

    /**
     * The view callback reads the handle through this method when each event fires. It therefore
     * sees 0 once destroy has run, not the value from when startAnnotation was called.
     */
    long getNativeHandle() {
        return mNativeHandle;
    }

    @Override
    public QResult setCallback(PanoAnnotation.Callback callback) {
        // Always returns OK; the int from AnnoSetCallback is ignored. Until this is called,
        // onAnnoRoleChanged and onSnapshotComplete have no listener and drop their events.
        mAnnoCallback = callback;
        AnnoSetCallback(mNativeHandle, mAnnotationId, this);
        return QResult.OK;
    }

    @Override
    public QResult setRoleType(Constants.WBRoleType type) {
        return QResult.valueOf(AnnoSetRoleType(mNativeHandle, mAnnotationId, type.getValue()));
    }

    @Override
    public QResult startAnnotation(RtcWbView wbView) {
        // The callback keeps the wbView passed here, so every later open uses that view's current
        // Surface. Calling startAnnotation again without stopAnnotation overwrites mViewCallback,
        // and stopAnnotation then removes only the newest one.
        mViewCallback = new RtcWbView.Callback() {
            @Override
            public void onViewReady(int width, int height) {
                AnnoOpen(getNativeHandle(), mAnnotationId, wbView.getHolder().getSurface());
            }

            @Override
            public void onViewDestroyed() {
                AnnoClose(getNativeHandle(), mAnnotationId);
            }

            @Override
            public void onViewSizeChanged(int width, int height) {
                AnnoUpdateViewSize(getNativeHandle(), mAnnotationId, width, height);
            }
        };
        wbView.addCallback(mViewCallback);
        mWbView = wbView;
        mWbView.setTransparent(true);

        // mEnableDrawer is set to true in the constructor and never changed in this class, so the
        // drawer is started here and stopped in stopAnnotation.
        if (mEnableDrawer) {
            mWbDrawer.start(GlobalRef.applicationContext, wbView);
        }

        // If the surface already exists, the open happens now and its native result is returned.
        // Otherwise OK is returned and the open waits for onViewReady.
        if (wbView.isViewReady()) {
            return QResult.valueOf(AnnoOpen(mNativeHandle, mAnnotationId, wbView.getHolder().getSurface()));
        } else {
            return QResult.OK;
        }
    }

    @Override
    public QResult stopAnnotation() {
        // The drawer is stopped before the view is detached and before the native stop.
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
            return QResult.valueOf(AnnoStop(mNativeHandle, mAnnotationId));
        } else {
            return QResult.OK;
        }
    }

    @Override
    public QResult setAspectSize(int width, int height) {
        return QResult.valueOf(AnnoSetAspectSize(mNativeHandle, mAnnotationId, width, height));
    }

    @Override
    public QResult setColor(float red, float green, float blue, float alpha) {
        return QResult.valueOf(AnnoSetColor(mNativeHandle, mAnnotationId, red, green, blue, alpha));
    }

    @Override
    public QResult setColor(int argb) {
        // An unsigned shift keeps alpha in 0..255. For 0x80FF0000, a = 128 (a signed shift would
        // give -128), r = 255 and g = b = 0, so the float overload receives (1.0, 0.0, 0.0, about
        // 0.502).
        int a = (argb >>> 24);
        int r = (argb & 0xFF0000) >> 16;
        int g = (argb & 0xFF00) >> 8;
        int b = (argb & 0xFF);
        return setColor((float)r / 255.f, (float)g / 255.f, (float)b / 255.f, (float)a / 255.f);
    }

    @Override
    public QResult setLineWidth(int width) {
        return QResult.valueOf(AnnoSetLineWidth(mNativeHandle, mAnnotationId, width));
    }

    @Override
    public QResult setFontStyle(Constants.WBFontStyle style) {
        return QResult.valueOf(AnnoSetFontStyle(mNativeHandle, mAnnotationId, style.getValue()));
    }

    @Override
    public QResult setFontSize(int size) {
        return QResult.valueOf(AnnoSetFontSize(mNativeHandle, mAnnotationId, size));
    }

    @Override
    public QResult setScalingMode(PanoAnnotation.AnnoScalingMode mode) {
        return QResult.valueOf(AnnoSetScalingMode(mNativeHandle, mAnnotationId, mode.getValue()));
    }

    @Override
    public QResult setToolType(Constants.WBToolType type) {
        if (null != mWbView) {
            // The view is made pass-through only for tool None, letting touches reach whatever is
            // under it. With no bound view, only the native tool changes.
            mWbView.setPassThrough(type == Constants.WBToolType.None);
        }
        return QResult.valueOf(AnnoSetToolType(mNativeHandle, mAnnotationId, type.getValue()));
    }

    @Override
    public Constants.WBToolType getToolType() {
        return WBToolType.valueOf(AnnoGetToolType(mNativeHandle, mAnnotationId));
    }

    @Override
    public QResult setVisible(boolean visible) {
        // Only the Android view's visibility changes; no native call is made. OK is returned even
        // when no view is bound, and INVISIBLE keeps the view's layout space.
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
        return QResult.valueOf(AnnoClearUserContents(mNativeHandle, mAnnotationId, userId));
    }

    @Override
    public QResult clearContents() {
        return QResult.valueOf(AnnoClearContents(mNativeHandle, mAnnotationId));
    }

    @Override
    public QResult undo() {
        return QResult.valueOf(AnnoUndo(mNativeHandle, mAnnotationId));
    }

    @Override
    public QResult redo() {
        return QResult.valueOf(AnnoRedo(mNativeHandle, mAnnotationId));
    }

    @Override
    public QResult snapshot(String filename) {
        return QResult.valueOf(AnnoSnapshot(mNativeHandle, mAnnotationId, filename));
    }

    @Override
    public QResult enableLocalRender(boolean enable) {
        return QResult.valueOf(AnnoEnableLocalRender(mNativeHandle, mAnnotationId, enable));
    }

    /**
     * Linear search over the enum constants. A role value matching none of them falls back to
     * Attendee instead of failing.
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
     * Only zeroes the handle; the view binding and callbacks stay in place. Later calls still
     * reach native functions, but with handle 0.
     */
    void destroy() {
        mNativeHandle = 0;
    }

    /**
     * The drawer gets the handle and id as they are at construction, so destroy does not change
     * the handle the drawer holds. Its begin and end callbacks do nothing.
     */
    PanoExternalAnnotationImpl(long native_handle, String id) {
        mNativeHandle = native_handle;
        mAnnotationId = id;

        mWbDrawer = new RtcWbDrawer(mNativeHandle, mAnnotationId, new RtcWbDrawer.Callback() {
            @Override
            public void onActionBegin() { }

            @Override
            public void onActionEnd() { }
        });

        mEnableDrawer = true;
    }

    /**
     * Each native function takes the engine handle and the annotation id, and returns an int
     * status that callers turn into a QResult.
     */
    private native int AnnoSetCallback(long native_handle, String annotationId, PanoAnnoCallbackImpl callback);
    private native int AnnoUpdateViewSize(long native_handle, String annotationId, int width, int height);
    private native int AnnoOpen(long native_handle, String annotationId, Surface surface);
    private native int AnnoClose(long native_handle, String annotationId);
    private native int AnnoStop(long native_handle, String annotationId);
    private native int AnnoSetRoleType(long native_handle, String annotationId, int role);
    private native int AnnoSetColor(long native_handle, String annotationId, float red, float green, float blue, float alpha);
    private native int AnnoSetAspectSize(long native_handle, String annotationId, int width, int height);
    private native int AnnoSetToolType(long native_handle, String annotationId, int type);
    private native int AnnoSetLineWidth(long native_handle, String annotationId, int width);
    private native int AnnoSetFontStyle(long native_handle, String annotationId, int style);
    private native int AnnoSetFontSize(long native_handle, String annotationId, int size);
    private native int AnnoSetScalingMode(long native_handle, String annotationId, int mode);
    private native int AnnoGetToolType(long native_handle, String annotationId);
    private native int AnnoSetVisible(long native_handle, String annotationId, boolean visible);
    private native int AnnoClearUserContents(long native_handle, String annotationId, long fromUserId);
    private native int AnnoClearContents(long native_handle, String annotationId);
    private native int AnnoUndo(long native_handle, String annotationId);
    private native int AnnoRedo(long native_handle, String annotationId);
    private native int AnnoSnapshot(long native_handle, String annotationId, String filename);
    private native int AnnoEnableLocalRender(long native_handle, String annotationId, boolean enable);

    /**
     * Native engine handle: set by the constructor, cleared to 0 by destroy and checked only by
     * stopAnnotation.
     */
    private long mNativeHandle;
    private PanoAnnotation.Callback mAnnoCallback;
    /**
     * The bound view and its callback are both non-null between startAnnotation and
     * stopAnnotation, and both null otherwise.
     */
    private RtcWbView mWbView;
    private RtcWbView.Callback mViewCallback;
    private final RtcWbDrawer mWbDrawer;
    private boolean mEnableDrawer;
    private final String mAnnotationId;
}
