/*
 * Stand-in for the X5 WebViewClient: the page callbacks, given the X5 WebView stand-in.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
