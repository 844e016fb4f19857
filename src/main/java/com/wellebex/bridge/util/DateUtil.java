/*
 * Converts date strings and millisecond timestamps between SimpleDateFormat patterns, and tests
 * whether a time falls after the start of today. Every method catches parse and format errors and
 * returns a fallback instead of throwing: the input string, an empty string, or false.
 */
package com.wellebex.bridge.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的时间转化为yyyy-MM-dd格式
     * 
     * @param datetimeStr
     * @return
     * */
    public static String changeYMDHMS_TO_YMD(String datetimeStr) {
        // Drops the time part. Input that does not match the full pattern comes back unchanged.
        return changeDateFormat(datetimeStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }

    /**
     * 将长整型的时间转换为按格式输出的时间
     * 
     * @param timeLong
     * @return
     * */
    public static String changeLongTimeToString(long timeLong, String changeFormat) {
        // Stays empty if the pattern is invalid, so callers get "" instead of an exception.
        String time = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(changeFormat);
            Date date = new Date(timeLong);
            time = dateFormat.format(date);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将一种日期格式转换为另外一种日期格式
     * 
     * @param dateStr
     * @param currentFormat
     * @param changeFormat
     * @return
     * */
    public static String changeDateFormat(String dateStr, String currentFormat, String changeFormat) {
        // Starting from the input means a null, empty or unparseable string is returned as it was
        // given.
        String time = dateStr;
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(currentFormat);
                Date date = format.parse(dateStr);
                SimpleDateFormat dateFormat = new SimpleDateFormat(changeFormat);
                time = dateFormat.format(date);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * 判断时间是否晚于今天零点
     * */
    public static boolean isAfterCurrentTime(String dateTime, String format) {
        boolean ret = false;
        if (!TextUtils.isEmpty(dateTime)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                Date dt = formatter.parse(dateTime);

                // Both the parser and the Calendar below use the device's default time zone, so
                // the result depends on it.
                ret = isAfterCurrentTime(dt.getTime());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 判断时间是否晚于今天零点
     * */
    public static boolean isAfterCurrentTime(long dateTime) {
        boolean ret = false;
        // Zero or negative timestamps always give false.
        if (dateTime > 0) {
            Calendar todayCalendar = Calendar.getInstance();
            int year = todayCalendar.get(Calendar.YEAR);
            int month = todayCalendar.get(Calendar.MONTH);
            int day = todayCalendar.get(Calendar.DATE);
            todayCalendar.set(year, month, day, 0, 0, 0);
            long currentTime = todayCalendar.getTimeInMillis();
            // The comparison is strictly greater, so a time exactly at that boundary is not
            // "after". Any time later today returns true, and any time yesterday returns false.
            if (dateTime > currentTime) {
                ret = true;
            }
        }
        return ret;
    }
}
