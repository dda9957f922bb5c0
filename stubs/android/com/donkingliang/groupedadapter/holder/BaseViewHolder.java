/*
 * Stand-in for GroupedRecyclerViewAdapter's BaseViewHolder (donkingliang, not served): a
 * RecyclerView holder that finds and caches the views of its row by id.
 */
package com.donkingliang.groupedadapter.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView) get(id)).setText(text);
        return this;
    }
}
