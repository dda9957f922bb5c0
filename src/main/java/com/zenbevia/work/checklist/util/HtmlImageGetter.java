package com.zenbevia.work.checklist.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.zenbevia.utils.ThreadPoolUtil;
import com.zenbevia.version.WebUrl;

import java.io.InputStream;
import java.net.URL;

/**
 * 学习内容里的图片：先占位，后台下载完成后放进 TextView 重新排版
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final TextView textView;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable holder = new LevelListDrawable();
        holder.setBounds(0, 0, 0, 0);
        String url = source.startsWith("http") ? source : WebUrl.BASE_URL + source.replaceFirst("^/+", "");
        ThreadPoolUtil.getInstant().execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                textView.post(() -> {
                    BitmapDrawable d = new BitmapDrawable(textView.getResources(), bitmap);
                    int width = Math.min(bitmap.getWidth(), Math.max(textView.getWidth(), 1));
                    int height = bitmap.getHeight() * width / bitmap.getWidth();
                    holder.addLevel(1, 1, d);
                    holder.setBounds(0, 0, width, height);
                    holder.setLevel(1);
                    textView.setText(textView.getText());
                });
            } catch (Exception ignored) {
            }
        });
        return holder;
    }
}
