/*
 * Compound view that lists recently used check tables. setListViewAdapter rebuilds one text row
 * per bean, and each tap passes that bean to the listener set with setOnItemListener.
 */
package com.zenbevia.work.checklist.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.vo.CommonlyBean;

import java.util.List;

/**
 * 最近使用的查核表：一行一张，点一下开始督导
 */
public class CommonlyView extends LinearLayout {
    private final LinearLayout rows;
    private ToHSheetPre listener;

    public CommonlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.commonly_view, this, true);
        rows = findViewById(R.id.ll_commonly);
    }

    public interface ToHSheetPre {
        void toStart(CommonlyBean bean);
    }

    public void setOnItemListener(ToHSheetPre listener) {
        this.listener = listener;
    }

    public void setListViewAdapter(List<CommonlyBean> list) {
        // Old rows are cleared first, so each call replaces the list instead of appending to it.
        rows.removeAllViews();
        for (CommonlyBean bean : list) {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.commonly_view_item, rows, false);
            tv.setText(bean.getIndexName());
            // The listener is read when the tap happens, so setOnItemListener must have been
            // called before any row is tapped.
            tv.setOnClickListener(v -> listener.toStart(bean));
            rows.addView(tv);
        }
    }
}
