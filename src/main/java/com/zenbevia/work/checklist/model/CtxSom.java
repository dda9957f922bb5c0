/*
 * Serializable model of one preface row to fill before a check: name, input type and class code,
 * entered value, required flag, default key and up to ten options. The getters for name and value
 * never return null. Equality and hashing use the name alone, so collections treat rows with the
 * same name as one.
 */
package com.zenbevia.work.checklist.model;

import java.io.Serializable;

/**
 * 开始填报的一行（前言项）：inputType 决定填写方式，option1..optionN 是可选项
 */
public class CtxSom implements Serializable {
    private int id;
    private int parentId;
    private String ctxName;
    private int inputType;
    private String inputClassCode;
    /**
     * Starts empty; setInputValue(null) is allowed because getInputValue maps null back to "".
     */
    private String inputValue = "";
    private int isRequired;
    private String defultKey;
    /** 由通讯录带出的值不可再改 */
    private boolean ealse;
    private int optionCnt;
    private String option1, option2, option3, option4, option5, option6, option7, option8, option9, option10;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getCtxName() {
        return ctxName == null ? "" : ctxName;
    }

    public void setCtxName(String ctxName) {
        this.ctxName = ctxName;
    }

    public int getInputType() {
        return inputType;
    }

    public String getInputClassCode() {
        return inputClassCode;
    }

    public String getInputValue() {
        return inputValue == null ? "" : inputValue;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public String getDefultKey() {
        return defultKey;
    }

    public boolean isEalse() {
        return ealse;
    }

    public void setEalse(boolean ealse) {
        this.ealse = ealse;
    }

    public int getOptionCnt() {
        return optionCnt;
    }

    /** 同名即同一行 */
    @Override
    public boolean equals(Object o) {
        // Two rows with null names are equal, because both read as ""; this matches hashCode,
        // which hashes the same non-null name.
        return o instanceof CtxSom && getCtxName().equals(((CtxSom) o).getCtxName());
    }

    @Override
    public int hashCode() {
        return getCtxName().hashCode();
    }
}
