/*
 * Converts between Date values, formatted strings, and timestamps in seconds or milliseconds,
 * using shared static formatters and a server clock offset. Parsing goes through sdf or sdf_yMd_hm
 * and formatting through sdf_yMd or sdf_yMd_hm, so the string-to-string methods parse with one
 * pattern and print with another. A ParseException is printed and turns into null or 0.
 */
package com.VelteVia.DRAMeXchar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * The a field is the am/pm marker in the Chinese locale and hh is the 12-hour clock, so
     * strings given to parseDate must carry that marker.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd a hh:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat sdf_yMd_hms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat sdf_yMd_hm = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat sdf_yMd = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    /**
     * Milliseconds added to the device clock by getServerTime, so a value of 2000 makes it return
     * a time 2 s ahead.
     */
    public static long mDeltaBetweenServerAndClientTime;
    private static final boolean isDebug = true;// 用于调试

    public static Date getServerTime() {
        long serverTimeMillis = System.currentTimeMillis() + mDeltaBetweenServerAndClientTime;
        return new Date(serverTimeMillis);
    }

    public static Date parseDate(String strDate) {
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String parseDate4yMd(Date date) {
        if (date == null)
            return null;

        String strDate = null;
        try {
            strDate = sdf_yMd.format(date);
        } catch (Exception e) {
        }
        return strDate;
    }

    public static String parseDate4yMdhm(Date date) {
        if (date == null) {
            return null;
        }

        String strDate = sdf_yMd_hm.format(date);
        return strDate;
    }

    /**
     * 从服务器端获取的时间戳中解析的时间
     *
     * @param timestamp
     * @return
     */
    public static String parsePHPTimestampStringFormat4yMd(long timestamp) {
        // The timestamp is in seconds, so 90 becomes 90000 ms before formatting.
        return parseDate4yMd(new Date(timestamp * 1000));
    }

    /**
     * 从服务器端获取的时间戳中解析的时间
     *
     * @param timestamp
     * @return
     */
    public static String parsePHPTimestampStringFormat4yMdhm(long timestamp) {
        return parseDate4yMdhm(new Date(timestamp * 1000));
    }

    /**
     * 讲字符串日期转化为字符串日期
     *
     * @param strDate
     * @return
     */
    public static String parseStringDate2StringFormat4yMd(String strDate) {
        Date date = parseDate(strDate);
        return parseDate4yMd(date);
    }

    /**
     * 讲字符串日期转化为字符串日期
     *
     * @param strDate
     * @return
     */
    public static String parseStringDate2StringFormat4yMdhm(String strDate) {
        Date date = parseDate(strDate);
        return parseDate4yMdhm(date);
    }

    /**
     * Returns seconds, or 0 when parsing fails. Minute precision makes the millisecond value a
     * multiple of 60000, so the division by 1000 is exact.
     */
    public static long parseStringFormeat2Long(String strDate) {
        long timpstamp = 0;
        try {
            Date date = sdf_yMd_hm.parse(strDate);
            timpstamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timpstamp / 1000;
    }

    /**
     * 转化时间戳为常规格式日期
     *
     * @param timestamp
     * @return
     */
    public static String parseTimestamp2StringFormat4yMdhm(long timestamp) {
        // Unlike the PHP variants, this takes milliseconds and does not multiply.
        return parseDate4yMdhm(new Date(timestamp));

    }

}
