/*
 * Plain web screen that loads the url extra into a platform WebView with JavaScript on, shows the
 * page title in the top bar after each load, and steps back through page history before leaving.
 */
package com.zenbevia.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.view.CommonTopView;

/**
 * 网页：打开 url（如督导结果页）；toolCode、toolsId 为所属督导工具
 */
public class WorkWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_web_activity);
        CommonTopView topView = findView(R.id.commontopview);
        topView.init(this);
        webView = findView(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every finished load, so the title follows in-page navigation and
                // back steps.
                topView.setTitle(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while history exists; only from the first page does it
        // close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
