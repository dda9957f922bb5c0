/*
 * Generic list adapter base that stores the context, an inflater and a never-null backing list.
 * Count, item and id come straight from the list, and getView defers to the subclass's setView.
 * The subclass supplies getLayoutId and setView.
 */
package com.zenbevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出布局和 setView
 */
public abstract class DYSimpleAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List<T> list;

    public DYSimpleAdapter(Context context, List<T> list) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<>() : list;
        layoutInflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutId();

    protected abstract View setView(int position, View convertView, ViewGroup parent);

    public void setList(List<T> list) {
        // Same null guard, then notifyDataSetChanged redraws the attached list with the new data.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public View findView(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row creation and view recycling are left entirely to setView.
        return setView(position, convertView, parent);
    }
}
