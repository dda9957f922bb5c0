/*
 * Stand-in for the X5 WebChromeClient: load progress and page title, given the X5 WebView stand-in.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
