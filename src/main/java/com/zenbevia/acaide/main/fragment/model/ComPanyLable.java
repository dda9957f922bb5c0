/*
 * Holds one label of indicator tables: its display name, a tools-id string and an isSys category
 * code that the models use to choose which list request to send.
 */
package com.zenbevia.acaide.main.fragment.model;

import java.io.Serializable;

/**
 * 描述：指标标签
 **/
public class ComPanyLable implements Serializable {
    String indexName;
    /**
     * Passed with the rest of the label to the list requests; no code here reads it directly.
     */
    String toolsIds;
    // 0:平台推荐  1:院内表格  2:最近使用
    int isSys;

    public int getIsSys() {
        return isSys;
    }

    public void setIsSys(int isSys) {
        this.isSys = isSys;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getToolsIds() {
        return toolsIds;
    }

    public void setToolsIds(String toolsIds) {
        this.toolsIds = toolsIds;
    }
}
