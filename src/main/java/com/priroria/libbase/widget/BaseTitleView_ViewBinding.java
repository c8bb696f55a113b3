/*
 * Assigns the five view fields of a BaseTitleView by finding each child by id inside a source view
 * and casting it to the field's type. Unbind sets those fields back to null. Construction must
 * come after the title layout is inflated, and unbind may be called only once.
 */
package com.priroria.libbase.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroria.libbase.R;

public class BaseTitleView_ViewBinding implements Unbinder {

    private BaseTitleView target;

    @UiThread
    public BaseTitleView_ViewBinding(BaseTitleView target) {
        // The title view is its own search root, since its layout is inflated into it.
        this(target, target);
    }

    @UiThread
    public BaseTitleView_ViewBinding(BaseTitleView target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another type fails here, and the
        // quoted field name identifies which lookup failed.
        target.moudule_base_title_iv_black = Utils.findRequiredViewAsType(source, R.id.moudule_base_title_iv_black, "field 'moudule_base_title_iv_black'", ImageView.class);
        target.moudule_base_title_tv_title = Utils.findRequiredViewAsType(source, R.id.moudule_base_title_tv_title, "field 'moudule_base_title_tv_title'", TextView.class);
        target.moudule_base_title_iv_more = Utils.findRequiredViewAsType(source, R.id.moudule_base_title_iv_more, "field 'moudule_base_title_iv_more'", ImageView.class);
        target.moudule_base_title_rl_more = Utils.findRequiredViewAsType(source, R.id.moudule_base_title_rl_more, "field 'moudule_base_title_rl_more'", RelativeLayout.class);
        target.moudule_base_title_tv_more = Utils.findRequiredViewAsType(source, R.id.moudule_base_title_tv_more, "field 'moudule_base_title_tv_more'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTitleView target = this.target;
        // Because target is nulled on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moudule_base_title_iv_black = null;
        target.moudule_base_title_tv_title = null;
        target.moudule_base_title_iv_more = null;
        target.moudule_base_title_rl_more = null;
        target.moudule_base_title_tv_more = null;

    }

}
