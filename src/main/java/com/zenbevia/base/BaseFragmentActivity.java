/*
 * Activity base that keeps at most one FristDialog at a time. Each show replaces any dialog still
 * showing, the field always holds the latest one, and onDestroy dismisses it. showDialogToast's
 * dialogs are not tracked.
 */
package com.zenbevia.base;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.zenbevia.dialog.FristDialog;

/**
 * 带 Fragment 的页面基类
 */
public class BaseFragmentActivity extends BaseActivity {
    /** 最近一次 showFirstDialog 打开的提示框 */
    protected FristDialog fristDialog;

    public void showFirstDialog(Context context, String msg, String left, String right, FristDialog.ButtomClick click) {
        // The no-title overload passes an empty title.
        showFirstDialog(context, "", msg, left, right, click);
    }

    public void showFirstDialog(Context context, String title, String msg, String left, String right, FristDialog.ButtomClick click) {
        // Runs on the UI thread so callers may use any thread.
        runOnUiThread(() -> {
            // The previous dialog is dismissed first so two prompts never overlap.
            if (fristDialog != null && fristDialog.isShowing()) {
                fristDialog.dismiss();
            }
            fristDialog = new FristDialog(context, title, msg, left, right, click);
            fristDialog.show();
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so no dialog outlives the window.
        if (fristDialog != null && fristDialog.isShowing()) {
            fristDialog.dismiss();
        }
        super.onDestroy();
    }

    /** 提示框：标题、内容和“知道了” */
    public void showDialogToast(String title, String msg) {
        // Fire-and-forget: nothing keeps this dialog, so onDestroy does not dismiss it.
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("知道了", null).show();
    }
}
