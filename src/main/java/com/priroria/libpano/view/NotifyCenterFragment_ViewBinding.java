/*
 * Binds the fragment's RecyclerView field from the inflated view and clears it again on unbind.
 */
package com.priroria.libpano.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libpano.R;

public class NotifyCenterFragment_ViewBinding implements Unbinder {
    private NotifyCenterFragment target;

    @UiThread
    public NotifyCenterFragment_ViewBinding(NotifyCenterFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, so a renamed id fails at bind time rather
        // than later.
        target.moudule_pano_recycleView = Utils.findRequiredViewAsType(source, R.id.moudule_pano_recycleView, "field 'moudule_pano_recycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyCenterFragment target = this.target;
        // A second call to unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moudule_pano_recycleView = null;
    }
}
