package com.zenbevia.base;

import androidx.appcompat.app.AlertDialog;

/**
 * 带 Fragment 的页面基类
 */
public class BaseFragmentActivity extends BaseActivity {

    /** 提示框：标题、内容和“知道了” */
    public void showDialogToast(String title, String msg) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("知道了", null).show();
    }
}
