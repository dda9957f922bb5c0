/*
 * Hosts a web page in a WebView and exposes a native bridge named "gk" that the page's script
 * calls to store values, open native screens, take and upload photos, share, download files and
 * report events. initData depends on topView and webView having been bound by initView, then reads
 * the intent extras, installs the bridge and loads the page. Results go back to the page as
 * "javascript:" URLs loaded on the WebView's thread: upload results via the RequestInterface
 * callbacks and AddImgFiles, unit selections via onActivityResult, and stored values via the
 * bridge getters. fileName is shared between AddImgFile and the upload callback, and titleUrl is
 * written by onTitle and read by the share button.
 */
package com.zenbevia.acaide.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.zenbevia.acaide.account.HospitalQuiryActivity;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.setting.ModuUtils;
import com.zenbevia.acaide.main.setting.SelectedCellActivity;
import com.zenbevia.dialog.AddScoreToast;
import com.zenbevia.server.HttpUtils;
import com.zenbevia.server.ImageDownLoad;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.CommonUtils;
import com.zenbevia.utils.EventManager;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.utils.ThreadPoolUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.vo.NewDepartVos;
import com.zenbevia.vo.ProblemDataVo;
import com.zenbevia.vo.ProblemDataXhVo;
import com.zenbevia.web.BaseWebActivity;
import com.zenbevia.web.CommonWebInter;
import com.zenbevia.work.checklist.CheckSheetActivity;
import com.zenbevia.work.handwash.HandApplyRoomActivity;
import com.zenbevia.work.handwash.HandHygieneActivity;
import com.zenbevia.work.handwash.HandWashTasksActivity;
import com.zenbevia.work.handwash.HandWashTasksAllHosActivity;
import com.zenbevia.work.problems.ProblemPrepairActivity;
import com.zenbevia.work.problems.ProblemProgressAcivity;
import com.zenbevia.work.problems.ProblemRemindActivity;
import com.zenbevia.work.problems_xh.ConsultingDetailAcivity;
import com.zenbevia.work.problems_xh.ProblemProgressXHAcivity;
import com.zenbevia.work.problems_xh.ProblemRemindXhActivity;
import com.zenbevia.work.problems_xh.ProblemSeverXhUtils;
import com.zenbevia.work.report.utils.ToolSeverUtils;
import com.zenbevia.work.task.Generation.GuideActivity;
import com.tencent.smtt.sdk.WebView;
import com.umeng.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the RequestInterface callback for its own uploads and problem-detail requests, so
 * every response is dispatched by its request code in onRequestSucesss.
 */
public class WebMainActivity extends BaseWebActivity implements RequestInterface {
    public static final String url = "https://demo.example/manager-intf/?userId=";
    CommonTopView topView;
    /**
     * Page address from the "url" extra; it is loaded at the end of initData, used as the shared
     * link, and tested for "campaign" to pick the share content.
     */
    String user_url;
    /**
     * Stays "" unless a non-empty "title" extra was passed; a non-empty value makes the top bar
     * visible and takes priority as the share title.
     */
    String title = "";
    /**
     * Last non-empty title reported by the page through onTitle; the share button falls back to
     * it, or to the app name plus a suffix when it is still empty.
     */
    String titleUrl = "";


