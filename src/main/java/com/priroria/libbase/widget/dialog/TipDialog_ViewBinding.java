/*
 * Connects TipDialog's thirteen view fields to the views in its layout and later breaks those
 * links. The one-argument constructor searches the dialog window's decor view, so it must run
 * after the layout is set. unbind nulls every field once, and a second call throws. No click
 * listeners are set here.
 */
package com.priroria.libbase.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libbase.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public class TipDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind; null afterwards marks the bindings as cleared.
   */
  private TipDialog target;

  @UiThread
  public TipDialog_ViewBinding(TipDialog target) {
    // Searches the whole window through its decor view; the dialog's layout must be set first, or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipDialog_ViewBinding(TipDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted text names the field in that error. Because every lookup is required, a
    // layout that drops any of these thirteen ids fails at bind time instead of leaving a null
    // field.
    target.moudule_base_rb_tip_dialog_confirm = Utils.findRequiredViewAsType(source, R.id.moudule_base_rb_tip_dialog_confirm, "field 'moudule_base_rb_tip_dialog_confirm'", QMUIRoundButton.class);
    target.moudule_base_rb_tip_dialog_cancel = Utils.findRequiredViewAsType(source, R.id.moudule_base_rb_tip_dialog_cancel, "field 'moudule_base_rb_tip_dialog_cancel'", QMUIRoundButton.class);
    target.moudule_base_tip_dialog_tv_title = Utils.findRequiredViewAsType(source, R.id.moudule_base_tip_dialog_tv_title, "field 'moudule_base_tip_dialog_tv_title'", TextView.class);
    target.moudule_base_tip_dialog_tv_tip = Utils.findRequiredViewAsType(source, R.id.moudule_base_tip_dialog_tv_tip, "field 'moudule_base_tip_dialog_tv_tip'", TextView.class);
    target.moudule_base_tip_dialog_et_content = Utils.findRequiredViewAsType(source, R.id.moudule_base_tip_dialog_et_content, "field 'moudule_base_tip_dialog_et_content'", EditText.class);
    target.moudule_base_tip_dialog_tv_desc = Utils.findRequiredViewAsType(source, R.id.moudule_base_tip_dialog_tv_desc, "field 'moudule_base_tip_dialog_tv_desc'", TextView.class);
    target.moudule_base_iv_tip_dialog_headview = Utils.findRequiredViewAsType(source, R.id.moudule_base_iv_tip_dialog_headview, "field 'moudule_base_iv_tip_dialog_headview'", QMUIRadiusImageView.class);
    target.moudule_base_tv_tip_dialog_name = Utils.findRequiredViewAsType(source, R.id.moudule_base_tv_tip_dialog_name, "field 'moudule_base_tv_tip_dialog_name'", TextView.class);
    target.moudule_pano_dialog_iv_copy_roomNo = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_iv_copy_roomNo, "field 'moudule_pano_dialog_iv_copy_roomNo'", ImageView.class);
    target.moudule_pano_dialog_tv_live_roomNo = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_tv_live_roomNo, "field 'moudule_pano_dialog_tv_live_roomNo'", TextView.class);
    target.moudule_pano_dialog_tv_room_pwd = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_tv_room_pwd, "field 'moudule_pano_dialog_tv_room_pwd'", TextView.class);
    target.moudule_pano_dialog_ll_live_info = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_ll_live_info, "field 'moudule_pano_dialog_ll_live_info'", QMUIRoundLinearLayout.class);
    target.moudule_base_ll_tip_dialog_member = Utils.findRequiredViewAsType(source, R.id.moudule_base_ll_tip_dialog_member, "field 'moudule_base_ll_tip_dialog_member'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipDialog target = this.target;
    // Calling unbind twice is a usage error and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this instance holds no reference to the dialog once unbind
    // returns.
    this.target = null;

    // Nulling the fields lets the dialog drop its views; code in TipDialog that reads them after
    // unbind gets null.
    target.moudule_base_rb_tip_dialog_confirm = null;
    target.moudule_base_rb_tip_dialog_cancel = null;
    target.moudule_base_tip_dialog_tv_title = null;
    target.moudule_base_tip_dialog_tv_tip = null;
    target.moudule_base_tip_dialog_et_content = null;
    target.moudule_base_tip_dialog_tv_desc = null;
    target.moudule_base_iv_tip_dialog_headview = null;
    target.moudule_base_tv_tip_dialog_name = null;
    target.moudule_pano_dialog_iv_copy_roomNo = null;
    target.moudule_pano_dialog_tv_live_roomNo = null;
    target.moudule_pano_dialog_tv_room_pwd = null;
    target.moudule_pano_dialog_ll_live_info = null;
    target.moudule_base_ll_tip_dialog_member = null;
  }
}
