/*
 * Request outcomes (success, server-reported error or transport failure), each echoing the request
 * code.
 */
package com.zenbevia.server;

import org.json.JSONObject;

/**
 * 网络请求回调，均在主线程回调
 */
public interface RequestInterface {
    void onRequestSucesss(int Code, JSONObject object);

    void onRequestErro(String erro, int Code);

    void onRequestFail(int Code);
}
