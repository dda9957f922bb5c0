/*
 * History view for table searches. It reuses HistoryView's tag layout and tap handling and only
 * maps PlatfromSearchCache entries to keys.
 */
package com.zenbevia.work.checklist.search.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbevia.vo.PlatfromSearchCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格搜索历史：与查核表搜索历史同样的标签，数据为 PlatfromSearchCache
 */
public class TableHistoryView extends HistoryView {

    public TableHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A separate subtype is needed because both setGridViewAdapter methods take a List, which
     * erases to the same type; the listener parameter keeps their signatures apart.
     */
    public interface SearchListenrt extends HistoryView.SearchListenrt {
    }

    public void setGridViewAdapter(List<PlatfromSearchCache> list, SearchListenrt listenrt) {
        List<String> keys = new ArrayList<>();
        for (PlatfromSearchCache cache : list) {
            keys.add(cache.getKey());
        }
        setKeys(keys, listenrt);
    }
}
