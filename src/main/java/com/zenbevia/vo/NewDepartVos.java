/*
 * Unit tree for choosing departments: data lists wards, and each ward lists child departments that
 * carry a selection flag. All levels are Serializable, so the whole tree can be passed between
 * screens, and BaseWebActivity.toJson turns the chosen children into JSON for a page.
 */
package com.zenbevia.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 单元列表：病区（片区）及其下的科室
 */
public class NewDepartVos implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /** 科室：id 科室，wordDepartId/wordName 所在病区，isSelected 1 为选中 */
        public static class ChildrenBean implements Serializable {
            private int id;
            private String name;
            /**
             * Boxed so it can be null; toJson skips a selected department whose wordDepartId is
             * null unless everything is chosen.
             */
            private Integer wordDepartId;
            private String wordName;
            private int isSelected;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public Integer getWordDepartId() {
                return wordDepartId;
            }

            public String getWordName() {
                return wordName;
            }

            public int isSelected() {
                return isSelected;
            }

            /**
             * Pass 1 to select; toJson treats any other value as unselected.
             */
            public void setSelected(int isSelected) {
                this.isSelected = isSelected;
            }
        }
    }
}
