/*
 * Binds TbsWebViewActivity's title bar and WebView fields from its layout, and unbind nulls both
 * and rejects a second call. It attaches no click listeners, because the activity sets its own
 * title bar listener.
 */
package com.priroria.xfly.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;
import com.tencent.smtt.sdk.WebView;

public class TbsWebViewActivity_ViewBinding implements Unbinder {
  private TbsWebViewActivity target;

  @UiThread
  public TbsWebViewActivity_ViewBinding(TbsWebViewActivity target) {
    // Searching from the decor view requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TbsWebViewActivity_ViewBinding(TbsWebViewActivity target, View source) {
    this.target = target;

    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    target.mTbsWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mTbsWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TbsWebViewActivity target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleView = null;
    target.mTbsWebView = null;
  }
}
