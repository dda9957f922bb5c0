/*
 * Lists ScoreModel options as radio buttons with single selection. The selected index lives in the
 * adapter, not in the buttons: changeState stores it and redraws every row, and each bind checks
 * only the row whose position matches.
 */
package com.zenbevia.work.checklist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.work.checklist.model.ScoreModel;

import java.util.List;

public class SeletItemAdapter extends DYSimpleAdapter<ScoreModel> {
    /**
     * Defaults to 0, so the first row is checked before any call to changeState; an out-of-range
     * value checks none.
     */
    private int selectorPosition;

    public SeletItemAdapter(Context context, List<ScoreModel> list) {
        super(context, list);
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        ScoreModel scoreModel = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(getLayoutId(), parent, false);
            holder = new ViewHolder();
            holder.rb_apply = (RadioButton) BaseViewHolder.get(convertView, R.id.rb_apply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.rb_apply.setText(scoreModel.getName());
        // The background is picked by exact name match; any name other than the two tested gets
        // the yes selector.
        if (scoreModel.getName().equals("否")) {
            holder.rb_apply.setBackgroundResource(R.drawable.btn_no_selector);
        } else if (scoreModel.getName().equals("不适用")) {
            holder.rb_apply.setBackgroundResource(R.drawable.btn_apply_selector);
        } else {
            holder.rb_apply.setBackgroundResource(R.drawable.btn_yes_selector);
        }
        // Both branches set the checked state on every bind, so a recycled button never keeps
        // another row's check.
        if (selectorPosition == position) {
            holder.rb_apply.setChecked(true);
        } else {
            holder.rb_apply.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder {
        RadioButton rb_apply;
    }

    public int getSelectorPosition() {
        return selectorPosition;
    }

    public void changeState(int position) {
        selectorPosition = position;
        // A full refresh rebinds every row, which unchecks the previously selected one.
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.selet_item;
    }
}
