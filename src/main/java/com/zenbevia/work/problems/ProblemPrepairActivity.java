/*
 * Gives PlainActivity a fixed default title; the rest is inherited.
 */
package com.zenbevia.work.problems;

import com.zenbevia.base.PlainActivity;

/**
 * 添加问题（最简页面：显示收到的参数）
 */
public class ProblemPrepairActivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "添加问题";
    }
}
