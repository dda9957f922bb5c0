package com.zenbevia.work.handwash.dialog;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 气泡提示弹窗
 */
public class BubblePopupWindow extends PopupWindow {
    public BubblePopupWindow(Context context) {
        super(context);
    }
}
