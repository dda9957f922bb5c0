/*
 * Flow layout that places visible children left to right and wraps to a new row when the next
 * child would cross the content width. onMeasure and onLayout run the same wrapping walk, so the
 * two must stay in step. Gaps of space pixels sit between children and between rows, and GONE
 * children take no room.
 */
package com.zenbevia.work.checklist.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子控件从左到右排列，一行放不下时换到下一行
 */
public class WarpLinearLayout extends ViewGroup {
    private final int space;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels; on a screen with density 2.0 this is 16 px.
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every child fits on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Wrapping needs x > 0, so a child wider than the row goes alone on its own row. With
            // maxWidth 100, space 10 and widths 40, 40, 40: x becomes 50, then 100, and the third
            // child wraps because 100 + 40 > 100.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            x += w + space;
            // The trailing gap is dropped; the first row in that example gives widest 90.
            widest = Math.max(widest, x - space);
            lineHeight = Math.max(lineHeight, h);
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Height is the earlier rows and their gaps, then the last row's height, then padding;
        // resolveSize clamps both sizes to the parent's spec.
        setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the final laid-out width minus padding.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            // Each child is offset by the padding and placed at its measured size.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + space;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
