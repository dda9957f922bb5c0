/*
 * Stand-in for donkingliang's GroupedRecyclerViewAdapter (not served): a RecyclerView adapter over
 * groups, each laid out as an optional header, its children and an optional footer, with header
 * and child click listeners and per-group change notices.
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 1, TYPE_CHILD = 2, TYPE_FOOTER = 3;
    protected Context mContext;
    private OnHeaderClickListener onHeaderClickListener;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    private int groupSize(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** Position of the group's first row in the whole list. */
    private int groupStart(int group) {
        int start = 0;
        for (int g = 0; g < group; g++) {
            start += groupSize(g);
        }
        return start;
    }

    /** {group, type, child} of a list position. */
    private int[] locate(int position) {
        for (int g = 0; g < getGroupCount(); g++) {
            int size = groupSize(g);
            if (position < size) {
                if (hasHeader(g) && position == 0) {
                    return new int[]{g, TYPE_HEADER, -1};
                }
                int child = position - (hasHeader(g) ? 1 : 0);
                return child < getChildrenCount(g) ? new int[]{g, TYPE_CHILD, child} : new int[]{g, TYPE_FOOTER, -1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        return groupStart(getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, at[0]);
        } else if (at[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[2]);
        }
        // The row's place is looked up again at click time, since groups may have changed size.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            int[] now = locate(pos);
            // Footer taps reach no listener here, since this adapter takes no footer click
            // listener. The library offers one for footers as well.
            if (now[1] == TYPE_HEADER && onHeaderClickListener != null) {
                onHeaderClickListener.onHeaderClick(this, holder, now[0]);
            } else if (now[1] == TYPE_CHILD && onChildClickListener != null) {
                onChildClickListener.onChildClick(this, holder, now[0], now[2]);
            }
        });
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyHeaderChanged(int groupPosition) {
        if (hasHeader(groupPosition)) {
            notifyItemChanged(groupStart(groupPosition));
        }
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        notifyItemChanged(groupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + childPosition);
    }

    public void notifyChildrenInserted(int groupPosition) {
        notifyItemRangeInserted(groupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0), getChildrenCount(groupPosition));
    }

    /** The removed count is no longer known once the group reports its new size, so all rows rebind. */
    public void notifyChildrenRemoved(int groupPosition) {
        notifyDataSetChanged();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