    @Override
    protected void initData() {
        user_url = getIntent().getStringExtra("url");
        if (!AbStrUtil.isEmpty(getIntent().getStringExtra("title"))) {
            title = getIntent().getStringExtra("title");
        }

        // Turns off the WebView's application cache so the page content is not served from that
        // cache.
        webView.getSettings().setAppCacheEnabled(false);

        // Only an explicit title makes the bar visible; otherwise its visibility is whatever the
        // layout declares.
        if (!AbStrUtil.isEmpty(title)) {
            topView.setVisibility(View.VISIBLE);
            topView.setRigtext("分享");
        }
        // Share title priority: explicit title unless it is literally "title", then titleUrl, then
        // app name plus suffix. Example: no title extra and the page reported "Report" gives the
        // share title "Report".
        topView.onRightClick(this, view -> {
            if (user_url.contains("campaign")) {
                showShareDialog("其他", "邀请您参与2019全国医疗机构诊疗过程手卫生监测", "点击了解详情", "https://mp.weixin.qq.com/s/9OoBY_EvBL6hahTg0AKLtw",false);
            } else {
                // Filled once and kept for later clicks until onTitle replaces it with a real page
                // title.
                if (AbStrUtil.isEmpty(titleUrl)) {
                	titleUrl = getString(R.string.app_name) + "分享";
                }
                showShareDialog("其他", !AbStrUtil.isEmpty(title) && !title.equals("title") ? title : titleUrl, "点击了解详情",user_url,false);
            }
        });


        // Bridge methods are called by the page on a thread other than the UI thread, which is why
        // the ones that touch the WebView, dialogs or finish() post their work to webView.
        CommonWebInter.StudyJs jsImterface = new CommonWebInter.StudyJs() {

            //存值
            @JavascriptInterface
            @Override
            public void setToolsReport(String key, String value) {
                // Values go into the shared tools store, the same store read back by
                // getToolsReport and queried for "isPdcaVersion" and "postid".
                tools.putValue(key, value);

            }

            //获取值
            @JavascriptInterface
            @Override
            public void getToolsReport(String key) {
                webView.post(() -> {
                    // The key doubles as the JavaScript callback name: getToolsReport("foo") calls
                    // foo(...) with the stored value quoted as a JS string by JSONObject.quote, so
                    // quotes inside it are escaped.
                    String str = "javascript:" + key + "(" + JSONObject.quote(tools.getValue(key)) + ")";
                    webView.loadUrl(str);
                });
            }

            //网页获取信息
            @JavascriptInterface
            @Override
            public void getCache(String key, String textcolume) {
                webView.post(() -> {
                    // Reads the preference saved by saveCache under key plus textcolume and calls
                    // the page function named textcolume. Example: key "form1", textcolume "name"
                    // reads "form1name" and calls name("...") with "" when absent.
                    String str = "javascript:" + textcolume + "(" + JSONObject.quote(SharedPreferencesUtil.getString(mcontext, key + textcolume, "")) + ")";
                    webView.loadUrl(str);
                });
            }

            @JavascriptInterface
            @Override
            public void saveCache(String key, String textcolume, String value) {//存值
                // Stored under the same concatenated name that getCache reads.
                SharedPreferencesUtil.saveString(mcontext, key + textcolume, value);
            }

            @JavascriptInterface
            @Override
            public void goToSupervisorBook(String toolsShort) {// 问题督导
                Intent intent =null;
                // isPdcaVersion equal to 1 selects the Xh screens here and in startAddWS,
                // startProblemAcivity and goToSupervisorBookDtail.
                if (tools.getValue_int("isPdcaVersion") == 1) {
                    intent = new Intent(mcontext, ProblemRemindXhActivity.class);
                }else{
                     intent = new Intent(mcontext, ProblemRemindActivity.class);
                }
                intent.putExtra("toolsShort", toolsShort);
                startActivity(intent);
            }

            @JavascriptInterface
            @Override
            public void generateSupervisorBook(String json) {
                // 跳转到问题督导专用的页面.仅限问题督导专用
                Intent intent = new Intent(mcontext, GuideActivity.class);
                intent.putExtra("json", json);
                startActivity(intent);
            }

            @JavascriptInterface
            @Override
            public void getPhotoCallback(String s) {//拍照
                webView.post(() -> {
                    // The string argument is ignored; this overload always opens the photo dialog
                    // with type 0.
                    showPhotoDialog(true, 0);
                });
            }

            @JavascriptInterface
            @Override
            public void getPhotoCallback(String s, int type) {//拍照
                webView.post(() -> {
                    showPhotoDialog(true, type);
                });
            }

            @JavascriptInterface
            @Override
            public void saveImage(String imageUrl) {
                // Shows a starting-download toast, then hands the address, the app name and a
                // save-location message to ImageDownLoad.
                ToastUtils.showToast(WebMainActivity.this, CommonUtils.getString(com.zenbevia.gk.R.string.common_start_download) + "...");
                new ImageDownLoad(WebMainActivity.this, imageUrl, CommonUtils.getString(R.string.app_name), CommonUtils.getString(com.zenbevia.gk.R.string.common_save_local));
            }

            @JavascriptInterface
            @Override
            public void onTell(String phone) {// 打电话给...
                onCallPhone(phone);
            }

            @JavascriptInterface
            @Override
            public void request(String key) {
                webView.post(() -> {
                    // getData() is inserted between single quotes as the only argument to the page
                    // function named by key.
                    String str = "javascript:" + key + "('" + getData() + "')";
                    webView.loadUrl(str);
                });

            }

            @JavascriptInterface
            @Override
            public void jumpMessagePage() {
                Intent intent = new Intent(mcontext, MainActivity.class);
                // Index 0 selects the first tab of MainActivity.
                intent.putExtra("index", 0);
                startActivity(intent);
            }

            @JavascriptInterface
            @Override
            public void jumpMainPage() {//返回到初始页面
                Intent intent = new Intent(mcontext, MainActivity.class);
                // Index 2 when WebUrl.isControl is set, otherwise 1.
                intent.putExtra("index", WebUrl.isControl ? 2 : 1);
                startActivity(intent);
            }

            @JavascriptInterface
            @Override
            public void showBack() {//点击了返回按钮
                webView.post(() -> {
                    finish();
                });
            }


            @JavascriptInterface
            @Override
            public void startAddWS(String toolCode) {//跳转到 「问题督导」添加问题单
                Intent intent = new Intent();
                intent.setClass(mcontext, ProblemPrepairActivity.class);
                intent.putExtra("isOpen", false);
                // The tool code and the toolsId taken from this activity's own intent (default 0)
                // are forwarded only in the PDCA version.
                if (tools.getValue_int("isPdcaVersion") == 1) {
                    intent.putExtra("toolCode", toolCode);
                    intent.putExtra("toolsId", getIntent().getIntExtra("toolsId", 0));
                }
                startActivity(intent);
            }

            @JavascriptInterface
            @Override
            public void downLoad(String url, String textcolume, String title) {
                webView.post(() -> {
                    // After the download completes the file is shared; the statistics update is
                    // sent only when textcolume converts to a positive number, e.g. "15".
                    HttpUtils.downLoad(WebMainActivity.this, url, title, new HttpUtils.OnCallbackLinster() {


                        @Override
                        public void onCallBack(String file) {
                            ShareFileToWeiXin(file, title);
                            if (AbStrUtil.getNotNullInt(textcolume) > 0) {
                                ToolSeverUtils.getInstace().updateTemplateStatisticsData(110, textcolume, 3, WebMainActivity.this);
                            }
                        }

                    });
                });

            }

            @Override
            @JavascriptInterface
            public void generateReport(String json) {
                try {
                    // No indexLibId opens the hand hygiene report for toolsId; 2 opens the
                    // apply-room tasks, 3 the all-hospital tasks, any other positive value the
                    // ward tasks. Zero or negative finishes with RESULT_OK, and malformed JSON is
                    // only logged.
                    JSONObject object = new JSONObject(json);
                    if (!object.has("indexLibId")) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, HandHygieneActivity.class);
                        intent.putExtra("toolsId", object.optInt("toolsId"));
                        intent.putExtra("toolCode", "WHOHH");
                        intent.putExtra("report", 1);
                        startActivity(intent);
                    } else if ((object.optInt("indexLibId") > 0)) {
                        Intent intent = new Intent();
                        if (object.optInt("indexLibId") == 2) {
                            intent.putExtra("taskType", 2);
                            intent.setClass(WebMainActivity.this, HandApplyRoomActivity.class);
                        } else if (object.optInt("indexLibId") == 3) {
                            intent.putExtra("taskType", 3);
                            intent.setClass(WebMainActivity.this, HandWashTasksAllHosActivity.class);
                        } else {
                            intent.putExtra("taskType", 1);
                            intent.setClass(WebMainActivity.this, HandWashTasksActivity.class);
                        }
                        intent.putExtra("title", object.optString("indexLibName"));
                        startActivity(intent);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            @JavascriptInterface
            public void startHospital() {

                startActivity(new Intent(mcontext, HospitalQuiryActivity.class));
            }

            @JavascriptInterface
            @Override
            public void startCH(int toolsId, String toolCode, String title) {
                Intent intent = new Intent();
                intent.setClass(mcontext, CheckSheetActivity.class);
                intent.putExtra("toolsId", toolsId);
                intent.putExtra("toolCode", toolCode);
                intent.putExtra("title", title);
                // A colour extra is added only when ModuUtils has an entry for this tool code.
                if (ModuUtils.getHansMap().get(toolCode) != null) {
                    intent.putExtra("color", (int) ModuUtils.getHansMap().get(toolCode));
                }
                startActivity(intent);
            }

            @JavascriptInterface
            @Override
            public void showBack(boolean close) {
                // The flag is not read; the activity finishes directly without posting to the UI
                // thread.
                finish();
            }

            @JavascriptInterface
            @Override
            public void showShareView(String title, String text, String url) {//图文分享、跳出分享弹窗
                webView.post(() -> {
                    showShareDialog("其他", text, url, title,false);
                });

            }

            @JavascriptInterface
            @Override
            public void showShareViewLink(String title, String icon, String text, String url) {//连接分享
                webView.post(() -> {
                    showShareDialog(icon, text, title, url,false);
                });

            }

            @JavascriptInterface
            @Override
            public void showRightButton(String text, String actiong) {

            }

            @JavascriptInterface
            @Override
            public void getGradeWithTotal() {

            }

            @JavascriptInterface
            @Override
            public void setNavTitle(String s) {

            }

            @JavascriptInterface
            @Override
            public void showImgs(int mpostions, String[] urls) {
                showImages(mpostions, urls);
            }

            @JavascriptInterface
            @Override
            public void startProblemAcivity(int id) {
                if (tools.getValue_int("isPdcaVersion") == 1) {
                    // Shows a progress dialog and requests the flow detail; the reply comes back
                    // through this activity's onRequestSucesss or error callbacks, which dismiss
                    // the dialog.
                    showprocessdialog();
                    ProblemSeverXhUtils.getInstace().getPdcaFlowDetail(id, WebMainActivity.this);
                } else {
                    Intent intent = new Intent(WebMainActivity.this.mcontext, ProblemProgressAcivity.class);
                    ProblemDataVo data = new ProblemDataVo();
                    data.setId(id);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            }

            @JavascriptInterface
            @Override
            public void goToSupervisorBookDtail(String id, String text) {
                // Same routing as startProblemAcivity, but runs on the UI thread and converts the
                // string id with AbStrUtil.getNotNullInt.
                webView.post(() -> {
                    if (tools.getValue_int("isPdcaVersion") == 1) {
                        showprocessdialog();
                        ProblemSeverXhUtils.getInstace().getPdcaFlowDetail(AbStrUtil.getNotNullInt(id), WebMainActivity.this);
                    } else {
                        Intent intent = new Intent(WebMainActivity.this.mcontext, ProblemProgressAcivity.class);
                        ProblemDataVo data = new ProblemDataVo();
                        data.setId(AbStrUtil.getNotNullInt(id));
                        intent.putExtra("data", data);
                        startActivity(intent);
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void selectTheUnit(String mdata, String level, String toolsId, boolean isRadio) {
                Intent intent = new Intent(WebMainActivity.this, SelectedCellActivity.class);
                intent.putExtra("is_radio", isRadio);
                // Only multi-select passes the page's current selection; it is attached under
                // "isSeleted" only when mdata is not empty.
                if (!isRadio) {
                    List<NewDepartVos.DataBean.ChildrenBean> units = GsonUtils.getList(mdata, NewDepartVos.DataBean.ChildrenBean.class);

                    if (!AbStrUtil.isEmpty(mdata)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("isSeleted", (Serializable) units);
                        intent.putExtras(bundle);
                    }
                }
                // Request code 272 is matched in onActivityResult, which passes the chosen units
                // back to the page.
                startActivityForResult(intent, 272);
            }

            @JavascriptInterface
            @Override
            public void mobclickAgentOnevent(String key, String label) {
                MobclickAgent.onEvent(WebMainActivity.this, key, label);
            }

            @JavascriptInterface
            @Override
            public void showGL(String title, String mpdf) {
                AddScoreToast.showToast(mpdf, title);
            }

            @JavascriptInterface
            @Override
            public void reLogin() {
                // Broadcasts the "other_device_login" event to EventManager listeners with an
                // empty first argument.
                EventManager.getInstance().notify("", "other_device_login");
            }

			@JavascriptInterface
			@Override
			public void showBack(boolean isShow, boolean isClose) {
			}
        };


        // Registered before loadUrl so the page can call window.gk methods from its first load.
        webView.addJavascriptInterface(jsImterface, "gk");

        webView.loadUrl(user_url);

    }

    @Override
    public void initView() {
        // Binds the WebView, progress bar and container fields that the base activity and initData
        // use.
        this.webView = findView(com.zenbevia.gk.R.id.webview_wrong_question);
        this.mProgressBar = findView(com.zenbevia.gk.R.id.progressbar);
        this.fl_web_view = findView(com.zenbevia.gk.R.id.fl_web_view);
        topView = findView(com.zenbevia.gk.R.id.topView);
        // Back navigates the WebView history first and closes the activity only when there is no
        // earlier page.
        topView.onbackClick(this, view -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
    }

    /**
     * Path of the image passed to AddImgFile; only the latest path is kept, and it is read when
     * the code-23 upload succeeds to send a base64 preview.
     */
    String fileName;

    @Override
    public void onRequestSucesss(int what, JSONObject res) {
        // Code 23 is the one AddImgFile passes to CommonUpload; the page's showPhoto receives the
        // base64 image, the literal "path" and the server's fileId.
        if (what == 23) {
            webView.post(() -> {
                dismissdialog();
                String fileId = res.optJSONObject("data").optString("fileId").toString();
                String str = "javascript:showPhoto('" + AbStrUtil.imageToBase64(fileName) + "','" + "path" + "','" + fileId + "')";
                webView.loadUrl(str);
            });
        } else if (what == 131073) {
            dismissdialog();
            // For code 131073 the response data is parsed as a ProblemDataXhVo and routed by its
            // state fields.
            ProblemDataXhVo data = GsonUtils.JsonToObject(res.optJSONObject("data").toString(), ProblemDataXhVo.class);
            int postId = AbStrUtil.getNotNullInt(tools.getValue("postid"));
            // Super state at most 1, sub-state 102 and a postid that isPostId rejects together
            // open the consulting detail and stop here.
            if (AbStrUtil.getNotNullInt(data.getSuperState()) <= 1 && AbStrUtil.getNotNullInt(data.getSuperSubState()) == 102 && !AbStrUtil.isPostId(postId)) {
                Intent intent = new Intent(this, ConsultingDetailAcivity.class);//如果是当前角色是上级角色查看填充的内容
                intent.putExtra("id", data.getId());
                intent.putExtra("wardId", data.getWardId());
                startActivity(intent);
                return;
            }
            //如果是待审核、待复查状态 流程解析页面
            if (AbStrUtil.getNotNullInt(data.getSuperSubState()) == 611 || AbStrUtil.getNotNullInt(data.getSuperSubState()) == 621) {
                Map<String, String> map = new HashMap<>();
                map.put("entryTaskId", data.getId() + "");
                String url = AbStrUtil.getUrl(WebUrl.NEED_DUCHA_XHDETIAL_URL, map, false);
                Intent i = new Intent(this, WebMainActivity.class);
                i.putExtra("url", url);
                i.putExtra("id", data.getId() + "");
                startActivity(i);
            } else {//否则跳转到详情
                Intent intent = new Intent(this, ProblemProgressXHAcivity.class);
                intent.putExtra("data", data);
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the selectTheUnit request with an OK result is handled; the returned units and
        // radio flag are turned into JSON by toJson and passed in single quotes to the page's
        // chooseKs.
        if (requestCode == 272 && resultCode == RESULT_OK) {
            webView.post(() -> {
                String str = "javascript:chooseKs('" + toJson((List<NewDepartVos.DataBean.ChildrenBean>) data.getSerializableExtra("radio_unit_list"), data.getBooleanExtra("isRadio", false)) + "')";
                webView.loadUrl(str);
            });

        }
    }


    @Override
    public void onRequestErro(String erro, int what) {
        // Errors close the progress dialog and show the server message; onRequestFail only closes
        // the dialog.
        dismissdialog();
        ToastUtils.showToast(this, erro);
    }

    @Override
    public void onRequestFail(int arg0) {
        dismissdialog();

    }


    @Override
    public void onPageFinish(WebView webView, String url) {
    }

    @Override
    public void onTitle(WebView webView, String title) {
        // A non-empty page title replaces the bar title and becomes the share-title fallback.
        if (!AbStrUtil.isEmpty(title)) {
            topView.setTitle(title);
            this.titleUrl = title;

        }
        // Runs after initData and overrides its share button: it is kept only when the page title
        // contains the fixed phrase, otherwise cleared to empty text.
        if (!title.contains("全国医疗机构医务人员")) {
            topView.setRigtext("");
        } else {
            topView.setRigtext("分享");
        }

    }

    @Override
    public void AddImgFile(String localPath) {
        Log.i("web", localPath);
        this.fileName = localPath;
        // Shows a progress dialog, then uploads the single file with request code 23, whose result
        // lands in onRequestSucesss.
        showUncacleBleProcessdialog();
        MainBizImpl.getInstance().CommonUpload(this, this, 23, localPath);
    }

    @Override
    public void AddImgFiles(List<String> files) {
        showUncacleBleProcessdialog();
        // The network is checked after the dialog appears, so the no-network path must dismiss it
        // before returning.
        if (!DeviceConfig.isNetworkAvailable(getApplicationContext())) {
            dmissDialog();
            ToastUtils.showToast(WebMainActivity.this, "网络连接不顺畅");
            return;
        }
        // Files are uploaded one at a time on a pool thread; each success posts showPhoto with its
        // base64 image, an empty fileId shows a failure toast, an exception stops the remaining
        // files, and the dialog is dismissed in all cases.
        ThreadPoolUtil.getInstant().execute(() -> {

            try {
                for (String f : files) {
                    String base64Img = AbStrUtil.encodeBase64File(f);
                    String fileId = uploadAttachment(f);

                    if (fileId.length() > 0) {
                        webView.post(() -> {
                            String str = "javascript:showPhoto('" + base64Img + "','" + "path" + "','" + fileId + "')";
                            webView.loadUrl(str);
                        });
                    } else {
                        webView.post(() -> ToastUtils.showToast(WebMainActivity.this, "上传失败"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                webView.post(() -> ToastUtils.showToast(WebMainActivity.this, "上传失败"));
            } finally {
                dmissDialog();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return com.zenbevia.gk.R.layout.web_activity;
    }

    @Override
    public LinearLayout getParentView() {
        // No parent view is provided to the base activity.
        return null;
    }

}
