package com.zenbevia.work.checklist.presenter;

/**
 * 页面与 presenter 的绑定：attachView 时绑定，页面销毁时 detachView
 */
public interface BasePresenter<V> {

    void attachView(V view);

    void detachView();
}
