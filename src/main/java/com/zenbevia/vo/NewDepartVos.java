package com.zenbevia.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 医院科室：片区（DataBean）下的科室（ChildrenBean）
 */
public class NewDepartVos implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean implements Serializable {
            private Integer wordDepartId;
            private String name;
            private int isSelected;

            public Integer getWordDepartId() {
                return wordDepartId;
            }

            public String getName() {
                return name;
            }

            public int isSelected() {
                return isSelected;
            }

            public void setSelected(int isSelected) {
                this.isSelected = isSelected;
            }
        }
    }
}
