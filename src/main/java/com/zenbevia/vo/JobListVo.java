/*
 * Tree node for jobs or categories; each node may nest children of the same type.
 */
package com.zenbevia.vo;

import java.util.List;

/**
 * 岗位或分类：id、名称和下级（岗位性质、子分类）
 */
public class JobListVo {
    private String id;
    private String name;
    private List<JobListVo> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<JobListVo> getChildren() {
        return children;
    }

    /**
     * Equality and hash use only name, so two nodes with different ids but the same name are
     * equal; a null name compares as the text "null", so it equals another null name.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof JobListVo && String.valueOf(name).equals(String.valueOf(((JobListVo) o).name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }
}
