/*
 * The constructor itself starts the download on ThreadPoolUtil's pool. It saves through
 * HttpUtils.save into an app-specific Pictures subfolder named appName, using the file name
 * derived from the URL, then toasts the saved path or a failure.
 */
package com.zenbevia.server;

import android.app.Activity;
import android.os.Environment;

import com.zenbevia.utils.ThreadPoolUtil;
import com.zenbevia.utils.ToastUtils;

import java.io.File;

/**
 * 保存网页上的图片到 Pictures/应用名，创建即开始下载，完成后提示 doneMsg 和路径
 */
public class ImageDownLoad {

    public ImageDownLoad(Activity activity, String url, String appName, String doneMsg) {
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), appName);
        ThreadPoolUtil.getInstant().execute(() -> {
            try {
                File file = HttpUtils.save(url, dir, null);
                ToastUtils.showToast(activity, doneMsg + "：" + file.getPath());
            } catch (Exception e) {
                ToastUtils.showToast(activity, "保存失败");
            }
        });
    }
}
