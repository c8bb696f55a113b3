/*
 * Wraps android.util.Log and, while YueyunConfigs.IS_DEBUG is set, mirrors messages into per-day
 * text files in a "logs" folder under the app's external files directory. addLogHead prefixes each
 * message with the SDK version, the thread id and a caller frame found by walking the stack.
 * Messages over 2048 characters are split into chunks and each chunk is logged separately. File
 * writes are queued on a single-thread executor, so they append in submission order off the
 * caller's thread. init must run before any file write: getLogFile throws IllegalStateException
 * while no Context is set.
 */
package com.dravivan.sdklib.yueyunsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description:Android Log wrapper considering log to file
 */
public class YLog {

	private static final String TAG = YLog.class.getSimpleName();
	// version
	private static String mVersion = YueyunConfigs.getVersion();

	// date format
	public static final String FMT_YMD = "yyyy-MM-dd";
	/**
	 * Millisecond timestamp written at the start of each file entry.
	 */
	public static final String FMT_YMD_HMSS = "yyyy-MM-dd HH:mm:ss:SSS";

	// log to file filters
	private static final String FILTER_EXCEPTION = "Exception.";
	/**
	 * The filter strings open each file entry, as in "[Debug.tag time]"; FILTER_EXCEPTION also
	 * adds a blank line after the entry.
	 */
	private static final String FILTER_DEBUG = "Debug.";
	private static final String FILTER_PROTOCOL = "Protocol.";

	private static final String LOGS_DIR = "logs";
	/**
	 * Set by createLogsDir; getLogPath and deleteLog call getLogsDir again and use local variables
	 * of the same name instead.
	 */
	private static String logsDir;
	private static Context mContext;

	/**
	 * buff length of one log cat log
	 */
	private static final int ONE_LOG_CAT_BUFFLENGTH = 2048;

	/**
	 * Walks the stack to the frame after addLogHead whose class is not YLog, which is the public
	 * caller; isMethodCaller takes the frame one step further up, the caller's caller. If no such
	 * frame is found, i stays 0. The result looks like
	 * "[YueyunSdk-<version>|th:<id>|File.java:<line> method] ".
	 */
	private static String addLogHead(boolean isMethodCaller) {

		int i = 0;
		boolean passedSelf = false;
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		// first frame after addLogHead that is outside YLog; one further up for the caller
		for (int index = 0; index < sts.length; index++) {
			if (passedSelf && !YLog.class.getName().equals(sts[index].getClassName())) {
				i = isMethodCaller ? index + 1 : index;
				break;
			}
			if ("addLogHead".equals(sts[index].getMethodName())) {
				passedSelf = true;
			}
		}

		// The trace is taken again at the same call depth as the first one, so index i still
		// points at the same frame.
		StackTraceElement st = Thread.currentThread().getStackTrace()[i];
		StringBuffer sb = new StringBuffer();
		sb.append("[YueyunSdk-");
		sb.append(mVersion);
		sb.append("|");

		sb.append("th:");
		sb.append(Thread.currentThread().getId());
		sb.append("|");

		sb.append(st.getFileName());
		sb.append(":");
		sb.append(st.getLineNumber());
		sb.append(" ");
		sb.append(st.getMethodName());
		sb.append("] ");
		return sb.toString();
	}

	/**
	 * Creates the logs directory if needed. If external storage gives no path, it reports through
	 * YLog.e and returns.
	 */
	private static void createLogsDir() {

		logsDir = getLogsDir();
		if (TextUtils.isEmpty(logsDir)) {
			YLog.e("logsDir is invalid!");
			return;
		} else {
			File dir = new File(logsDir);
			if (!dir.exists()) {
				dir.mkdirs();
				Log.d("LOG", "logs dir is created");
			}

		}
	}

	public static void d(final String msg) {
		d(TAG, msg);
	}

	public static void d() {

		d(TAG, "");
	}

