/*
 * Normalizes loose year-month-day strings to a zero-padded form.
 */
package com.zenbevia.utils;

/**
 * 时间工具
 */
public class TimeUtils {

    /** "2024-5-6" → "2024-05-06"；不是年-月-日时原样返回 */
    public static String ymdToYYMMDD(String ymd) {
        String[] p = AbStrUtil.getNotNullStr(ymd).split("-");
        // Only input with exactly three dash-separated parts is reformatted; anything else comes
        // back as it was.
        if (p.length != 3) {
            return AbStrUtil.getNotNullStr(ymd);
        }
        try {
            // Parts are trimmed first, so "2024- 5 -6" becomes 2024-05-06. A part that is not a
            // number, such as "6 10:00" in a timestamp with a time, returns the input unchanged.
            return String.format("%04d-%02d-%02d", Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
        } catch (NumberFormatException e) {
            return ymd;
        }
    }
}
