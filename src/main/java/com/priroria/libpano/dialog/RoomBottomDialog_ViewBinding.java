/*
 * Binds RoomBottomDialog to its layout. Five text entries get both a field and a click listener,
 * routed to lookRoomPwd, setRoomOpem, dissolveRoom, reportRoom and cancleDialog. The three plain
 * views paired with the password, open and dissolve entries get only a field. Every lookup is
 * required, so each id must exist in the layout even when onCreate later hides that view. The
 * listeners drop rapid repeated taps. unbind runs once, clearing all eight fields and all five
 * listeners, and throws on a second call.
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

public class RoomBottomDialog_ViewBinding implements Unbinder {
  private RoomBottomDialog target;

  /**
   * References to the five clickable views, held so unbind can detach their listeners.
   */
  private View lookRoomPwdView;
  private View roomOpenView;
  private View dissolveView;
  private View reportView;
  private View cancelView;

  @UiThread
  public RoomBottomDialog_ViewBinding(RoomBottomDialog target) {
    // Defaults the search root to the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomBottomDialog_ViewBinding(final RoomBottomDialog target, View source) {
    this.target = target;

    // Each clickable view is looked up once and reused for both the field cast and the listener,
    // so a view that is not a TextView throws before its listener is attached.
    View view = Utils.findRequiredView(source, R.id.moudule_pano_dialog_tv_look_room_pwd, "field 'moudule_pano_dialog_tv_look_room_pwd' and method 'lookRoomPwd'");
    target.moudule_pano_dialog_tv_look_room_pwd = Utils.castView(view, R.id.moudule_pano_dialog_tv_look_room_pwd, "field 'moudule_pano_dialog_tv_look_room_pwd'", TextView.class);
    lookRoomPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookRoomPwd();
      }
    });
    // The paired plain views are bound as View, so no cast is needed.
    target.moudule_pano_dialog_view_look_room_pwd = Utils.findRequiredView(source, R.id.moudule_pano_dialog_view_look_room_pwd, "field 'moudule_pano_dialog_view_look_room_pwd'");
    view = Utils.findRequiredView(source, R.id.moudule_pano_dialog_tv_room_open, "field 'moudule_pano_dialog_tv_room_open' and method 'setRoomOpem'");
    target.moudule_pano_dialog_tv_room_open = Utils.castView(view, R.id.moudule_pano_dialog_tv_room_open, "field 'moudule_pano_dialog_tv_room_open'", TextView.class);
    roomOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRoomOpem();
      }
    });
    target.moudule_pano_dialog_view_room_open = Utils.findRequiredView(source, R.id.moudule_pano_dialog_view_room_open, "field 'moudule_pano_dialog_view_room_open'");
    view = Utils.findRequiredView(source, R.id.moudule_pano_dialog_tv_room_dissolve, "field 'moudule_pano_dialog_tv_room_dissolve' and method 'dissolveRoom'");
    target.moudule_pano_dialog_tv_room_dissolve = Utils.castView(view, R.id.moudule_pano_dialog_tv_room_dissolve, "field 'moudule_pano_dialog_tv_room_dissolve'", TextView.class);
    dissolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dissolveRoom();
      }
    });
    target.moudule_pano_dialog_view_room_dissolve = Utils.findRequiredView(source, R.id.moudule_pano_dialog_view_room_dissolve, "field 'moudule_pano_dialog_view_room_dissolve'");
    view = Utils.findRequiredView(source, R.id.moudule_pano_dialog_tv_room_report, "field 'moudule_pano_dialog_tv_room_report' and method 'reportRoom'");
    target.moudule_pano_dialog_tv_room_report = Utils.castView(view, R.id.moudule_pano_dialog_tv_room_report, "field 'moudule_pano_dialog_tv_room_report'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportRoom();
      }
    });
    // The cancel entry is bound like the others even though its handler only dismisses the sheet.
    view = Utils.findRequiredView(source, R.id.moudule_pano_dialog_tv_room_cancle, "field 'moudule_pano_dialog_tv_room_cancle' and method 'cancleDialog'");
    target.moudule_pano_dialog_tv_room_cancle = Utils.castView(view, R.id.moudule_pano_dialog_tv_room_cancle, "field 'moudule_pano_dialog_tv_room_cancle'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomBottomDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_pano_dialog_tv_look_room_pwd = null;
    target.moudule_pano_dialog_view_look_room_pwd = null;
    target.moudule_pano_dialog_tv_room_open = null;
    target.moudule_pano_dialog_view_room_open = null;
    target.moudule_pano_dialog_tv_room_dissolve = null;
    target.moudule_pano_dialog_view_room_dissolve = null;
    target.moudule_pano_dialog_tv_room_report = null;
    target.moudule_pano_dialog_tv_room_cancle = null;

    // The listeners capture the dialog, so detaching them lets the dialog be released together
    // with its views.
    lookRoomPwdView.setOnClickListener(null);
    lookRoomPwdView = null;
    roomOpenView.setOnClickListener(null);
    roomOpenView = null;
    dissolveView.setOnClickListener(null);
    dissolveView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
