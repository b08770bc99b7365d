package com.js.theatre.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 生日等日期：yyyy-MM-dd
     */
    public static String getFormatDate(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.CHINA fixes names and digits whatever the device language is; the time zone is
        // the device's.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 当前时间：yyyy-MM-dd HH:mm:ss
     */
    public static String getPresentDate() {
        return getPresentDate("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当前日期：yyyy-MM-dd
     */
    public static String getPresentDay() {
        return getPresentDate("yyyy-MM-dd");
    }

    /**
     * 按指定格式返回当前时间
     */
    public static String getPresentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Formats a Unix timestamp given in seconds or milliseconds (values below 10^11 are taken as
     * seconds); text that is not a number is returned unchanged, null gives "".
     */
    public static String timestamp2Date(String timestamp, String pattern) {
        if (timestamp == null) {
            return "";
        }
        long time;
        try {
            // trim lets " 123 " parse. "12.5" fails and comes back unchanged.
            time = Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return timestamp;
        }
        // Example: 1500000000 (seconds) becomes 1500000000000 ms. A millisecond value at or above
        // 10^11 is kept as it is. Negative values count as seconds.
        if (time < 100000000000L) {
            time *= 1000;
        }
        // An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
