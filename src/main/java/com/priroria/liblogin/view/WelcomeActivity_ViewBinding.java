/*
 * Finds the start button in a WelcomeActivity's view tree and sends its clicks to the activity's
 * onStartClikc, keeping the button so unbind can detach the listener.
 */
package com.priroria.liblogin.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.liblogin.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View startButton;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // With no explicit root, the lookup uses the window's decor view, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.moudule_login_btn_start, "method 'onStartClikc'");
        startButton = view;
        // The debouncing listener drops a click that follows too closely after another, so rapid
        // taps do not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStartClikc();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target is already null; unbinding also removes the
        // listener, so the button no longer holds a reference to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        startButton.setOnClickListener(null);
        startButton = null;
    }
}
