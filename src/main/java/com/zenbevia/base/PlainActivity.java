/*
 * Shows a title bar and lists every intent extra as "key：value", one per line. Strings, numbers,
 * booleans and nulls print directly, and any other value is printed as Gson JSON.
 */
package com.zenbevia.base;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.view.CommonTopView;

/**
 * 最简页面：标题（extra "title"，否则 defaultTitle）和收到的参数
 */
public class PlainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_activity);
        CommonTopView topView = findView(R.id.topView);
        topView.init(this);
        String title = getIntent().getStringExtra("title");
        // An empty or missing title falls back to defaultTitle, which subclasses may override.
        topView.setTitle(AbStrUtil.isEmpty(title) ? defaultTitle() : title);
        StringBuilder sb = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // The title extra is listed as well. For example, extras with title=A and n=3 give
                // the lines "title：A" and "n：3".
                boolean plain = value == null || value instanceof String || value instanceof Number || value instanceof Boolean;
                sb.append(key).append("：").append(plain ? String.valueOf(value) : TaskUtils.gson.toJson(value)).append("\n");
            }
        }
        ((TextView) findView(R.id.tv_extras)).setText(sb.toString());
    }

    protected String defaultTitle() {
        return "";
    }
}
