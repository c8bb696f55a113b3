/*
 * Binds RoomPasswordDialog's views from a source view: the confirm and cancel buttons, the title
 * and tip text views, and the Verificationcode widget. Only the cancel button gets a click
 * listener here, which forwards to the dialog's cancle. The confirm button's listener is set by
 * setConfirmListener instead. unbind clears all five fields and the cancel listener.
 */
package com.priroria.libbase.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.R;
import com.priroria.libbase.widget.Verificationcode;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class RoomPasswordDialog_ViewBinding implements Unbinder {
  private RoomPasswordDialog target;

  private View cancelView;

  @UiThread
  public RoomPasswordDialog_ViewBinding(RoomPasswordDialog target) {
    // The default source is the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomPasswordDialog_ViewBinding(final RoomPasswordDialog target, View source) {
    this.target = target;

    View view;
    target.moudule_base_rb_tip_dialog_confirm = Utils.findRequiredViewAsType(source, R.id.moudule_base_rb_tip_dialog_confirm, "field 'moudule_base_rb_tip_dialog_confirm'", QMUIRoundButton.class);
    // The cancel view is fetched once and used for both the field and the click listener. It must
    // exist and be a QMUIRoundButton, or the cast throws.
    view = Utils.findRequiredView(source, R.id.moudule_base_rb_tip_dialog_cancel, "field 'moudule_base_rb_tip_dialog_cancel' and method 'cancle'");
    target.moudule_base_rb_tip_dialog_cancel = Utils.castView(view, R.id.moudule_base_rb_tip_dialog_cancel, "field 'moudule_base_rb_tip_dialog_cancel'", QMUIRoundButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancle();
      }
    });
    target.moudule_base_tip_dialog_tv_title = Utils.findRequiredViewAsType(source, R.id.moudule_base_tip_dialog_tv_title, "field 'moudule_base_tip_dialog_tv_title'", TextView.class);
    target.moudule_base_tip_dialog_tv_tip = Utils.findRequiredViewAsType(source, R.id.moudule_base_tip_dialog_tv_tip, "field 'moudule_base_tip_dialog_tv_tip'", TextView.class);
    target.moudule_base_vf = Utils.findRequiredViewAsType(source, R.id.moudule_base_vf, "field 'moudule_base_vf'", Verificationcode.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomPasswordDialog target = this.target;
    // A second unbind throws rather than clearing the references twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_base_rb_tip_dialog_confirm = null;
    target.moudule_base_rb_tip_dialog_cancel = null;
    target.moudule_base_tip_dialog_tv_title = null;
    target.moudule_base_tip_dialog_tv_tip = null;
    target.moudule_base_vf = null;

    // Dropping the listener removes the click path that holds the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
