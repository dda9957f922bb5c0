/*
 * Turns a server timestamp into a relative Chinese label. It first compares elapsed minutes with
 * the current clock, then counts calendar days back from today's midnight.
 */
package com.zenbevia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为友好的时间：刚刚、N分钟前、N小时前、昨天 HH:mm、N天前，更早的只显示日期；无法解析的原样返回
     */
    public static String friendlyTimeFormat(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            // A null time raises NullPointerException inside parse, so null and unparsable input
            // both come back through AbStrUtil.getNotNullStr instead of a label.
            return AbStrUtil.getNotNullStr(time);
        }
        // Integer division truncates toward zero, so future times give zero or negative minutes
        // and also land in the "刚刚" branch.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // This is ceiling division of the gap from the date to today's midnight. Any time since
        // midnight gives 0 or less, which means today. Any time in the 24 hours before midnight
        // gives 1: for 23:00 yesterday, (3600000 + 86399999) / 86400000 = 1.
        long days = (today.getTimeInMillis() - date.getTime() + 86399999L) / 86400000L;
        if (days <= 0) {
            // Hours are truncated from minutes, so 150 minutes shows as "2小时前".
            return minutes / 60 + "小时前";
        }
        if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (days < 7) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
