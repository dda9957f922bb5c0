/*
 * xUtils database entity for recently used checklists: @Table maps it to commonly_bean and @Id
 * marks id as the key column. Identity rests on indexLibId alone. Collection operations such as
 * contains or remove therefore treat two rows for the same checklist as one item, even when id,
 * userId or addTime differ.
 */
package com.zenbevia.vo;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 最近使用的查核表（本地表，addTime 列存医院 id）；同一查核表即同一项
 */
@Table(name = "commonly_bean")
public class CommonlyBean {
    @Id(column = "id")
    private int id;
    /**
     * This is the only field that equals and hashCode look at.
     */
    private int indexLibId;
    private String indexName;
    private int toolsId;
    private String toolsCode;
    private String toolsName;
    private int indexScore;
    private int indexUseCount;
    private int indexEntryCount;
    private int ctxType;
    private int userId;
    private String addTime;

    public int getIndexLibId() {
        return indexLibId;
    }

    public void setIndexLibId(int indexLibId) {
        this.indexLibId = indexLibId;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public int getToolsId() {
        return toolsId;
    }

    public void setToolsId(int toolsId) {
        this.toolsId = toolsId;
    }

    public String getToolsCode() {
        return toolsCode;
    }

    public void setToolsCode(String toolsCode) {
        this.toolsCode = toolsCode;
    }

    /**
     * toolsName, indexUseCount and indexEntryCount have getters but no setters in this class.
     */
    public String getToolsName() {
        return toolsName;
    }

    public int getIndexScore() {
        return indexScore;
    }

    public void setIndexScore(int indexScore) {
        this.indexScore = indexScore;
    }

    public int getIndexUseCount() {
        return indexUseCount;
    }

    public int getIndexEntryCount() {
        return indexEntryCount;
    }

    public int getCtxType() {
        return ctxType;
    }

    public void setCtxType(int ctxType) {
        this.ctxType = ctxType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    @Override
    public boolean equals(Object o) {
        // Only indexLibId counts: two rows with indexLibId 12 but different userId are equal.
        return o instanceof CommonlyBean && indexLibId == ((CommonlyBean) o).indexLibId;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, the hash is the checklist id itself.
        return indexLibId;
    }
}
