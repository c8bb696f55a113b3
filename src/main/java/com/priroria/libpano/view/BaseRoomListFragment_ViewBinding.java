/*
 * Binds the room list fragment's RecyclerView and SwipeRefreshLayout from a source view, throwing
 * if either id is missing or has the wrong type. unbind clears both fields and fails on a second
 * call because the fragment reference is already null.
 */
package com.priroria.libpano.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libpano.R;

public class BaseRoomListFragment_ViewBinding implements Unbinder {
  private BaseRoomListFragment fragment;

  @UiThread
  public BaseRoomListFragment_ViewBinding(BaseRoomListFragment target, View source) {
    this.fragment = target;

    target.moudule_pano_rlv_room = Utils.findRequiredViewAsType(source, R.id.moudule_pano_rlv_room, "field 'moudule_pano_rlv_room'", RecyclerView.class);
    target.moudule_pano_srf = Utils.findRequiredViewAsType(source, R.id.moudule_pano_srf, "field 'moudule_pano_srf'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRoomListFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.moudule_pano_rlv_room = null;
    target.moudule_pano_srf = null;
  }
}
