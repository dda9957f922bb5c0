/*
 * Serializable set of report filter choices: tool ids and tool beans, departments grouped by
 * string key, a dimension, a label type and unit ids. It is plain state with no logic.
 */
package com.zenbevia.work.report.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 报表筛选条件：督导工具、标签类型、维度、科室
 */
public class SearchManageBean implements Serializable {
    private List<Integer> indexLibIdList;
    /**
     * Holds full tool beans, next to the bare ids above; the setters don't keep the two lists in
     * step.
     */
    private List<ToolBean> indexLibId;
    /**
     * Has only a getter, so it stays null unless filled by reflection.
     */
    private Map<String, List<ChrangeTwoChildren>> maps;
    /**
     * dimValue and labelType can be set but not read here; they leave the object only through
     * serialization.
     */
    private String dimValue;
    private String labelType;
    private List<Integer> unitIdList;

    public List<Integer> getIndexLibIdList() {
        return indexLibIdList;
    }

    public void setIndexLibIdList(List<Integer> indexLibIdList) {
        this.indexLibIdList = indexLibIdList;
    }

    public List<ToolBean> getIndexLibId() {
        return indexLibId;
    }

    public void setIndexLibId(List<ToolBean> indexLibId) {
        this.indexLibId = indexLibId;
    }

    public Map<String, List<ChrangeTwoChildren>> getMaps() {
        return maps;
    }

    public void setDimValue(String dimValue) {
        this.dimValue = dimValue;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public List<Integer> getUnitIdList() {
        return unitIdList;
    }

    public void setUnitIdList(List<Integer> unitIdList) {
        this.unitIdList = unitIdList;
    }
}
