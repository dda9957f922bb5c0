/*
 * Supervision page that only supplies its fixed title to PlainActivity.
 */
package com.zenbevia.resource;

import com.zenbevia.base.PlainActivity;

/**
 * 我的督导（最简页面：显示收到的参数）
 */
public class MySupervisorActivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "我的督导";
    }
}
