/*
 * Wires DownloadDialog's views for ButterKnife. It looks up the progress bar and both buttons
 * inside a source view and routes both button clicks to the dialog's onClick. unbind undoes all of
 * this.
 */
package com.priroria.libbase.widget.dialog;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.R;

public class DownloadDialog_ViewBinding implements Unbinder {
  private DownloadDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public DownloadDialog_ViewBinding(DownloadDialog target) {
    // When no source is given, views are searched in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadDialog_ViewBinding(final DownloadDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view is missing or of another type, so the layout must contain
    // all three ids.
    target.mDownloadBar = Utils.findRequiredViewAsType(source, R.id.downloadBar, "field 'mDownloadBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.moudule_base_rb_tip_dialog_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moudule_base_rb_tip_dialog_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadDialog target = this.target;
    // A second unbind call fails straight away instead of clearing references that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadBar = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
