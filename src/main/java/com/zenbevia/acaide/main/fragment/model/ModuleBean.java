/*
 * Read-only holder for one supervision tool's numeric id, code and display name; only getters
 * exist, so nothing in this class assigns them.
 */
package com.zenbevia.acaide.main.fragment.model;

/**
 * 首页模块：一个督导工具
 */
public class ModuleBean {
    private int toolsId;
    private String toolsCode;
    private String toolsName;

    public int getToolsId() {
        return toolsId;
    }

    public String getToolsCode() {
        return toolsCode;
    }

    public String getToolsName() {
        return toolsName;
    }
}
