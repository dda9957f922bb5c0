/*
 * Static helpers for null-safe string handling and number parsing, URL query building,
 * reflection-based field maps, asset and file reading with Base64 encoding, post-id role checks
 * and the fixed time-range options for report filters. getAssetsStr reuses MainBizImpl.read to
 * decode streams.
 */
package com.zenbevia.utils;

import android.content.Context;
import android.util.Base64;

import com.zenbevia.vo.SpinnerBean;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具
 */
public class AbStrUtil {

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, so "  " is empty.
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
            // Parsing as a double accepts decimals and truncates toward zero: "2.9" gives 2,
            // "-1.5" gives -1 and "abc" gives 0. Values beyond the int range clamp to
            // Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 拼接 url 参数：base?k=v&k2=v2；encode 为 true 时对值编码
     */
    public static String getUrl(String url, Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder(getNotNullStr(url));
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        // Uses & when the url already has a query. For example, ("a?x=1", {y: "b c"}, true) yields
        // "a?x=1&y=b+c"; the parameter order follows the map's iteration order.
        sb.append(sb.indexOf("?") >= 0 ? "&" : "?");
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append("&");
            }
            first = false;
            String value = getNotNullStr(e.getValue());
            try {
                sb.append(e.getKey()).append("=").append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (java.io.UnsupportedEncodingException ex) {
                sb.append(e.getKey()).append("=").append(value);
            }
        }
        return sb.toString();
    }

    /**
     * 两段文字用分隔符连接，任一为空时只取另一段
     */
    public static String strContactStr(String first, String split, String second) {
        if (isEmpty(first)) {
            return getNotNullStr(second);
        }
        if (isEmpty(second)) {
            return first;
        }
        // For example, ("Ward", " ", "Nurse") gives "Ward Nurse", while ("  ", " ", "Nurse") gives
        // "Nurse".
        return first + split + second;
    }

    public static boolean strCompareStr(String[] array, String str) {
        if (array == null) {
            return false;
        }
        for (String s : array) {
            // Array elements must be non-null; str itself may be null, and then nothing matches.
            if (s.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /** 兼职感控员的岗位（postid 2） */
    public static boolean isPostIdjz(int postid) {
        return postid == 2;
    }

    /**
     * 对象的字段转为 map（字段名 → 值）
     */
    public static Map<String, Object> getObjectToMap(Object obj) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        // Walks up the class hierarchy; a subclass field hides a superclass field of the same
        // name, because the first name seen wins.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
                    continue;
                }
                // setAccessible lets private fields be read.
                field.setAccessible(true);
                map.put(field.getName(), field.get(obj));
            }
        }
        return map;
    }

    /**
     * 读取 assets 下的文本文件
     */
    public static String getAssetsStr(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return com.zenbevia.server.MainBizImpl.read(in);
        } catch (Exception e) {
            // A missing asset or a read failure yields an empty string, which looks the same as an
            // empty file.
            return "";
        }
    }

    /**
     * 文件内容转 Base64（不换行）
     */
    public static String encodeBase64File(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            // NO_WRAP keeps the output on one line for embedding in JSON; the whole file is held
            // in memory twice, once raw and once encoded.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        }
    }

    /**
     * 图片转 Base64，读不到时返回空串
     */
    public static String imageToBase64(String path) {
        try {
            return encodeBase64File(path);
        } catch (Exception e) {
            return "";
        }
    }

    /** 病区岗位（自己填写整改内容的岗位） */
    private static final int[] WARD_POSTS = {1};

    /**
     * 是否病区岗位
     */
    public static boolean isPostId(int postId) {
        // Only post id 1 matches; adding ids to WARD_POSTS extends the set.
        for (int p : WARD_POSTS) {
            if (p == postId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 报表筛选的时间选项，按时间类型（"1" 到 "4"）分组
     */
    public static Map<String, List<SpinnerBean>> getTimeData() {
        String[][] names = {{"本周", "本月", "本季度", "本年"}, {"本月", "上月"}, {"本季度", "上季度"}, {"本年", "去年"}};
        Map<String, List<SpinnerBean>> map = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            List<SpinnerBean> list = new ArrayList<>();
            for (int j = 0; j < names[i].length; j++) {
                // Values restart at "1" in every group, so group "2" maps 本月 to "1" and 上月 to "2";
                // a fresh map is built on each call.
                list.add(new SpinnerBean(names[i][j], String.valueOf(j + 1)));
            }
            map.put(String.valueOf(i + 1), list);
        }
        return map;
    }
}
