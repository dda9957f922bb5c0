/*
 * Supplies images for text built by Html in a TextView. Each image tag gets an empty
 * LevelListDrawable right away, and Glide loads the picture in the background. When the picture
 * arrives it is added to that holder, and the text is set again so the TextView lays out the
 * image. Relative sources are resolved against WebUrl.BASE_URL.
 */
package com.zenbevia.work.checklist.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevia.version.WebUrl;

/**
 * 学习内容里的图片：先占位，Glide 加载完成后放进 TextView 重新排版
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final TextView textView;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable holder = new LevelListDrawable();
        // Zero bounds keep the holder invisible and taking no space until the image arrives.
        holder.setBounds(0, 0, 0, 0);
        // Any source that starts with "http" is used as is; otherwise leading slashes are stripped
        // before joining, so "/img/a.png" becomes BASE_URL + "img/a.png".
        String url = source.startsWith("http") ? source : WebUrl.BASE_URL + source.replaceFirst("^/+", "");
        Glide.with(textView).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable d, Transition<? super Drawable> transition) {
                // Width is capped at the view width, floored at 1 so a view not yet laid out can't
                // give zero, and height keeps the aspect ratio: an 800x600 image in a 400-pixel
                // view becomes 400x300.
                int width = Math.min(d.getIntrinsicWidth(), Math.max(textView.getWidth(), 1));
                int height = d.getIntrinsicHeight() * width / d.getIntrinsicWidth();
                holder.addLevel(1, 1, d);
                holder.setBounds(0, 0, width, height);
                holder.setLevel(1);
                // Setting the same text again makes the TextView lay out afresh so the resized
                // drawable is measured.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Only level 1 has a drawable, so level 0 shows nothing once Glide clears the
                // resource.
                holder.setLevel(0);
            }
        });
        return holder;
    }
}
