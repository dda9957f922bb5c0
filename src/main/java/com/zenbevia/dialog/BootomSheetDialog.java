/*
 * A bottom sheet with three actions. Submit and draft each close the sheet and then call their own
 * callback on the given listener. Cancel only closes the sheet.
 */
package com.zenbevia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.zenbevia.gk.R;

/**
 * 底部菜单：结束督查、暂存、取消
 */
public class BootomSheetDialog extends Dialog {
    private final BottomDialogInter inter;

    public BootomSheetDialog(Activity activity, BottomDialogInter inter) {
        super(activity, R.style.SelectDialog);
        this.inter = inter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootom_sheet_dialog);
        // The window is placed at the bottom edge, full width and only as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // The sheet is closed before the callback runs.
            dismiss();
            inter.onClick1();
        });
        findViewById(R.id.tv_draft).setOnClickListener(v -> {
            dismiss();
            inter.onClick2();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public interface BottomDialogInter {
        /** 结束督查 */
        void onClick1();

        /** 暂存 */
        void onClick2();
    }
}
