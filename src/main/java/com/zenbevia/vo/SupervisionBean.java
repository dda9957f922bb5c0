package com.zenbevia.vo;

/**
 * 督导工具行
 */
public class SupervisionBean {
    private String indexName;
    private int isCan;

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setIsCan(int isCan) {
        this.isCan = isCan;
    }
}
