/*
 * Stand-in for the Tencent X5 WebView (com.tencent.smtt.sdk, not on Maven Central): a frame that
 * holds a platform android.webkit.WebView and hands each call on to it; it fetches each page for
 * the platform view, which has no web engine here.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        settings = new WebSettings(webView.getSettings());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        return settings;
    }

    /**
     * Unlike the X5 WebView, whose own engine loads pages, this stub downloads the page as a plain
     * URL request; a failed download only prints its stack trace, and the title goes only to a
     * chrome client already set.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
        // the host's platform view has no web engine: the page is fetched here, its title handed on
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
                post(() -> {
                    webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
                    if (title.find() && webView.getWebChromeClient() != null) webView.getWebChromeClient().onReceivedTitle(webView, title.group(1));
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /**
     * Only these three callbacks reach the X5-style client, with this frame as the view; its other
     * WebViewClient callbacks are never called here.
     */
    public void setWebViewClient(final WebViewClient client) {
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }

    /**
     * Only title and progress are forwarded; other X5 WebChromeClient callbacks never fire.
     */
    public void setWebChromeClient(final WebChromeClient client) {
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }
        });
    }
}
