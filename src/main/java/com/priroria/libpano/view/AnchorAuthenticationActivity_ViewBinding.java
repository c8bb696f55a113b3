/*
 * Wires an AnchorAuthenticationActivity to its layout: each annotated field receives the view with
 * the matching id under a root view, and clicks on the commit button are passed to the activity's
 * onCommit. The constructor looks every view up once and fails if one is missing or has the wrong
 * type. unbind reverses all of it by clearing the fields and the button listener. It may be called
 * only once per binding; a second call throws.
 */
package com.priroria.libpano.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class AnchorAuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, so unbind uses it to detect a repeated call.
   */
  private AnchorAuthenticationActivity activity;

  /**
   * Kept apart from the activity's field so unbind can still reach the button to detach its
   * listener after nulling that field.
   */
  private View commitView;

  @UiThread
  public AnchorAuthenticationActivity_ViewBinding(AnchorAuthenticationActivity activity) {
    // The decor view is the window's root, so every id in the activity's content can be found
    // beneath it.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AnchorAuthenticationActivity_ViewBinding(final AnchorAuthenticationActivity activity,
      View source) {
    this.activity = activity;

    activity.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    activity.moudule_pano_et_name = Utils.findRequiredViewAsType(source, R.id.moudule_pano_et_name, "field 'moudule_pano_et_name'", EditText.class);
    activity.moudule_pano_et_job = Utils.findRequiredViewAsType(source, R.id.moudule_pano_et_job, "field 'moudule_pano_et_job'", EditText.class);
    activity.moudule_pano_et_introduction = Utils.findRequiredViewAsType(source, R.id.moudule_pano_et_introduction, "field 'moudule_pano_et_introduction'", EditText.class);
    activity.moudule_login_cb_protocol = Utils.findRequiredViewAsType(source, R.id.moudule_login_cb_protocol, "field 'moudule_login_cb_protocol'", CheckBox.class);
    // Looked up as a plain View first, so the same instance both fills the typed field and
    // receives the click listener.
    View view = Utils.findRequiredView(source, R.id.moudule_login_btn_commit, "field 'moudule_login_btn_commit' and method 'onCommit'");
    activity.moudule_login_btn_commit = Utils.castView(view, R.id.moudule_login_btn_commit, "field 'moudule_login_btn_commit'", QMUIRoundButton.class);
    commitView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call onCommit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorAuthenticationActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails at the check above.
    activity = null;

    target.baseTitleView = null;
    target.moudule_pano_et_name = null;
    target.moudule_pano_et_job = null;
    target.moudule_pano_et_introduction = null;
    target.moudule_login_cb_protocol = null;
    target.moudule_login_btn_commit = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
