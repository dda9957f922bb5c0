/*
 * Lists filter choices as strings and highlights the one at checkPos with top_color and white
 * text; every other row gets the listselect color and black text. setCheckPos moves the highlight
 * and asks the list to redraw every row.
 */
package com.zenbevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevia.gk.R;

import java.util.List;

public class FilterAdapter extends DYSimpleAdapter<String> {
    /**
     * An int field starts at 0, so the first row is highlighted until setCheckPos is called.
     */
    int checkPos;
    Context context;
    public FilterAdapter(Context context, List<String> list) {
        super(context, list);
        this.context=context;
    }

    @Override
    protected View setView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its TextView cached in a ViewHolder tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(getLayoutId(), parent, false);
            holder = new ViewHolder();
            holder.txt = (TextView) findView(convertView, R.id.txt);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt.setText(list.get(position));
        // Both branches set the background and text color, so a recycled row never keeps an
        // earlier highlight.
        if (checkPos == position) {
            holder.txt.setBackgroundResource(R.color.top_color);
            holder.txt.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.txt.setBackgroundColor(context.getResources().getColor(R.color.listselect));
            holder.txt.setTextColor(context.getResources().getColor(R.color.black));
        }
        
        return convertView;
    }

    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
        notifyDataSetChanged();
    }

    public int getCheckPos() {
        return checkPos;
    }

    class ViewHolder {
        TextView txt;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screening_text_item;
    }

}
