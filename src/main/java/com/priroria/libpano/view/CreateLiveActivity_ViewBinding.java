/*
 * Binds CreateLiveActivity's fields and click handlers to its layout in the form ButterKnife's
 * binding classes use. The constructor looks up each bound id under the given root and casts the
 * view into the activity's field. It gives five views a debounced listener that forwards to
 * onLiveClick; the upload-cover view gets only the listener and no field. Those five views are
 * kept so unbind can detach their listeners after nulling the activity's fields. unbind works
 * once: it clears target first, so a second call throws.
 */
package com.priroria.libpano.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class CreateLiveActivity_ViewBinding implements Unbinder {
    private CreateLiveActivity target;

    private View viewStartLive;
    private View viewSubLive;
    private View viewLiveTime;
    private View viewAddHeadview;
    private View viewUploadCover;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * or the required lookups throw.
     */
    @UiThread
    public CreateLiveActivity_ViewBinding(CreateLiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateLiveActivity_ViewBinding(final CreateLiveActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source, and castView throws if the
        // view has the wrong type, so a layout mismatch fails at bind time instead of at first
        // use.
        view = Utils.findRequiredView(source, R.id.moudule_pano_tv_start_live, "field 'moudule_pano_tv_start_live' and method 'onLiveClick'");
        target.moudule_pano_tv_start_live = Utils.castView(view, R.id.moudule_pano_tv_start_live, "field 'moudule_pano_tv_start_live'", TextView.class);
        // Kept so unbind can remove this listener later.
        viewStartLive = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has handled
        // the previous one, so a fast double tap reaches onLiveClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLiveClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_tv_sub_live, "field 'moudule_pano_tv_sub_live' and method 'onLiveClick'");
        target.moudule_pano_tv_sub_live = Utils.castView(view, R.id.moudule_pano_tv_sub_live, "field 'moudule_pano_tv_sub_live'", TextView.class);
        viewSubLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLiveClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_ll_live_time, "field 'moudule_pano_ll_live_time' and method 'onLiveClick'");
        target.moudule_pano_ll_live_time = Utils.castView(view, R.id.moudule_pano_ll_live_time, "field 'moudule_pano_ll_live_time'", LinearLayout.class);
        viewLiveTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLiveClick(v);
            }
        });
        // Views without click handlers are only looked up and cast into the activity; this class
        // keeps no reference of its own to them.
        target.moudule_pano_iv_add_headview = Utils.findRequiredViewAsType(source, R.id.moudule_pano_iv_add_headview, "field 'moudule_pano_iv_add_headview'", QMUIRadiusImageView.class);
        target.moudule_pano_et_live_title = Utils.findRequiredViewAsType(source, R.id.moudule_pano_et_live_title, "field 'moudule_pano_et_live_title'", EditText.class);
        target.moudule_pano_et_live_introduction = Utils.findRequiredViewAsType(source, R.id.moudule_pano_et_live_introduction, "field 'moudule_pano_et_live_introduction'", EditText.class);
        target.moudule_pano_et_live_lecturer_name = Utils.findRequiredViewAsType(source, R.id.moudule_pano_et_live_lecturer_name, "field 'moudule_pano_et_live_lecturer_name'", EditText.class);
        target.moudule_pano_et_live_lecturer_past = Utils.findRequiredViewAsType(source, R.id.moudule_pano_et_live_lecturer_past, "field 'moudule_pano_et_live_lecturer_past'", EditText.class);
        target.moudule_pano_et_live_pwd = Utils.findRequiredViewAsType(source, R.id.moudule_pano_et_live_pwd, "field 'moudule_pano_et_live_pwd'", EditText.class);
        target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
        target.moudule_pano_iv_upload_cover = Utils.findRequiredViewAsType(source, R.id.moudule_pano_iv_upload_cover, "field 'moudule_pano_iv_upload_cover'", ImageView.class);
        target.moudule_pano_switch_publish_live = Utils.findRequiredViewAsType(source, R.id.moudule_pano_switch_publish_live, "field 'moudule_pano_switch_publish_live'", Switch.class);
        target.moudule_pano_switch_playback_live = Utils.findRequiredViewAsType(source, R.id.moudule_pano_switch_playback_live, "field 'moudule_pano_switch_playback_live'", Switch.class);
        target.moudule_pano_tv_live_time = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_live_time, "field 'moudule_pano_tv_live_time'", TextView.class);
        target.moudule_pano_ll_password = Utils.findRequiredViewAsType(source, R.id.moudule_pano_ll_password, "field 'moudule_pano_ll_password'", LinearLayout.class);
        target.moudule_pano_switch_compere = Utils.findRequiredViewAsType(source, R.id.moudule_pano_switch_compere, "field 'moudule_pano_switch_compere'", Switch.class);
        target.moudule_pano_ll_compere = Utils.findRequiredViewAsType(source, R.id.moudule_pano_ll_compere, "field 'moudule_pano_ll_compere'", LinearLayout.class);
        target.moudule_pano_tv_compere_head = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_compere_head, "field 'moudule_pano_tv_compere_head'", TextView.class);
        target.moudule_pano_tv_compere_name = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_compere_name, "field 'moudule_pano_tv_compere_name'", TextView.class);
        target.moudule_pano_tv_compere_past = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_compere_past, "field 'moudule_pano_tv_compere_past'", TextView.class);
        // The avatar container is both a field and a click source, so one lookup serves the cast
        // and the listener.
        view = Utils.findRequiredView(source, R.id.moudule_pano_rl_add_headview, "field 'moudule_pano_rl_add_headview' and method 'onLiveClick'");
        target.moudule_pano_rl_add_headview = Utils.castView(view, R.id.moudule_pano_rl_add_headview, "field 'moudule_pano_rl_add_headview'", RelativeLayout.class);
        viewAddHeadview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLiveClick(v);
            }
        });
        // The cover container has no field in the activity; viewUploadCover is the only reference
        // to it here, needed to clear its listener in unbind.
        view = Utils.findRequiredView(source, R.id.moudule_pano_rl_upload_cover, "method 'onLiveClick'");
        viewUploadCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLiveClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so a repeated unbind hits the null check and
        // throws instead of clearing twice.
        CreateLiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's bound fields are all null, and any use of them from then on
        // throws a NullPointerException.
        target.moudule_pano_tv_start_live = null;
        target.moudule_pano_tv_sub_live = null;
        target.moudule_pano_ll_live_time = null;
        target.moudule_pano_iv_add_headview = null;
        target.moudule_pano_et_live_title = null;
        target.moudule_pano_et_live_introduction = null;
        target.moudule_pano_et_live_lecturer_name = null;
        target.moudule_pano_et_live_lecturer_past = null;
        target.moudule_pano_et_live_pwd = null;
        target.baseTitleView = null;
        target.moudule_pano_iv_upload_cover = null;
        target.moudule_pano_switch_publish_live = null;
        target.moudule_pano_switch_playback_live = null;
        target.moudule_pano_tv_live_time = null;
        target.moudule_pano_ll_password = null;
        target.moudule_pano_switch_compere = null;
        target.moudule_pano_ll_compere = null;
        target.moudule_pano_tv_compere_head = null;
        target.moudule_pano_tv_compere_name = null;
        target.moudule_pano_tv_compere_past = null;
        target.moudule_pano_rl_add_headview = null;

        // Detaching the listeners stops these views from holding the anonymous classes that refer
        // to the activity.
        viewStartLive.setOnClickListener(null);
        viewStartLive = null;
        viewSubLive.setOnClickListener(null);
        viewSubLive = null;
        viewLiveTime.setOnClickListener(null);
        viewLiveTime = null;
        viewAddHeadview.setOnClickListener(null);
        viewAddHeadview = null;
        viewUploadCover.setOnClickListener(null);
        viewUploadCover = null;
    }
}
