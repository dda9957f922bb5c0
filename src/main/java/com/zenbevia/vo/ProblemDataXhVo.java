/*
 * Read-only PDCA problem record holding an id, a ward id, and the supervision state and sub-state
 * as strings; it has no setters.
 */
package com.zenbevia.vo;

import java.io.Serializable;

/**
 * PDCA 问题单：督导状态和子状态
 */
public class ProblemDataXhVo implements Serializable {
    private int id;
    private String wardId;
    private String superState;
    private String superSubState;

    public int getId() {
        return id;
    }

    public String getWardId() {
        return wardId;
    }

    public String getSuperState() {
        return superState;
    }

    public String getSuperSubState() {
        return superSubState;
    }
}
