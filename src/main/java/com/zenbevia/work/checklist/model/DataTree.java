/*
 * Pairs a group item with its sub-item list, both fixed at construction. The list is stored as
 * given, and SecondaryListAdapter calls size on it, so it must not be null.
 */
package com.zenbevia.work.checklist.model;

import java.util.List;

/**
 * 两级列表的一组：组项和子项
 */
public class DataTree<K, V> {
    private final K groupItem;
    private final List<V> subItems;

    public DataTree(K groupItem, List<V> subItems) {
        this.groupItem = groupItem;
        this.subItems = subItems;
    }

    public K getGroupItem() {
        return groupItem;
    }

    public List<V> getSubItems() {
        return subItems;
    }
}
