/*
 * A confirmation dialog built from a message and a theme. Cancel closes it, and confirm only calls
 * the caller's listener.
 */
package com.zenbevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbevia.gk.R;

/**
 * 确认对话框：取消关闭，确定交给调用者
 */
public class ComomDialog extends Dialog {
    private final String message;
    private final View.OnClickListener onConfirm;

    public ComomDialog(Context context, String message, int themeResId, View.OnClickListener onConfirm) {
        super(context, themeResId);
        this.message = message;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comom_dialog);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        // Confirm does not dismiss the dialog, so the caller's listener has to close it.
        findViewById(R.id.btn_confirm).setOnClickListener(onConfirm);
    }
}
