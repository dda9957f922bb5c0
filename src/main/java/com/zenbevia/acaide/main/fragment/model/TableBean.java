/*
 * Serializable holder for one index entry's fields, read and written only through plain getters
 * and setters. It matches TheUseBean field for field, except that it also has isCan and stores
 * unitType as an int rather than a String, so the two cannot be swapped without converting that
 * field.
 */
package com.zenbevia.acaide.main.fragment.model;

import java.io.Serializable;

public class TableBean implements Serializable {
    int toolsId;
    String toolsName;
    int indexLibId;
    String indexName;
    String indexString;
    int indexEntryCount;
    String evaMethod;
    String indexComFrom;
    /**
     * Flag with no behaviour in this class; the two models treat the value 1 on their TheUseBean
     * as marked and set it to 0 or 1.
     */
    int isCommon;
    int referenceCount;
    String toolsShort;
    int toolsType;
    int indexUseCount;
    int indexScore;
    /**
     * Present here but not in TheUseBean, so copying into a TheUseBean drops it.
     */
    int isCan;
    /**
     * Typed int, while TheUseBean holds the same name as a String.
     */
    int unitType;

    public int getToolsId() {
        return toolsId;
    }

    public void setToolsId(int toolsId) {
        this.toolsId = toolsId;
    }

    public String getToolsName() {
        return toolsName;
    }

    public void setToolsName(String toolsName) {
        this.toolsName = toolsName;
    }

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

    public int getIndexEntryCount() {
        return indexEntryCount;
    }

    public void setIndexEntryCount(int indexEntryCount) {
        this.indexEntryCount = indexEntryCount;
    }

    public String getEvaMethod() {
        return evaMethod;
    }

    public void setEvaMethod(String evaMethod) {
        this.evaMethod = evaMethod;
    }

    public String getIndexComFrom() {
        return indexComFrom;
    }

    public void setIndexComFrom(String indexComFrom) {
        this.indexComFrom = indexComFrom;
    }

    public int getIsCommon() {
        return isCommon;
    }

    public void setIsCommon(int isCommon) {
        this.isCommon = isCommon;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    public void setReferenceCount(int referenceCount) {
        this.referenceCount = referenceCount;
    }

    public String getToolsShort() {
        return toolsShort;
    }

    public void setToolsShort(String toolsShort) {
        this.toolsShort = toolsShort;
    }

    public int getToolsType() {
        return toolsType;
    }

    public void setToolsType(int toolsType) {
        this.toolsType = toolsType;
    }

    public int getIndexUseCount() {
        return indexUseCount;
    }

    public String getIndexString() {
        return indexString;
    }

    public void setIndexString(String indexString) {
        this.indexString = indexString;
    }

    public void setIndexUseCount(int indexUseCount) {
        this.indexUseCount = indexUseCount;
    }

    public int getIndexScore() {
        return indexScore;
    }

    public void setIndexScore(int indexScore) {
        this.indexScore = indexScore;
    }

    public int getIsCan() {
        return isCan;
    }

    public void setIsCan(int isCan) {
        this.isCan = isCan;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }
}
