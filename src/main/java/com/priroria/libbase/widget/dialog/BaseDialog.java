package com.priroria.libbase.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * Base of the app's dialogs: no title bar and a see-through window, so the layout's own shape
 * shows. It also answers the BaseView calls of dialogs that act as a view of a presenter.
 */
public class BaseDialog extends android.app.Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        // Must run before content is set, hence the constructor; Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * These BaseView calls do nothing unless a subclass overrides them.
     */
    public void showLoading() {

    }

    public void showMessageRes(int res) {

    }

    public void showMessage(String msg) {

    }

    public void hideLoading() {

    }

    public void showError(String error) {

    }
}
