/*
 * xUtils row for contact search history in table contact_search_cache; callers read and write only
 * the key text.
 */
package com.zenbevia.vo;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 联系人搜索历史
 */
@Table(name = "contact_search_cache")
public class ContactSearchCache {
    private int id;
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
