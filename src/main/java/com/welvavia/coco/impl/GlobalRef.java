package com.welvavia.coco.impl;

import android.content.Context;

/** The application context, for code the native side calls without one. */
public class GlobalRef {
    /**
     * Null until init runs; each later call replaces it.
     */
    public static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context;
    }
}
