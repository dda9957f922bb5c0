/*
 * Recursive learning-content node. A group carries a title, a type and child nodes in content,
 * while a single item carries HTML in detailes. getTitle returns "" instead of null.
 */
package com.zenbevia.work.checklist.model;

import java.io.Serializable;
import java.util.List;

/**
 * 学习内容：分组（title、type、content）或分组下的一条（detailes，HTML）
 */
public class EntryDetailsVo implements Serializable {
    private String title;
    /** 1：推荐学习，点开看详情 */
    private int type;
    private List<EntryDetailsVo> content;
    private String detailes;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getType() {
        return type;
    }

    public List<EntryDetailsVo> getContent() {
        return content;
    }

    public String getDetailes() {
        return detailes;
    }
}
