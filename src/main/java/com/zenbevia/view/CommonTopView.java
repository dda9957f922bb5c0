/*
 * Compound title bar that inflates common_top_view into itself and gives setters for the back
 * view, the title and the right-hand text button. Nothing is wired by default: init or one of the
 * left-click setters must be called before the back view reacts. The right button keeps the
 * layout's visibility until setRigtext is called.
 */
package com.zenbevia.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevia.gk.R;

/**
 * 页面标题栏：左侧返回（rl_back），标题，右侧文字按钮（submit）
 */
public class CommonTopView extends LinearLayout {
    private final TextView rl_back;
    private final TextView tv_title;
    private final TextView submit;

    public CommonTopView(Context context) {
        this(context, null);
    }

    public CommonTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this bar, which is why
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.common_top_view, this, true);
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        submit = findViewById(R.id.submit);
    }

    /** 返回键关闭页面 */
    public void init(Activity activity) {
        // A view keeps only one click listener, so a later setLeftClick or onbackClick call
        // replaces this finish handler.
        rl_back.setOnClickListener(v -> activity.finish());
    }

    /**
     * Same effect as setLeftClick: the given listener replaces the back view's click handler.
     */
    public void onbackClick(Activity activity, OnClickListener listener) {
        rl_back.setOnClickListener(listener);
    }

    public void setLeftClick(OnClickListener listener) {
        rl_back.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setRigtext(String text) {
        submit.setText(text);
        // Null or empty text hides the button, so passing "" is how to remove it.
        submit.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void onRightClick(Activity activity, OnClickListener listener) {
        submit.setOnClickListener(listener);
    }

    public void setTitleColor(Context context, int colorRes) {
        tv_title.setTextColor(context.getResources().getColor(colorRes));
        // The back view takes the title's color as well, so the two always match after this call.
        rl_back.setTextColor(context.getResources().getColor(colorRes));
    }

    public void setRightColor(Context context, int colorRes) {
        submit.setTextColor(context.getResources().getColor(colorRes));
    }

    public void setLeftImageResouce(int resId) {
        // Places the drawable left of the back text at its intrinsic size; passing 0 removes it.
        rl_back.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setBackgroupColor(int colorRes) {
        // Takes a color resource id, not a color value.
        setBackgroundColor(getResources().getColor(colorRes));
    }
}
