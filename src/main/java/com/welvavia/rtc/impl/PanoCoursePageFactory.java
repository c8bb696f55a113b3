/*
 * Routes page and media commands, each keyed by a string id, to the PanoCoursePageView that holds
 * a whiteboard's surface. Every public method first resolves that view through
 * getPanoCoursePageViewById, which cuts the id at its last '-', looks up the whiteboard through
 * RtcEngine and takes the parent of the whiteboard's attached surface. If that view can't be
 * found, the command is skipped without error. One static native handle, stored by
 * setNativeHandle, is passed along only by open and openMedia, so it should be set before those
 * are called.
 */
package com.welvavia.rtc.impl;

import android.view.SurfaceView;
import android.view.ViewParent;

import com.welvavia.rtc.api.PanoCoursePageView;
import com.welvavia.rtc.api.RtcEngine;

public class PanoCoursePageFactory {
    /**
     * One handle shared by every page view. It stays 0 until setNativeHandle runs, and open and
     * openMedia pass whatever value it holds when they are called.
     */
    private static long mNativeHandle;

    /**
     * Drops everything from the last '-' onward to get the whiteboard id, so "wb7-page-2" gives
     * "wb7". An id with no '-' makes substring(0, -1) throw StringIndexOutOfBoundsException. The
     * method returns null when the whiteboard has no attached surface or the surface has no
     * parent. The cast throws ClassCastException if the parent is some other kind of ViewParent.
     */
    private static PanoCoursePageView getPanoCoursePageViewById(String id) {
        String wbId = id.substring(0, id.lastIndexOf("-"));
        SurfaceView view = RtcEngine.getInstance().getWhiteboardById(wbId).getAttachedRtcWbView();
        if (view == null) return null;
        ViewParent parent = view.getParent();
        if (parent == null) return null;
        return (PanoCoursePageView) parent;
    }

    /**
     * Each command below follows this pattern: resolve the hosting view, then forward the same id
     * to it. A null view means the command is silently skipped.
     */
    public static void close(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.close(id);
        }
    }

    public static void closeMedia(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.closeMedia(id);
        }
    }

    public static void evaluateJavaScript(String id, String js) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.evaluateJavaScript(id, js);
        }
    }

    public static void hide(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.hide(id);
        }
    }

    public static void hideMedia(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.hideMedia(id);
        }
    }

    public static void move(String id, float x, float y) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.move(id, x, y);
        }
    }

    /**
     * Native entry points that take a handle, the page id and a file name or URL string.
     */
    public static native void onSnapshotComplete(long handle, String id, String filename);

    public static native void onUrlChange(long handle, String id, String url);

    /**
     * The type argument is not forwarded; the view receives the id, the shared native handle and
     * the URL. openMedia below does the same.
     */
    public static void open(String id, String url, long type) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.open(id, mNativeHandle, url);
        }
    }

    public static void openMedia(String id, String url, long type) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.openMedia(id, mNativeHandle, url);
        }
    }

    /**
     * Unlike the other forwards, resize passes only the width and height to the view, not the id.
     */
    public static void resize(String id, int w, int h) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.resize(w, h);
        }
    }

    public static void scaleAtPoint(String id, float factor, float x, float y) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.scaleAtPoint(id, factor, x, y);
        }
    }

    public static void setNativeHandle(long handle) {
        mNativeHandle = handle;
    }

    public static void show(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.show(id);
        }
    }

    public static void showMedia(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.showMedia(id);
        }
    }

    public static void snapshot(String id, String path, boolean whole, int w, int h) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.snapShot(id, path, whole, w, h);
        }
    }

    public static void stopMedia(String id) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.stopMedia(id);
        }
    }

    /**
     * The three status values reach the view's updateMediaStatus unchanged.
     */
    public static void updatePlayerStatus(String id, boolean playing, float playbackRate, boolean loop) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.updateMediaStatus(id, playing, playbackRate, loop);
        }
    }

    /**
     * The four floats are passed in the same order to updateMediaRgn.
     */
    public static void updateRgn(String id, float c1, float c2, float c3, float c4) {
        PanoCoursePageView view = getPanoCoursePageViewById(id);
        if (view != null) {
            view.updateMediaRgn(id, c1, c2, c3, c4);
        }
    }
}
