// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served for AndroidX): a RecyclerView
// whose wrapping adapter puts a refresh header at position 0 and, while load-more is on, a
// load-more footer at the end. Reaching the footer (scrolling to the end, or tapping it) calls
// LoadingListener.onLoadMore once until loadMoreComplete. Changes of the inner adapter are handed
// on with the inner positions unshifted, as the library does (callers add 1 for the header).
// Pull-down refresh is not offered: every caller turns it off.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = -5;
    private static final int TYPE_FOOTER = -3;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private WrapAdapter wrapAdapter;
    private final View header;
    private final TextView footer;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new View(context);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * context.getResources().getDisplayMetrics().density)));
        footer.setText("加载更多");
        footer.setOnClickListener(v -> loadMore());
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** Pull-down refresh is not offered by this stand-in. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        loadingData = false;
        footer.setText("加载更多");
    }

    public void refreshComplete() {
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Any idle stop with no room left to scroll down loads more, even when the whole list fits
        // on screen. The library loads only when there are more items than visible rows.
        if (state == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
            loadMore();
        }
    }

    private void loadMore() {
        if (loadingMoreEnabled && !loadingData && loadingListener != null && wrapAdapter != null) {
            loadingData = true;
            footer.setText("正在加载…");
            loadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter<?> adapter) {
            inner = (Adapter<ViewHolder>) adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // Insertions and removals rebind every row here. The library passes them on as
                    // range notices.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return position > inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View v = viewType == TYPE_HEADER ? header : footer;
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                return new ViewHolder(v) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_HEADER && type != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loadingMoreEnabled ? 2 : 1);
        }
    }
}
