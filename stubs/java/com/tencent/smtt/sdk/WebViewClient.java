/*
 * Stand-in for the X5 WebViewClient (com.tencent.smtt.sdk): the page callbacks that the stand-in
 * WebView hands on from android.webkit.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
