/*
 * Downloads a URL to a local file on ThreadPoolUtil's pool. downLoad wraps save with the
 * activity's progress dialog and hands the resulting path back on the UI thread. save opens the
 * connection with the stored token, chooses a file name and copies the body to disk.
 */
package com.zenbevia.server;

import android.app.Activity;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ThreadPoolUtil;
import com.zenbevia.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class HttpUtils {

    public interface OnCallbackLinster {
        void onCallBack(String file);
    }

    /**
     * 下载到缓存目录 download/，文件名取 title；完成后在主线程回调本地路径，失败时提示
     */
    public static void downLoad(Activity activity, String url, String title, OnCallbackLinster linster) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showprocessdialog();
        }
        ThreadPoolUtil.getInstant().execute(() -> {
            File file = null;
            try {
                file = save(url, new File(activity.getCacheDir(), "download"), title);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This effectively final copy lets the UI-thread lambda capture the result; an
            // IOException leaves it null, which produces the failure toast.
            File done = file;
            activity.runOnUiThread(() -> {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissdialog();
                }
                if (done == null) {
                    ToastUtils.showToast(activity, "下载失败");
                } else {
                    linster.onCallBack(done.getPath());
                }
            });
        });
    }

    /**
     * 下载 url 存到 dir；name 为空时用地址里的文件名，没有扩展名时按内容类型补上
     */
    public static File save(String url, File dir, String name) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        // The stored token is sent as a custom token header.
        conn.setRequestProperty("token", MyAppliaction.getTools().getValue("token"));
        try (InputStream in = conn.getInputStream()) {
            String last = AbStrUtil.getNotNullStr(Uri.parse(url).getLastPathSegment());
            // Characters that are illegal in file names are replaced in a given title, so "a/b:c"
            // becomes "a_b_c"; an empty title falls back to the URL's last path segment.
            String fileName = AbStrUtil.isEmpty(name) ? last : name.replaceAll("[\\\\/:*?\"<>|]", "_");
            if (!fileName.contains(".")) {
                // When the name has no dot, the extension comes from the URL segment, or else from
                // the MIME type before any parameters. For example, "report" served as
                // "application/pdf; charset=x" becomes "report.pdf"; an unknown type adds nothing.
                String ext = last.contains(".") ? last.substring(last.lastIndexOf('.') + 1)
                        : MimeTypeMap.getSingleton().getExtensionFromMimeType(AbStrUtil.getNotNullStr(conn.getContentType()).split(";")[0]);
                fileName += AbStrUtil.isEmpty(ext) ? "" : "." + ext;
            }
            dir.mkdirs();
            File file = new File(dir, fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                // The loop stops when read returns -1 at end of stream; an existing file with the
                // same name is overwritten.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }
}
