/*
 * Connects EditRoomInfoActivity's two text fields and title bar to their views by id, searching
 * the activity's decor view by default or a supplied root. unbind nulls the fields and the target,
 * and the target check makes a second call throw instead of passing silently.
 */
package com.priroria.libpano.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;

public class EditRoomInfoActivity_ViewBinding implements Unbinder {
  private EditRoomInfoActivity target;

  @UiThread
  public EditRoomInfoActivity_ViewBinding(EditRoomInfoActivity target) {
    // Uses the whole window's decor view as the search root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditRoomInfoActivity_ViewBinding(EditRoomInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class.
    target.moudule_pano_et_edit_live_title = Utils.findRequiredViewAsType(source, R.id.moudule_pano_et_edit_live_title, "field 'moudule_pano_et_edit_live_title'", EditText.class);
    target.moudule_pano_et_edit_live_desc = Utils.findRequiredViewAsType(source, R.id.moudule_pano_et_edit_live_desc, "field 'moudule_pano_et_edit_live_desc'", EditText.class);
    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditRoomInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_pano_et_edit_live_title = null;
    target.moudule_pano_et_edit_live_desc = null;
    target.baseTitleView = null;
  }
}
