/*
 * Stand-in for the X5 WebSettings: hands the calls on to android.webkit.WebSettings and keeps the
 * X5 switch setAppCacheEnabled (Android dropped it; off means no cached pages).
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setAppCacheEnabled(boolean enabled) {
        settings.setCacheMode(enabled ? android.webkit.WebSettings.LOAD_DEFAULT : android.webkit.WebSettings.LOAD_NO_CACHE);
    }
}
