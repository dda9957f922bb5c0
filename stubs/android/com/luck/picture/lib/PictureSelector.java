/*
 * Stand-in for PictureSelector's entry point (not served in the form the app calls): only the
 * external preview, shown as a dialog with the picture decoded from its local path, or the file
 * id when it is on the server.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class PictureSelector {
    private final Activity activity;
    private int theme;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector themeStyle(int theme) {
        this.theme = theme;
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        if (medias == null || position < 0 || position >= medias.size()) {
            return;
        }
        LocalMedia media = medias.get(position);
        Dialog dialog = new Dialog(activity, theme);
        String path = media.getPath() != null ? media.getPath() : media.getMediaId();
        if (path != null && new File(path).exists()) {
            ImageView image = new ImageView(activity);
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            image.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(image);
        } else {
            TextView text = new TextView(activity);
            text.setText(String.valueOf(media.getMediaId()));
            text.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(text);
        }
        dialog.show();
    }
}
