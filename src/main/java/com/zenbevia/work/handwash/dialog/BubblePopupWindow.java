/*
 * Shows a wrap-content, non-focusable popup with a transparent background next to an anchor view.
 * setBubbleView must be called before show or getMeasuredWidth, because it sets the content and
 * measures it. The show offsets depend on that measured size.
 */
package com.zenbevia.work.handwash.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 气泡提示：显示在锚点下方（Gravity.BOTTOM）或上方，横向按 xOff 对齐
 */
public class BubblePopupWindow extends PopupWindow {

    public BubblePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(false);
    }

    public void setBubbleView(View view) {
        setContentView(view);
        // Measuring without limits gives the content's natural size before it is on screen, which
        // show and getMeasuredWidth rely on.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    public int getMeasuredWidth() {
        return getContentView().getMeasuredWidth();
    }

    /**
     * 气泡的 xOff 处对准锚点中间
     */
    public void show(View anchor, int gravity, int xOff) {
        // The shift puts the bubble's point xOff on the anchor's centre: an anchor 200 wide with
        // xOff 30 gives x = 70.
        int x = anchor.getWidth() / 2 - xOff;
        if (gravity == Gravity.BOTTOM) {
            showAsDropDown(anchor, x, 0);
        } else {
            // Any gravity other than BOTTOM places the bubble above the anchor: it moves up from
            // the drop-down spot by the anchor's height plus the bubble's measured height.
            showAsDropDown(anchor, x, -anchor.getHeight() - getContentView().getMeasuredHeight());
        }
    }
}
