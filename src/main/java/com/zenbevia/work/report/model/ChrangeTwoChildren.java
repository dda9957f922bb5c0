/*
 * Serializable holder of a selected department's unit id; it has no setter, and the boxed id may
 * be null.
 */
package com.zenbevia.work.report.model;

import java.io.Serializable;

/**
 * 筛选中选中的科室
 */
public class ChrangeTwoChildren implements Serializable {
    private Integer unitId;

    public Integer getUnitId() {
        return unitId;
    }
}
