/*
 * Serializable holder for one row of the lists that RecentlyModel and TheCourtModel keep in
 * theCurList, with plain getters and setters. The models read toolsId and indexLibId to request an
 * entry's details, and they read and flip isCommon when a toggle reply arrives. It mirrors
 * TableBean but has no isCan field.
 */
package com.zenbevia.acaide.main.fragment.model;

import java.io.Serializable;

public class TheUseBean implements Serializable {
    /**
     * Passed with indexLibId to getIndexEntryInfo; the two together pick the entry being
     * requested.
     */
    int toolsId;
    String toolsName;
    int indexLibId;
    String indexName;
    String indexString;
    int indexEntryCount;
    String evaMethod;
    String indexComFrom;
    /**
     * The models test for 1 and otherwise treat the row as unmarked; a toggle reply sets it to 0
     * or 1 in place on the object held in theCurList.
     */
    int isCommon;
    int referenceCount;
    String toolsShort;
    int toolsType;
    int indexUseCount;
    int indexScore;
    /**
     * A String here, unlike the int of the same name in TableBean, so copying between the two
     * needs a conversion.
     */
    String unitType;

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

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }
}
