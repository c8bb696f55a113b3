/*
 * Schedules and cancels repeating broadcast alarms for the app. An alarm is identified by reqCode
 * together with the action, so stopAlarm must receive the same pair that startAlarm used.
 */
package com.dravivan.sdklib.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

/** 闹钟启动关闭 */
public class AlarmUtils {

	/** 启动类型为，关机后闹钟自动关闭*/
	public static void startAlarm(int reqCode, String action, long triggerAtTime, long interval) {
		YLog.protocolLog("startAlarm reqCode:" + reqCode + " action:" + action  + " triggerAtMillis:" + triggerAtTime + " intervalMillis:" + interval);
		Context ctx = SdkCore.getAppContext();
		AlarmManager alarm = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(action);
		// ELAPSED_REALTIME_WAKEUP measures triggerAtTime from boot and wakes the device.
		// FLAG_CANCEL_CURRENT replaces any pending broadcast that has the same reqCode and action.
		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, interval, PendingIntent.getBroadcast(ctx, reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT));
	}
	
	/** 停止闹钟 */
	public static void stopAlarm(int reqCode, String action) {
		YLog.protocolLog("stopAlarm reqCode:" + reqCode  + " action:" + action);
		Context ctx = SdkCore.getAppContext();
		AlarmManager alarm = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(action);
		PendingIntent sender = PendingIntent.getBroadcast(ctx, reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Cancels the alarm first, then cancels the PendingIntent itself so that it no longer
		// matches.
		alarm.cancel(sender);
		sender.cancel();
	}
}
