/*
 * Stand-in for the X5 WebSettings (com.tencent.smtt.sdk): hands each setting on to the platform
 * android.webkit.WebSettings of the stand-in WebView.
 */
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setLoadWithOverviewMode(boolean on) {
        settings.setLoadWithOverviewMode(on);
    }

    public void setBuiltInZoomControls(boolean on) {
        settings.setBuiltInZoomControls(on);
    }

    public void setJavaScriptEnabled(boolean on) {
        settings.setJavaScriptEnabled(on);
    }

    public void setUseWideViewPort(boolean on) {
        settings.setUseWideViewPort(on);
    }

    public void setSupportZoom(boolean on) {
        settings.setSupportZoom(on);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean on) {
        settings.setJavaScriptCanOpenWindowsAutomatically(on);
    }

    public void setGeolocationEnabled(boolean on) {
        settings.setGeolocationEnabled(on);
    }

    public void setDomStorageEnabled(boolean on) {
        settings.setDomStorageEnabled(on);
    }

    public void setDatabaseEnabled(boolean on) {
        settings.setDatabaseEnabled(on);
    }

    public void setAllowFileAccess(boolean on) {
        settings.setAllowFileAccess(on);
    }

    /** The platform dropped its app cache (API 33); with no cache to turn on, nothing is set. */
    public void setAppCacheEnabled(boolean on) {
    }

    public void setDisplayZoomControls(boolean on) {
        settings.setDisplayZoomControls(on);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }
}
