/*
 * Subclasses supply the two buttons and the permission list, and onStart wires those buttons.
 * Confirm finds the Activity behind the dialog's context, asks it for the permissions under one
 * request code, then dismisses. The dialog never sees the result; it goes to that Activity.
 */
package com.priroria.libbase.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * Explains why permissions are needed. Confirm asks the system for getPermissions() and closes
 * the dialog; cancel only closes it.
 */
public abstract class PermissionBaseDialog extends BaseDialog {

    /**
     * Request code passed to ActivityCompat.requestPermissions; the Activity's permission result
     * callback gets it back to tell this request apart.
     */
    public static final int REQUEST_PERMISSIONS = 10020;

    public PermissionBaseDialog(@NonNull Context context) {
        super(context);
    }

    @NonNull
    public abstract View getConfirmButton();

    @Nullable
    public abstract View getCancelButton();

    @NonNull
    public abstract List<String> getPermissions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The buttons exist only once the subclass's onCreate has bound its layout.
        getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    // The list becomes a String array. If no Activity is found, the request is
                    // skipped and the dialog still dismisses.
                    ActivityCompat.requestPermissions(activity, getPermissions().toArray(new String[0]), REQUEST_PERMISSIONS);
                }
                dismiss();
            }
        });
        View cancel = getCancelButton();
        // A null cancel button is allowed; then only the confirm button gets a listener here.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private static Activity findActivity(Context context) {
        // Walks the wrapper chain through getBaseContext until it meets an Activity; a context
        // that is not a ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
