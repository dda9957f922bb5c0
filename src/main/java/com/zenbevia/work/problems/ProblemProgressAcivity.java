/*
 * Gives PlainActivity a fixed default title; the rest is inherited.
 */
package com.zenbevia.work.problems;

import com.zenbevia.base.PlainActivity;

/**
 * 问题详情（最简页面：显示收到的参数）
 */
public class ProblemProgressAcivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "问题详情";
    }
}
