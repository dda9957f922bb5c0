/*
 * Collects image attachments for subclasses. bootomSelectDialog offers camera or gallery, and
 * onActivityResult copies each chosen image into a JPEG under the cache's attachments folder. The
 * resulting LocalMedia list is passed to AddImgFiles. Subclasses call setImageSize with the number
 * of images they already hold, so both the dialog and the copy loop respect the nine-image cap;
 * isMuti decides whether the gallery allows several picks.
 */
package com.zenbevia.base;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;
import com.zenbevia.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 可添加附件的页面：bootomSelectDialog 选拍照或相册，选中的图片复制到本地后交给 AddImgFiles
 */
public abstract class BaseAddFileActivity extends BaseFragmentActivity {
    public static final int MAX_IMAGES = 9;
    private static final int REQUEST_ALBUM = 0x2101;
    private static final int REQUEST_CAMERA = 0x2102;

    /** 相册可多选 */
    protected boolean isMuti;
    protected AlertDialog bootomSelectDialog;
    /**
     * Remaining slots; it starts at nine and changes only through setImageSize.
     */
    private int maxSelect = MAX_IMAGES;

    public abstract void AddImgFiles(List<LocalMedia> list);

    public abstract void AddRecordFile(String filePath, double timeLong);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bootomSelectDialog = new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, (d, which) -> {
                    // With no slots left only a toast appears and nothing is launched.
                    if (maxSelect <= 0) {
                        ToastUtils.showToast(this, "最多添加" + MAX_IMAGES + "张图片");
                    } else if (which == 0) {
                        // Without an output Uri the camera returns a small bitmap in the "data"
                        // extra, which the result handler reads.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMuti);
                        startActivityForResult(intent, REQUEST_ALBUM);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /** count：已有的图片数，还可添加 MAX_IMAGES - count 张 */
    public void setImageSize(int count) {
        // For example, count 7 leaves 2 slots; a count of 9 or more leaves zero or less, which
        // blocks the dialog.
        maxSelect = MAX_IMAGES - count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results return without calling AddImgFiles.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        List<LocalMedia> list = new ArrayList<>();
        try {
            if (requestCode == REQUEST_ALBUM) {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                // A multi-select result arrives as ClipData and a single pick as getData, so both
                // are collected into one Uri list.
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    // Picks beyond the remaining slots are dropped: with 2 slots and 5 picks only
                    // the first 2 are copied.
                    if (list.size() >= maxSelect) break;
                    File file = newImageFile();
                    // try-with-resources closes both streams even when copying throws.
                    try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                        in.transferTo(out);
                    }
                    list.add(media(file));
                }
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                // The camera path writes one JPEG at quality 90 and is not checked against
                // maxSelect here, because the dialog already refused when no slots were left.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    File file = newImageFile();
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    list.add(media(file));
                }
            } else {
                // Unrelated request codes leave without calling AddImgFiles.
                return;
            }
        } catch (Exception e) {
            // After a failure the images copied so far are still passed on below.
            ToastUtils.showToast(this, "图片读取失败");
        }
        AddImgFiles(list);
    }

    private File newImageFile() {
        File dir = new File(getCacheDir(), "attachments");
        dir.mkdirs();
        // A nanoTime-based name keeps files written in the same run apart.
        return new File(dir, "img_" + System.nanoTime() + ".jpg");
    }

    private static LocalMedia media(File file) {
        LocalMedia media = new LocalMedia();
        // The absolute file path is the only field set on the LocalMedia.
        media.setPath(file.getAbsolutePath());
        return media;
    }
}
