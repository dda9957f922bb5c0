/*
 * View helpers with no shared state: dp-to-pixel conversion, screen width, keyboard hiding, Glide
 * placeholder options, tab spacing and colored text spans.
 */
package com.zenbevia.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.zenbevia.gk.R;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面工具
 */
public class AbViewUtil {

    /** 统计事件参数，每次一个新的 map */
    public static Map<String, String> getMapSign() {
        return new HashMap<>();
    }

    /**
     * 把 text 中成对 mark 之间的文字标为主题色；removeMark 为 true 时去掉 mark 本身
     */
    public static SpannableStringBuilder setTextColorIndex(Context context, String text, String mark, boolean removeMark) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Quoting makes mark match literally even if it contains regex characters. The limit -1
        // keeps trailing empty parts so the part count stays exact.
        String[] parts = text.split(java.util.regex.Pattern.quote(mark), -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0 && !removeMark) {
                builder.append(mark);
            }
            int start = builder.length();
            builder.append(parts[i]);
            // Odd-indexed parts sit between an opening and a closing mark. The last part is
            // skipped because a trailing odd part has no closing mark. For "a#b#c" with "#", only
            // b is colored; for "a#b", b is last and stays plain.
            if (i % 2 == 1 && i < parts.length - 1) {
                // When marks are kept, they are appended before start is recorded, so only the
                // enclosed text gets the color.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.top_color)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** 图片加载：加载中和失败都显示 placeholder */
    public static RequestOptions getOptions(int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2Px(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void colseVirtualKeyboard(Activity activity) {
        // The window token comes from the focused view, so nothing happens when no view has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** TabLayout 每个标签左右留 margin（dp），指示条随标签变窄 */
    public static void reflex(Activity activity, TabLayout tabLayout, int margin) {
        // Deferred with post so the margins are applied after the code now running has finished
        // setting up the tabs.
        tabLayout.post(() -> {
            // Assumes TabLayout's first child is the strip holding one view per tab, each with
            // LinearLayout params; the casts fail otherwise.
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            int px = dip2px(activity, margin);
            for (int i = 0; i < strip.getChildCount(); i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strip.getChildAt(i).getLayoutParams();
                params.leftMargin = px;
                params.rightMargin = px;
                strip.getChildAt(i).setLayoutParams(params);
            }
            strip.invalidate();
        });
    }
}
