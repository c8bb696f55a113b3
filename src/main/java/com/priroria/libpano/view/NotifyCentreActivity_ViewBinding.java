/*
 * Connects NotifyCentreActivity's annotated fields to views in its layout and sends clicks on the
 * two tab headers and the read and delete buttons to onHomeLabClick. The constructor looks up
 * every view and sets the listeners. unbind reverses this by nulling the fields and removing the
 * listeners, and it may be called only once.
 */
package com.priroria.libpano.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class NotifyCentreActivity_ViewBinding implements Unbinder {
    private NotifyCentreActivity target;

    /**
     * These four clickable views are held here only so unbind can remove their listeners.
     */
    private View viewLiveNotify;
    private View viewSystemNotify;
    private View viewRead;
    private View viewDelete;

    @UiThread
    public NotifyCentreActivity_ViewBinding(NotifyCentreActivity target) {
        // Without an explicit source view, lookups start from the window's decor view, which
        // contains the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotifyCentreActivity_ViewBinding(final NotifyCentreActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent, and the typed lookups also throw if the view is
        // of another class; the description string names the field or method in that error.
        target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
        target.moudule_pano_vp = Utils.findRequiredViewAsType(source, R.id.moudule_pano_vp, "field 'moudule_pano_vp'", QMUIViewPager.class);
        target.moudule_pano_tv_live_notify = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_live_notify, "field 'moudule_pano_tv_live_notify'", TextView.class);
        // Untyped lookup, because the indicator fields are declared as plain View and need no
        // cast.
        target.moudule_pano_view_live_notify = Utils.findRequiredView(source, R.id.moudule_pano_view_live_notify, "field 'moudule_pano_view_live_notify'");
        target.moudule_pano_bt_live_notify = Utils.findRequiredViewAsType(source, R.id.moudule_pano_bt_live_notify, "field 'moudule_pano_bt_live_notify'", QMUIRoundButton.class);
        target.moudule_pano_tv_system_notify = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_system_notify, "field 'moudule_pano_tv_system_notify'", TextView.class);
        target.moudule_pano_view_system_notify = Utils.findRequiredView(source, R.id.moudule_pano_view_system_notify, "field 'moudule_pano_view_system_notify'");
        target.moudule_pano_bt_system_notify = Utils.findRequiredViewAsType(source, R.id.moudule_pano_bt_system_notify, "field 'moudule_pano_bt_system_notify'", QMUIRoundButton.class);
        // All four click targets call the same handler, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.moudule_pano_rl_live_notify, "method 'onHomeLabClick'");
        viewLiveNotify = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
        // one has been let through, so rapid repeated taps do not each reach the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeLabClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_rl_system_notify, "method 'onHomeLabClick'");
        viewSystemNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeLabClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_tv_read, "method 'onHomeLabClick'");
        viewRead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeLabClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_tv_delete, "method 'onHomeLabClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeLabClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyCentreActivity target = this.target;
        // Nulling target before anything else makes any second call hit this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseTitleView = null;
        target.moudule_pano_vp = null;
        target.moudule_pano_tv_live_notify = null;
        target.moudule_pano_view_live_notify = null;
        target.moudule_pano_bt_live_notify = null;
        target.moudule_pano_tv_system_notify = null;
        target.moudule_pano_view_system_notify = null;
        target.moudule_pano_bt_system_notify = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // anonymous listeners, which refer to the activity.
        viewLiveNotify.setOnClickListener(null);
        viewLiveNotify = null;
        viewSystemNotify.setOnClickListener(null);
        viewSystemNotify = null;
        viewRead.setOnClickListener(null);
        viewRead = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
