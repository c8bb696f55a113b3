/*
 * Looks up the history dialog's RecyclerView and cancel text by id under the given root and
 * assigns them to the dialog's fields. It attaches no click listeners, since setPeriods provides
 * the cancel action. A missing id throws with the field name. unbind clears both fields and throws
 * if called a second time.
 */
package com.priroria.libpano.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libpano.R;

public class HistoryAudioListDialog_ViewBinding implements Unbinder {
  private HistoryAudioListDialog target;

  @UiThread
  public HistoryAudioListDialog_ViewBinding(HistoryAudioListDialog target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryAudioListDialog_ViewBinding(HistoryAudioListDialog target, View source) {
    this.target = target;

    target.moudule_pano_dialog_rcv_history_audio = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_rcv_history_audio, "field 'moudule_pano_dialog_rcv_history_audio'", RecyclerView.class);
    target.moudule_pano_dialog_tv_room_cancle = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_tv_room_cancle, "field 'moudule_pano_dialog_tv_room_cancle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAudioListDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_pano_dialog_rcv_history_audio = null;
    target.moudule_pano_dialog_tv_room_cancle = null;
  }
}
