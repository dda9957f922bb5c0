/*
 * Holds one supervision type's scoring config; CheckListSimpleUtils.isFullMode matches on
 * toolsType and parses isFull as an integer.
 */
package com.zenbevia.work.checklist.model;

/**
 * 督导类型配置：toolsType 对应的 isFull（1 满分制，0 扣分制）
 */
public class CfgInfo {
    private String toolsType;
    private String isFull;

    public String getToolsType() {
        return toolsType;
    }

    public String getIsFull() {
        return isFull;
    }
}
