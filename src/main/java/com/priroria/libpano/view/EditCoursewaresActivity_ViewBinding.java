/*
 * Connects EditCoursewaresActivity's title bar and grid fields to views found by id, either in the
 * activity's decor view or in a given root, and clears them again on unbind.
 * findRequiredViewAsType throws if a view is absent or has the wrong type. Because target is
 * nulled, a second unbind throws IllegalStateException.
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

public class EditCoursewaresActivity_ViewBinding implements Unbinder {
  private EditCoursewaresActivity target;

  @UiThread
  public EditCoursewaresActivity_ViewBinding(EditCoursewaresActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCoursewaresActivity_ViewBinding(EditCoursewaresActivity target, View source) {
    this.target = target;

    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    target.moudule_pano_recycleView = Utils.findRequiredViewAsType(source, R.id.moudule_pano_recycleView, "field 'moudule_pano_recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCoursewaresActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleView = null;
    target.moudule_pano_recycleView = null;
  }
}
