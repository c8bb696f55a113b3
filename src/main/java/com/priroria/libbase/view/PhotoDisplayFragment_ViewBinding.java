/*
 * Binds the four views of PhotoDisplayFragment's layout into its fields by id and clears them
 * again. The constructor looks up each id in the given root view; Butter Knife's
 * findRequiredViewAsType throws if a view is missing or has another type, and the message names
 * the field. unbind clears the target reference first, so a second call throws
 * IllegalStateException, and then nulls every bound field.
 */
package com.priroria.libbase.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libbase.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class PhotoDisplayFragment_ViewBinding implements Unbinder {
  private PhotoDisplayFragment target;

  @UiThread
  public PhotoDisplayFragment_ViewBinding(PhotoDisplayFragment target, View source) {
    this.target = target;

    target.forwardView = Utils.findRequiredViewAsType(source, R.id.icon_forword, "field 'forwardView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'progressBar'", ProgressBar.class);
    target.mIvView = Utils.findRequiredViewAsType(source, R.id.iv_view, "field 'mIvView'", ImageView.class);
    target.subsamplingScaleImageView = Utils.findRequiredViewAsType(source, R.id.zoom_view, "field 'subsamplingScaleImageView'", SubsamplingScaleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDisplayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forwardView = null;
    target.progressBar = null;
    target.mIvView = null;
    target.subsamplingScaleImageView = null;
  }
}
