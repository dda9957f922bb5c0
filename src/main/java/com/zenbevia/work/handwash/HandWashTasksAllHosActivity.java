/*
 * Gives PlainActivity a fixed default title; all other behaviour is inherited.
 */
package com.zenbevia.work.handwash;

import com.zenbevia.base.PlainActivity;

/**
 * 手卫生依从性观察-供应室（最简页面：显示收到的参数）
 */
public class HandWashTasksAllHosActivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "手卫生依从性观察-供应室";
    }
}
