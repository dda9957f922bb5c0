/*
 * Horizontal swipe row that reveals a right-side menu by scrolling its own content. The menu is
 * laid out just past the right edge, and scrollX (from 0 to the menu width) sets how much of it
 * shows. A gesture is intercepted once its horizontal travel passes the touch slop, then follows
 * the finger in onTouchEvent. On release the Scroller animates fully open or closed, frame by
 * frame through computeScroll.
 */
package com.zenbevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左滑显示菜单的列表项：第一个子 View 是内容（占满宽度），第二个是右侧菜单
 */
public class SwipeLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downX is where the gesture began and is used for the slop test; lastX is the previous move
     * position and is used for incremental scrolling.
     */
    private float downX, lastX;
    /**
     * True once the current gesture counts as horizontal; reset on each ACTION_DOWN.
     */
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs at least two children, since getChildAt(1) is measured and laid out without a
        // check. The content's natural height sets the height of the whole row.
        View content = getChildAt(0);
        // The first pass finds the content's natural height; the second forces it to the full
        // width at that exact height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height);
        // An UNSPECIFIED width lets the menu take its natural width, which becomes the full swipe
        // distance.
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
        setMeasuredDimension(width, content.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        getChildAt(0).layout(0, 0, w, b - t);
        // The menu starts off-screen at x = w, and scrolling by up to its width brings it into
        // view.
        getChildAt(1).layout(w, 0, w + menuWidth(), b - t);
    }

    private int menuWidth() {
        return getChildAt(1).getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            // Only horizontal distance from the down point counts. Once it passes the slop, the
            // parent is told not to intercept, so it cannot take over this gesture.
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true takes the rest of the gesture away from the children, which receive
        // ACTION_CANCEL, and routes it to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX, and the result is clamped to between 0
                // and the menu width. With scrollX 40, lastX 300 and x 280, the new scroll is 60.
                scrollTo((int) Math.max(0, Math.min(getScrollX() + lastX - ev.getX(), menuWidth())), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu width the row snaps open, otherwise it closes. With a 200 px
                // menu and scrollX 120, the Scroller runs +80 to reach 200.
                if (getScrollX() > menuWidth() / 2) {
                    scroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0);
                    invalidate();
                } else {
                    close(true);
                }
                break;
            default:
                break;
        }
        // Always consumes the event, so a gesture that starts on this row's own area keeps
        // arriving here.
        return true;
    }

    /** 收起菜单 */
    public void close(boolean animate) {
        // Stops any running open animation first so that it cannot fight the close.
        scroller.forceFinished(true);
        if (animate) {
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
            invalidate();
        } else {
            // Without animation the row snaps straight to closed.
            scrollTo(0, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Runs during each draw while the Scroller is active, moving to its current offset and
            // asking for another frame until it finishes.
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
