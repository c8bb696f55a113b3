/*
 * Connects AboutUserRoomFragment's annotated fields to views found by id in the source layout, and
 * routes clicks on both tab views to onTabSelectClick. The constructor fills the fields and
 * attaches debouncing click listeners, and unbind undoes this by nulling the fields and detaching
 * the listeners. The two tab views are kept in their own fields so that unbind can still reach
 * them after the target's references are cleared.
 */
package com.priroria.libpano.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libpano.R;

public class AboutUserRoomFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private AboutUserRoomFragment target;

  private View tabLiveView;

  private View tabHistoryView;

  @UiThread
  public AboutUserRoomFragment_ViewBinding(final AboutUserRoomFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if an id is missing from the layout, and the message names
    // the field.
    target.moudule_pano_rcv_about_user_live = Utils.findRequiredViewAsType(source, R.id.moudule_pano_rcv_about_user_live, "field 'moudule_pano_rcv_about_user_live'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.moudule_pano_tv_tab_live, "field 'moudule_pano_tv_tab_live' and method 'onTabSelectClick'");
    target.moudule_pano_tv_tab_live = Utils.castView(view, R.id.moudule_pano_tv_tab_live, "field 'moudule_pano_tv_tab_live'", TextView.class);
    tabLiveView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap triggers one
    // tab switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelectClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_tv_tab_history, "field 'moudule_pano_tv_tab_history' and method 'onTabSelectClick'");
    target.moudule_pano_tv_tab_history = Utils.castView(view, R.id.moudule_pano_tv_tab_history, "field 'moudule_pano_tv_tab_history'", TextView.class);
    tabHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelectClick(p0);
      }
    });
    target.moudule_pano_ll_tab = Utils.findRequiredViewAsType(source, R.id.moudule_pano_ll_tab, "field 'moudule_pano_ll_tab'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUserRoomFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_pano_rcv_about_user_live = null;
    target.moudule_pano_tv_tab_live = null;
    target.moudule_pano_tv_tab_history = null;
    target.moudule_pano_ll_tab = null;

    // The listeners are removed so the views no longer reference the target through the anonymous
    // listeners.
    tabLiveView.setOnClickListener(null);
    tabLiveView = null;
    tabHistoryView.setOnClickListener(null);
    tabHistoryView = null;
  }
}
