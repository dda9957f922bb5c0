/*
 * Gives PlainActivity a fixed default title; all other behaviour is inherited.
 */
package com.zenbevia.work.olive_mall;

import com.zenbevia.base.PlainActivity;

/**
 * 橄榄明细（最简页面：显示收到的参数）
 */
public class OliveMallDetailsActivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "橄榄明细";
    }
}
