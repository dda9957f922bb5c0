/*
 * Builds a two-button text dialog on the frist_dialog layout and hides its title. Each button
 * dismisses the dialog and then calls the matching method of the supplied callback.
 */
package com.zenbevia.img;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zenbevia.dialog.interfaces.MyDialogInterface;
import com.zenbevia.gk.R;

/**
 * 提示框：内容、确定按钮（onEnter）和取消按钮（onCancle）的文字可设置
 */
public class TipsDialogRigister extends Dialog {
    private final MyDialogInterface inter;
    private TextView tvContent, btnEnter, btnCancle;

    public TipsDialogRigister(Context context, MyDialogInterface inter) {
        super(context, R.style.SelectDialog);
        this.inter = inter;
        // Forces onCreate right away so the content views exist and the setters work before show;
        // without it they would act on null views.
        create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frist_dialog);
        // btn_right is the confirm button and btn_left is the cancel button.
        tvContent = findViewById(R.id.tv_message);
        btnEnter = findViewById(R.id.btn_right);
        btnCancle = findViewById(R.id.btn_left);
        findViewById(R.id.tv_title).setVisibility(android.view.View.GONE);
        btnEnter.setOnClickListener(v -> {
            dismiss();
            inter.onEnter();
        });
        btnCancle.setOnClickListener(v -> {
            dismiss();
            inter.onCancle();
        });
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setButton(String text) {
        btnEnter.setText(text);
    }

    public void setCancleButton(String text) {
        btnCancle.setText(text);
    }
}
