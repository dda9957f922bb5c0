/*
 * Lazily shares one DbUtils for gk_local.db and rebuilds it only if the application context
 * changes; the method is synchronized so concurrent first calls create just one.
 */
package com.zenbevia.logic;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 本地数据库（草稿、搜索历史）
 */
public class DataBaseHelper {
    private static DbUtils dbUtils;
    private static Context appContext;

    public static synchronized DbUtils getDbUtilsInstance(Context context) {
        if (dbUtils == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            dbUtils = DbUtils.create(appContext, "gk_local.db");
        }
        return dbUtils;
    }
}
