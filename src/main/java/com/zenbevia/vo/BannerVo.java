/*
 * Read-only holder for a list of banner entries, each carrying a position id and a title. With no
 * setters, data stays null until it is filled in.
 */
package com.zenbevia.vo;

import java.util.List;

/**
 * 轮播图
 */
public class BannerVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int advertisingPositionId;
        private String title;

        public int getAdvertisingPositionId() {
            return advertisingPositionId;
        }

        public String getTitle() {
            return title;
        }
    }
}
