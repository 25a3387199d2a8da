package com.hy.five.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and duration strings used for headers, file names and logs.
 */
public class TimeUtil {
    private static final String TAG = "TimeUtil";
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Media names carry their time as yyyyMMdd_HHmmss with optional _SSS, e.g. 20240105_093012_250.jpg.
     */
    private static final Pattern NAME_TIME = Pattern.compile("(\\d{8})_(\\d{6})(?:_(\\d{3}))?");
    private static long lastTime;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /**
     * Day of a timestamp, used as the gallery's date header.
     */
    public static String getData(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getData3(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * File-name safe form, e.g. 2024-01-05_093012; its first 10 characters are the day of getData.
     */
    public static String getData4(long time) {
        return format("yyyy-MM-dd_HHmmss", time);
    }

    public static String getDate() {
        return getData(System.currentTimeMillis());
    }

    public static String getTime() {
        return format("HH:mm:ss.SSS", System.currentTimeMillis());
    }

    public static String getTime(Date date) {
        return date == null ? "" : format("HH:mm:ss", date.getTime());
    }

    /**
     * Time parsed from a media file name, or 0 when the name holds none.
     */
    public static long getTimeByString(String name) {
        Matcher m = NAME_TIME.matcher(name);
        if (!m.find()) return 0;
        try {
            long t = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(m.group(1) + m.group(2)).getTime();
            return m.group(3) == null ? t : t + Integer.parseInt(m.group(3));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Whole days from a "yyyy-MM-dd" date to today, 0 when the date cannot be read.
     */
    public static int getTimeDay(String date) {
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return (int) Math.round((today.getTimeInMillis() - start.getTime()) / (double) DAY);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Seconds as mm:ss, or HH:mm:ss from one hour on.
     */
    public static String secToTime(int time) {
        int h = time / 3600;
        int m = time % 3600 / 60;
        int s = time % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String secToTimeMS(int ms) {
        return String.format(Locale.US, "%03d", ms);
    }

    /**
     * Starts a time measurement; show() logs the time passed since then and starts the next one.
     */
    public static void initTime() {
        lastTime = System.currentTimeMillis();
    }

    public static void show() {
        long now = System.currentTimeMillis();
        Log.i(TAG, "time:" + (now - lastTime) + "ms");
        lastTime = now;
    }
}
