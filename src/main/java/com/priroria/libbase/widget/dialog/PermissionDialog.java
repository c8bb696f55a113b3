/*
 * Centered permission-prompt dialog that gives its parent PermissionBaseDialog the confirm and
 * cancel buttons and the permission list from the constructor. onCreate runs the parent's onCreate
 * first, then inflates the layout, binds the two buttons and sizes the window.
 */
package com.priroria.libbase.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priroria.libbase.R;
import com.priroria.libbase.R2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

public class PermissionDialog extends PermissionBaseDialog {

    @BindView(R2.id.moudule_base_rb_tip_dialog_confirm)
    QMUIRoundButton moudule_base_rb_tip_dialog_confirm;
    @BindView(R2.id.moudule_base_rb_tip_dialog_cancel)
    QMUIRoundButton moudule_base_rb_tip_dialog_cancel;
    /**
     * This is the same list object the caller passed in.
     */
    private final List<String> permissions;

    public PermissionDialog(@NonNull Context context, List<String> permissions) {
        super(context);
        this.permissions = permissions;
    }

    @Nullable
    @Override
    public View getCancelButton() {
        // Both button getters return null until onCreate has bound the views.
        return moudule_base_rb_tip_dialog_cancel;
    }

    @NonNull
    @Override
    public List<String> getPermissions() {
        return permissions;
    }

    @NonNull
    @Override
    public View getConfirmButton() {
        return moudule_base_rb_tip_dialog_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(getContext(), R.layout.moudule_base_dialog_permission, null);
        ButterKnife.bind(this, rootView);

        setContentView(rootView);
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0F;
        lp.dimAmount = 0.5F;

        // This leaves 90 pixels of horizontal margin in total; on a 1080-pixel-wide screen the
        // dialog is 990 pixels wide.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - 90;

        // Assignment replaces all window flags with the single value 2 rather than adding to them.
        lp.flags = 2;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
