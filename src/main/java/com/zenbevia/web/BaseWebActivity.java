/*
 * Base screen for web pages that call native features. onCreate sets the layout, calls initView to
 * assign the views, enables JavaScript and DOM storage, forwards page-finished and title events to
 * onPageFinish and onTitle, and then calls initData. Picking images runs showPhotoDialog, then
 * onActivityResult, which copies each result to a local file through toFile and hands the paths to
 * AddImgFile or AddImgFiles. The other helpers share, show images, dial, upload and build JSON for
 * the page.
 */
package com.zenbevia.web;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.utils.DeviceConfig;
import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.base.BaseActivity;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.vo.NewDepartVos;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页容器基类：WebView 设置、加载进度、标题，分享、选图上传、看图、打电话
 */
public abstract class BaseWebActivity extends BaseActivity {
    /**
     * Request code for the image picker; onActivityResult ignores every other code, so subclasses
     * should use different codes for their own requests.
     */
    public static final int REQUEST_PHOTO = 0x501;
    protected String url;
    /**
     * Must be assigned by the subclass in initView, because onCreate dereferences it right after
     * that call.
     */
    public WebView webView;
    public ProgressBar mProgressBar;
    public FrameLayout fl_web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                onPageFinish(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // The bar shows while loading and hides at 100: for example, 40 shows it at 40
                    // percent and 100 hides it; onPageFinished also hides it.
                    mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                onTitle(view, title);
            }
        });
        if (!DeviceConfig.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "网络连接不顺畅，请检查网络");
        }
        initData();
    }

    protected abstract void initData();

    public abstract void initView();

    public abstract void onPageFinish(WebView webView, String url);

    public abstract void onTitle(WebView webView, String title);

    public abstract void AddImgFile(String file);

    public abstract void AddImgFiles(List<String> files);

    public abstract int getLayoutId();

    public abstract LinearLayout getParentView();

    /** 分享链接：标题、内容和地址交给系统分享 */
    public void showShareDialog(String type, String title, String text, String shareUrl, boolean isImage) {
        // Plain-text share: the subject is the title, and the body puts the title, text and link
        // on three separate lines.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + shareUrl);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    /** 分享文件 */
    public void ShareFileToWeiXin(String file, String title) {
        // The authority is the package name plus .fileprovider, and it must match a declared
        // FileProvider; the read flag lets the receiving app open the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(file));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    /** 选图片；type 大于 0 时可多选，结果交给 AddImgFile / AddImgFiles */
    public void showPhotoDialog(boolean isPhoto, int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, type > 0);
        startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results return without calling either
        // image hook.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        ClipData clip = data.getClipData();
        // Several items go to AddImgFiles in picker order, so three photos become paths copied
        // with indices 0, 1 and 2; a single pick comes either as data or as a one-item clip and
        // goes to AddImgFile.
        if (clip != null && clip.getItemCount() > 1) {
            List<String> files = new ArrayList<>();
            for (int i = 0; i < clip.getItemCount(); i++) {
                files.add(toFile(clip.getItemAt(i).getUri(), i));
            }
            AddImgFiles(files);
        } else if (data.getData() != null || clip != null) {
            AddImgFile(toFile(data.getData() != null ? data.getData() : clip.getItemAt(0).getUri(), 0));
        }
    }

    /** 选中的图片存成本地文件，返回路径 */
    private String toFile(Uri uri, int index) {
        // A file URI already names a readable path, so it is not copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The index keeps names apart when several images are copied within the same millisecond,
        // giving pick_T_0.jpg and pick_T_1.jpg for the same time T.
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // If the copy fails, the error is only printed and the path is still returned, so the
            // file may be empty or missing.
            e.printStackTrace();
        }
        return file.getPath();
    }

    /** 上传一个文件，返回文件 id（阻塞，在工作线程调用） */
    public String uploadAttachment(String file) throws Exception {
        // A reply whose code is not SUCCESS becomes an Exception carrying the server msg; a reply
        // without a data object makes getJSONObject throw JSONException.
        JSONObject reply = new JSONObject(MainBizImpl.post(MainBizImpl.UPLOAD_PATH, MainBizImpl.fileBody(file).toString()));
        if (reply.optInt("code") != MainBizImpl.SUCCESS) {
            throw new Exception(reply.optString("msg"));
        }
        return reply.getJSONObject("data").optString("fileId");
    }

    public void showImages(int position, String[] urls) {
        // A null array or an out-of-range position opens nothing; only the chosen URL goes to an
        // external viewer, not the whole set.
        if (urls == null || position < 0 || position >= urls.length) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(urls[position]), "image/*");
        startActivity(Intent.createChooser(intent, "查看图片"));
    }

    public void onCallPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** 登录信息，交给网页 */
    public String getData() {
        JSONObject data = new JSONObject();
        try {
            // Each session key is copied from tools; if a put fails, the loop stops and the keys
            // added so far are still returned.
            for (String key : LoginPhoneActivity.SESSION_KEYS) {
                data.put(key, tools.getValue(key));
            }
        } catch (JSONException ignored) {
        }
        return data.toString();
    }

    /** 选中的科室转为 JSON 数组：isAllChoose 时全部，否则只取选中的 */
    public String toJson(List<NewDepartVos.DataBean.ChildrenBean> list, boolean isAllChoose) {
        List<NewDepartVos.DataBean.ChildrenBean> newList = new ArrayList<>();
        if (list != null) {
            for (NewDepartVos.DataBean.ChildrenBean temp : list) {
                // For example, take one selected department with a ward id, one selected
                // department without a ward id and one unselected department: false yields only
                // the first, and true yields all three. A null list yields an empty array.
                if ((temp.isSelected() == 1 && temp.getWordDepartId() != null) || isAllChoose) {
                    newList.add(temp);
                }
            }
        }
        return TaskUtils.gson.toJson(newList);
    }

    public void showUncacleBleProcessdialog() {
        showprocessdialog(false);
    }

    /** 任意线程关闭加载框 */
    public void dmissDialog() {
        dismissdialog();
    }
}
