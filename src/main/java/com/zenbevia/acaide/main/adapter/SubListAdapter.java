/*
 * Shows a short list of strings, pairing each row's text with an icon taken from imgArr at the
 * same position. Rows reuse convertView and keep a holder as its tag, so each view lookup happens
 * once per inflated row.
 */
package com.zenbevia.acaide.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.gk.R;

import java.util.List;

public class SubListAdapter extends DYSimpleAdapter<String> {

    public SubListAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * setView indexes this array by position, so the list may hold at most three entries; a fourth
     * would index past its end.
     */
    int[] imgArr = new int[]{
            R.drawable.iv_for_data,
            R.drawable.by_improving,
            R.drawable.consume
    };

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // The first use inflates home_item and caches the two views in a tagged holder; later
        // calls reuse them.
        if(convertView == null) {
            convertView = layoutInflater.inflate(getLayoutId(), parent, false);
            holder = new ViewHolder();
            holder.ivItem = (ImageView) findView(convertView, R.id.iv_item);
            holder.tvName = (TextView) findView(convertView, R.id.tv_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position));
        // The text colour is set again on every bind, so a recycled row always shows the same
        // grey.
        holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.black_66666));
        holder.ivItem.setImageResource(imgArr[position]);
        return convertView;
    }

    class ViewHolder {
        ImageView ivItem;
        TextView tvName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item;
    }
}
