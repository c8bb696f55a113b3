/*
 * Connects CreateLiveSuccessDialog to its layout. It looks up the room-number and password text
 * views and the two round buttons by id. It routes clicks on confirm, share and the copy icon to
 * the dialog's handler methods. Each required lookup throws with the field or method name if the
 * id is missing under the source view, and the click listeners drop rapid repeated taps. unbind
 * reverses all of this once, nulling the dialog's fields and detaching the three listeners; a
 * second call throws.
 */
package com.priroria.libpano.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class CreateLiveSuccessDialog_ViewBinding implements Unbinder {
  private CreateLiveSuccessDialog target;

  /**
   * Views that carry click listeners, kept only so unbind can remove them again.
   */
  private View confirmView;
  private View shareView;
  /**
   * The copy icon has no field on the dialog, so this is the only reference to it.
   */
  private View copyRoomNoView;

  @UiThread
  public CreateLiveSuccessDialog_ViewBinding(CreateLiveSuccessDialog target) {
    // Searches from the window's decor view, so the dialog's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateLiveSuccessDialog_ViewBinding(final CreateLiveSuccessDialog target, View source) {
    this.target = target;

    target.moudule_pano_dialog_tv_live_roomNo = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_tv_live_roomNo, "field 'moudule_pano_dialog_tv_live_roomNo'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.moudule_pano_dialog_rb_confirm, "field 'moudule_pano_dialog_rb_confirm' and method 'confirm'");
    // The view found once is cast for the field and reused for the listener; a view that is not a
    // QMUIRoundButton throws here.
    target.moudule_pano_dialog_rb_confirm = Utils.castView(view, R.id.moudule_pano_dialog_rb_confirm, "field 'moudule_pano_dialog_rb_confirm'", QMUIRoundButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_pano_dialog_rb_share, "field 'moudule_pano_dialog_rb_share' and method 'shareRoom'");
    target.moudule_pano_dialog_rb_share = Utils.castView(view, R.id.moudule_pano_dialog_rb_share, "field 'moudule_pano_dialog_rb_share'", QMUIRoundButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareRoom();
      }
    });
    target.moudule_pano_dialog_tv_room_pwd = Utils.findRequiredViewAsType(source, R.id.moudule_pano_dialog_tv_room_pwd, "field 'moudule_pano_dialog_tv_room_pwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.moudule_pano_dialog_iv_copy_roomNo, "method 'onCopyRoomNo'");
    copyRoomNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyRoomNo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateLiveSuccessDialog target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_pano_dialog_tv_live_roomNo = null;
    target.moudule_pano_dialog_rb_confirm = null;
    target.moudule_pano_dialog_rb_share = null;
    target.moudule_pano_dialog_tv_room_pwd = null;

    // The listeners capture the dialog, so removing them lets the dialog be released together with
    // its views.
    confirmView.setOnClickListener(null);
    confirmView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    copyRoomNoView.setOnClickListener(null);
    copyRoomNoView = null;
  }
}
