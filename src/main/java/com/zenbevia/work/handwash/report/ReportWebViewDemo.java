/*
 * Hosts a report H5 page in a WebView and connects it to native screens. initView binds the top
 * bar, the WebView and two bottom buttons; initData then builds the page URL from intent extras,
 * sets up the title bar's right action, registers a JavaScript object named "gk" and loads the
 * URL. Through that object the page stores or reads tool values, opens native activities, starts
 * shares and downloads, and gets answers back when native code loads a "javascript:" URL that
 * calls a page function. Network callbacks from RequestInterface route one problem-detail response
 * to a screen, and unit selections return through onActivityResult to the page's chooseKs
 * function.
 */
package com.zenbevia.work.handwash.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenbevia.acaide.account.HospitalQuiryActivity;
import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.acaide.main.setting.ModuUtils;
import com.zenbevia.acaide.main.setting.SelectedCellActivity;
import com.zenbevia.dialog.AddScoreToast;
import com.zenbevia.gk.R;
import com.zenbevia.server.HttpUtils;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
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
import com.zenbevia.work.olive_mall.OliveMallDetailsActivity;
import com.zenbevia.work.problems.ProblemProgressAcivity;
import com.zenbevia.work.problems_xh.ConsultingDetailAcivity;
import com.zenbevia.work.problems_xh.ProblemProgressXHAcivity;
import com.zenbevia.work.problems_xh.ProblemSeverXhUtils;
import com.zenbevia.work.report.model.TemplateLabelBean;
import com.zenbevia.work.report.utils.ToolSeverUtils;
import com.zenbevia.work.report.view.CreatReportActivity;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报表H5页面
 */
public class ReportWebViewDemo extends BaseWebActivity implements RequestInterface {


    /**
     * Bottom bar buttons; only btn_right has behaviour, starting report creation from
     * templateLabelBean, while btn_left's click handler is empty.
     */
    private Button btn_left, btn_right;
    CommonTopView topView;

    /**
     * Holds the last non-empty title the page reported through onTitle; the share action falls
     * back to the app name plus "分享" when this is still empty.
     */
    String titleUrl = "";

    @Override
    public void onPageFinish(WebView view, String finishedUrl) {

    }

