/*
 * Binds the fragment's list, search box, clear icon and search bar container from the given root
 * view. Clicks on the clear icon go to onSearchClick through a listener whose view is kept in
 * searchCloseClick. There is only the two-argument constructor, so the caller supplies the
 * fragment's inflated view. unbind nulls the four fields and detaches the listener; calling it
 * twice throws.
 */
package com.priroria.xfly.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.xfly.R;

public class FollowFansFragment_ViewBinding implements Unbinder {
  private FollowFansFragment target;

  private View searchCloseClick;

  @UiThread
  public FollowFansFragment_ViewBinding(final FollowFansFragment target, View source) {
    this.target = target;

    View view;
    target.moudule_main_recycleView = Utils.findRequiredViewAsType(source, R.id.moudule_main_recycleView, "field 'moudule_main_recycleView'", RecyclerView.class);
    target.moudule_main_et_search = Utils.findRequiredViewAsType(source, R.id.moudule_main_et_search, "field 'moudule_main_et_search'", EditText.class);
    // The clear icon is looked up once as a plain View, so one reference serves as the field, the
    // click target and searchCloseClick.
    view = Utils.findRequiredView(source, R.id.moudule_main_iv_close, "field 'moudule_main_iv_close' and method 'onSearchClick'");
    target.moudule_main_iv_close = Utils.castView(view, R.id.moudule_main_iv_close, "field 'moudule_main_iv_close'", ImageView.class);
    searchCloseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick(v);
      }
    });
    target.moudule_main_ll_search = Utils.findRequiredViewAsType(source, R.id.moudule_main_ll_search, "field 'moudule_main_ll_search'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_main_recycleView = null;
    target.moudule_main_et_search = null;
    target.moudule_main_iv_close = null;
    target.moudule_main_ll_search = null;

    // The anonymous listener holds the final target, so detaching it stops the icon from keeping
    // the fragment reachable after unbind.
    searchCloseClick.setOnClickListener(null);
    searchCloseClick = null;
  }
}
