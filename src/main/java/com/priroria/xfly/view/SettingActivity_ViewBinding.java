/*
 * Connects a SettingActivity to its layout. The constructor looks up the title bar and three
 * clickable rows, and sends each row's click to onSettingClick. It keeps the rows so that unbind
 * can detach their listeners and clear the activity's field. Binding happens once per activity,
 * and unbind may run only once.
 */
package com.priroria.xfly.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View outAppView;

  private View safetyView;

  private View userPrivacyView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the content view must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    view = Utils.findRequiredView(source, R.id.moudule_main_bt_outApp, "method 'onSettingClick'");
    outAppView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling doClick, so fast
    // double taps reach onSettingClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_safety, "method 'onSettingClick'");
    safetyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_privacy, "method 'onSettingClick'");
    userPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleView = null;

    outAppView.setOnClickListener(null);
    outAppView = null;
    safetyView.setOnClickListener(null);
    safetyView = null;
    userPrivacyView.setOnClickListener(null);
    userPrivacyView = null;
  }
}
