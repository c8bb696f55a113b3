/*
 * Fills the activity's title field from a view tree and clears it on unbind; each binding object
 * serves one activity and can be unbound only once.
 */
package com.priroria.liblogin.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.liblogin.R;

public class ReceiveCodeErrorActivity_ViewBinding implements Unbinder {
    private ReceiveCodeErrorActivity target;

    @UiThread
    public ReceiveCodeErrorActivity_ViewBinding(ReceiveCodeErrorActivity target) {
        // With no explicit root, views are looked up in the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceiveCodeErrorActivity_ViewBinding(ReceiveCodeErrorActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a BaseTitleView; the string names the
        // field in that error.
        target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiveCodeErrorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseTitleView = null;
    }
}
