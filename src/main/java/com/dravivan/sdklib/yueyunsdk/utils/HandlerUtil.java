package com.dravivan.sdklib.yueyunsdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler of the main thread, made on first use.
 */
public class HandlerUtil {

    /**
     * Volatile, so that the double-checked lock publishes a fully constructed Handler to every
     * thread.
     */
    private static volatile Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (HandlerUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
