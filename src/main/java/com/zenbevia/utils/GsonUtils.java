/*
 * Parses JSON text with the shared Gson instance from TaskUtils and keeps runtime parse errors
 * from escaping. Failures become an empty list or null.
 */
package com.zenbevia.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenbevia.logic.TaskUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转换工具
 */
public class GsonUtils {

    /**
     * JSON 数组转列表；空串或无效内容返回空列表
     */
    public static <T> List<T> getList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        // The empty check is delegated to AbStrUtil.isEmpty and returns the fresh empty list.
        if (AbStrUtil.isEmpty(json)) {
            return list;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // Valid JSON that is an object or a primitive yields an empty list rather than an
            // error.
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement e : array) {
                    // If one element fails to convert, the catch stops the loop but keeps the
                    // elements already added, so the result can be a partial list.
                    list.add(TaskUtils.gson.fromJson(e, cls));
                }
            }
        } catch (RuntimeException ignored) {
        }
        return list;
    }

    /**
     * Returns null for empty input or any runtime parse failure, so callers must null-check the
     * result.
     */
    public static <T> T JsonToObject(String json, Class<T> cls) {
        if (AbStrUtil.isEmpty(json)) {
            return null;
        }
        try {
            return TaskUtils.gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
