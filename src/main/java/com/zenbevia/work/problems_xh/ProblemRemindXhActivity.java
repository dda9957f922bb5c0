/*
 * Gives PlainActivity a fixed default title; all other behaviour is inherited.
 */
package com.zenbevia.work.problems_xh;

import com.zenbevia.base.PlainActivity;

/**
 * 改进提醒（最简页面：显示收到的参数）
 */
public class ProblemRemindXhActivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "改进提醒";
    }
}
