/*
 * Fills fifteen view fields of ShareLiveDialog from a given root and attaches seven debounced
 * click listeners, each forwarding to one dialog method. Unlike the other bindings, there is no
 * constructor that searches the window's decor view, so the caller must pass the root that holds
 * the layout. The clickable views sit in one array so that unbind can strip every listener in a
 * single loop after nulling the fields.
 */
package com.priroria.libpano.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Wires ShareLiveDialog's fields and click handlers, as ButterKnife would generate it; the clicks
 * that the dialog names by number are the ids pinned in public_libpano.xml.
 */
public class ShareLiveDialog_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a second unbind throws on it.
   */
  private ShareLiveDialog target;

  /**
   * Slots 0 to 6 follow the order in which the listeners are attached below. The size must match
   * the number of assignments, or a slot stays null and the unbind loop fails on it.
   */
  private View[] clickViews;

  @UiThread
  public ShareLiveDialog_ViewBinding(final ShareLiveDialog target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, and the quoted
    // text names the field in that error.
    target.moudule_pano_dialog_ll_live = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_ll_live, "field 'moudule_pano_dialog_ll_live'", LinearLayout.class);
    target.moudule_pano_dialog_riv_logo = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_riv_logo, "field 'moudule_pano_dialog_riv_logo'", QMUIRadiusImageView.class);
    target.moudule_pano_dialog_tv_live_name = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_tv_live_name, "field 'moudule_pano_dialog_tv_live_name'", TextView.class);
    target.moudule_pano_dialog_tv_live_desc = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_tv_live_desc, "field 'moudule_pano_dialog_tv_live_desc'", TextView.class);
    target.moudule_pano_dialog_tv_roonNo = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_tv_roonNo, "field 'moudule_pano_dialog_tv_roonNo'", TextView.class);
    target.moudule_pano_dialog_tv_room_pwd = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_tv_room_pwd, "field 'moudule_pano_dialog_tv_room_pwd'", TextView.class);
    target.moudule_pano_dialog_rb_foreshow = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_rb_foreshow, "field 'moudule_pano_dialog_rb_foreshow'", QMUIRoundButton.class);
    target.moudule_pano_dialog_rb_living = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_rb_living, "field 'moudule_pano_dialog_rb_living'", QMUIRoundButton.class);
    target.moudule_pano_dialog_ll_live_start_time = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_ll_live_start_time, "field 'moudule_pano_dialog_ll_live_start_time'", LinearLayout.class);
    // moudule_pano_ll_code is bound as an ImageView, so the layout's view with that id must be
    // one.
    target.moudule_pano_ll_code = Utils.findRequiredViewAsType(source, R.id.moudule_pano_ll_code, "field 'moudule_pano_ll_code'", ImageView.class);
    target.moudule_pano_tv_foreshow_start_time = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_foreshow_start_time, "field 'moudule_pano_tv_foreshow_start_time'", TextView.class);
    target.moudule_pano_iv_lecturer_head = Utils.findRequiredViewAsType(source, R.id.moudule_pano_iv_lecturer_head, "field 'moudule_pano_iv_lecturer_head'", QMUIRadiusImageView.class);
    target.moudule_pano_tv_lecturer_name = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_lecturer_name, "field 'moudule_pano_tv_lecturer_name'", TextView.class);
    target.moudule_pano_tv_lecturer_job = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_lecturer_job, "field 'moudule_pano_tv_lecturer_job'", TextView.class);
    target.moudule_pano_dialog_ll_lecturer = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_ll_lecturer, "field 'moudule_pano_dialog_ll_lecturer'", LinearLayout.class);
    clickViews = new View[7];
    clickViews[0] = Utils.findRequiredView(source, R.id.moudule_pano_dialog_tv_copy_download, "method 'onCopyDownloadUrl'");
    // Each listener captures the final target. A tap that arrives before the re-enable step posted
    // by the previous accepted tap is dropped.
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyDownloadUrl();
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.moudule_pano_dialog_tv_copy_roomNo, "method 'onCopyRoomID'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyRoomID();
      }
    });
    // Two different views, in slots 2 and 3, both lead to onDismissClick.
    clickViews[2] = Utils.findRequiredView(source, R.id.moudule_pano_dialog_view_dismiss, "method 'onDismissClick'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissClick();
      }
    });
    clickViews[3] = Utils.findRequiredView(source, R.id.moudule_pano_dialog_tv_cancel, "method 'onDismissClick'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissClick();
      }
    });
    // The moudule_pano_dialog_ll_live view already bound as a field above is looked up again here,
    // so it is both a field and a click target calling onDialogClick.
    clickViews[4] = Utils.findRequiredView(source, R.id.moudule_pano_dialog_ll_live, "method 'onDialogClick'");
    clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick();
      }
    });
    clickViews[5] = Utils.findRequiredView(source, R.id.moudule_pano_dialog_tv_save_photo, "method 'onSavePhotoClick'");
    clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavePhotoClick();
      }
    });
    // Last slot; adding another target means growing the array above.
    clickViews[6] = Utils.findRequiredView(source, R.id.moudule_pano_dialog_tv_share_wx, "method 'onShareWX'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWX();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareLiveDialog target = this.target;
    // Because this check comes first, the loop below never runs on a null clickViews.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners come off; the dialog reading them after unbind sees
    // null.
    target.moudule_pano_dialog_ll_live = null;
    target.moudule_pano_dialog_riv_logo = null;
    target.moudule_pano_dialog_tv_live_name = null;
    target.moudule_pano_dialog_tv_live_desc = null;
    target.moudule_pano_dialog_tv_roonNo = null;
    target.moudule_pano_dialog_tv_room_pwd = null;
    target.moudule_pano_dialog_rb_foreshow = null;
    target.moudule_pano_dialog_rb_living = null;
    target.moudule_pano_dialog_ll_live_start_time = null;
    target.moudule_pano_ll_code = null;
    target.moudule_pano_tv_foreshow_start_time = null;
    target.moudule_pano_iv_lecturer_head = null;
    target.moudule_pano_tv_lecturer_name = null;
    target.moudule_pano_tv_lecturer_job = null;
    target.moudule_pano_dialog_ll_lecturer = null;

    // Clearing each listener drops its reference to the dialog through the captured target.
    for (View view : clickViews) view.setOnClickListener(null);
    // Nulling the array releases the seven views.
    clickViews = null;
  }
}
