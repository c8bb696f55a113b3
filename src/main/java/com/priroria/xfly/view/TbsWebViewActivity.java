/*
 * Shows one web page, whose address comes from the intent extra URL, in the com.tencent.smtt
 * WebView. initViews reads the address, makes title bar clicks close the screen and configures the
 * view. initData then loads the page, so initViews must run first or url is still null. After
 * that, every link is followed inside the same view, and each page title is copied into the title
 * bar.
 */
package com.priroria.xfly.view;

import android.os.Build;
import android.view.View;
import android.widget.ZoomButtonsController;

import butterknife.BindView;

import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;

public class TbsWebViewActivity extends BaseActivity {

    @BindView(R.id.baseTitleView)
    BaseTitleView baseTitleView;

    @BindView(R.id.webView)
    WebView mTbsWebView;
    private String url;

    /**
     * Keeps link navigation inside this view: shouldOverrideUrlLoading loads the URL itself and
     * returns true, so no other app is asked to open it.
     */
    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };


    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);
            // Copies each page's title into the title bar as it arrives.
            baseTitleView.setTitleContent(s);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {}
    };

    /**
     * Fallback for platforms without setDisplayZoomControls: looks up the zoom controller by reflection.
     */
    private void hideZoomControls() {
        try {
            Class<?> zoomClass = Class.forName("android.webkit.WebView");
            Method pieceMethod = zoomClass.getMethod("getZoomButtonsController");
            ZoomButtonsController instance = (ZoomButtonsController) pieceMethod.invoke(this, true);
        } catch( Exception e ) {
            // Any failure of the reflective lookup is only logged, and page setup continues.
            e.printStackTrace();
        }
    }
    private void initWebSettings(){
        WebSettings settings = mTbsWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        // Built-in zoom stays on for pinch gestures, while the branch below hides the on-screen
        // zoom buttons.
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort( true );
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }else{
            hideZoomControls();
        }
        // With the app cache also off, pages are fetched from the network instead of from stored
        // copies.
        settings.setCacheMode( WebSettings.LOAD_NO_CACHE );
        mTbsWebView.setWebViewClient(webViewClient);
        mTbsWebView.setWebChromeClient(webChromeClient);
        // Exposes an OrganizationJsInterface instance to page scripts under the name organization;
        // that class declares no methods.
        mTbsWebView.addJavascriptInterface(new OrganizationJsInterface(),"organization");
    }
    @Override
    protected void initData() {
        mTbsWebView.loadUrl(url);
    }

    @Override
    protected void initViews() {
        // A missing extra leaves url null, and initData passes it straight to loadUrl.
        url = getIntent().getStringExtra("URL");
        // Every click reported by the title bar finishes the activity, whichever part of the bar
        // was tapped.
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initWebSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tbs_webview;
    }



}
