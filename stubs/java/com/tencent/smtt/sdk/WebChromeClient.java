/*
 * Stand-in for the X5 WebChromeClient (com.tencent.smtt.sdk): title and progress callbacks that the
 * stand-in WebView hands on from android.webkit.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
