/*
 * Binds the fragment's RecyclerView field from the given root with Butter Knife, and throws if the
 * id is missing or is not a RecyclerView. unbind clears the field once and throws on a second
 * call.
 */
package com.priroria.xfly.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.xfly.R;

public class SearchUserFragment_ViewBinding implements Unbinder {
  private SearchUserFragment target;

  @UiThread
  public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
    this.target = target;

    target.moudule_main_recycleView = Utils.findRequiredViewAsType(source, R.id.moudule_main_recycleView, "field 'moudule_main_recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_main_recycleView = null;
  }
}
