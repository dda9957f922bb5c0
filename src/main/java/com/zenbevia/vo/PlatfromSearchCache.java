/*
 * xUtils row for platform search history in table platfrom_search_cache; id is the primary-key
 * column and key holds the searched text.
 */
package com.zenbevia.vo;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 表格搜索历史（本地表）
 */
@Table(name = "platfrom_search_cache")
public class PlatfromSearchCache {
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
