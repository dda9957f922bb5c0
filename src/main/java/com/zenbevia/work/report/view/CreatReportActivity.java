/*
 * Gives PlainActivity a fixed default title; the rest is inherited.
 */
package com.zenbevia.work.report.view;

import com.zenbevia.base.PlainActivity;

/**
 * 生成报告（最简页面：显示收到的参数）
 */
public class CreatReportActivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "生成报告";
    }
}
