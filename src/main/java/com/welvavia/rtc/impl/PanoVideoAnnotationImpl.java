/*
 * Binds one remote user's video stream to a native annotation layer, using the engine handle
 * together with the user id and stream id to address every native call. startAnnotation attaches a
 * transparent RtcWbView, opens the native layer on the view's surface once the view is ready, and
 * can also start an RtcWbDrawer on the same view. Drawing settings, undo/redo, clearing and
 * snapshots are forwarded to native code, and their int results become QResult values. Native
 * events return through the PanoAnnoCallbackImpl methods, but only after setCallback has
 * registered this object. destroy() zeroes the handle, after which stopAnnotation skips the native
 * stop.
 */
package com.welvavia.rtc.impl;

import android.view.Surface;
import android.view.View;

import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.WBFontStyle;
import com.welvavia.rtc.api.Constants.WBRoleType;
import com.welvavia.rtc.api.Constants.WBToolType;
import com.welvavia.rtc.api.PanoAnnotation;
import com.welvavia.rtc.api.RtcWbView;

import video.pano.rtc.impl.GlobalRef;

public class PanoVideoAnnotationImpl implements PanoAnnotation, PanoAnnoCallbackImpl {

    /**
     * Engine handle shared with native code; destroy() sets it to 0, and stopAnnotation checks for
     * 0 before calling native.
     */
    private long mNativeHandle;
    private final long mUserId;
    private final int mStreamId;
    private final RtcWbDrawer mWbDrawer;

    private Callback mAnnoCallback;
    private boolean mEnableDrawer;

    private RtcWbView mWbView;
    private RtcWbView.Callback mViewCallback;

    /**
     * The drawer's surface name joins the user and stream ids; for example, user 42 and stream 1
     * give "pano-annotation-video-42-1".
     */
    PanoVideoAnnotationImpl(long nativeHandle, long userId, int streamId) {
        mNativeHandle = nativeHandle;
        mUserId = userId;
        mStreamId = streamId;

        String serfaceName = "pano-annotation-video-" + userId + "-" + streamId;

        mWbDrawer = new RtcWbDrawer(mNativeHandle, serfaceName, new RtcWbDrawer.Callback() {
            @Override
            public void onActionBegin() {
            }

            @Override
            public void onActionEnd() {
            }
        });
        mEnableDrawer = true;

    }

    @Override
    public QResult setCallback(Callback callback) {
        // The Java callback is stored before this object is registered with native code, so that
        // events arriving later can reach it; the native result is ignored and OK is always
        // returned.
        mAnnoCallback = callback;
        AnnoSetCallback(mNativeHandle, mUserId, mStreamId, this);
        return QResult.OK;
    }


    @Override
    public QResult setAspectSize(int width, int height) {
        return QResult.NotSupported;
    }

    @Override
    public QResult setScalingMode(AnnoScalingMode scalingMode) {
        return QResult.NotSupported;
    }

    @Override
    public QResult snapshot(String path) {
        return QResult.valueOf(AnnoSnapshot(mNativeHandle, mUserId, mStreamId, path));
    }

    /**
     * Called from native code when a snapshot finishes; the event is dropped if no callback has
     * been set.
     */
    @Override
    public void onSnapshotComplete(int result, String path) {
        if (mAnnoCallback != null) {
            QResult r = QResult.valueOf(result);
            mAnnoCallback.onSnapshotComplete(r, path);
        }
    }

    @Override
    public void onAnnoRoleChanged(int role) {
        if (mAnnoCallback != null) {
            mAnnoCallback.onAnnoRoleChanged(ToWBRoleType(role));
        }
    }

    /**
     * Linear search over the enum values; a role code with no match falls back to Attendee rather
     * than null.
     */
    private WBRoleType ToWBRoleType(int role) {
        WBRoleType result = WBRoleType.Attendee;
        for(WBRoleType type: WBRoleType.values()) {
            if (type.getValue() == role) {
                result = type;
                break;
            }
        }
        return result;
    }

    @Override
    public QResult clearContents() {
        return QResult.valueOf(AnnoClearContents(mNativeHandle, mUserId, mStreamId));
    }

    @Override
    public QResult clearUserContents(long userId) {
        return QResult.valueOf(AnnoClearUserContents(mNativeHandle, mUserId, mStreamId, userId));
    }

    @Override
    public QResult startAnnotation(final RtcWbView wbView) {
        // The view callbacks read getNativeHandle() when they fire rather than capturing the
        // handle, so after destroy() they pass 0.
        mViewCallback = new RtcWbView.Callback() {
            @Override
            public void onViewReady(int width, int height) {
                AnnoOpen(getNativeHandle(), mUserId, mStreamId, wbView.getHolder().getSurface());
            }

            @Override
            public void onViewDestroyed() {
                AnnoClose(getNativeHandle(), mUserId, mStreamId);
            }

            @Override
            public void onViewSizeChanged(int width, int height) {
                AnnoUpdateViewSize(getNativeHandle(), mUserId, mStreamId, width, height);
            }
        };
        wbView.addCallback(mViewCallback);
        mWbView = wbView;
        // The view is made transparent so the video behind the annotation surface stays visible.
        mWbView.setTransparent(true);

        if (mEnableDrawer) {
            mWbDrawer.start(GlobalRef.applicationContext, wbView);
        }

        // Opens at once when the surface already exists, since the onViewReady event may already
        // have passed before the callback was added; otherwise onViewReady opens it later.
        if (wbView.isViewReady()) {
            return QResult.valueOf(AnnoOpen(mNativeHandle, mUserId, mStreamId, wbView.getHolder().getSurface()));
        }
        return QResult.OK;
    }