    /**
     * Only request code 131073 is handled: the "data" object is parsed into a ProblemDataXhVo and
     * one of three screens is chosen from its super state and sub state.
     */
    @Override
    public void onRequestSucesss(int requestCode, JSONObject result) {
        dismissdialog();
        switch (requestCode) {
            case 131073:
                ProblemDataXhVo vo = GsonUtils.JsonToObject(result.optJSONObject("data").toString(),
                        ProblemDataXhVo.class);
                int postId = AbStrUtil.getNotNullInt(tools.getValue("postid"));
                // Example: superState 0 and superSubState 102, with a postid value that
                // AbStrUtil.isPostId rejects, opens the consulting detail; the return keeps the
                // later branches from also starting a screen.
                if (AbStrUtil.getNotNullInt(vo.getSuperState()) <= 1
                        && AbStrUtil.getNotNullInt(vo.getSuperSubState()) == 102 && !AbStrUtil.isPostId(postId)) {
                    Intent intent = new Intent(this, ConsultingDetailAcivity.class);
                    intent.putExtra("id", vo.getId());
                    intent.putExtra("wardId", vo.getWardId());
                    startActivity(intent);
                    return;
                }
                // Sub states 611 and 621 open a web detail page instead, e.g. id 57 gives the map
                // {"entryTaskId": "57"}, which is handed with the base URL to AbStrUtil.getUrl;
                // every other sub state goes to the progress screen.
                if (AbStrUtil.getNotNullInt(vo.getSuperSubState()) == 611 || AbStrUtil.getNotNullInt(vo.getSuperSubState()) == 621) {
                    Map<String, String> map = new HashMap<>();
                    map.put("entryTaskId", vo.getId() + "");
                    String url = AbStrUtil.getUrl(WebUrl.NEED_DUCHA_XHDETIAL_URL, map, false);
                    Intent intent = new Intent(this, WebMainActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("id", vo.getId() + "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ProblemProgressXHAcivity.class);
                    intent.putExtra("data", vo);
                    // Started with request code 2, but onActivityResult below acts only on 272, so
                    // this result is left to the superclass.
                    startActivityForResult(intent, 2);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestErro(String err, int requestCode) {
        // Both failure callbacks dismiss the loading dialog before the toast so the dialog does
        // not stay on screen after a failed request.
        dismissdialog();
        ToastUtils.showToast(this, err);
    }

    @Override
    public void onRequestFail(int requestCode) {
        dismissdialog();
        ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
    }

    /**
     * Returns the raw "url" extra; initData stores it in the inherited url field and may append to
     * it.
     */
    private String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * Reads the "isGenerateFeedback" extra, giving 0 when the extra is absent.
     */
    private int getIsGenerateFeedback() {
        return getIntent().getIntExtra("isGenerateFeedback", 0);
    }

    @Override
    protected void initData() {
        // The superState value is joined with "&", so it becomes a further query parameter on the
        // URL that was passed in.
        url = getUrl();
        Intent intent = getIntent();
        if (intent.hasExtra("superState")) {
            url += "&superState=" + getIntent().getStringExtra("superState");
        }
        // A Parcelable "data" extra becomes templateLabelBean and reveals the bottom bar, whose
        // right button needs that bean to create a report.
        if (intent.getExtras() != null && getIntent().getExtras().getParcelable("data") != null) {
            templateLabelBean = getIntent().getExtras().getParcelable("data");
            findView(R.id.bottomView).setVisibility(View.VISIBLE);
        }
        Log.d("H5url", url);

        String title = AbStrUtil.getNotNullStr(getIntent().getStringExtra("title"));
        // With no title the top bar and its right click are left unchanged. "模板预览" (template
        // preview) clears the right text, sets the title and shows the bottom bar; any other title
        // makes the bar visible with a right label of "橄榄明细" or "分享".
        if (!AbStrUtil.isEmpty(title)) {
            if (!title.equals("模板预览")) {
                topView.setVisibility(View.VISIBLE);
                topView.setRigtext(title.contains("橄榄") ? "橄榄明细" : "分享");

            } else {
                topView.setRigtext("");
                topView.setTitle(title);
                findView(R.id.bottomView).setVisibility(View.VISIBLE);
            }
            // The right click opens the olive detail screen for olive titles, shares fixed content
            // for the hygiene page, and otherwise shares the current URL; a title that is
            // literally "title" is replaced by titleUrl.
            topView.onRightClick(this, v -> {
                if (title.contains("橄榄")) {
                    StartActivity(this, OliveMallDetailsActivity.class);
                } else {
                    if (url.contains("hygiene.html")) {
                        showShareDialog("其他", "邀请您参与2019全国医疗机构诊疗过程手卫生监测",
                                "点击了解详情", "https://mp.weixin.qq.com/s/9OoBY_EvBL6hahTg0AKLtw", false);
                    } else {
                        if (AbStrUtil.isEmpty(titleUrl)) {
                            titleUrl = getString(R.string.app_name) + "分享";
                        }
                        showShareDialog("其他",
                                AbStrUtil.isEmpty(title) || title.equals("title") ? titleUrl : title
                                , "点击了解详情", url, false);
                    }
                }
            });
        }
        // Registers the bridge as "gk" before the page loads. Bridge calls do not arrive on the UI
        // thread, so the methods that touch webView wrap their work in webView.post.
        webView.addJavascriptInterface(
                new CommonWebInter.ReportJs() {
                    @Override
                    @JavascriptInterface
                    public void setToolsReport(String key, String value) {
                        // Values written here are kept in the shared tools store, which
                        // getToolsReport and the isPdcaVersion checks below read back.
                        tools.putValue(key, value);
                    }

                    @Override
                    @JavascriptInterface
                    public void getToolsReport(String key) {
                        webView.post(() -> {
                            // Calls a page function named after the key itself, with the stored
                            // value quoted as a JS string, e.g. key "unit" holding A loads
                            // javascript:unit("A"); a missing value becomes the text "null"
                            // through String.valueOf.
                            String data = "javascript:" + key + "(" + JSONObject.quote(String.valueOf(tools.getValue(key))) + ")";
                            webView.loadUrl(data);
                        });
                    }

                    @Override
                    @JavascriptInterface
                    public void selectTheUnit(String listData, String title, String key, boolean isRadio) {
                        Intent intent = new Intent(ReportWebViewDemo.this, SelectedCellActivity.class);
                        intent.putExtra("is_radio", isRadio);
                        // For multi-select, the JSON list is parsed and passed as "isSeleted" so
                        // the selection screen can show earlier choices; single-select passes only
                        // is_radio. The result arrives with request code 272.
                        if (!isRadio) {
                            // 多选
                            List<NewDepartVos.DataBean.ChildrenBean> listAllData = GsonUtils.getList(listData, NewDepartVos.DataBean.ChildrenBean.class);
                            if (!AbStrUtil.isEmpty(listData)) {
                                Bundle b = new Bundle();
                                b.putSerializable("isSeleted", (Serializable) listAllData);
                                intent.putExtras(b);

                            }
                        }
                        startActivityForResult(intent, 272);
                    }

                    @Override
                    @JavascriptInterface
                    public void generateReport(String json) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // Without indexLibId the hand hygiene screen opens with the page's
                            // toolsId, tool code WHOHH and report flag 1.
                            if (!obj.has("indexLibId")) {
                                Intent intent = new Intent();
                                intent.setClass(mcontext, HandHygieneActivity.class);//手卫生
                                intent.putExtra("toolsId", obj.optInt("toolsId"));
                                intent.putExtra("toolCode", "WHOHH");
                                intent.putExtra("report", 1);
                                startActivity(intent);
                            } else {
                                // indexLibId 2 opens room application with taskType 2, 3 opens
                                // all-hospital tasks with taskType 3, and any other positive id
                                // opens the task list with taskType 1, each titled from
                                // indexLibName.
                                if (obj.optInt("indexLibId") > 0) {
                                    Intent intent = new Intent();
                                    if (obj.optInt("indexLibId") == 2) {
                                        //申请房间
                                        intent.putExtra("taskType", 2);
                                        intent.setClass(ReportWebViewDemo.this, HandApplyRoomActivity.class);
                                    } else if (obj.optInt("indexLibId") == 3) {
                                        intent.putExtra("taskType", 3);
                                        intent.setClass(ReportWebViewDemo.this, HandWashTasksAllHosActivity.class);
                                    } else {
                                        intent.putExtra("taskType", 1);
                                        intent.setClass(ReportWebViewDemo.this, HandWashTasksActivity.class);
                                    }
                                    intent.putExtra("title", obj.optString("indexLibName"));
                                    startActivity(intent);
                                } else {
                                    // An indexLibId of zero or below returns RESULT_OK to the
                                    // caller and closes this page.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON from the page is only printed, so nothing opens and
                            // the page gets no reply.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    @JavascriptInterface
                    public void showGL(String data, String dataType) {
                        AddScoreToast.showToast(dataType, data);
                    }

                    @Override
                    @JavascriptInterface
                    public void startHospital() {
                        startActivity(new Intent(mcontext, HospitalQuiryActivity.class));
                    }

                    @Override
                    @JavascriptInterface
                    public void request(String method) {
                        // Only the "getData" method is answered: getData() is quoted as a JS
                        // string and passed to the page function getData; other names are ignored.
                        switch (method) {
                            case "getData":
                                webView.post(() -> {
                                    String data = "javascript:" + method + "(" + JSONObject.quote(String.valueOf(getData())) + ")";
                                    webView.loadUrl(data);
                                });
                                break;
                            default:
                                break;

                        }
                    }

                    @Override
                    @JavascriptInterface
                    public void goToSupervisorBookDtail(String problemId, String problemSubState) {
                        webView.post(() -> {
                            // When the stored isPdcaVersion is 1, the flow detail is requested
                            // with this activity as callback, so the reply reaches
                            // onRequestSucesss; otherwise the older progress screen opens with
                            // only the id set.
                            if (tools.getValue_int("isPdcaVersion") ==1) {
                                ProblemSeverXhUtils.getInstace().getPdcaFlowDetail(AbStrUtil.getNotNullInt(problemId), ReportWebViewDemo.this);
                            } else {
                                // 老版本
                                Intent intent = new Intent(mcontext, ProblemProgressAcivity.class);
                                ProblemDataVo data = new ProblemDataVo();
                                data.setId(AbStrUtil.getNotNullInt(problemId));
                                intent.putExtra("data", data);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    @JavascriptInterface
                    public void showImgs(int position, String[] image) {
                        showImages(position, image);
                    }

                    @Override
                    @JavascriptInterface
                    public void showBack() {
                        webView.post(() -> finish());
                    }

                    @Override
                    @JavascriptInterface
                    public void showBack(boolean isBack) {
                        finish();
                    }

                    @Override
                    @JavascriptInterface
                    public void startCH(int toolsId, String kindCode, String title) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, CheckSheetActivity.class);
                        intent.putExtra("toolsId", toolsId);
                        intent.putExtra("toolCode", kindCode);
                        intent.putExtra("title", title);
                        // The color extra is added only when kindCode has an entry in
                        // ModuUtils.getHansMap, so the checklist screen must handle its absence.
                        if (ModuUtils.getHansMap().get(kindCode) != null)
                            intent.putExtra("color", (int) ModuUtils.getHansMap().get(kindCode));
                        startActivity(intent);
                    }

                    @Override
                    @JavascriptInterface
                    public void showShareView(String image, String title, String content) {
                        webView.post(() ->
                                showShareDialog("其他", title,
                                        content, image, false)
                        );
                    }

                    @Override
                    @JavascriptInterface
                    public void showShareViewLink(String type, String title, String content, String url) {
                        webView.post(() ->
                                showShareDialog(type, title,
                                        content, url, false)
                        );
                    }


                    @Override
                    @JavascriptInterface
                    public void startProblemAcivity(int problemId) {
                        // Same version split as goToSupervisorBookDtail, but with an int id and
                        // without posting to the UI thread.
                        if (tools.getValue_int("isPdcaVersion") == 1) {
                            ProblemSeverXhUtils.getInstace().getPdcaFlowDetail(problemId, ReportWebViewDemo.this);
                        } else {
                            Intent intent = new Intent(mcontext, ProblemProgressAcivity.class);
                            ProblemDataVo vo = new ProblemDataVo();
                            vo.setId((problemId));
                            intent.putExtra("data", vo);
                            startActivity(intent);
                        }
                    }

                    @JavascriptInterface
                    @Override
                    public void downLoad(String url , String reportId , String title) {
                        // After the download finishes, the saved path is shared through
                        // ShareFileToWeiXin; a positive reportId also updates template statistics
                        // with arguments 110 and 3, while a zero or non-numeric id skips that.
                        webView.post(() -> HttpUtils.downLoad(ReportWebViewDemo.this, url, title, new HttpUtils.OnCallbackLinster() {
                            @Override
                            public void onCallBack(String path) {
                                ShareFileToWeiXin(path, title);
                                if (AbStrUtil.getNotNullInt(reportId)>0){
                                    ToolSeverUtils.getInstace().updateTemplateStatisticsData(110 , reportId , 3 , ReportWebViewDemo.this);
                                }
                            }
                        }));
                    }
                }

                , "gk");

        // Loaded only after the bridge is added, so the page's scripts can reach "gk" on their
        // first run.
        webView.loadUrl(url);


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed unit selection is turned into JSON by toJson from radio_unit_list and
        // isRadio, then passed quoted to the page's chooseKs function.
        if (requestCode == 272 && resultCode == RESULT_OK) {
            webView.post(() -> {
                String script = "javascript:" + "chooseKs(" +
                        JSONObject.quote(String.valueOf(toJson((List<NewDepartVos.DataBean.ChildrenBean>) data.getSerializableExtra("radio_unit_list"), data.getBooleanExtra("isRadio", false))))

                        + ")";
                webView.loadUrl(script);
            });
        }
    }

    /**
     * Set in initData from the "data" extra; btn_right ignores clicks while it is null.
     */
    TemplateLabelBean templateLabelBean;

    @Override
    public int getLayoutId() {
        return R.layout.report_web;
    }

    @Override
    public LinearLayout getParentView() {
        return null;
    }

    @Override
    public void initView() {
        topView = findView(R.id.topView);
        // Back first walks the page's own history and closes the activity only when there is
        // nothing left to go back to.
        topView.onbackClick(this, v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        webView = (WebView) findView(R.id.webview);
        btn_left = (Button) findView(R.id.btn_left);
        btn_right = (Button) findView(R.id.btn_right);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a template bean the click does nothing.
                if (templateLabelBean == null) return;

                // Logs an analytics event tagged with the template tab name before opening the
                // report editor.
                Map<String, String> map = AbViewUtil.getMapSign();
                map.put("Um_Key_ReportLab", templateLabelBean.getTabName());
                MobclickAgent.onEvent(ReportWebViewDemo.this, "Um_Event_SelectReportTmp", map);


                Intent intent = new Intent(ReportWebViewDemo.this, CreatReportActivity.class);
                Bundle bundle = new Bundle();
                // The bean is passed under "step", and this preview finishes so that back from the
                // editor does not return here.
                bundle.putParcelable("step", templateLabelBean);
                intent.putExtras(bundle);
                startActivity(intent);
                ReportWebViewDemo.this.finish();
            }
        });
        // The progress bar and frame are assigned to fields the base class uses for the H5 page.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar); // H5进度条
        fl_web_view = findView(R.id.fl_web_view);
    }


    @Override
    public void onTitle(WebView view, String title) {
        // Empty titles are skipped so a blank page title neither clears the bar nor replaces
        // titleUrl for sharing.
        if (!AbStrUtil.isEmpty(title)) {
            titleUrl = title;
            topView.setTitle(title);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown errors are swallowed so super.onDestroy always runs.
        try {
            webView.destroy();
            webView.clearHistory();
        } catch (Exception e) {

        }
        super.onDestroy();

    }

    /**
     * Image callbacks from the base class are not used on this page and do nothing.
     */
    @Override
    public void AddImgFiles(List<String> img) {

    }

    @Override
    public void AddImgFile(String img) {

    }
}
