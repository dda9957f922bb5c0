/*
 * A plain activity whose only own code supplies its default title.
 */
package com.zenbevia.acaide.account;

import com.zenbevia.base.PlainActivity;

/**
 * 医院查询（最简页面：显示收到的参数）
 */
public class HospitalQuiryActivity extends PlainActivity {

    @Override
    protected String defaultTitle() {
        return "医院查询";
    }
}
