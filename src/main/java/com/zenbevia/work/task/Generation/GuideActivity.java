/*
 * Gives PlainActivity a fixed default title; the rest is inherited.
 */
package com.zenbevia.work.task.Generation;

import com.zenbevia.base.PlainActivity;

/**
 * 问题督导（最简页面：显示收到的参数）
 */
public class GuideActivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "问题督导";
    }
}
