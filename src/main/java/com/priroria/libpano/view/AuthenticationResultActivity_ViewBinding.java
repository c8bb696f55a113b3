/*
 * Wires an AuthenticationResultActivity to its layout: the status icon, two tip texts, title bar
 * and back button are found by id and stored in the activity's fields. Clicks on the back button
 * are passed to onBackHome. The constructor fails if any view is missing or has the wrong type.
 * unbind nulls every field and detaches the click listener, and it throws if it is called a second
 * time.
 */
package com.priroria.libpano.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class AuthenticationResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and checked there to reject a second call.
   */
  private AuthenticationResultActivity activity;

  /**
   * Holds the back button so its listener can still be removed once the activity's field is
   * cleared.
   */
  private View backView;

  @UiThread
  public AuthenticationResultActivity_ViewBinding(AuthenticationResultActivity activity) {
    // The window's decor view is used as the root, so ids anywhere in the activity's content are
    // found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationResultActivity_ViewBinding(final AuthenticationResultActivity activity,
      View source) {
    this.activity = activity;

    activity.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    activity.moudule_pano_iv_status = Utils.findRequiredViewAsType(source, R.id.moudule_pano_iv_status, "field 'moudule_pano_iv_status'", ImageView.class);
    activity.moudule_pano_tv_tip_one = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_tip_one, "field 'moudule_pano_tv_tip_one'", TextView.class);
    activity.moudule_pano_tv_tip_two = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_tip_two, "field 'moudule_pano_tv_tip_two'", TextView.class);
    // Fetched as a plain View so the single lookup serves both the typed field and the listener.
    View view = Utils.findRequiredView(source, R.id.moudule_pano_rb_back, "field 'moudule_pano_rb_back' and method 'onBackHome'");
    activity.moudule_pano_rb_back = Utils.castView(view, R.id.moudule_pano_rb_back, "field 'moudule_pano_rb_back'", QMUIRoundButton.class);
    backView = view;
    // Debouncing ignores quick repeat clicks, so one double tap triggers at most one onBackHome
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onBackHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationResultActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that a repeated unbind fails at the check instead of touching cleared state.
    activity = null;

    target.baseTitleView = null;
    target.moudule_pano_iv_status = null;
    target.moudule_pano_tv_tip_one = null;
    target.moudule_pano_tv_tip_two = null;
    target.moudule_pano_rb_back = null;

    // Removing the listener releases the anonymous listener's hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
