/*
 * Binds CodeLoginActivity's three view fields and gives its resend and no-code views click
 * listeners that call the activity's onResend and onNoCode. The clickable views are kept in fields
 * here because the activity holds no reference to them, and unbind needs them to take the
 * listeners off.
 */
package com.priroria.liblogin.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libbase.widget.Verificationcode;
import com.priroria.liblogin.R;

public class CodeLoginActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind throws.
     */
    private CodeLoginActivity target;

    private View resendView;

    private View noCodeView;

    @UiThread
    public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
        this.target = target;

        View view;
        target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
        target.moudule_login_tv_phone = Utils.findRequiredViewAsType(source, R.id.moudule_login_tv_phone, "field 'moudule_login_tv_phone'", TextView.class);
        target.moudule_login_vc_code = Utils.findRequiredViewAsType(source, R.id.moudule_login_vc_code, "field 'moudule_login_vc_code'", Verificationcode.class);
        // Required lookup: a layout without this id throws, and the quoted text names the method
        // in that error.
        view = Utils.findRequiredView(source, R.id.moudule_login_tv_resend, "method 'onResend'");
        resendView = view;
        // Debouncing drops a tap that arrives before the main thread has run the re-enable step
        // posted by the last accepted tap. This keeps a double tap from sending two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onResend();
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_login_tv_no_code, "method 'onNoCode'");
        noCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNoCode();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CodeLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseTitleView = null;
        target.moudule_login_tv_phone = null;
        target.moudule_login_vc_code = null;

        // Removing the listeners ends their hold on the activity through the captured target.
        resendView.setOnClickListener(null);
        resendView = null;
        noCodeView.setOnClickListener(null);
        noCodeView = null;
    }
}
