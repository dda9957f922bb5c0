package com.zenbevia.logic;

import com.google.gson.Gson;

/**
 * 任务相关公共方法
 */
public class TaskUtils {
    public static Gson gson = new Gson();
}
