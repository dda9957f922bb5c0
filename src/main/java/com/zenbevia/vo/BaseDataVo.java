/*
 * List item for a selection dialog, whose equality and hash depend on the name alone.
 */
package com.zenbevia.vo;

/**
 * 列表弹窗的一项：名称和勾选状态（同名即同一项）
 */
public class BaseDataVo {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null name into "null", so two items with null names are equal.
        return o instanceof BaseDataVo && String.valueOf(name).equals(String.valueOf(((BaseDataVo) o).name));
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, keeping HashSet and HashMap lookups
        // consistent. checked is ignored by both, so toggling it does not move an item within a
        // set.
        return String.valueOf(name).hashCode();
    }
}
