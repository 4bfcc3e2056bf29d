/*
 * Formats epoch milliseconds with SimpleDateFormat in the default locale and time zone, and maps a
 * date to a Chinese weekday name.
 */
package com.caldevia.baseutils.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    public static String getDate(String pattern, long millis) {
        // A new formatter is built on every call, since SimpleDateFormat holds mutable state.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 毫秒字符串按格式显示, e.g. "0" and "yyyy" give "1970"
     */
    public static String getStrTime(String millis, String pattern) {
        // Long.parseLong throws NumberFormatException for a non-numeric string.
        return getDate(pattern, Long.parseLong(millis));
    }

    public static String getWeekOfDate(Date date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the index; Monday is 2,
        // giving "周一".
        return weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
