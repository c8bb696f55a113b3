/*
 * Binds LoginActivity's phone field and next button and routes clicks on the button to onGetCode;
 * unbind clears both fields and removes the listener.
 */
package com.priroria.liblogin.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.liblogin.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Kept so unbind can remove the listener even after the activity's field is nulled.
     */
    private View nextView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.moudule_login_et_phone = Utils.findRequiredViewAsType(source, R.id.moudule_login_et_phone, "field 'moudule_login_et_phone'", EditText.class);
        // One lookup serves both the field and the click target. castView then checks that the
        // view is a QMUIRoundButton and throws if not, naming the field.
        view = Utils.findRequiredView(source, R.id.moudule_login_rb_next, "field 'moudule_login_rb_next' and method 'onGetCode'");
        target.moudule_login_rb_next = Utils.castView(view, R.id.moudule_login_rb_next, "field 'moudule_login_rb_next'", QMUIRoundButton.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGetCode();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moudule_login_et_phone = null;
        target.moudule_login_rb_next = null;

        // The listener captures target, so it is removed to stop the button from holding the
        // activity.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
