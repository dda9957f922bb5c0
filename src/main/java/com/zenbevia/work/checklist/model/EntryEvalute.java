/*
 * Serializable evaluation standard for one entry: type, standard text, source, common problems and
 * a list of learning-content groups. The getters return the fields as stored, so any of them may
 * be null.
 */
package com.zenbevia.work.checklist.model;

import java.io.Serializable;
import java.util.List;

/**
 * 条目评价标准：标准来源、常见问题和学习内容
 */
public class EntryEvalute implements Serializable {
    private String evaluteType;
    private String evaluteStadder;
    private String standderOrigin;
    private String commonProblem;
    private List<EntryDetailsVo> details;

    public String getEvaluteType() {
        return evaluteType;
    }

    public String getEvaluteStadder() {
        return evaluteStadder;
    }

    public String getStandderOrigin() {
        return standderOrigin;
    }

    public String getCommonProblem() {
        return commonProblem;
    }

    public List<EntryDetailsVo> getDetails() {
        return details;
    }
}
