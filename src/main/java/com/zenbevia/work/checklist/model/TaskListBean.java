/*
 * Identifies one submitted result by resultId and indexLibId, the same pair that
 * getIndexBaseResult sends.
 */
package com.zenbevia.work.checklist.model;

/**
 * 已提交的督导结果
 */
public class TaskListBean {
    private int resultId;
    private int indexLibId;

    public int getResultId() {
        return resultId;
    }

    public int getIndexLibId() {
        return indexLibId;
    }
}
