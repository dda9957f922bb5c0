/*
 * Stand-in for handmark's Android-PullToRefresh (not served by any registry): a vertical box that
 * holds the refreshable view. Only what the app calls: modes, refresh listeners, completion.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        public boolean showHeaderLoadingLayout() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private boolean refreshing;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;

    /**
     * Here the mode is not read from the layout attributes, as the library does with its ptrMode
     * attribute. It starts as pull-down and changes only through setMode.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        onModeChanged();
    }

    public Mode getMode() {
        return mode;
    }

    protected void onModeChanged() {
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /** The user pulled down (or the app asked for a refresh). */
    public void setRefreshing() {
        if (!mode.showHeaderLoadingLayout() || refreshing) {
            return;
        }
        refreshing = true;
        if (listener2 != null) {
            listener2.onPullDownToRefresh(this);
        } else if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** The user pulled up at the end of the list. */
    public void pullUp() {
        if (!mode.showFooterLoadingLayout() || refreshing) {
            return;
        }
        refreshing = true;
        if (listener2 != null) {
            listener2.onPullUpToRefresh(this);
        } else if (listener != null) {
            listener.onRefresh(this);
        }
    }
}
