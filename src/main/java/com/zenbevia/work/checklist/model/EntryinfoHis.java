/*
 * Serializable change record of one entry; updateTime is stored but has no getter here.
 */
package com.zenbevia.work.checklist.model;

import java.io.Serializable;

/**
 * 条目的修改记录
 */
public class EntryinfoHis implements Serializable {
    private String content;
    private String updateTime;
    private String userName;

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }
}
