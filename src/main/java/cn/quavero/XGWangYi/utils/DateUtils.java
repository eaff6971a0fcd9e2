/*
 * Formats epoch-millisecond times into fixed patterns and parses "yyyy-MM-dd HH:mm:ss" text back
 * to millis. It also splits dates into parts with a 星期 weekday label, renders second counts as
 * clock durations, and builds a display time relative to today. Most formatters build a new
 * SimpleDateFormat per call, using the default time zone. getDateFormat instead keeps one instance
 * per thread, because a SimpleDateFormat must not be shared between threads. formatDisplayTime
 * depends on getRelativeDayType, which parses with that per-thread formatter.
 */
package cn.quavero.XGWangYi.utils;

import android.content.Context;

import cn.quavero.XGWangYi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;


public class DateUtils {

    /**
     * Each thread lazily gets its own "yyyy-MM-dd" formatter through getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> formatterCache = new ThreadLocal<>();

    public static String formatChineseDateTime(long dateInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
        return dateFormat.format(new Date(dateInMillis));
    }

    public static String formatDateTime(long dateInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date(dateInMillis));
    }

    public static String formatMillis(long dateInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return dateFormat.format(new Date(dateInMillis));
    }

    public static String formatCompact(long dateInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date(dateInMillis));
    }

    public static String dateFormatYYYYMM(long dateInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
        return dateFormat.format(new Date(dateInMillis));
    }

    public static String formatMinute(long dateInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(new Date(dateInMillis));
    }

    public static String formatChineseMinute(long dateInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd号 HH:mm");
        return dateFormat.format(new Date(dateInMillis));
    }

    /**
     * The argument is millis as decimal text; Long.valueOf throws NumberFormatException on
     * non-numeric input. The result has six parts in order: year, month, day, weekday, hour and
     * minute.
     */
    public static String[] splitTimestampParts(String dateInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/E/HH/mm", Locale.CHINESE);
        String date = dateFormat.format(Long.valueOf(dateInMillis));
        String[] dateList = date.split("/");
        String week = dateList[3];
        // Only the last character of the locale's weekday field is kept and prefixed with 星期, so
        // the label has one fixed prefix.
        dateList[3] = "星期" + week.substring(week.length() - 1);
        return dateList;
    }

    /**
     * Same six-part split as splitTimestampParts, taking a Date instead of millis text.
     */
    public static String[] splitDateParts(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/E/HH/mm", Locale.CHINESE);
        String dateStr = dateFormat.format(date);
        String[] dateList = dateStr.split("/");
        String week = dateList[3];
        dateList[3] = "星期" + week.substring(week.length() - 1);
        return dateList;
    }

    /**
     * A timestamp of 0 signals a parse failure; the input string is then returned unchanged.
     */
    public static String toMinuteString(String dateString) {
        long timestamp = parseDateTime(dateString);
        if (timestamp != 0) {
            return formatMinute(timestamp);
        }

        return dateString;
    }

    public static String toChineseMinuteString(String dateString) {
        long timestamp = parseDateTime(dateString);
        if (timestamp != 0) {
            return formatChineseMinute(timestamp);
        }

        return dateString;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text in the default time zone. It prints the stack trace and
     * returns 0 when the text does not match.
     */
    private static long parseDateTime(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timestamp = 0;
        try {
            Date date = dateFormat.parse(dateString);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    public static SimpleDateFormat getDateFormat() {
        if (null == formatterCache.get()) {
            formatterCache.set(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        }

        return formatterCache.get();
    }

    /**
     * Formats a count of seconds. For example, 45 gives 00:45, 125 gives 02:05, and 3725 gives
     * 01:02:05 (3725/3600 = 1 hour, 3725%3600/60 = 2 minutes, 3725%60 = 5 seconds). Zero or
     * negative input gives 00:00.
     */
    public static String formatDuration(long duration) {
        String format;
        if (duration <= 0) {
            format = "00:00";
        } else if (duration < 60) {
            format = String.format(Locale.getDefault(),"00:%02d", duration % 60);
        } else if (duration < 3600) {
            format = String.format(Locale.getDefault(),"%02d:%02d", duration / 60, duration % 60);
        } else {
            long hour = duration / 3600;
            long min = duration % 3600 / 60;
            long sec = duration % 60;
            format = String.format(Locale.getDefault(),"%02d:%02d:%02d", hour, min, sec);
        }
        return format;
    }

    /**
     * Returns 0 for today, 1 for yesterday, 2 for any other day of the current year (future days
     * included) and 3 for another year. DateFormat.parse(String) reads from the start and ignores
     * trailing text, so only the date prefix of a full date-time string counts.
     */
    public static int getRelativeDayType(String time) {
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date(System.currentTimeMillis()));

        Calendar relavitveCal = Calendar.getInstance();
        Date date = null;
        try {
            date = getDateFormat().parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        relavitveCal.setTime(date);
        int deferencetime = 0;
        int todayCalYear = todayCal.get(Calendar.YEAR);
        int relativeCalYear = relavitveCal.get(Calendar.YEAR);
        if (relativeCalYear == todayCalYear) {
            // Days are compared only within the same year, so yesterday across a year boundary
            // falls into type 3. For example, day 59 against today's day 60 gives -1, which is
            // yesterday.
            int deference = relavitveCal.get(Calendar.DAY_OF_YEAR) - todayCal.get(Calendar.DAY_OF_YEAR);
            if (0 == deference) {
                deferencetime = 0;
            } else if (-1 == deference) {
                deferencetime = 1;
            } else {
                deferencetime = 2;
            }
        } else {
            deferencetime = 3;
        }

        return deferencetime;
    }

    /**
     * The text needs a space followed by at least "HH:mm"; otherwise indexing timeArray throws.
     * Type 2 also needs a "yyyy-MM-dd" date part. For example, "…14:30:05" shows 14:30 today, gets
     * the yesterday label in front for type 1, gets month and day labels in front for type 2, and
     * gets the full date for type 3.
     */
    public static String formatDisplayTime(Context context, String time) {
        DebugLog.logInfo(" time  " + time);
        String[] dataArray = time.split(" ");
        String[] timeArray = dataArray[1].split(":");
        DebugLog.logInfo("dataArray " + Arrays.toString(dataArray) + "  timeArray " + Arrays.toString(timeArray));
        String result = "";
        switch (getRelativeDayType(time)) {
            case 0:
                result = timeArray[0] + ":" + timeArray[1];
                break;
            case 1:
                result = timeArray[0] + ":" + timeArray[1];
                String str_yesterday = context.getResources().getString(R.string.str_yesterday);
                result = str_yesterday + result;
                break;
            case 2:
                String[] time2 = dataArray[0].split("-");
                result = time2[1] + context.getResources().getString(R.string.month) + time2[2] + context.getResources().getString(R.string.day);
                result = result + " " + timeArray[0] + ":" + timeArray[1];
                break;
            default:
                result = dataArray[0] + " " + timeArray[0] + ":" + timeArray[1];
                break;
        }
        return result;
    }
}
