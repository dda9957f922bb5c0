package com.zenbevia.work.checklist;

import com.zenbevia.base.PlainActivity;

/**
 * 督导工具（最简页面：显示收到的参数）
 */
public class CheckSheetActivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "督导工具";
    }
}
