/*
 * Shows a titled text page whose body is HTML taken from the launching intent, with clickable
 * links.
 */
package com.zenbevia.acaide.main.setting;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.view.CommonTopView;

/**
 * 图文详情：标题 title，正文 viersionExplain（HTML）
 */
public class ColophonDetilsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_page_activity);
        CommonTopView topView = findView(R.id.commontopview);
        topView.init(this);
        topView.setTitle(getIntent().getStringExtra("title"));
        TextView tvContent = findView(R.id.tv_content);
        // A missing extra is turned into a non-null string before Html.fromHtml, so a launch
        // without a body shows an empty page rather than failing here.
        tvContent.setText(Html.fromHtml(AbStrUtil.getNotNullStr(getIntent().getStringExtra("viersionExplain"))));
        // Without LinkMovementMethod, links rendered from the HTML would display but not respond
        // to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
