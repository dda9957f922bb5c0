/*
 * Central list of server page addresses, each built once at class load by appending a path to
 * BASE_URL. The gk.server system property therefore must be set before this class is first used.
 * The two boolean switches are public and mutable, so any code can flip them at runtime.
 */
package com.zenbevia.version;

/**
 * 服务器地址和开关。地址取自系统属性 gk.server，默认指向本机的服务
 */
public class WebUrl {
    /** 需要登录才能进入首页 */
    public static boolean isControl = true;
    public static boolean isDayz = false;

    /**
     * Every path below is appended without a separator, so a gk.server value must end with '/'.
     * PIC_DOWNLOAD_URL already ends in the query parameter name, so the file id goes straight
     * after it.
     */
    public static final String BASE_URL = System.getProperty("gk.server", "http://127.0.0.1:8086/");

    /** 督导结果页：entryIndexLibId、entryResultId、entryComId、entryUserId、title、dataId */
    public static final String TASK_LIST = BASE_URL + "h5/taskList.html";
    /** 手卫生数据统计 */
    public static final String HAND_CACULATE_URL = BASE_URL + "h5/hand_caculate.html";
    /** 应知应会 */
    public static final String NEED_KNOW_URL = BASE_URL + "h5/need_know.html";
    /** PDCA 问题单待审核、待复查的流程 */
    public static final String NEED_DUCHA_XHDETIAL_URL = BASE_URL + "h5/need_ducha_xhdetail.html";
    /** 报告页面 */
    public static final String REPORT_URL = BASE_URL + "h5/report.html";
    /** 督导记录的报告：h5Url、resultId、indexLibId、userId、postId、appCode、title */
    public static final String SAMPLE_REPORT = BASE_URL + "h5/sampleReport.html";
    /** 进行中的督导记录继续督导：indexLibId、resultId、isShowReturn、isDefault、taskState、title */
    public static final String TASK_NURSE_DETAILS_KS = BASE_URL + "h5/taskNurseDetails.html";
    /** 环境卫生（unitType 7）记录继续督导 */
    public static final String HJWB_ING_DETAILS_KS = BASE_URL + "h5/hjwbIngDetails.html";
    /** 环境卫生（unitType 7）记录详情 */
    public static final String HJWB_DETAILS_KS = BASE_URL + "h5/hjwbDetails.html";
    /** 环境卫生学监测（HJWB）：title、indexLibId、toolsId、unitType、pathBack */
    public static final String HJWB_URL = BASE_URL + "h5/hjwb.html";
    /** 图片下载：后接文件 id */
    public static final String PIC_DOWNLOAD_URL = BASE_URL + "file/download?fileId=";
    /** 消息详情：id */
    public static final String MESSAGE_DETAIL_URL = BASE_URL + "h5/messageDetail.html";
}
