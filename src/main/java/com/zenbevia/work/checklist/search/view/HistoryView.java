/*
 * Compound view for search history. Cached keys become text tags inside a WarpLinearLayout, which
 * wraps them across lines. Tapping a tag hands its trimmed text to the search callback, and the
 * caller wires the delete icon's click.
 */
package com.zenbevia.work.checklist.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.vo.HistorySearchCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 查核表搜索历史：关键字标签（点一下再搜），iv_delete 清空
 */
public class HistoryView extends LinearLayout {
    private final WarpLinearLayout gridView;

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.history_item, this, true);
        gridView = findViewById(R.id.gv_history);
    }

    public void setIvDeleteOnClickListener(OnClickListener listener) {
        findViewById(R.id.iv_delete).setOnClickListener(listener);
    }

    public interface SearchListenrt {
        void toSearch(String message);
    }

    public void setGridViewAdapter(List<HistorySearchCache> list, SearchListenrt listenrt) {
        // Only the key of each cache entry is shown, in list order.
        List<String> keys = new ArrayList<>();
        for (HistorySearchCache cache : list) {
            keys.add(cache.getKey());
        }
        setKeys(keys, listenrt);
    }

    /**
     * TableHistoryView shares this method and maps its own cache type to keys first.
     */
    protected void setKeys(List<String> keys, SearchListenrt listenrt) {
        // Old tags are removed so that each call replaces them.
        gridView.removeAllViews();
        for (String key : keys) {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.history_adapter_item, gridView, false);
            tv.setText(key);
            // The text is trimmed on tap, so a key stored as " abc " searches as "abc".
            tv.setOnClickListener(v -> listenrt.toSearch(tv.getText().toString().trim()));
            gridView.addView(tv);
        }
    }
}
