/*
 * Page-side contract for a loading dialog, on top of the request callbacks.
 */
package com.zenbevia.work.checklist.view;

import com.zenbevia.server.RequestInterface;

/**
 * 页面一侧：加载框和请求结果
 */
public interface BaseView<T> extends RequestInterface {

    void showDialog();

    void dismissDialog();
}