	/**
	 * Logs only when isTrace is true.
	 */
	public static void d(boolean isTrace, String msg) {
		if (isTrace)
			d(TAG, msg);
	}

	/**
	 * isTrace is not consulted; the message is always logged.
	 */
	public static void d(String msg, boolean isTrace) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {

		d(tag, msg, true);
	}

	/**
	 * Joins args with "-" after a leading space and appends them to format, so "x" with "a","b"
	 * gives "x a-b". The message is logged under TAG, not the given tag.
	 */
	public static void d(String tag, String format, final String... args) {

		StringBuilder sb = new StringBuilder();
		sb.append(" ");
		for (int i = 0; i < args.length; i++) {

			String arg = args[i];
			sb.append(arg);
			if(i<args.length-1){

				sb.append("-");
			}

		}

		d(TAG, format + sb.toString());
	}

	/**
	 * A message of 5000 characters gives count = 2 + 1 = 3 chunks: [0,2048), [2048,4096) and
	 * [4096,5000). Chunks go through d(tag, msg), which passes needFileLog as true, so split
	 * messages are written to file even when the caller passed false.
	 */
	public static void d(String tag, String msg, boolean needFileLog) {

		if (isShowLog()) {

			if (msg != null && msg.length() > ONE_LOG_CAT_BUFFLENGTH) {
				int length = msg.length();
				int count = length / ONE_LOG_CAT_BUFFLENGTH + ((length % ONE_LOG_CAT_BUFFLENGTH) > 0 ? 1 : 0);
				int i = 0;
				for (i = 0; i < count - 1; i++) {
					d(tag, msg.substring(i * ONE_LOG_CAT_BUFFLENGTH, (i + 1) * ONE_LOG_CAT_BUFFLENGTH));
				}

				i = count - 1;
				d(tag, msg.substring(i * ONE_LOG_CAT_BUFFLENGTH, length));
			} else {

				Log.d(tag, addLogHead(false) + msg);

				if (needFileLog)
					recordDebugLog(tag, msg);
			}
		}
	}

