package com.zenbevia.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 单元列表：病区（工作组）及其下的科室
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

        /** 科室：id 科室，wordDepartId/wordName 所在病区 */
        public static class ChildrenBean implements Serializable {
            private int id;
            private String name;
            private int wordDepartId;
            private String wordName;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getWordDepartId() {
                return wordDepartId;
            }

            public String getWordName() {
                return wordName;
            }
        }
    }
}
