/*
 * Connects LookAudienceActivity's title bar and audience grid to their views by id, searching the
 * window's decor view unless a root is given. unbind nulls both fields and the stored target, and
 * a repeated unbind throws IllegalStateException because of that null target.
 */
package com.priroria.libpano.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;

public class LookAudienceActivity_ViewBinding implements Unbinder {
  private LookAudienceActivity target;

  @UiThread
  public LookAudienceActivity_ViewBinding(LookAudienceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookAudienceActivity_ViewBinding(LookAudienceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or not of the expected class.
    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    target.moudule_pano_rcv_audience = Utils.findRequiredViewAsType(source, R.id.moudule_pano_rcv_audience, "field 'moudule_pano_rcv_audience'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookAudienceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleView = null;
    target.moudule_pano_rcv_audience = null;
  }
}
