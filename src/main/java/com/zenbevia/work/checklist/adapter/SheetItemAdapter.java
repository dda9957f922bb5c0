/*
 * Turns "#"-separated strings into rows of serial, HTML content and an optional score. Styling
 * depends on position: the first row is a bold title, the second uses a different colour, and the
 * last row gets a highlighted background. For example, "1#<b>Wash</b>#5" shows serial "1", bold
 * "Wash" and "(5.0分)", because Float.valueOf renders 5 as 5.0.
 */
package com.zenbevia.work.checklist.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;

import java.util.List;

public class SheetItemAdapter extends DYSimpleAdapter<String> {
    public SheetItemAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected View setView(int position, View convertView, ViewGroup parent) {
        String[] str = list.get(position).split("#");
        ViewHolder holder = new ViewHolder();
        // A new view is inflated on every call and convertView is ignored, so each row's styling
        // starts from the layout defaults.
        convertView = layoutInflater.inflate(getLayoutId(), parent, false);
        holder.tvSerial = (TextView) BaseViewHolder.get(convertView, R.id.tv_serial);
        holder.tvContent = (TextView) BaseViewHolder.get(convertView, R.id.tv_content);
        holder.ll_sheet = (LinearLayout) BaseViewHolder.get(convertView, R.id.ll_sheet);
        holder.tv_score = (TextView) BaseViewHolder.get(convertView, R.id.tv_score);

        convertView.setTag(holder);
        // Only the last row gets the blue background; resource 0 clears it on all the others.
        if (position == list.size() - 1) {
            holder.ll_sheet.setBackgroundResource(R.color.blue_d8f3fe);
        } else {
            holder.ll_sheet.setBackgroundResource(0);
        }
        if (position == 0) {
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tvContent.setTextSize(18);
            holder.tvContent.getPaint().setFakeBoldText(true);
        } else if (position == 1) {
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.content_title_black));
            // The second row drops to 16 only when it is also the last, as in a two-item list;
            // otherwise it uses 18.
            holder.tvContent.setTextSize(position == list.size() - 1? 16: 18);
            holder.tvContent.getPaint().setFakeBoldText(false);
        } else {
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tvContent.setTextSize(18);
            holder.tvContent.getPaint().setFakeBoldText(false);
        }

        // split never returns null, and an empty string still yields one empty field, so the
        // serial is set for every row.
        if (str != null && str.length > 0) {
            holder.tvSerial.setText(AbStrUtil.getNotNullStr(str[0]));
        }
        if (str != null && str.length > 1) {
            holder.tvContent.setText(Html.fromHtml(AbStrUtil.getNotNullStr(str[1])));
        }
        // split drops trailing empty fields, so "1#text#" has two fields and the score stays
        // blank; a non-numeric third field makes Float.valueOf throw NumberFormatException.
        if (str != null && str.length > 2) {
            String score = str[2];
            holder.tv_score.setText("(" + Float.valueOf(score) + "分)");
        } else {
            holder.tv_score.setText("");
        }
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sheet_item;
    }

    class ViewHolder {
        TextView tvSerial, tvContent, tv_score;
        LinearLayout ll_sheet;
    }
}
