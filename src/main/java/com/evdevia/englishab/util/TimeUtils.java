/*
 * Static helpers that turn millisecond timestamps into display strings: minute-second durations,
 * relative phrases for times near now, short dates, hours, weekdays and whole-day counts, plus
 * parsing and same-day checks. Each SimpleDateFormat is created inside its call and none is kept
 * in a field, so no formatter state is shared between calls. Formatting and parsing use the
 * device's default time zone.
 */
package com.evdevia.englishab.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final long MINUTES_OF_MILLISECONDS = 60 * 1000;
    private static final long HOUR_OF_MILLISECONDS = 60 * 60 * 1000;
    private static final long DAY_OF_MILLISECONDS = 24 * 60 * 60 * 1000;
    /**
     * The 365L makes the product long; its value, 31,536,000,000, would not fit in an int.
     */
    private static final long YEAR_OF_MILLISECONDS = 365L * 24 * 60 * 60 * 1000;
    private static final long MONTH_OF_MILLISECONDS = 30 * 24 * 60 * 60 * 1000;

    /**
     * 设置日历时间后固定返回 7
     *
     * @param dayInMillis 毫秒时间（unix）
     * @return 7
     */
    public static int getDayOfWeek(long dayInMillis) {
        Date date = new Date(dayInMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return 7;
    }

    /**
     * 将时间转换为时间戳的方法
     */
    public static long dateToLong(String time) {
        // Stays 0 when time does not match yyyy-MM-dd HH:mm:ss, e.g. a date with no time part.
        long timeStamp = 0;
        // Locale.CHINA only fixes the formatting locale; the time zone is still the device
        // default.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = sdf.parse(time);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 将毫秒转换为分秒
     */
    public static String timeParse(long duration) {
        // Both parts round to the nearest second, so 59.6 s gives 01:00, not 00:60.
        long minute = (duration + 500) / MINUTES_OF_MILLISECONDS;
        // Worked example: 125,400 ms gives minute 125,900 / 60,000 = 2 and seconds round(5.4) = 5,
        // so "02:05".
        long seconds = Math.round((duration % MINUTES_OF_MILLISECONDS) / 1000.0f) % 60;
        String time = "";
        // Minutes are never folded into hours, so 100 minutes prints as "100:00".
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }


    /**
     * Gives a relative phrase within three days either side of now, otherwise a date: MM-dd within
     * a year, yyyy-MM-dd beyond.
     */
    public static String getRecentlyDate(long sourceTimeStamp) {
        long diff = System.currentTimeMillis() - sourceTimeStamp;
        // diff is now minus source, so a positive value means the timestamp is in the past.
        if (diff >= 0 && diff < 1000) {
            return "刚刚";
        } else if (diff >= 1000 && diff <= 3 * DAY_OF_MILLISECONDS) {//3天内
            long diffTime = diff;
            long second = diffTime / 1000;
            if (second < 60) {
                return second + "秒前";
            }
            long minute = diffTime / MINUTES_OF_MILLISECONDS;
            if (minute < 60) {
                return minute + "分钟前";
            }
            long hour = diffTime / HOUR_OF_MILLISECONDS;
            if (hour < 24) {
                return hour + "小时前";
            }

            // Reached only for diffs from 24 hours to three days, so day is 1 to 3 and this block
            // always returns.
            long day = diffTime / DAY_OF_MILLISECONDS;
            if (day <= 3) {
                return day + "天前";
            }

        } else if (diff < 0 && diff >= -3 * DAY_OF_MILLISECONDS) {//3天内之后
            // Mirrors the past branch on the absolute difference, e.g. diff -90,000 ms gives 90
            // seconds, so minute 1.
            long diffTime = diff * -1;

            long second = diffTime / 1000;
            if (second < 60) {
                return second + "秒后";
            }
            long minute = diffTime / MINUTES_OF_MILLISECONDS;
            if (minute < 60) {
                return minute + "分钟后";
            }
            long hour = diffTime / HOUR_OF_MILLISECONDS;
            if (hour < 24) {
                return hour + "小时后";
            }
            long day = diffTime / DAY_OF_MILLISECONDS;
            if (day <= 3) {
                return day + "天后";
            }

        } else if (Math.abs(diff) < YEAR_OF_MILLISECONDS) {
            return new SimpleDateFormat("MM-dd").format(new Date(sourceTimeStamp));
        }

        // A year or more away, in either direction, includes the year.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(sourceTimeStamp));
    }

    public static String getSimple(long sourceTimeStamp) {
        return new SimpleDateFormat("yy-MM-dd").format(new Date(sourceTimeStamp));
    }

    @SuppressLint({"NewApi", "SimpleDateFormat"})
    public static String getStandardDate(long timeStr) {

        try {
            long now = System.currentTimeMillis();
            long diff = timeStr - now;
            // Whole days between timeStr and now, direction ignored: 1.5 days ahead or behind both
            // give "1".
            long day = Math.abs(diff / 1000) / (60 * 60 * 24);
            return day + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * time1 and time2 are millisecond timestamps as decimal strings; each is formatted and parsed
     * back, then compared by calendar day. Non-numeric input throws NumberFormatException, which
     * the catch turns into false.
     */
    public static boolean isSameData(String time1, String time2) {

        try {
            Calendar pre = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Long l1 = new Long(time1);
            Long l2 = new Long(time2);
            String tempStr1 = simpleDateFormat1.format(l1);
            String tempStr2 = simpleDateFormat2.format(l2);
            Date dt1 = simpleDateFormat1.parse(tempStr1);
            Date dt2 = simpleDateFormat2.parse(tempStr2);
            pre.setTime(dt1);
            cal.setTime(dt2);
            return isSameDay(pre, cal);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSameDay(Calendar pre, Calendar cal) {
        if (pre == null || cal == null)
            return false;

        // ERA and YEAR are compared too, since DAY_OF_YEAR alone repeats every year.
        return (pre.get(Calendar.ERA) == cal.get(Calendar.ERA) &&
                pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                pre.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR));
    }

    public static String getTime(long time) {
        // mm:ss wraps at one hour, e.g. 3,725,000 ms (62 min 5 s) shows "02:05" in a zone whose
        // offset is a whole number of hours.
        SimpleDateFormat simpleDate = new SimpleDateFormat("mm:ss");
        return simpleDate.format(time);
    }

    public static String getDateToString(long milSecond) {
        // Hour of day, 00 to 23, in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH");
        return format.format(milSecond);
    }

    public static String getDayToString(long milSecond) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(milSecond);
    }

    public static String getWeek(long date) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(date));

        int mYear = c.get(Calendar.YEAR);      //获取当前年份
        int mMonth = c.get(Calendar.MONTH) + 1;   //获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);   //获取当前月份的日期号码
        int mWay = c.get(Calendar.DAY_OF_WEEK);
        String week = "";
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so case 1 is Sunday and
        // default covers 7.
        switch (mWay) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            default:
                week = "周六";
                break;
        }
        return week;
    }
}
