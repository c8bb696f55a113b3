/*
 * Binds SearchActivity's pager, tab layout, search field and close icon with Butter Knife, and
 * sends clicks on the close and black icons to onSearchClick. The constructor throws if a view is
 * missing or of the wrong type. unbind nulls the four fields and removes both listeners, and it
 * throws if called a second time.
 */
package com.priroria.xfly.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Held only so unbind can remove the click listener; the same holds for blackView.
   */
  private View closeView;

  private View blackView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Looks views up under the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.moudule_main_vp_search = Utils.findRequiredViewAsType(source, R.id.moudule_main_vp_search, "field 'moudule_main_vp_search'", QMUIViewPager.class);
    target.moudule_main_xtablayout = Utils.findRequiredViewAsType(source, R.id.moudule_main_xtablayout, "field 'moudule_main_xtablayout'", XTabLayout.class);
    target.moudule_main_et_search = Utils.findRequiredViewAsType(source, R.id.moudule_main_et_search, "field 'moudule_main_et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.moudule_main_iv_close, "field 'moudule_main_iv_close' and method 'onSearchClick'");
    target.moudule_main_iv_close = Utils.castView(view, R.id.moudule_main_iv_close, "field 'moudule_main_iv_close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchClick(clickedView);
      }
    });
    // The black icon has no field on the activity, only a handler, so it is found without a cast.
    view = Utils.findRequiredView(source, R.id.moudule_main_iv_black, "method 'onSearchClick'");
    blackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The first unbind leaves target null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_main_vp_search = null;
    target.moudule_main_xtablayout = null;
    target.moudule_main_et_search = null;
    target.moudule_main_iv_close = null;

    closeView.setOnClickListener(null);
    closeView = null;
    blackView.setOnClickListener(null);
    blackView = null;
  }
}
