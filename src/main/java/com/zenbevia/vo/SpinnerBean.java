/*
 * Immutable pair of the text shown in a drop-down and the value that goes with it; both are fixed
 * at construction.
 */
package com.zenbevia.vo;

/**
 * 下拉选项：显示文字和值
 */
public class SpinnerBean {
    private String name;
    private String value;

    public SpinnerBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
