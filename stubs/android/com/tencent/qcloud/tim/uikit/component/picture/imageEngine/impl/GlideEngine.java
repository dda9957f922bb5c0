/*
 * Stand-in for TUIKit's GlideEngine: hands the picture on to Glide. loadCrImage crops it to a circle.
 */
package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideEngine {

    public static void loadImage(ImageView imageView, Uri uri) {
        Glide.with(imageView).load(uri).into(imageView);
    }

    public static void loadCrImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
