/*
 * Base adapter that flattens a list of DataTree groups into RecyclerView rows: one group row,
 * followed by its sub rows when the group is expanded. The expanded flags run parallel to data,
 * and locate maps a flat position back to a group and sub index for view types, binding and
 * clicks. Subclasses supply the view holders, binding and click handling. A group click flips its
 * flag and tells the RecyclerView how many rows appeared or vanished.
 */
package com.zenbevia.work.checklist.adapter.tree;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevia.work.checklist.model.DataTree;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级列表：每组一行组项，展开时其后是子项；点组项展开/收起
 */
public abstract class SecondaryListAdapter<GVH, SVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SUB = 1;
    private List<? extends DataTree> data = new ArrayList<>();
    /**
     * Holds one flag per group at the same index as data; notifyNewData rebuilds both together so
     * the two lists stay the same length.
     */
    private final List<Boolean> expanded = new ArrayList<>();

    public abstract RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent);

    public abstract void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex);

    public abstract void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex);

    /** isExpand：点之前是否展开（true 即这次收起） */
    public abstract void onGroupItemClick(Boolean isExpand, GVH holder, int groupItemIndex);

    public abstract void onSubItemClick(SVH holder, int groupItemIndex, int subItemIndex);

    /** 换数据，所有组按 isExpand 展开或收起 */
    public void notifyNewData(List data, boolean isExpand) {
        // Null data becomes an empty list, which gives zero rows.
        this.data = data == null ? new ArrayList<>() : data;
        expanded.clear();
        for (int i = 0; i < this.data.size(); i++) {
            expanded.add(isExpand);
        }
        notifyDataSetChanged();
    }

    /** 位置 → {组, 子项}，子项 -1 表示组项 */
    private int[] locate(int position) {
        // Walks the groups, counting one row for each header plus the sub rows of expanded groups.
        // With two expanded groups of 2 and 3 subs, position 0 gives {0,-1}, 2 gives {0,1}, 3
        // gives {1,-1} and 6 gives {1,2}. A position past the end gives {-1,-1}.
        int p = 0;
        for (int g = 0; g < data.size(); g++) {
            if (p == position) {
                return new int[]{g, -1};
            }
            p++;
            int subs = expanded.get(g) ? data.get(g).getSubItems().size() : 0;
            if (position < p + subs) {
                return new int[]{g, position - p};
            }
            p += subs;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        // Uses the same counting rule as locate, so the two must change together.
        int count = 0;
        for (int g = 0; g < data.size(); g++) {
            count += 1 + (expanded.get(g) ? data.get(g).getSubItems().size() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_SUB;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? groupItemViewHolder(parent) : subItemViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onGroupItemBindViewHolder(holder, at[0]);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind time, because
                // rows shift when other groups expand or collapse.
                int pos = holder.getAdapterPosition();
                int g = locate(pos)[0];
                boolean was = expanded.get(g);
                int subs = data.get(g).getSubItems().size();
                // The flag is flipped before the notify calls, so getItemCount and locate already
                // reflect the new state when RecyclerView queries them; the subclass still
                // receives the old state.
                expanded.set(g, !was);
                onGroupItemClick(was, (GVH) holder, g);
                if (was) {
                    // Sub rows sit directly after their group row, so the changed range starts at
                    // pos + 1 and spans that group's sub count.
                    notifyItemRangeRemoved(pos + 1, subs);
                } else {
                    notifyItemRangeInserted(pos + 1, subs);
                }
            });
        } else {
            onSubItemBindViewHolder(holder, at[0], at[1]);
            holder.itemView.setOnClickListener(v -> {
                // The group and sub index are recomputed from the current position, so they stay
                // right after groups above this row expand or collapse.
                int[] cur = locate(holder.getAdapterPosition());
                onSubItemClick((SVH) holder, cur[0], cur[1]);
            });
        }
    }
}
