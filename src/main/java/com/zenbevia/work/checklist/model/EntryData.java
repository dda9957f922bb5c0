/*
 * Mutable group for an expandable list: header and footer text, an expanded flag that setExpand
 * changes, and the entries in the group.
 */
package com.zenbevia.work.checklist.model;

import java.util.ArrayList;

/**
 * 分组：组头、组尾、是否展开和组内条目
 */
public class EntryData {
    private String header;
    private String footer;
    private boolean expand;
    private ArrayList<IndexEntryInfo> children;

    public EntryData(String header, String footer, boolean expand) {
        // Starts with a new empty list, so getChildren is non-null for groups built without
        // entries.
        this(header, footer, expand, new ArrayList<>());
    }

    public EntryData(String header, String footer, boolean expand, ArrayList<IndexEntryInfo> children) {
        this.header = header;
        this.footer = footer;
        this.expand = expand;
        this.children = children;
    }

    public String getHeader() {
        return header;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public ArrayList<IndexEntryInfo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<IndexEntryInfo> children) {
        this.children = children;
    }
}
