/*
 * Stand-in for TUIKit's DateTimeUtil (Tencent's UI kit, not served): a time as text. Its one caller
 * stores the text as a checklist's executeTime, which the records filter reads as
 * "yyyy-MM-dd HH:mm", so that is the form given.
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
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
