/*
 * Finds, starts and stops CoreService by explicit intents for that class; running state is checked
 * by its class name against the services the ActivityManager reports.
 */
package com.dravivan.sdklib.yueyunsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.dravivan.sdklib.yueyunsdk.android.CoreService;

import java.util.List;

/**
 * Starts, stops and looks for the SDK's CoreService, which keeps the connection alive.
 */
public class ServiceHelper {

    public static boolean isCoreServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for as many running services as the system will report, so a long
        // list does not cut the search short.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        String name = CoreService.class.getName();
        for (ActivityManager.RunningServiceInfo info : services) {
            // A match on class name alone, whatever process the service runs in, counts as
            // running.
            if (info.service != null && name.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void startCoreService(Context context) {
        try {
            context.startService(new Intent(context, CoreService.class));
        } catch (RuntimeException e) {
            // not allowed in the background: the service starts with the next foreground event
            YLog.e(e);
        }
    }

    public static void stopCoreService(Context context) {
        // A service that is not running is left as it is; no error is raised.
        context.stopService(new Intent(context, CoreService.class));
    }
}
