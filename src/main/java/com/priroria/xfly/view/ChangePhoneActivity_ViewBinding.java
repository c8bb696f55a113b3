/*
 * Wires ChangePhoneActivity's four view fields and the Next button's click to onGetCode through
 * ButterKnife's helpers, and unbind clears them. The Next view is both a field and the click
 * source, so it is looked up once and then cast.
 */
package com.priroria.xfly.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View viewNext;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Searches from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    target.moudule_main_et_phone = Utils.findRequiredViewAsType(source, R.id.moudule_main_et_phone, "field 'moudule_main_et_phone'", EditText.class);
    target.moudule_main_tv_change_tip = Utils.findRequiredViewAsType(source, R.id.moudule_main_tv_change_tip, "field 'moudule_main_tv_change_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.moudule_main_rb_next, "field 'moudule_main_rb_next' and method 'onGetCode'");
    // castView checks that the found view is a QMUIRoundButton and fails with the quoted field
    // name otherwise.
    target.moudule_main_rb_next = Utils.castView(view, R.id.moudule_main_rb_next, "field 'moudule_main_rb_next'", QMUIRoundButton.class);
    viewNext = view;
    // Debounced so that repeated taps in quick succession reach onGetCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // Guards against a second unbind, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleView = null;
    target.moudule_main_et_phone = null;
    target.moudule_main_tv_change_tip = null;
    target.moudule_main_rb_next = null;

    // Drops the listener so the view no longer holds a reference to the activity.
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
