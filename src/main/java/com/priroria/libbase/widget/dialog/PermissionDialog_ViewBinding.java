/*
 * Binds PermissionDialog's confirm and cancel buttons from a source view and clears them again on
 * unbind. It attaches no click listeners, so button clicks are handled wherever the buttons are
 * given listeners.
 */
package com.priroria.libbase.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libbase.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PermissionDialog_ViewBinding implements Unbinder {
  private PermissionDialog target;

  @UiThread
  public PermissionDialog_ViewBinding(PermissionDialog target) {
    // When no source is given, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionDialog_ViewBinding(PermissionDialog target, View source) {
    this.target = target;

    target.moudule_base_rb_tip_dialog_confirm = Utils.findRequiredViewAsType(source, R.id.moudule_base_rb_tip_dialog_confirm, "field 'moudule_base_rb_tip_dialog_confirm'", QMUIRoundButton.class);
    target.moudule_base_rb_tip_dialog_cancel = Utils.findRequiredViewAsType(source, R.id.moudule_base_rb_tip_dialog_cancel, "field 'moudule_base_rb_tip_dialog_cancel'", QMUIRoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionDialog target = this.target;
    // Unbinding twice throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_base_rb_tip_dialog_confirm = null;
    target.moudule_base_rb_tip_dialog_cancel = null;
  }
}
