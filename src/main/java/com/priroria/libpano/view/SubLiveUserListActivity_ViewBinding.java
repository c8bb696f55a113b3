/*
 * Looks up the title bar and list views of a SubLiveUserListActivity by id, either from its
 * window's decor view or from a given root, and stores them in the activity's fields; unbind()
 * clears those fields again.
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

public class SubLiveUserListActivity_ViewBinding implements Unbinder {
  private SubLiveUserListActivity activity;

  @UiThread
  public SubLiveUserListActivity_ViewBinding(SubLiveUserListActivity target) {
    // This form searches from the decor view, so the activity's content view must already be set
    // when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubLiveUserListActivity_ViewBinding(SubLiveUserListActivity target, View source) {
    this.activity = target;

    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    target.moudule_pano_recycleView = Utils.findRequiredViewAsType(source, R.id.moudule_pano_recycleView, "field 'moudule_pano_recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubLiveUserListActivity target = this.activity;
    // The first unbind nulls activity, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.baseTitleView = null;
    target.moudule_pano_recycleView = null;
  }
}
