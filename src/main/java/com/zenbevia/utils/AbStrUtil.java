package com.zenbevia.utils;

/**
 * 字符串工具
 */
public class AbStrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String getNotNullStr(String str) {
        return str == null ? "" : str;
    }

    /**
     * 空串或非数字返回 0
     */
    public static int getNotNullInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
