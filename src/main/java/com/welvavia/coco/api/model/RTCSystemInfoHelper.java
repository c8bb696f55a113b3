/*
 * Reports CPU and memory figures for the device and the current process, mostly by reading /proc
 * files, through static methods marked for native callers. CPU rates come from the difference
 * between two samples: system totals from /proc/stat and process times from /proc/<pid>/stat. The
 * first getCpuRateNoSleep call takes both samples itself, sleeping 360 ms between them. Every
 * later call compares against the sample that the previous call stored in static fields. Memory
 * sizes come from ActivityManager and /proc/meminfo.
 */
package com.welvavia.coco.api.model;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;

import com.welvavia.coco.base.annotation.CalledByNative;
import com.welvavia.coco.base.annotation.Keep;
import com.welvavia.coco.impl.GlobalRef;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RTCSystemInfoHelper {

	/**
	 * Accepts names made of "cpu" followed only by digits, so cpu0 and cpu12 pass and cpufreq
	 * fails; a bare "cpu" also passes because the loop never runs.
	 */
	private final FileFilter CPU_FILTER = new FileFilter() {
		@Override
		public boolean accept(File file) {
			String path = file.getName();
			if (path.startsWith("cpu")) {
				for (int i = 3; i < path.length(); i++) {
					if (path.charAt(i) < '0' || path.charAt(i) > '9') {
						return false;
					}
				}
				return true;
			}
			return false;
		}      
	};

	/**
	 * Baseline samples shared by all callers without locking; they are null until the first
	 * getCpuRateNoSleep call fills them.
	 */
	private static long[] mPreTotalAndIdle;
	private static float mPreProcessCpuTime;

	@CalledByNative
	@Keep
	public static boolean isSupported() {
		int version = Build.VERSION.SDK_INT;
		// Supported only for API levels 19 through 25 inclusive, and only once an application
		// context has been stored.
		if (version < 19 || version >= 26 || GlobalRef.applicationContext == null) {
			return false;
		}
		return true;
	}

	@CalledByNative
	@Keep
	public static int[] getCpuRateNoSleep() {
		long[] totalAndIdle = mPreTotalAndIdle;
		// On the first call there is no baseline, so a blocking two-sample measurement is taken
		// and the current readings become the baseline.
		if (totalAndIdle == null) {
			float[] cpuRate = getCpuRate();
			mPreTotalAndIdle = getTotalCpuTime();
			mPreProcessCpuTime = getAppCpuTime();

			// The casts truncate, so a rate of 12.9 is reported as 12.
			return cpuRate != null ? new int[]{(int)cpuRate[0], (int)cpuRate[1]}
								   : new int[]{0, 0};
		}

		float preTotalCpuTime= totalAndIdle[0];
		float preIdle = totalAndIdle[1];
		float preProcessCpuTime = mPreProcessCpuTime;

		long[] curTotalAndIdle = getTotalCpuTime();
		// When /proc/stat cannot be read, the stored baseline stays as it was and zeros are
		// returned.
		if(curTotalAndIdle == null) {
			return new int[]{0, 0};
		}

		float curTotalCpuTime = curTotalAndIdle[0];
		float curIdle = curTotalAndIdle[1];
		float curProcessCpuTime = getAppCpuTime();
		float cpuTimeDiff = curTotalCpuTime - preTotalCpuTime;
		mPreTotalAndIdle = curTotalAndIdle;
		mPreProcessCpuTime = curProcessCpuTime;

		// Example: total grew by 200 ticks, idle by 150 and process time by 10, giving an app rate
		// of 10*100/200 = 5 and a system rate of (200-150)*100/200 = 25. If no tick passed,
		// cpuTimeDiff is 0, and the float division gives NaN or Infinity before the cast.
		return new int[]{(int)((curProcessCpuTime - preProcessCpuTime) * 100 / cpuTimeDiff),
				(int)((cpuTimeDiff - (curIdle - preIdle)) * 100 / cpuTimeDiff)};
	}

	private static float[] getCpuRate() {
		long[] totalAndIdle = getTotalCpuTime();
		if (totalAndIdle == null) {
			return null;
		}

		float preTotalCpuTime = totalAndIdle[0];
		float preIdle = totalAndIdle[1];
		float preProcessCpuTime = getAppCpuTime();

		// Blocks the calling thread for 360 ms to get a measurable interval.
		SystemClock.sleep(360);

		long[] curTotalAndIdle = getTotalCpuTime();
		if (curTotalAndIdle == null) {
			return null;
		}

		float curTotalCpuTime = curTotalAndIdle[0];
		float curIdle = curTotalAndIdle[1];
		float curProcessCpuTime = getAppCpuTime();

		float appCpuRate = (curProcessCpuTime - preProcessCpuTime) * 100;

		float cpuTimeDiff = curTotalCpuTime - preTotalCpuTime;
		appCpuRate = appCpuRate / cpuTimeDiff;
		float totalCpuRate = (cpuTimeDiff - (curIdle - preIdle)) * 100 / cpuTimeDiff;
		return new float[]{appCpuRate, totalCpuRate};
	}

	private static long[] getTotalCpuTime() {
		long[] totalAndIdle = new long[2];
		BufferedReader cpuInfoReader;
		try {
			cpuInfoReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
			String load = cpuInfoReader.readLine();
			cpuInfoReader.close();
			// The aggregate "cpu" line has two spaces after the label, so index 1 is empty and the
			// fields start at index 2. Indexes 2 to 8 are user, nice, system, idle, iowait, irq
			// and softirq, and their sum is the total.
			String[] temp = load.split(" ");

			long idleTime = Long.parseLong(temp[5]);

			long totalCpuTime = Long.parseLong(temp[2]) + Long.parseLong(temp[3]) + Long.parseLong(temp[4])
					+ Long.parseLong(temp[6]) + Long.parseLong(temp[5])
					+ Long.parseLong(temp[7]) + Long.parseLong(temp[8]);

			totalAndIdle[0] = totalCpuTime;
			totalAndIdle[1] = idleTime;
			return totalAndIdle;
		} catch (IOException e) {
			return null;
		}
	}

	private static long getAppCpuTime() {
		long appCpuTime;
		try {
			BufferedReader procStatReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/stat")), 1000);
			final String procStat = procStatReader.readLine();
			procStatReader.close();

			final String[] procStats = procStat.split(" ");
			// Indexes 13 to 16 are utime, stime, cutime and cstime, all in clock ticks like the
			// /proc/stat fields.
			appCpuTime = Long.parseLong(procStats[13]) + Long.parseLong(procStats[14]) + Long
					.parseLong(procStats[15]) + Long.parseLong(procStats[16]);
		} catch (IOException e) {
			// On a read failure the method returns 1 rather than 0.
			appCpuTime = 1;
		}
		return appCpuTime;
	}

	@CalledByNative
	@Keep
	public static int getAppMemorySize() {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) GlobalRef.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
		Debug.MemoryInfo[] memInfo = mActivityManager.getProcessMemoryInfo(new int[] { pid });
		memInfo[0].getTotalSharedDirty();
		// Total PSS of this process, in kilobytes.
		return memInfo[0].getTotalPss();
	}


	@CalledByNative
	@Keep
	public static long getTotalMemory() {
		String str1 = "/proc/meminfo";

		String str2 = "";
		long size = 0;
		try {
			FileReader fr = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			String line;
			while ((line = localBufferedReader.readLine()) != null) {
				// Every line is scanned and the last MemTotal match wins; "3882456 kB" yields
				// 3882456, in kilobytes.
				if (line.contains("MemTotal")) {
					str2 = line.split(":")[1].trim();
				}
			}
			localBufferedReader.close();
			// If no MemTotal line was found, str2 is still empty and parseLong throws, which this
			// catch does not handle.
			size = Long.parseLong(str2.split(" ")[0].trim());
		} catch (IOException e) {
		}
		return size;
	}

	@CalledByNative
	@Keep
	public static long getFreeMemorySize() {
		ActivityManager am = (ActivityManager) GlobalRef.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, so dividing by 1024 gives kilobytes, the same unit as
		// getTotalMemory.
		return mi.availMem / 1024;
	}

	public int getCpuNum() {
		try {
			// listFiles returns null when the directory cannot be read; the resulting exception is
			// caught and 1 is returned.
			return new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}
}
