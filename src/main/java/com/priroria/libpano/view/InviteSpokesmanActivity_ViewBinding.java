/*
 * Connects InviteSpokesmanActivity's title bar and member list to views looked up by id, in the
 * window's decor view by default or a given root. unbind clears both fields and the target
 * reference. Calling it twice throws IllegalStateException because the target is already null.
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

public class InviteSpokesmanActivity_ViewBinding implements Unbinder {
  private InviteSpokesmanActivity target;

  @UiThread
  public InviteSpokesmanActivity_ViewBinding(InviteSpokesmanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteSpokesmanActivity_ViewBinding(InviteSpokesmanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in its message.
    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    target.moudule_pano_rcv_invite_compere = Utils.findRequiredViewAsType(source, R.id.moudule_pano_rcv_invite_compere, "field 'moudule_pano_rcv_invite_compere'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteSpokesmanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleView = null;
    target.moudule_pano_rcv_invite_compere = null;
  }
}