	/**
	 * Runs on ThreadPoolManager's fixed pool, so the header shows that pool thread, not the
	 * caller.
	 */
	public static void dAsync(final String logText) {
		ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {

			@Override
			public void run() {
				d(TAG, logText);
			}
		});
	}

	/**
	 * Debug log when you need to print the method caller
	 */
	public static void dCaller(final String msg) {
		dCaller(TAG, msg);
	}

	/**
	 * Debug log when you need to print the method caller
	 */
	public static void dCaller(String tag, String msg) {

		if (isShowLog()) {

			if (msg != null && msg.length() > ONE_LOG_CAT_BUFFLENGTH) {
				int length = msg.length();
				int count = length / ONE_LOG_CAT_BUFFLENGTH + ((length % ONE_LOG_CAT_BUFFLENGTH) > 0 ? 1 : 0);
				int i = 0;
				for (i = 0; i < count - 1; i++) {
					d(tag, msg.substring(i * ONE_LOG_CAT_BUFFLENGTH, (i + 1) * ONE_LOG_CAT_BUFFLENGTH));
				}

				i = count - 1;
				d(tag, msg.substring(i * ONE_LOG_CAT_BUFFLENGTH, length));
			} else {
				Log.d(tag, addLogHead(true) + "<-- caller | " + msg);

				recordDebugLog(tag, msg);
			}
		}
	}

	/**
	 * Keeps only today's ".log" file, named with FMT_YMD and DateUtil time, and deletes every
	 * ".txt" file, including today's debug, exception and protocol files.
	 */
	public static void deleteLog() {

		String logsDir = getLogsDir();
		if (!TextUtils.isEmpty(logsDir)) {
			File[] files = new File(logsDir).listFiles();
			for (File file : files) {

				String fileName = file.getName();
				if (fileName.endsWith(".log")) {

					String todayName = new SimpleDateFormat(FMT_YMD, Locale.getDefault()).format(new Date(DateUtil.currentTime())) + ".log";
					if (!fileName.equals(todayName)) {
						file.delete();
					}
				} else if (fileName.endsWith(".txt")) {
					file.delete();
				}

			}
		}
	}

	public static void e(final String msg) {

		e(TAG, msg);
	}

	/**
	 * Logs only the message; the stack trace is printed separately through printStackTrace.
	 */
	public static void e(Throwable t) {
		e(TAG, t);

		t.printStackTrace();
	}

	/**
	 * A throwable with a null message is logged as the text "null"; chunks of a long message go
	 * through e(tag, String).
	 */
	public static void e(String tag, Throwable t) {
		if (t == null) return;
		String msg = t.getMessage();

		if (isShowLog()) {

			if (msg != null && msg.length() > ONE_LOG_CAT_BUFFLENGTH) {
				int length = msg.length();
				int count = length / ONE_LOG_CAT_BUFFLENGTH + ((length % ONE_LOG_CAT_BUFFLENGTH) > 0 ? 1 : 0);
				int i = 0;
				for (i = 0; i < count - 1; i++) {
					e(tag, msg.substring(i * ONE_LOG_CAT_BUFFLENGTH, (i + 1) * ONE_LOG_CAT_BUFFLENGTH));
				}

				i = count - 1;
				e(tag, msg.substring(i * ONE_LOG_CAT_BUFFLENGTH, length));
			} else {
				Log.e(tag, addLogHead(false) + msg);
				recordExceptionLog(tag, msg);
			}
		}
	}

	public static void e(String tag, String msg) {

		if (isShowLog()) {

			if (msg != null && msg.length() > ONE_LOG_CAT_BUFFLENGTH) {
				int length = msg.length();
				int count = length / ONE_LOG_CAT_BUFFLENGTH + ((length % ONE_LOG_CAT_BUFFLENGTH) > 0 ? 1 : 0);
				int i = 0;
				for (i = 0; i < count - 1; i++) {
					e(tag, msg.substring(i * ONE_LOG_CAT_BUFFLENGTH, (i + 1) * ONE_LOG_CAT_BUFFLENGTH));
				}

				i = count - 1;
				e(tag, msg.substring(i * ONE_LOG_CAT_BUFFLENGTH, length));
			} else {
				Log.e(tag, addLogHead(false) + msg);
				recordExceptionLog(tag, msg);
			}
		}
	}

	/**
	 * Each cause contributes only its stack frames, not its own type or message.
	 */
	public static String exceptionDetail(Throwable t) {
		StringBuilder sb = new StringBuilder();
		sb.append(t.toString() + "\n");
		sb.append(t.getLocalizedMessage() + "\n");
		StackTraceElement[] stackTraceElements = t.getStackTrace();
		for (StackTraceElement st : stackTraceElements) {
			sb.append(st.toString() + "\n");
		}
		Throwable throwable = t.getCause();
		while (throwable != null) {
			stackTraceElements = throwable.getStackTrace();
			for (StackTraceElement st : stackTraceElements) {
				sb.append(st.toString() + "\n");
			}
			throwable = throwable.getCause();
		}

		return sb.toString();
	}

	/**
	 * Uses DateUtil's clock, whereas formatLocal, which names files and stamps entries, uses the
	 * system clock.
	 */
	public static String format(final String format) {

		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(DateUtil.currentTime()));
	}

	public static String formatLocal(String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(System.currentTimeMillis()));
	}

	/**
	 * createNewFile is harmless on an existing file. The File is returned even if creation failed,
	 * so the later open fails and that exception is caught in writeLogToSDCard.
	 */
	private static File getLogFile(String logFileName) {
		File file = null;

		if (TextUtils.isEmpty(logFileName)) return file;

		if (mContext == null) {
			throw new IllegalStateException("YLog is not init");
		}

		// storage state check
		if (YFileUtils.isStorageAvailable() == false) {
			Log.e("Log", "storage is not available!");
			return null;
		}

		String path = getLogPath(logFileName);
		if (path == null) {
			Log.e("Log", "getLogPath failed!");
			return null;
		}

		file = new File(path);
		try {
			file.createNewFile();
		} catch (IOException e) {
			Log.e(TAG, "logFileName= " + logFileName, e);
		}

		return file;
	}

	/**
	 * getLogsDir already ends with a separator, so plain concatenation gives the full path; null
	 * when external storage has no files directory.
	 */
	public static String getLogPath(String logFileName) {
		String path = null;

		String logsDir = getLogsDir();
		if (!TextUtils.isEmpty(logsDir)) {

			path = logsDir + logFileName;
		}

		return path;
	}

	/**
	 * getExternalFilesDir(null) returns null when external storage is unavailable, and that gives
	 * a null path. mContext must be set before this runs.
	 */
	private static String getLogsDir() {

		File file = mContext.getExternalFilesDir(null);
		String path = null;
		if (file != null) {

			path = file.getAbsolutePath() + File.separator + LOGS_DIR + File.separator;
		}

		return path;
	}

	/**
	 * Stores the Context statically for the whole class and creates the logs directory right away.
	 */
	public static void init(Context ct) {

		mContext = ct;
		createLogsDir();
	}

	/**
	 * This one flag gates both Logcat and file output on the d, e, dCaller and protocolLog paths;
	 * the public record*Log methods do not check it.
	 */
	private static boolean isShowLog() {

		return YueyunConfigs.IS_DEBUG;
	}

	/**
	 * Protocol send to server or received from server will be logged. For
	 * debugging purpose.
	 */
	public static void protocolLog(String msg) {

		if (isShowLog()) {
			Log.d("protocolLog", addLogHead(false) + msg);

			recordProtocolLog(TAG, msg);
		}
	}

	/**
	 * Debug logs will be logged. For debugging purpose.
	 */
	public static void recordDebugLog(String tag, String msg) {
		// One file per day and kind, named "<yyyy-MM-dd>-debug-<model>.txt"; the exception and
		// protocol variants differ only in the middle word.
		String date = formatLocal(FMT_YMD);
		String filename = date + "-debug-" + DeviceHelper.getModel() + ".txt";
		writeLogToSDCard(filename, tag, msg, FILTER_DEBUG);
	}

	/**
	 * Exceptions will be logged. For debugging purpose.
	 */
	public static void recordExceptionLog(String tag, String msg) {
		String date = formatLocal(FMT_YMD);
		String filename = date + "-exception-" + DeviceHelper.getModel() + ".txt";
		writeLogToSDCard(filename, tag, msg, FILTER_EXCEPTION);
	}

	/**
	 * Protocol send to server or received from server will be logged. For
	 * debugging purpose.
	 */
	public static void recordProtocolLog(String tag, String msg) {
		String date = formatLocal(FMT_YMD);
		String filename = date + "-protocol-" + DeviceHelper.getModel() + ".txt";
		writeLogToSDCard(filename, tag, msg, FILTER_PROTOCOL);
	}

	/**
	 * A single thread means writes run one at a time, so entries are never interleaved within a
	 * file.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(1);

	/**
	 * Each task opens the file in append mode, writes one entry in the default charset and closes
	 * it. addLogHead runs on the executor thread here, so it sees that thread's stack rather than
	 * the original caller's.
	 */
	public static void writeLogToSDCard(final String logFileName, final String tag, final String logText, final String logFilter) {
		executorService.submit(new Runnable() {

			@Override
			public void run() {

				File file = getLogFile(logFileName);
				if (file == null) {
					return;
				}
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file, true);
					fos.write(
							String.format(Locale.getDefault(), "[%s%s %s] %s \n", 
									logFilter, 
									tag, formatLocal(FMT_YMD_HMSS), addLogHead(false) + logText).getBytes());
					
					if(logFilter.equals(FILTER_EXCEPTION))
						fos.write("\n".getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {

					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

	}

}
