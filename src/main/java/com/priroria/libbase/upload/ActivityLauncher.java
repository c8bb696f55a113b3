package com.priroria.libbase.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen of a module that the caller cannot see, by its class name.
 */
public class ActivityLauncher {

    public static void startActivityByName(Context context, String className, Bundle extras) {
        Intent intent = new Intent();
        // The class name is looked up in the context's own package; a class the manifest doesn't
        // declare makes startActivity throw ActivityNotFoundException.
        intent.setClassName(context, className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
