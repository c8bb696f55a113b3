/*
 * Binds the edit-user-info screen's title bar, avatar image and three text fields into the
 * activity's fields. Clicks on the avatar and on the commit button both go to the activity's one
 * onEditUserInfoClick handler. The one-argument constructor uses the window's decor view as the
 * root to search. unbind must be called once: it nulls the fields and detaches both click
 * listeners, and a second call throws.
 */
package com.priroria.xfly.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  private EditUserInfoActivity target;

  /**
   * Keeps the avatar view so unbind can detach its listener even after the activity's field has
   * been nulled.
   */
  private View headViewClick;

  private View commitClick;

  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    // Searching the decor view covers the whole window, so the content view must already be set; a
    // required lookup fails when its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    // The avatar is looked up once as a plain View, so one reference serves as the field, the
    // click target and the saved headViewClick.
    view = Utils.findRequiredView(source, R.id.moudule_main_iv_headview, "field 'moudule_main_iv_headview' and method 'onEditUserInfoClick'");
    target.moudule_main_iv_headview = Utils.castView(view, R.id.moudule_main_iv_headview, "field 'moudule_main_iv_headview'", QMUIRadiusImageView.class);
    headViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditUserInfoClick(v);
      }
    });
    target.moudule_main_ed_username = Utils.findRequiredViewAsType(source, R.id.moudule_main_ed_username, "field 'moudule_main_ed_username'", EditText.class);
    target.moudule_main_ed_autograph = Utils.findRequiredViewAsType(source, R.id.moudule_main_ed_autograph, "field 'moudule_main_ed_autograph'", EditText.class);
    target.moudule_main_et_past = Utils.findRequiredViewAsType(source, R.id.moudule_main_et_past, "field 'moudule_main_et_past'", EditText.class);
    // The commit button gets no field on the activity, only a listener, so commitClick is the only
    // reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.moudule_main_rb_commit, "method 'onEditUserInfoClick'");
    commitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditUserInfoClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated unbind reaches the throw
    // above instead of running twice.
    this.target = null;

    target.baseTitleView = null;
    target.moudule_main_iv_headview = null;
    target.moudule_main_ed_username = null;
    target.moudule_main_ed_autograph = null;
    target.moudule_main_et_past = null;

    headViewClick.setOnClickListener(null);
    headViewClick = null;
    commitClick.setOnClickListener(null);
    commitClick = null;
  }
}
