package com.dravivan.sdklib.yueyunsdk.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Time of the SDK and the formats the app shows. Once the server's clock is known
 * (ProtocolManager.syncServerTime sets timeOffset to the server time less elapsedRealtime), the
 * current time follows the server; before that it is the device's.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Server time less SystemClock.elapsedRealtime(), in ms; 0 while the server's time is unknown. */
    public static volatile long timeOffset = 0;

    public static long currentTime() {
        // The volatile field is read once, so the test and the sum use the same value even if the
        // offset changes in between.
        long offset = timeOffset;
        // elapsedRealtime doesn't move when the user changes the device clock, so server-based
        // time keeps its pace. An offset of exactly 0 counts as unknown.
        return offset != 0 ? SystemClock.elapsedRealtime() + offset : System.currentTimeMillis();
    }

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is made on every call because it isn't thread-safe, and these
        // helpers may run on any thread.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDD(long millis) {
        return format(millis, "dd");
    }

    public static String formatM(long millis) {
        return format(millis, "M");
    }

    public static String formatYYYY(long millis) {
        return format(millis, "yyyy");
    }

    /** Hour and minute, e.g. "09:05". */
    public static String formatHM(long millis) {
        return format(millis, "HH:mm");
    }

    /** A length of time as hours, minutes and seconds, e.g. 3723000 gives "01:02:03". */
    public static String formatHMS(long duration) {
        long seconds = Math.max(0, duration) / 1000;
        // Negative durations show "00:00:00". Hours don't wrap, so 100 hours prints "100:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatYMDHM(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatYMDHMA(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** A number of two digits at least, e.g. 5 gives "05". */
    public static String getDataString(int value) {
        // Negative values are left as they are, so -5 gives "-5".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /** The month in Chinese, e.g. "12月". */
    public static String getMonthZh(long millis) {
        return formatM(millis) + "月";
    }

    /** The day of the week, e.g. "周一". */
    public static String getWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes WEEK_DAYS from 周日.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Month, day and time, e.g. "12月13日 14:30". */
    public static String getTimeDetail(long millis) {
        return format(millis, "MM月dd日 HH:mm");
    }

    /** How long ago a time was: "刚刚", "5分钟前", "3小时前", "2天前", then the date. */
    public static String getTimeRange(long millis) {
        long ago = currentTime() - millis;
        // A time in the future gives a negative ago, so it also shows "刚刚".
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 7 * DAY) {
            return ago / DAY + "天前";
        }
        return format(millis, "yyyy-MM-dd");
    }

    /** Today and the six days after it (each at this time of day). */
    public static List<Long> get7date() {
        List<Long> dates = new ArrayList<>();
        long now = currentTime();
        for (int i = 0; i < 7; i++) {
            // Each step adds exactly 24 hours; across a daylight-saving change the shown time of
            // day moves by an hour.
            dates.add(now + i * DAY);
        }
        return dates;
    }

    /** The time of a "year-month-day hour:minute" text, e.g. "2026-12-13 14:30"; 0 when it isn't one. */
    public static long getTimeMillis(String dateTime) {
        try {
            // The single-letter fields accept both "2026-1-5 9:3" and padded text. The default
            // lenient parse rolls over an out-of-range month or day instead of failing.
            return new SimpleDateFormat("yyyy-M-d H:m", Locale.getDefault()).parse(dateTime).getTime();
        } catch (ParseException e) {
            YLog.e(e);
            return 0;
        }
    }

    /** Whether a birthday is a real date written "yyyy-MM-dd". */
    public static boolean isFormatBirth(String birth) {
        // The regex comes first because parse(String) ignores trailing text and would accept
        // fields of other lengths.
        if (TextUtils.isEmpty(birth) || !birth.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Non-lenient parsing rejects dates that don't exist, such as 2023-02-30.
        format.setLenient(false);
        try {
            format.parse(birth);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
