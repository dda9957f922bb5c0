/*
 * Stand-in for handmark's PullToRefreshListView: a ListView whose first row is the pull-down
 * header (so list positions are shifted by 1, as with the real one). A tap on the header pulls
 * down; scrolling to the end, or a tap on the footer, pulls up.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private TextView header;
    private TextView footer;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = loadingView(context, "下拉刷新");
        header.setOnClickListener(v -> setRefreshing());
        footer = loadingView(context, "上拉加载更多");
        footer.setOnClickListener(v -> pullUp());
        refreshableView.addHeaderView(header, null, false);
        refreshableView.addFooterView(footer, null, false);
        // Here an idle stop at the end of the list starts a pull-up. The library needs a pull
        // gesture for that and only reports the last visible item. The count must exceed 2, so a
        // list holding only the header and footer rows never loads on its own.
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 2
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    pullUp();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        onModeChanged();
    }

    private static TextView loadingView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF888888);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void onModeChanged() {
        if (header != null) {
            header.setVisibility(getMode().showHeaderLoadingLayout() ? View.VISIBLE : View.GONE);
            footer.setVisibility(getMode().showFooterLoadingLayout() ? View.VISIBLE : View.GONE);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    /**
     * The empty view is only handed to the ListView and not added to this layout. The library
     * moves it into the frame around the list, so here it shows only if it already sits in the
     * view tree.
     */
    public void setEmptyView(View emptyView) {
        refreshableView.setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
