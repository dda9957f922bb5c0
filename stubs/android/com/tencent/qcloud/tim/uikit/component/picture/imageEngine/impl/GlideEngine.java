/*
 * Stand-in for TUIKit's GlideEngine: loads a picture into an ImageView. File and content pictures
 * are set directly; http(s) ones are fetched on a background thread. loadCrImage crops to a circle.
 */
package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;

import java.io.InputStream;
import java.net.URL;

public class GlideEngine {

    public static void loadImage(ImageView imageView, Uri uri) {
        load(imageView, uri, false);
    }

    public static void loadCrImage(ImageView imageView, String url) {
        load(imageView, Uri.parse(url), true);
    }

    private static void load(ImageView imageView, Uri uri, boolean circle) {
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            imageView.setImageURI(uri);
            return;
        }
        imageView.setTag(uri);
        ThreadHelper.INST.execute(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(uri.toString()).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return;
            }
            if (bitmap == null) {
                return;
            }
            imageView.post(() -> {
                if (!uri.equals(imageView.getTag())) {
                    return;
                }
                if (circle) {
                    RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
                    d.setCircular(true);
                    imageView.setImageDrawable(d);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }
}
