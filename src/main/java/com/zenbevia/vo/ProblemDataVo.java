/*
 * Problem record that holds only an id, set through setId.
 */
package com.zenbevia.vo;

import java.io.Serializable;

/**
 * 问题单（旧版流程）
 */
public class ProblemDataVo implements Serializable {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
