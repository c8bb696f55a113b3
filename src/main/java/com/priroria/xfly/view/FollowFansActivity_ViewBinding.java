/*
 * Binds the follow/fans screen's title bar, tab indicator and view pager into the activity's
 * fields, and nulls them again on unbind. No click listeners are attached here. The one-argument
 * constructor searches the window's decor view, so the layout must already be set.
 */
package com.priroria.xfly.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class FollowFansActivity_ViewBinding implements Unbinder {
  private FollowFansActivity target;

  @UiThread
  public FollowFansActivity_ViewBinding(FollowFansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowFansActivity_ViewBinding(FollowFansActivity target, View source) {
    this.target = target;

    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    target.moudule_main_viewPager_indicator = Utils.findRequiredViewAsType(source, R.id.moudule_main_viewPager_indicator, "field 'moudule_main_viewPager_indicator'", XTabLayout.class);
    target.moudule_main_vp = Utils.findRequiredViewAsType(source, R.id.moudule_main_vp, "field 'moudule_main_vp'", QMUIViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFansActivity target = this.target;
    // The first unbind clears target, so any later call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleView = null;
    target.moudule_main_viewPager_indicator = null;
    target.moudule_main_vp = null;
  }
}
