/*
 * Callbacks a page model uses to drive the page's loading indicator and toast messages.
 */
package com.zenbevia.work.report;

/**
 * 页面模型回调页面的公共部分：加载框、提示
 */
public interface PublicListener {
    void showPro();

    void dissmisPro();

    void showToast(String msg);
}
