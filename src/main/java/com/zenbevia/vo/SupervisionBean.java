/*
 * One checklist of a supervision tool, with its scores and counts. CheckSheetActivity takes
 * toolsId, indexLibId, indexName and ctxType from it to open the simple-supervision screen.
 */
package com.zenbevia.vo;

/**
 * 督导工具里的一张查核表（平台或本院）；isCan 1 表示还可添加进本院
 */
public class SupervisionBean {
    private int indexLibId;
    private String indexName;
    private String comName;
    private int toolsId;
    private int indexScore;
    private int indexUseCount;
    private int indexEntryCount;
    private int isCan;
    private int ctxType;

    public int getIndexLibId() {
        return indexLibId;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getComName() {
        return comName;
    }

    public int getToolsId() {
        return toolsId;
    }

    public int getIndexScore() {
        return indexScore;
    }

    public int getIndexUseCount() {
        return indexUseCount;
    }

    public int getIndexEntryCount() {
        return indexEntryCount;
    }

    public int getIsCan() {
        return isCan;
    }

    /**
     * isCan and indexName are the only settable fields, so a list can update the add flag or the
     * shown name in place.
     */
    public void setIsCan(int isCan) {
        this.isCan = isCan;
    }

    public int getCtxType() {
        return ctxType;
    }
}
