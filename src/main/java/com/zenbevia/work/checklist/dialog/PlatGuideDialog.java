/*
 * Dialog that shows a title and a numbered list of steps, with a single button that closes it. The
 * steps and title are given at construction and are only read when the dialog is created.
 */
package com.zenbevia.work.checklist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zenbevia.gk.R;

import java.util.List;

/**
 * 指引框：标题和编号的步骤，“知道了”关闭
 */
public class PlatGuideDialog extends Dialog {
    private final List<String> steps;
    private final String title;

    public PlatGuideDialog(Context context, List<String> steps, String title) {
        super(context, R.style.SelectDialog);
        this.steps = steps;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frist_dialog);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < steps.size(); i++) {
            // Numbers start at 1, and lines are joined by a break with none after the last; the
            // steps "a" and "b" give "1、a\n2、b".
            sb.append(i + 1).append("、").append(steps.get(i)).append(i < steps.size() - 1 ? "\n" : "");
        }
        ((TextView) findViewById(R.id.tv_message)).setText(sb);
        // The layout's left button is hidden, leaving only the confirm button.
        findViewById(R.id.btn_left).setVisibility(android.view.View.GONE);
        TextView ok = findViewById(R.id.btn_right);
        ok.setText("知道了");
        ok.setOnClickListener(v -> dismiss());
    }
}
