/*
 * Static checks on the postid and state strings, read from the application Tools store on every
 * call, plus one shared Gson.
 */
package com.zenbevia.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.utils.AbStrUtil;

/**
 * 任务相关公共方法
 */
public class TaskUtils {
    public static Gson gson = new Gson();

    /** 兼职感控员 */
    public static boolean isPartTimeJob(Context context) {
        // A missing or non-numeric postid parses to 0, so it never counts as the part-time post 2.
        return AbStrUtil.isPostIdjz(AbStrUtil.getNotNullInt(MyAppliaction.getTools().getValue("postid")));
    }

    /** 角色为“其他”（postid 3）的临床人员，所做数据为练习 */
    public static boolean isClinicalStaff() {
        return "3".equals(MyAppliaction.getTools().getValue("postid"));
    }

    /** 账号在病区状态（state 2）：兼职人员按自查 */
    public static boolean isWardState(Context context) {
        return "2".equals(MyAppliaction.getTools().getValue("state"));
    }
}
