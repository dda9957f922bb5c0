/*
 * Stand-in for TUIKit's DateTimeUtil (Tencent's UI kit, not served): a time as chat lists show it,
 * "HH:mm" for today and "yyyy-MM-dd HH:mm" otherwise.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        boolean today = day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
