/*
 * xUtils row for checklist search history in table history_search_cache; id is the primary-key
 * column and key holds the searched text.
 */
package com.zenbevia.vo;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 查核表搜索历史（本地表）
 */
@Table(name = "history_search_cache")
public class HistorySearchCache {
    @Id(column = "id")
    private int id;
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
