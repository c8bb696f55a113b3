/*
 * Binds UserSubLiveActivity's views by id into its fields and sends clicks on the subscribe
 * button, the share area and the close button to onSubLiveClick, onShareClick and onFinish. Every
 * lookup is required, so a missing id or a wrong view type fails in the constructor rather than
 * later. The three clicked views are kept so unbind() can detach their listeners as well as clear
 * the activity's view fields.
 */
package com.priroria.libpano.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class UserSubLiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it first, so calling unbind a second time throws.
   */
  private UserSubLiveActivity target;

  /**
   * This field and the next two are kept only so unbind can remove their click listeners; the
   * share and close views have no field in the activity.
   */
  private View viewShare;

  private View viewFinish;

  private View viewSubStatus;

  @UiThread
  public UserSubLiveActivity_ViewBinding(UserSubLiveActivity target) {
    // The search starts at the decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSubLiveActivity_ViewBinding(final UserSubLiveActivity target, View source) {
    this.target = target;

    View view;
    target.moudule_pano_iv_foreshow_cover = Utils.findRequiredViewAsType(source, R.id.moudule_pano_iv_foreshow_cover, "field 'moudule_pano_iv_foreshow_cover'", ImageView.class);
    target.moudule_pano_tv_foreshow_name = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_foreshow_name, "field 'moudule_pano_tv_foreshow_name'", TextView.class);
    target.moudule_pano_tv_foreshow_desc = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_foreshow_desc, "field 'moudule_pano_tv_foreshow_desc'", TextView.class);
    target.moudule_pano_tv_foreshow_start_time = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_foreshow_start_time, "field 'moudule_pano_tv_foreshow_start_time'", TextView.class);
    target.moudule_pano_ll_lecturer = Utils.findRequiredViewAsType(source, R.id.moudule_pano_ll_lecturer, "field 'moudule_pano_ll_lecturer'", LinearLayout.class);
    target.moudule_pano_iv_lecturer_head = Utils.findRequiredViewAsType(source, R.id.moudule_pano_iv_lecturer_head, "field 'moudule_pano_iv_lecturer_head'", ImageView.class);
    target.moudule_pano_tv_lecturer_name = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_lecturer_name, "field 'moudule_pano_tv_lecturer_name'", TextView.class);
    target.moudule_pano_tv_lecturer_job = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_lecturer_job, "field 'moudule_pano_tv_lecturer_job'", TextView.class);
    // The subscribe button is both a field and a click target, so it is found once as a plain View
    // and cast to QMUIRoundButton for the field, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.moudule_pano_rb_sub_status, "field 'moudule_pano_rb_sub_status' and method 'onSubLiveClick'");
    target.moudule_pano_rb_sub_status = Utils.castView(view, R.id.moudule_pano_rb_sub_status, "field 'moudule_pano_rb_sub_status'", QMUIRoundButton.class);
    viewSubStatus = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next pass, so a
    // quick double tap sends one subscribe request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubLiveClick();
      }
    });
    target.moudule_pano_tv_sub_num = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_sub_num, "field 'moudule_pano_tv_sub_num'", TextView.class);
    target.moudule_pano_recycleView = Utils.findRequiredViewAsType(source, R.id.moudule_pano_recycleView, "field 'moudule_pano_recycleView'", RecyclerView.class);
    // Share and close are click targets only, so the description string names just the method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.moudule_pano_rl_foreshow_share, "method 'onShareClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_iv_finish, "method 'onFinish'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSubLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_pano_iv_foreshow_cover = null;
    target.moudule_pano_tv_foreshow_name = null;
    target.moudule_pano_tv_foreshow_desc = null;
    target.moudule_pano_tv_foreshow_start_time = null;
    target.moudule_pano_ll_lecturer = null;
    target.moudule_pano_iv_lecturer_head = null;
    target.moudule_pano_tv_lecturer_name = null;
    target.moudule_pano_tv_lecturer_job = null;
    target.moudule_pano_rb_sub_status = null;
    target.moudule_pano_tv_sub_num = null;
    target.moudule_pano_recycleView = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    viewSubStatus.setOnClickListener(null);
    viewSubStatus = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
