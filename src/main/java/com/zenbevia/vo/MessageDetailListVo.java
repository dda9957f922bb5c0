/*
 * Paged message list: rows hold one DataBean per message, and each may carry a MsgDataBean with
 * the linked task, PDCA or feedback details. A DataBean made by end() serves as the last row of a
 * list to mark that everything is loaded. Only readState can be changed after construction, so a
 * row can be marked read in place.
 */
package com.zenbevia.vo;

import java.util.List;

/**
 * 消息列表（按类型分页）
 */
public class MessageDetailListVo {
    private List<DataBean> rows;

    public List<DataBean> getRows() {
        return rows;
    }

    /**
     * One message row; msgData is the nested payload and may be absent, as in the end() row.
     */
    public static class DataBean {
        private int id;
        private String msgInfo;
        private String sendTimeStr;
        private String readState;
        private String msgTag;
        private String msgTagName;
        private String msgTitle;
        private MsgDataBean msgData;

        /** 列表末尾的“已经全部加载完毕”行 */
        public static DataBean end() {
            // The end row sets only msgInfo: id stays 0 and every other field, msgData included,
            // stays null, so code that shows it must not dereference msgData.
            DataBean bean = new DataBean();
            bean.msgInfo = "已经全部加载完毕";
            return bean;
        }

        public int getId() {
            return id;
        }

        public String getMsgInfo() {
            return msgInfo;
        }

        public String getSendTimeStr() {
            return sendTimeStr;
        }

        public String getReadState() {
            return readState;
        }

        /**
         * This is the only mutable field, so a row's read state can be updated without reloading
         * the page.
         */
        public void setReadState(String readState) {
            this.readState = readState;
        }

        public String getMsgTag() {
            return msgTag;
        }

        public String getMsgTagName() {
            return msgTagName;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public MsgDataBean getMsgData() {
            return msgData;
        }

        /**
         * Payload of a message; its own id and msgInfo are separate from the outer row's fields of
         * the same names.
         */
        public static class MsgDataBean {
            private int id;
            private String evafeedbackCode;
            private String pdcaCode;
            private String msgInfo;
            private String deptName;
            private String addUserNameCN;
            private String msgContent;
            private String taskName;
            private String beginTimeStr;
            private String endTimeStr;
            private String taskRangCN;
            private String taskTypeCN;
            private String reason;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getEvafeedbackCode() {
                return evafeedbackCode;
            }

            public String getPdcaCode() {
                return pdcaCode;
            }

            public String getMsgInfo() {
                return msgInfo;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getAddUserNameCN() {
                return addUserNameCN;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getBeginTimeStr() {
                return beginTimeStr;
            }

            public String getEndTimeStr() {
                return endTimeStr;
            }

            public String getTaskRangCN() {
                return taskRangCN;
            }

            public String getTaskTypeCN() {
                return taskTypeCN;
            }

            public String getReason() {
                return reason;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
