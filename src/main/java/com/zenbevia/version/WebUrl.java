package com.zenbevia.version;

/**
 * 服务器地址和开关。地址取自系统属性 gk.server，默认指向本机的服务
 */
public class WebUrl {
    /** 需要登录才能进入首页 */
    public static boolean isControl = true;
    public static boolean isDayz = false;

    public static final String BASE_URL = System.getProperty("gk.server", "http://127.0.0.1:8086/");

    /** 督导结果页：entryIndexLibId、entryResultId、entryComId、entryUserId、title、dataId */
    public static final String TASK_LIST = BASE_URL + "h5/taskList.html";
}
