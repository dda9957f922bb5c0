/*
 * Gives PlainActivity a fixed default title; the rest is inherited.
 */
package com.zenbevia.work.task;

import com.zenbevia.base.PlainActivity;

/**
 * 历史记录（最简页面：显示收到的参数）
 */
public class HistoryTaskActivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "历史记录";
    }
}
