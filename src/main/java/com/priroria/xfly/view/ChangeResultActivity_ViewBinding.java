/*
 * Wires ChangeResultActivity's status image, two tip texts, title bar and back button, and routes
 * back-button clicks to onBackHome through ButterKnife's helpers. unbind reverses every assignment
 * and can run only once.
 */
package com.priroria.xfly.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ChangeResultActivity_ViewBinding implements Unbinder {
  private ChangeResultActivity target;

  private View viewBack;

  @UiThread
  public ChangeResultActivity_ViewBinding(ChangeResultActivity target) {
    // Roots the lookups at the window decor view, so the content layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeResultActivity_ViewBinding(final ChangeResultActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    target.moudule_pano_iv_status = Utils.findRequiredViewAsType(source, R.id.moudule_pano_iv_status, "field 'moudule_pano_iv_status'", ImageView.class);
    target.moudule_pano_tv_tip_one = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_tip_one, "field 'moudule_pano_tv_tip_one'", TextView.class);
    target.moudule_pano_tv_tip_two = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_tip_two, "field 'moudule_pano_tv_tip_two'", TextView.class);
    // One lookup serves both the field and the click target. The description text names both for
    // the failure message.
    view = Utils.findRequiredView(source, R.id.moudule_pano_rb_back, "field 'moudule_pano_rb_back' and method 'onBackHome'");
    target.moudule_pano_rb_back = Utils.castView(view, R.id.moudule_pano_rb_back, "field 'moudule_pano_rb_back'", QMUIRoundButton.class);
    viewBack = view;
    // DebouncingOnClickListener swallows a rapid second tap, so the finish broadcast is not sent
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeResultActivity target = this.target;
    // Throws if unbind already ran, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleView = null;
    target.moudule_pano_iv_status = null;
    target.moudule_pano_tv_tip_one = null;
    target.moudule_pano_tv_tip_two = null;
    target.moudule_pano_rb_back = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
