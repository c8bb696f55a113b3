/*
 * Links the dialog's view fields to their views in a source view by id, and makes the start-time
 * button call selectLiveStartTime on click. unbind undoes both, and the second call throws.
 */
package com.priroria.libpano.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.DatePickerView;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SelectTimeDialog_ViewBinding implements Unbinder {
  private SelectTimeDialog target;

  private View startTimeView;

  @UiThread
  public SelectTimeDialog_ViewBinding(SelectTimeDialog dialog) {
    // Uses the dialog's decor view as the source; the two-argument form takes any root view that
    // holds these ids.
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public SelectTimeDialog_ViewBinding(final SelectTimeDialog target, View source) {
    this.target = target;

    target.moudule_base_rv_data = Utils.findRequiredViewAsType(source, R.id.moudule_base_rv_data, "field 'moudule_base_rv_data'", RecyclerView.class);
    target.moudule_base_dpv_hour = Utils.findRequiredViewAsType(source, R.id.moudule_base_dpv_hour, "field 'moudule_base_dpv_hour'", DatePickerView.class);
    target.moudule_base_dpv_minute = Utils.findRequiredViewAsType(source, R.id.moudule_base_dpv_minute, "field 'moudule_base_dpv_minute'", DatePickerView.class);
    // A required lookup throws if the id is missing, and the message names both the field and the
    // click method that need it.
    View view = Utils.findRequiredView(source, R.id.moudule_pano_rb_select_live_start_time, "field 'moudule_pano_rb_select_live_start_time' and method 'selectLiveStartTime'");
    target.moudule_pano_rb_select_live_start_time = Utils.castView(view, R.id.moudule_pano_rb_select_live_start_time, "field 'moudule_pano_rb_select_live_start_time'", QMUIRoundButton.class);
    // Kept so unbind can detach the click listener.
    startTimeView = view;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLiveStartTime();
      }
    });
    target.moudule_base_tv_month = Utils.findRequiredViewAsType(source, R.id.moudule_base_tv_month, "field 'moudule_base_tv_month'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTimeDialog target = this.target;
    // A cleared target marks the bindings as already released, so calling unbind twice throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moudule_base_rv_data = null;
    target.moudule_base_dpv_hour = null;
    target.moudule_base_dpv_minute = null;
    target.moudule_pano_rb_select_live_start_time = null;
    target.moudule_base_tv_month = null;

    // Removing the listener drops the view's reference to the dialog.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
  }
}
