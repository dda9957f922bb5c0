/*
 * A two-button prompt with an optional title. Back and outside taps do not close it, and neither
 * button dismisses it, so the caller's ButtomClick callbacks decide what happens and must close it
 * themselves.
 */
package com.zenbevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;

/**
 * 两个按钮的提示框：左右按钮的处理交给调用者
 */
public class FristDialog extends Dialog {
    private final String title, msg, left, right;
    private final ButtomClick click;

    public FristDialog(Context context, String title, String msg, String left, String right, ButtomClick click) {
        super(context, R.style.SelectDialog);
        this.title = title;
        this.msg = msg;
        this.left = left;
        this.right = right;
        this.click = click;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frist_dialog);
        // With cancelling turned off, only the caller's button handlers can close the dialog.
        setCancelable(false);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // An empty or null title hides the title row instead of leaving a blank line.
        tvTitle.setVisibility(AbStrUtil.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_message)).setText(msg);
        TextView btnLeft = findViewById(R.id.btn_left);
        TextView btnRight = findViewById(R.id.btn_right);
        btnLeft.setText(left);
        btnRight.setText(right);
        // Neither button dismisses the dialog; each one only forwards to the caller.
        btnLeft.setOnClickListener(v -> click.onLeftLienster());
        btnRight.setOnClickListener(v -> click.onRightLienster());
    }

    public interface ButtomClick {
        void onLeftLienster();

        void onRightLienster();
    }
}
