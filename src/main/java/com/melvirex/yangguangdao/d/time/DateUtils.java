/*
 * Time helpers for the app: fixed-pattern formatters and parsers, relative-time labels,
 * time-of-day slot checks and elapsed-time marks. Each mark method writes the current time into
 * AppSettings, and the matching *SinceMark getter reads it back: hours count from markHourTime and
 * minutes from markMinuteTime. Parsers report failure by returning -1 instead of throwing.
 * formatRelativeTime chains the private to* converters, which all go through divide() and so
 * truncate with long division.
 */
package com.melvirex.yangguangdao.d.time;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
    public static final DateFormat DATE_TIME_MINUTE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final DateFormat TIME_FORMAT_HOUR_MINUTE = new SimpleDateFormat(
            "HH:mm", Locale.getDefault());
    public static final DateFormat DATE_TIME_SECOND_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());


    public static String formatDateTime(long timeMillis) {
        return DATE_TIME_SECOND_FORMAT.format(new Date(timeMillis));
    }

    public static double getHoursSinceMark() {
        // The division runs on longs before widening to double, so the result is whole hours. For
        // example, 5,400,000 ms elapsed gives 1.0, not 1.5.
        long markTime = AppSettings.getLastUpdateApp(0);
        long diffTime = System.currentTimeMillis() - markTime;
        double diff = diffTime / (1000 * 60 * 60);
        return diff;
    }

    public static void markHourTime() {
        AppSettings.setLastUpdateApp(System.currentTimeMillis());
    }

    public static double getMinutesSinceMark() {
        // Measured from markMinuteTime's mark. As above, the long division gives whole minutes, so
        // 90,500 ms gives 1.0.
        long markTime = AppSettings.getLastUpdateBanknameList(0);
        long diffTime = System.currentTimeMillis() - markTime;

        double diff = diffTime / (1000 * 60);
        return diff;
    }

    public static void markMinuteTime() {
        AppSettings.setLastUpdateBanknameList(System.currentTimeMillis());
    }

    public static void markTime() {
        AppSettings.setLastUpdateConfig(System.currentTimeMillis());
    }


    private static long divide(long interval, int conversion) {
        return interval / conversion;
    }

    public static long getAbsoluteDiffMillis(long compareTimeStamp, long currentTimeStamp) {
        long diff = Math.abs(currentTimeStamp - compareTimeStamp);
        return divide(diff,
                1);
    }

    private static long toSeconds(long msEndInterval) {
        return divide(msEndInterval, 1000);
    }

    private static long toMinutes(long msEndInterval) {
        return divide(msEndInterval, 1000 * 60);
    }

    private static long toHours(long msEndInterval) {
        return divide(msEndInterval, 1000 * 60 * 60);
    }

    private static long toDays(long msEndInterval) {
        return divide(msEndInterval, 1000 * 60 * 60 * 24);
    }

    public static long parseTime(String timeString, DateFormat dateFormat) {
        Date time = null;
        // Returns the parsed instant in epoch millis, or -1 when the text does not match the
        // format. parseDateTime below does the same with the fixed seconds format.
        try {
            time = dateFormat.parse(timeString);
            return time.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static long parseDateTime(String timeString) {
        Date time = null;
        try {
            time = DATE_TIME_SECOND_FORMAT.parse(timeString);
            return time.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 格式化时间段
     */
    public static String formatTimeSlot(int minuteIndex) {
        // Maps a minute offset onto a clock time counted from the fixed base instant. Any index
        // above 121 is shifted 90 minutes later, so 121 and 122 land 121 and 212 minutes after the
        // base, 91 minutes apart. Only HH:mm is kept, in the default time zone.
        if (minuteIndex > 121)
            minuteIndex += 90;
        long time = minuteIndex * 60 * 1000 + 1503624600000L;//2017-08-25 9:30分
        String tme = DateUtils.TIME_FORMAT_HOUR_MINUTE
                .format(new Date(time));
        return tme;
    }

    public static String formatShortDateTime(long timeMillis) {
        DateFormat dfm = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA);
        return dfm.format(new Date(timeMillis));
    }

    public static String getDatePart(String date) {
        // Returns the text before the first space, or an empty string when the input is null,
        // empty or has no space.
        String dateStr = "";
        if (!StringUtils.isEmpty(date) && date.contains(" ")) {
            dateStr = date.split(" ")[0];
        }
        return dateStr;
    }

    public static String getPrefix(String datetime) {
        // Accepts only the full "yyyy-MM-dd HH:mm:ss" form. Anything unparsable gives an empty
        // label instead of a relative time.
        long parsedTime = parseTime(datetime, DATE_TIME_SECOND_FORMAT);
        if (parsedTime == -1) {
            return "";
        }
        return formatRelativeTime(parsedTime, -1);
    }


    public static String formatRelativeTime(long msCompare, long currentTime) {
        // A currentTime of -1 means now. The difference is absolute, so future instants are
        // labelled the same way as past ones. Units are tried in order: a gap of 7,200,000 ms is
        // 7200 s and 120 min, both at least 60, then 2 h, which is below 24, giving "2小时前". Ten
        // days or more falls back to the yy-MM-dd HH:mm date.
        long tempCurrentTime = currentTime;
        if (tempCurrentTime == -1) {
            tempCurrentTime = System.currentTimeMillis();
        }
        long diff = getAbsoluteDiffMillis(msCompare, tempCurrentTime);

        String result = "";
        long secondsIn = DateUtils.toSeconds(diff);
        if (secondsIn < 60) {
            result = secondsIn + "秒前";
        } else {
            long minutesIn = DateUtils.toMinutes(diff);
            if (minutesIn < 60) {
                result = minutesIn + "分钟前";
            } else {
                long hoursIn = DateUtils.toHours(diff);
                if (hoursIn < 24) {
                    result = hoursIn + "小时前";
                } else {
                    long daysIn = DateUtils.toDays(diff);
                    if (daysIn < 10) {
                        result = daysIn + "天前";
                    } else {
                        result = formatShortDateTime(msCompare);
                    }
                }
            }
        }
        return result;
    }

    // 键 1: 时, 2: 分, 3: 秒
    public static SparseIntArray parseTimeSlot(String slot) {
        SparseIntArray timeArray = null;
        // Returns null for a null or empty slot. An "HH:mm" slot gets seconds 0. A slot with no
        // colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(slot)) {
            timeArray = new SparseIntArray();
            String[] hhmmss = slot.split(":");
            timeArray.put(1, Integer.parseInt(hhmmss[0]));
            timeArray.put(2, Integer.parseInt(hhmmss[1]));
            if (hhmmss.length == 3) {
                timeArray.put(3, Integer.parseInt(hhmmss[2]));
            } else {
                timeArray.put(3, 0);
            }
        }
        return timeArray;
    }

    public static long atTimeOfDay(long time, int hour, int minute, int second) {
        // Keeps the date and the millisecond field of time, and replaces only hour, minute and
        // second in the default time zone. The result is -1 only if the Calendar calls throw.
        long targetTime = -1;
        try {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTimeInMillis(time);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            targetTime = calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetTime;
    }


    public static long atTimeSlot(long time, String slot) {
        SparseIntArray parseTimeSlot = parseTimeSlot(slot);
        return atTimeOfDay(time, parseTimeSlot.get(1), parseTimeSlot.get(2), parseTimeSlot.get(3));
    }

    public static boolean isWithinSlot(long time, String fromSlotTimeString, String toSlotTimeString) {
        boolean withinSlot = false;
        long fromSlotMillis = atTimeSlot(time, fromSlotTimeString);
        long toTime = atTimeSlot(time, toSlotTimeString);
        // Both bounds are exclusive, so a time exactly on either slot edge counts as outside.
        if (time > fromSlotMillis
                && time < toTime) {
            withinSlot = true;
        }
        return withinSlot;
    }

    public static boolean isWeekend(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentTimestampString() {
        // Produces a 17-digit yyyyMMddHHmmssSSS string in the default time zone.
        Date date = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDateWithWeekday(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd EEEE");
        return parser.format(date);
    }

    public static boolean isSameDay(long timestamp1, long timestamp2) {
        boolean sameDay = false;
        // Orders the two stamps, then measures the later one from local midnight of the earlier
        // one's day. Less than 24 hours after that midnight counts as the same day.
        if (timestamp1 > timestamp2) {
            long tmp = timestamp1;
            timestamp1 = timestamp2;
            timestamp2 = tmp;
        }
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(timestamp1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        long diffTime = timestamp2 - tomorrow.getTimeInMillis();
        if (diffTime < 24 * 60 * 60 * 1000) {
            sameDay = true;
        }
        return sameDay;
    }
}
