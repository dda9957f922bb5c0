/*
 * Serializable supervision tool with a string id and a name, read only.
 */
package com.zenbevia.work.report.model;

import java.io.Serializable;

/**
 * 督导工具
 */
public class ToolBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
