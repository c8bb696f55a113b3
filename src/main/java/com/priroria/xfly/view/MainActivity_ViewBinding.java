/*
 * Binds views of the MainActivity layout to the activity's fields through Butter Knife, and sends
 * clicks on nine of them to its onTitleClick method. The constructor looks up each view by id
 * under one root and throws at once if a required view is absent or of the wrong type. It keeps
 * each clickable view in a private field. unbind must run once after the constructor: it nulls the
 * activity's bound fields and removes every click listener, and a second call throws.
 */
package com.priroria.xfly.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.priroria.libbase.widget.MarqueeTextView;
import com.priroria.libbase.widget.ShadowLayoutNew;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which also marks the binding
   * as cleared.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can detach the listener set in the constructor; the same holds for each
   * View field below.
   */
  private View headView;

  private View createLiveView;

  private View bottomLiveView;

  private View musicLastView;

  private View musicPlayView;

  private View musicNextView;

  private View finishRoomView;

  private View searchView;

  private View notifyView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set when
   * this runs, or the lookups throw.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs on the main thread; source is the root under which every id below is looked up.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click listener.
    View view;
    target.xtablayout = Utils.findRequiredViewAsType(source, R.id.xtablayout, "field 'xtablayout'", XTabLayout.class);
    target.moudule_viewpage = Utils.findRequiredViewAsType(source, R.id.moudule_viewpage, "field 'moudule_viewpage'", QMUIViewPager.class);
    // The description string is used only in the exception message when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.moudule_main_iv_headview, "field 'moudule_main_iv_headview' and method 'onTitleClick'");
    // The type is checked in a separate cast because the same found view also gets a listener
    // below.
    target.moudule_main_iv_headview = Utils.castView(view, R.id.moudule_main_iv_headview, "field 'moudule_main_iv_headview'", QMUIRadiusImageView.class);
    headView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // reaches onTitleClick once. Every listener here passes the clicked view, so onTitleClick must
    // tell the nine sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
    target.moudule_main_ll_home = Utils.findRequiredViewAsType(source, R.id.moudule_main_ll_home, "field 'moudule_main_ll_home'", LinearLayout.class);
    target.moudule_main_bt_notify_red = Utils.findRequiredViewAsType(source, R.id.moudule_main_bt_notify_red, "field 'moudule_main_bt_notify_red'", QMUIRoundButton.class);
    view = Utils.findRequiredView(source, R.id.moudule_main_ll_create_live, "field 'moudule_main_ll_create_live' and method 'onTitleClick'");
    target.moudule_main_ll_create_live = Utils.castView(view, R.id.moudule_main_ll_create_live, "field 'moudule_main_ll_create_live'", ShadowLayoutNew.class);
    createLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_main_ll_bottom_live, "field 'moudule_main_ll_bottom_live' and method 'onTitleClick'");
    target.moudule_main_ll_bottom_live = Utils.castView(view, R.id.moudule_main_ll_bottom_live, "field 'moudule_main_ll_bottom_live'", RelativeLayout.class);
    bottomLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
    target.moudule_pano_main_tv_room_name = Utils.findRequiredViewAsType(source, R.id.moudule_pano_main_tv_room_name, "field 'moudule_pano_main_tv_room_name'", MarqueeTextView.class);
    target.moudule_pano_main_tv_room_desc = Utils.findRequiredViewAsType(source, R.id.moudule_pano_main_tv_room_desc, "field 'moudule_pano_main_tv_room_desc'", TextView.class);
    target.moudule_mian_rlv = Utils.findRequiredViewAsType(source, R.id.moudule_mian_rlv, "field 'moudule_mian_rlv'", RecyclerView.class);
    target.moudule_mian_rl_music_last = Utils.findRequiredViewAsType(source, R.id.moudule_mian_rl_music_last, "field 'moudule_mian_rl_music_last'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.moudule_mian_ll_music_last, "field 'moudule_mian_ll_music_last' and method 'onTitleClick'");
    target.moudule_mian_ll_music_last = Utils.castView(view, R.id.moudule_mian_ll_music_last, "field 'moudule_mian_ll_music_last'", QMUIRoundLinearLayout.class);
    musicLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_mian_ll_music_play, "field 'moudule_mian_ll_music_play' and method 'onTitleClick'");
    target.moudule_mian_ll_music_play = Utils.castView(view, R.id.moudule_mian_ll_music_play, "field 'moudule_mian_ll_music_play'", QMUIRoundLinearLayout.class);
    musicPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_mian_ll_music_next, "field 'moudule_mian_ll_music_next' and method 'onTitleClick'");
    target.moudule_mian_ll_music_next = Utils.castView(view, R.id.moudule_mian_ll_music_next, "field 'moudule_mian_ll_music_next'", QMUIRoundLinearLayout.class);
    musicNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
    target.moudule_mian_iv_music_play = Utils.findRequiredViewAsType(source, R.id.moudule_mian_iv_music_play, "field 'moudule_mian_iv_music_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.moudule_pano_main_tv_finish_room, "field 'moudule_pano_main_tv_finish_room' and method 'onTitleClick'");
    target.moudule_pano_main_tv_finish_room = Utils.castView(view, R.id.moudule_pano_main_tv_finish_room, "field 'moudule_pano_main_tv_finish_room'", TextView.class);
    finishRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
    // Search and notify have no field on the activity, only a click handler, so no cast is done.
    view = Utils.findRequiredView(source, R.id.moudule_main_ll_search, "method 'onTitleClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_main_rl_notify, "method 'onTitleClick'");
    notifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are nulled.
    MainActivity target = this.target;
    // The first call leaves target null, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in the activity that reads these fields gets null, and the activity no
    // longer holds the view tree through them.
    target.xtablayout = null;
    target.moudule_viewpage = null;
    target.moudule_main_iv_headview = null;
    target.moudule_main_ll_home = null;
    target.moudule_main_bt_notify_red = null;
    target.moudule_main_ll_create_live = null;
    target.moudule_main_ll_bottom_live = null;
    target.moudule_pano_main_tv_room_name = null;
    target.moudule_pano_main_tv_room_desc = null;
    target.moudule_mian_rlv = null;
    target.moudule_mian_rl_music_last = null;
    target.moudule_mian_ll_music_last = null;
    target.moudule_mian_ll_music_play = null;
    target.moudule_mian_ll_music_next = null;
    target.moudule_mian_iv_music_play = null;
    target.moudule_pano_main_tv_finish_room = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener, which captures target.
    headView.setOnClickListener(null);
    headView = null;
    createLiveView.setOnClickListener(null);
    createLiveView = null;
    bottomLiveView.setOnClickListener(null);
    bottomLiveView = null;
    musicLastView.setOnClickListener(null);
    musicLastView = null;
    musicPlayView.setOnClickListener(null);
    musicPlayView = null;
    musicNextView.setOnClickListener(null);
    musicNextView = null;
    finishRoomView.setOnClickListener(null);
    finishRoomView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    notifyView.setOnClickListener(null);
    notifyView = null;
  }
}
