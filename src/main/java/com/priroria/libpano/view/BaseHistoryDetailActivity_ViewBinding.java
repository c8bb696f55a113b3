/*
 * Connects the views of a history detail layout to fields of a BaseHistoryDetailActivity and sends
 * clicks on twelve of those views to the activity's onHistoryClick. The constructor looks up each
 * id under a source view and casts it to the field's declared type. For each click target it also
 * keeps the raw View in a private field of this binder. unbind is the reverse pass: it nulls the
 * activity's bound fields, detaches every click listener the constructor set and drops its own
 * references. Construction and unbind are meant to run once each in that order, and a second
 * unbind fails because the activity reference is already cleared.
 */
package com.priroria.libpano.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Holds the bound activity and the click-target views from construction until unbind.
 */
public class BaseHistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which treats a null here as bindings already
   * released.
   */
  private BaseHistoryDetailActivity activity;

  /**
   * Each View field below keeps one click target so that unbind can remove its listener; the
   * activity's own fields are cleared separately.
   */
  private View roomEditInfoLayout;

  private View retreatButton;

  private View advanceButton;

  private View notifyLayout;

  private View moreButton;

  private View shareLayout;

  private View audioPlayLayout;

  private View lastAudioButton;

  private View nextAudioButton;

  private View audioListButton;

  private View leaveButton;

  private View pullDownButton;

  @UiThread
  public BaseHistoryDetailActivity_ViewBinding(BaseHistoryDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole window content. The activity's content must already be set, or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseHistoryDetailActivity_ViewBinding(final BaseHistoryDetailActivity target,
      View source) {
    // Stored first so that unbind can find the target. The lookups below run in order, and the
    // first missing or mistyped id aborts the constructor with an exception, leaving the later
    // fields unassigned.
    this.activity = target;

    // findRequiredViewAsType finds the id under source and casts the view to the given class. The
    // quoted field description only appears in the IllegalStateException raised when the id is
    // absent or the type does not match.
    target.moudule_pano_live_vp_photo = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_vp_photo, "field 'moudule_pano_live_vp_photo'", ViewPager.class);
    target.moudule_pano_live_ll_courseware_parent = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_ll_courseware_parent, "field 'moudule_pano_live_ll_courseware_parent'", LinearLayout.class);
    target.moudule_pano_live_ll_add_photo = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_ll_add_photo, "field 'moudule_pano_live_ll_add_photo'", LinearLayout.class);
    target.moudule_pano_live_tv_photo_count = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_photo_count, "field 'moudule_pano_live_tv_photo_count'", TextView.class);
    target.moudule_pano_live_tv_back_current_photo = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_back_current_photo, "field 'moudule_pano_live_tv_back_current_photo'", TextView.class);
    target.moudule_pano_live_tv_edit_photo = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_edit_photo, "field 'moudule_pano_live_tv_edit_photo'", TextView.class);
    target.moudule_pano_live_rl_courseware_desc = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_rl_courseware_desc, "field 'moudule_pano_live_rl_courseware_desc'", RelativeLayout.class);
    target.moudule_pano_live_tv_roomId = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_roomId, "field 'moudule_pano_live_tv_roomId'", TextView.class);
    target.moudule_pano_live_tv_roomName = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_roomName, "field 'moudule_pano_live_tv_roomName'", TextView.class);
    target.moudule_pano_tv_live_detail_desc = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_live_detail_desc, "field 'moudule_pano_tv_live_detail_desc'", TextView.class);
    target.moudule_pano_live_tv_living = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_living, "field 'moudule_pano_live_tv_living'", QMUIRoundButton.class);
    target.moudule_pano_room_iv_compere_bg = Utils.findRequiredViewAsType(source, R.id.moudule_pano_room_iv_compere_bg, "field 'moudule_pano_room_iv_compere_bg'", ImageView.class);
    target.moudule_pano_live_rlv_compere = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_rlv_compere, "field 'moudule_pano_live_rlv_compere'", RecyclerView.class);
    target.moudule_pano_history_tv_name = Utils.findRequiredViewAsType(source, R.id.moudule_pano_history_tv_name, "field 'moudule_pano_history_tv_name'", TextView.class);
    target.moudule_pano_history_tv_current = Utils.findRequiredViewAsType(source, R.id.moudule_pano_history_tv_current, "field 'moudule_pano_history_tv_current'", TextView.class);
    target.moudule_pano_history_tv_duration = Utils.findRequiredViewAsType(source, R.id.moudule_pano_history_tv_duration, "field 'moudule_pano_history_tv_duration'", TextView.class);
    target.moudule_pano_history_seekbar = Utils.findRequiredViewAsType(source, R.id.moudule_pano_history_seekbar, "field 'moudule_pano_history_seekbar'", SeekBar.class);
    target.moudule_pano_history_iv_audio_play = Utils.findRequiredViewAsType(source, R.id.moudule_pano_history_iv_audio_play, "field 'moudule_pano_history_iv_audio_play'", ImageView.class);
    // This view is both a field and a click target, so it is found once as a plain View and then
    // cast for the field, and the uncast reference is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.moudule_pano_live_rl_room_edit_info, "field 'moudule_pano_live_rl_room_edit_info' and method 'onHistoryClick'");
    target.moudule_pano_live_rl_room_edit_info = Utils.castView(view, R.id.moudule_pano_live_rl_room_edit_info, "field 'moudule_pano_live_rl_room_edit_info'", RelativeLayout.class);
    roomEditInfoLayout = view;
    // DebouncingOnClickListener forwards to doClick and ignores further clicks on any such
    // listener until a re-enable posted to the main thread runs, so a quick double tap reaches
    // onHistoryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor passes the clicked view itself, which lets the one
        // handler distinguish the twelve targets.
        target.onHistoryClick(v);
      }
    });
    target.moudule_pano_live_iv_room_edit_info = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_iv_room_edit_info, "field 'moudule_pano_live_iv_room_edit_info'", ImageView.class);
    // Bound as a plain View with no type check, so any view class at this id is accepted.
    target.moudule_pano_histort_title = Utils.findRequiredView(source, R.id.moudule_pano_histort_title, "field 'moudule_pano_histort_title'");
    target.moudule_pano_histort_show_putaway_title = Utils.findRequiredViewAsType(source, R.id.moudule_pano_histort_show_putaway_title, "field 'moudule_pano_histort_show_putaway_title'", BaseTitleView.class);
    // The views from here on are click targets only: nothing is assigned on the activity, and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.moudule_pano_iv_retreat, "method 'onHistoryClick'");
    retreatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_iv_advance, "method 'onHistoryClick'");
    advanceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_live_rl_notify, "method 'onHistoryClick'");
    notifyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_live_iv_more, "method 'onHistoryClick'");
    moreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_live_rl_room_share, "method 'onHistoryClick'");
    shareLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_history_ll_audio_play, "method 'onHistoryClick'");
    audioPlayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_history_iv_audio_last, "method 'onHistoryClick'");
    lastAudioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_history_iv_audio_next, "method 'onHistoryClick'");
    nextAudioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_history_iv_list, "method 'onHistoryClick'");
    audioListButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_live_tv_leave, "method 'onHistoryClick'");
    leaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_live_iv_pull_down, "method 'onHistoryClick'");
    pullDownButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseHistoryDetailActivity target = this.activity;
    // A second call lands here because the reference is nulled just below, before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Clearing these fields stops the activity from holding its views after unbinding; activity
    // code that reads them afterwards sees null.
    target.moudule_pano_live_vp_photo = null;
    target.moudule_pano_live_ll_courseware_parent = null;
    target.moudule_pano_live_ll_add_photo = null;
    target.moudule_pano_live_tv_photo_count = null;
    target.moudule_pano_live_tv_back_current_photo = null;
    target.moudule_pano_live_tv_edit_photo = null;
    target.moudule_pano_live_rl_courseware_desc = null;
    target.moudule_pano_live_tv_roomId = null;
    target.moudule_pano_live_tv_roomName = null;
    target.moudule_pano_tv_live_detail_desc = null;
    target.moudule_pano_live_tv_living = null;
    target.moudule_pano_room_iv_compere_bg = null;
    target.moudule_pano_live_rlv_compere = null;
    target.moudule_pano_history_tv_name = null;
    target.moudule_pano_history_tv_current = null;
    target.moudule_pano_history_tv_duration = null;
    target.moudule_pano_history_seekbar = null;
    target.moudule_pano_history_iv_audio_play = null;
    target.moudule_pano_live_rl_room_edit_info = null;
    target.moudule_pano_live_iv_room_edit_info = null;
    target.moudule_pano_histort_title = null;
    target.moudule_pano_histort_show_putaway_title = null;

    // Each anonymous listener captures the activity, so without this the views would keep it
    // reachable. These fields are non-null here because a binder instance exists only if the
    // constructor assigned all twelve.
    roomEditInfoLayout.setOnClickListener(null);
    roomEditInfoLayout = null;
    retreatButton.setOnClickListener(null);
    retreatButton = null;
    advanceButton.setOnClickListener(null);
    advanceButton = null;
    notifyLayout.setOnClickListener(null);
    notifyLayout = null;
    moreButton.setOnClickListener(null);
    moreButton = null;
    shareLayout.setOnClickListener(null);
    shareLayout = null;
    audioPlayLayout.setOnClickListener(null);
    audioPlayLayout = null;
    lastAudioButton.setOnClickListener(null);
    lastAudioButton = null;
    nextAudioButton.setOnClickListener(null);
    nextAudioButton = null;
    audioListButton.setOnClickListener(null);
    audioListButton = null;
    leaveButton.setOnClickListener(null);
    leaveButton = null;
    pullDownButton.setOnClickListener(null);
    pullDownButton = null;
  }
}