    @Override
    public QResult stopAnnotation() {
        if (mEnableDrawer) {
            mWbDrawer.stop();
        }
        // Detaching the callback first stops view lifecycle events from reaching native code after
        // stopping.
        if (mWbView != null) {
            mWbView.removeCallback(mViewCallback);
            mViewCallback = null;
            mWbView = null;
        }
        // After destroy() the handle is 0, so the native stop is skipped and OK is returned.
        if (mNativeHandle != 0) {
            return QResult.valueOf(AnnoStop(mNativeHandle, mUserId, mStreamId));
        }
        return QResult.OK;
    }

    @Override
    public QResult enableLocalRender(boolean enable) {
        return QResult.NotSupported;
    }


    @Override
    public QResult redo() {
        return QResult.valueOf(AnnoRedo(mNativeHandle, mUserId, mStreamId));
    }

    @Override
    public QResult undo() {
        return QResult.valueOf(AnnoUndo(mNativeHandle, mUserId, mStreamId));
    }

    /**
     * Unpacks a packed ARGB int into channels and scales each to the range 0..1; for example,
     * 0x80FF0000 gives r=255, g=0, b=0, a=128, which becomes (1.0, 0.0, 0.0, about 0.502). The
     * unsigned shift keeps alpha positive.
     */
    @Override
    public QResult setColor(int color) {
        int r = (color & 0x00FF0000) >> 16;
        int g = (color & 0x0000FF00) >> 8;
        int b = (color & 0x000000FF) >> 0;
        int a = (int) (color >>> 24);
        return setColor(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
    }

    @Override
    public QResult setColor(float red, float green, float blue, float alpha) {
        return QResult.valueOf(AnnoSetColor(mNativeHandle, mUserId, mStreamId, red, green, blue, alpha));
    }

    @Override
    public QResult setFontSize(int fontSize) {
        return QResult.valueOf(AnnoSetFontSize(mNativeHandle, mUserId, mStreamId, fontSize));
    }

    @Override
    public QResult setLineWidth(int lineWidth) {
        return QResult.valueOf(AnnoSetLineWidth(mNativeHandle, mUserId, mStreamId, lineWidth));
    }

    @Override
    public QResult setFontStyle(WBFontStyle fontStyle) {
        return QResult.valueOf(AnnoSetFontStyle(mNativeHandle, mUserId, mStreamId, fontStyle.getValue()));
    }

    @Override
    public WBToolType getToolType() {
        return WBToolType.valueOf(AnnoGetToolType(mNativeHandle, mUserId, mStreamId));
    }

    @Override
    public QResult setToolType(WBToolType toolType) {
        // With the None tool the view is set to pass-through, so touches are not taken by the
        // annotation layer.
        if (mWbView != null) {
            mWbView.setPassThrough(toolType == WBToolType.None);
        }
        return QResult.valueOf(AnnoSetToolType(mNativeHandle, mUserId, mStreamId, toolType.getValue()));
    }

    @Override
    public QResult setVisible(boolean visible) {
        // INVISIBLE hides the view but keeps its layout space; without an attached view the call
        // does nothing and still returns OK.
        if (mWbView != null) {
            if (visible) {
                mWbView.setVisibility(View.VISIBLE);
            } else {
                mWbView.setVisibility(View.INVISIBLE);
            }
        }
        return QResult.OK;
    }

    @Override
    public QResult setRoleType(WBRoleType roleType) {
        return QResult.valueOf(AnnoSetRoleType(mNativeHandle, mUserId, mStreamId, roleType.getValue()));
    }

    void destroy() {
        mNativeHandle = 0;
    }

    long getNativeHandle() {
        return mNativeHandle;
    }

    /**
     * Each native entry point is addressed by the engine handle plus this annotation's user and
     * stream ids.
     */
    private native int AnnoUpdateViewSize(long nativeHandle, long localUserId, int streamId, int width, int height);

    private native int AnnoOpen(long nativeHandle, long localUserId, int streamId, Surface surface);

    private native int AnnoClose(long nativeHandle, long localUserId, int streamId);

    private native int AnnoStop(long nativeHandle, long localUserId, int streamId);

    private native int AnnoRedo(long nativeHandle, long localUserId, int streamId);

    private native int AnnoUndo(long nativeHandle, long localUserId, int streamId);

    private native int AnnoSetColor(long nativeHandle, long localUserId, int streamId, float r, float g, float b, float a);

    private native int AnnoSetToolType(long nativeHandle, long localUserId, int streamId, int toolType);

    private native int AnnoSetVisible(long nativeHandle, long localUserId, int streamId, boolean Visible);

    private native int AnnoGetToolType(long nativeHandle, long localUserId, int streamId);

    private native int AnnoSetLineWidth(long nativeHandle, long localUserId, int streamId, int lineWidth);

    private native int AnnoSetFontSize(long nativeHandle, long localUserId, int streamId, int fontSize);

    private native int AnnoSetFontStyle(long nativeHandle, long localUserId, int streamId, int fontStyle);

    private native int AnnoSnapshot(long nativeHandle, long localUserId, int streamId, String path);

    private native int AnnoSetCallback(long nativeHandle, long localUserId, int streamId, PanoAnnoCallbackImpl callback);

    private native int AnnoSetRoleType(long nativeHandle, long localUserId, int streamId, int roleType);

    private native int AnnoClearContents(long nativeHandle, long localUserId, int streamId);

    private native int AnnoClearUserContents(long nativeHandle, long localUserId, int streamId, long userId);

}
