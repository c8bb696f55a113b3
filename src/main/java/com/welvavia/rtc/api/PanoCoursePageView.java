/*
 * Keeps a map from page id to a WebView child and sends each id-based call to that page; only open
 * and openMedia create one, and other calls do nothing for an id not in the map. Each media method
 * calls its page counterpart, so media share the map with pages. Layout is set as view properties,
 * and playback by a script run in the page.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts a whiteboard's view and the web pages and media a course shows over it, one web view per
 * page id, as the native side asks through PanoCoursePageFactory.
 */
public class PanoCoursePageView extends FrameLayout {
    private final Map<String, WebView> mPages = new HashMap<>();

    public PanoCoursePageView(Context context) {
        super(context);
    }

    public PanoCoursePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A second open with the same id loads the new url into the existing page instead of adding
     * another child.
     */
    public void open(String id, long nativeHandle, String url) {
        WebView page = mPages.get(id);
        if (page == null) {
            page = new WebView(getContext());
            mPages.put(id, page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        page.loadUrl(url);
    }

    public void openMedia(String id, long nativeHandle, String url) {
        open(id, nativeHandle, url);
    }

    public void close(String id) {
        // Removing the entry first means a later call with this id finds nothing, and a later open
        // builds a fresh WebView.
        WebView page = mPages.remove(id);
        if (page != null) {
            removeView(page);
            page.destroy();
        }
    }

    public void closeMedia(String id) {
        close(id);
    }

    public void stopMedia(String id) {
        WebView page = mPages.get(id);
        if (page != null) {
            page.stopLoading();
        }
    }

    public void show(String id) {
        setPageVisibility(id, View.VISIBLE);
    }

    public void showMedia(String id) {
        show(id);
    }

    public void hide(String id) {
        setPageVisibility(id, View.GONE);
    }

    public void hideMedia(String id) {
        hide(id);
    }

    private void setPageVisibility(String id, int visibility) {
        WebView page = mPages.get(id);
        if (page != null) {
            page.setVisibility(visibility);
        }
    }

    public void move(String id, float x, float y) {
        WebView page = mPages.get(id);
        if (page != null) {
            page.setTranslationX(x);
            page.setTranslationY(y);
        }
    }

    public void resize(int w, int h) {
        for (WebView page : mPages.values()) {
            page.setLayoutParams(new LayoutParams(w, h));
        }
    }

    /**
     * Setting the pivot before the scale zooms about (x, y): with factor 2 at (100, 50) that point
     * stays put and every distance from it doubles.
     */
    public void scaleAtPoint(String id, float factor, float x, float y) {
        WebView page = mPages.get(id);
        if (page != null) {
            page.setPivotX(x);
            page.setPivotY(y);
            page.setScaleX(factor);
            page.setScaleY(factor);
        }
    }

    public void evaluateJavaScript(String id, String js) {
        WebView page = mPages.get(id);
        if (page != null) {
            page.evaluateJavascript(js, null);
        }
    }

    public void updateMediaStatus(String id, boolean playing, float playbackRate, boolean loop) {
        // Takes the page's first video or audio element, sets rate and loop, then plays or pauses
        // it; if none is found, nothing happens. Playing, rate 1.5, loop false gives
        // m.playbackRate=1.5;m.loop=false;m.play();
        evaluateJavaScript(id, "(function(m){if(m){m.playbackRate=" + playbackRate + ";m.loop=" + loop
                + ";" + (playing ? "m.play();" : "m.pause();") + "}})(document.querySelector('video,audio'))");
    }

    /**
     * Moves the page to (left, top) and sizes it to the region's width and height, cut to whole
     * pixels: 10.5, 20, 110.9, 80 gives a 100 by 60 page.
     */
    public void updateMediaRgn(String id, float left, float top, float right, float bottom) {
        WebView page = mPages.get(id);
        if (page != null) {
            page.setTranslationX(left);
            page.setTranslationY(top);
            page.setLayoutParams(new LayoutParams((int) (right - left), (int) (bottom - top)));
        }
    }

    /** No pixels here: the snapshot is left to the native side. */
    public void snapShot(String id, String path, boolean whole, int w, int h) {
    }
}
