/*
 * Compound search bar holding a back button, a text field and a right-hand button. Callers attach
 * behaviour through the setters, and init makes the back button finish the given activity.
 */
package com.zenbevia.work.checklist.search.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevia.gk.R;

/**
 * 搜索栏：返回（img_back）、输入框（et_search，键盘“搜索”键）、右侧按钮（btn_search）
 */
public class SearchView extends LinearLayout {
    private final TextView imgBack;
    private final EditText etSearch;
    private final TextView btnSearch;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centres the inflated children vertically in this horizontal bar.
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_view_layout, this, true);
        imgBack = findViewById(R.id.img_back);
        etSearch = findViewById(R.id.et_search);
        btnSearch = findViewById(R.id.btn_search);
    }

    /** 返回键关闭页面 */
    public void init(Activity activity) {
        // The listener captures the activity, so back finishes exactly the one passed to init.
        imgBack.setOnClickListener(v -> activity.finish());
    }

    public void setImgBackVisi(int visibility) {
        imgBack.setVisibility(visibility);
    }

    public void setBtnSearchText(String text) {
        btnSearch.setText(text);
    }

    public void setBtnSearchOnClickListener(OnClickListener listener) {
        btnSearch.setOnClickListener(listener);
    }

    public void setEtSearchHint(String hint) {
        etSearch.setHint(hint);
    }

    public void setEtSearchOnTextWatcherListener(TextWatcher watcher) {
        // Adds rather than replaces, so each call stacks another watcher on the field.
        etSearch.addTextChangedListener(watcher);
    }

    public void setEtSearchOnEditorActionListener(TextView.OnEditorActionListener listener) {
        // Replaces any earlier editor action listener, so only the last one is kept.
        etSearch.setOnEditorActionListener(listener);
    }

    public void setEtSearchText(String text) {
        etSearch.setText(text);
        // Moves the cursor to the end, so typing continues after the text that was set.
        etSearch.setSelection(etSearch.getText().length());
    }

    /**
     * Returns the raw text without trimming.
     */
    public String getEtSearch() {
        return etSearch.getText().toString();
    }
}
