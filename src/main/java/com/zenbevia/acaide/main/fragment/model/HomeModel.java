/*
 * Drives the home screen. initService takes one of two paths based on the saved login values. With
 * a token and hospital it requests banners, the listByUserId data and monthly statistics, then
 * builds the newbie guide. Without them it sends the listForHome request and reads the circle
 * chart from a bundled asset. Every server reply comes to onRequestSucesss, which calls the
 * matching DataListener callback by request code. The guide Controller is shared state:
 * guideNewbie builds it, a statistics reply shows it, and it is removed by its exit button or by
 * closeController.
 */
package com.zenbevia.acaide.main.fragment.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.Tools;
import com.zenbevia.version.WebUrl;
import com.zenbevia.vo.BannerVo;
import com.zenbevia.work.comon.BannerServer;
import com.zenbevia.work.report.PublicListener;
import com.zenbevia.work.report.model.TemplateDataBean;
import com.zenbevia.work.report.utils.ToolSeverUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：首页
 **/
public class HomeModel implements RequestInterface {
    /**
     * Kept from construction but no method here calls it.
     */
    private ToolSeverUtils mUtils;
    Tools mTools;
    /**
     * Only reachable through the getter and setter; no request here fills it.
     */
    List<DataBean> dataBeanList = new ArrayList<>();

    /**
     * Request code for getHotAreData, so its reply goes to hosarea.
     */
    private static final int GETHOSAREA = 387;

    private DataListener mListener;
    Context context;
    /**
     * The same list instance is cleared and refilled on each banner reply, so getPagerList returns
     * the list last handed to setBanner.
     */
    private List<BannerVo.DataBean> pagerList = new ArrayList<>();

    /**
     * Replaced whole on every statistics reply or asset read; loadCicle receives the entry at
     * index statisticsMonType - 1.
     */
    private List<MonthStatisticsBean> statisticalModels;

    /**
     * Counted from 1: a value of 1 selects the first MonthStatisticsBean and 3 the third. A value
     * of 0, or one above the list size, makes get throw.
     */
    int statisticsMonType;
    Tools tools;
    /**
     * Null until guideNewbie builds it, and null again after closeController; every use checks for
     * null first.
     */
    Controller controller;

    /**
     * Sends no request. The caller must call initService to load anything.
     */
    public HomeModel(Context context, int statisticsMonType, DataListener listener) {
        this.mListener = listener;
        this.context = context;
        tools = MyAppliaction.getTools();
        this.statisticsMonType = statisticsMonType;

        mUtils = ToolSeverUtils.getInstace();
        mTools = MyAppliaction.getTools();

    }

    public void initService() {
        // Both token and hospital must be non-empty for the logged-in path. If either is empty the
        // guest path runs, with no guide and no statistics request.
        if (!AbStrUtil.isEmpty(tools.getValue("token")) && !AbStrUtil.isEmpty(tools.getValue("hospital"))) {
            // The last argument 4 matches the advertisingPositionId kept by the banner filter in
            // onRequestSucesss.
            BannerServer.getBanner(this, MyAppliaction.getTools().getValue("user_id"), MyAppliaction.getTools().getValue("hospital"), 4);

            fristData();

            // The guide is only built here, so guests never get a Controller and the statistics
            // reply has nothing to show.
            guideNewbie();

        } else {
            initData();
        }
    }


    private void initData() {
        BannerServer.listForHome(this);
        // Guests get the circle chart from the bundled asset at once, without waiting for a
        // network reply.
        initCicle();
    }

    // 获取本地cicle
    private void initCicle() {
        // Parses the bundled JSON into the same MonthStatisticsBean list a statistics reply would
        // give, then picks the entry for statisticsMonType.
        String cicleStr = AbStrUtil.getAssetsStr(context, "home_cicle.json");
        statisticalModels = GsonUtils.getList(cicleStr, MonthStatisticsBean.class);
        MonthStatisticsBean bean = statisticalModels.get(statisticsMonType - 1);
        mListener.loadCicle(bean);

    }


    public void fristData() {
        listByUserId();

        //统计数据
        getCicleData();
    }

    public void listByUserId() {
        BannerServer.listByUserId(this);
    }

    /**
     * 获取环形图
     */
    public void getCicleData() {
        // A hospital value of "999" uses the bundled asset instead of the monthly statistics
        // request. This compares against a fixed string, so a null hospital value would throw
        // here.
        if (tools.getValue("hospital").equals("999")) {
            initCicle();
            return;
        }
        BannerServer.getMonthStatistics(mTools.getValue("postid"), this);
    }


    @Override
    public void onRequestSucesss(int requestCode, JSONObject object) {
        // Progress is dismissed and refresh ended before the switch, for every request code,
        // including replies that return early.
        mListener.dissmisPro();
        mListener.onRefreshComplete();
        switch (requestCode) {
            case 4114:
                // When the reply has no data array it returns before loadCicle, so the guide is
                // not shown either.
                if (object.optJSONArray("data") == null) return;
                statisticalModels = GsonUtils.getList(object.optJSONArray("data").toString(), MonthStatisticsBean.class);
                // Picks the month type from the new list. Example: statisticsMonType 2 reads index
                // 1.
                MonthStatisticsBean bean = statisticalModels.get(statisticsMonType - 1);
                mListener.loadCicle(bean);
                // The guide waits for the first statistics reply so it appears over a loaded
                // chart. Any later statistics reply while the Controller is still set calls show
                // again.
                if (controller != null) {
                    controller.show();
                }
                break;
            case 4105:  //轮播

                pagerList.clear();
                Log.d("dataBean", object.toString());
                BannerVo  dataBean = TaskUtils.gson.fromJson(object.toString(), BannerVo.class);
                // If the parsed BannerVo has no data list, the loop throws, the exception is
                // caught, and setBanner is not called. pagerList is already cleared at that point.
                try {
                    for (BannerVo.DataBean banner : dataBean.getData()) {
                        // Only position 4 banners reach the home pager; all others in the reply
                        // are dropped.
                        if (banner.getAdvertisingPositionId() == 4) {
                            pagerList.add(banner);//主页banner位置 advertisingPositionId=4
                        }
                    }

                    mListener.setBanner(pagerList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4112:
                if (object.optJSONArray("data") == null) return;
                // Each element of data becomes a ModuleBean, in reply order, for the grid.
                List<ModuleBean> list = GsonUtils.getList(object.optJSONArray("data").toString(), ModuleBean.class);
                mListener.setGridView(list);
                break;

            // 28720 is the code switchArea sends with, so its raw reply is forwarded to
            // saveAreaChache.
            case 28720:
                mListener.saveAreaChache(object);
                break;
            case GETHOSAREA:
                mListener.hosarea(object);
                break;
            // 9 is the code switchBranch sends with.
            case 9:
                mListener.onSwitchSuc(object);
                break;

            default:
                break;
        }
    }


    public List<MonthStatisticsBean> getStatisticalModels() {
        return statisticalModels;
    }

    public void setStatisticalModels(List<MonthStatisticsBean> statisticalModels) {
        this.statisticalModels = statisticalModels;
    }

    public void setStatisticsMonType(int statisticsMonType) {
        this.statisticsMonType = statisticsMonType;
    }

    @Override
    public void onRequestErro(String message, int requestCode) {
        mListener.dissmisPro();
        mListener.showToast(message);
        mListener.onRefreshComplete();
    }

    public List<BannerVo.DataBean> getPagerList() {
        return pagerList;
    }

    public void setPagerList(List<BannerVo.DataBean> pagerList) {
        this.pagerList = pagerList;
    }

    @Override
    public void onRequestFail(int requestCode) {

        mListener.dissmisPro();
        mListener.showToast("亲,您的网络不顺畅哦!");
        mListener.onRefreshComplete();
    }


    //    切换机构分支id功能切换接口	/user/switchBranch
    public void switchBranch(String comId, String workBranchId) {
        // Shows progress before sending; the reply path dismisses it.
        mListener.showPro();
        JSONObject obj = new JSONObject();
        // A JSONException here is only printed and the request is still sent with whatever keys
        // were set.
        try {
            obj.put("comId", comId);
            obj.put("workBranchId", workBranchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(this, context, 9, obj, "user/switchBranch");
    }

    /**
     * 按机构获取区域医院数据
     */
    public void getHotAreData(String comId) {

        JSONObject obj = new JSONObject();
        try {
            // An empty comId returns before any request and without showing progress, so hosarea
            // is never called.
            if (AbStrUtil.isEmpty(comId)) {
                return;
            }
            obj.put("comId", comId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(this, GETHOSAREA, obj, "dept/getAreaHospitalByParam");

    }

    /**
     * The cast needs context to be an Activity. Any exception, that cast included, is caught,
     * which leaves controller null so no guide is ever shown.
     */
    private void guideNewbie() {

        try {


            Builder builder = NewbieGuide.with((Activity) context)
                    .setLabel("HOME" + "")
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                            Log.e("TAG", "NewbieGuide onShowed: ");

                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            Log.e("TAG", "NewbieGuide  onRemoved: ");
                        }
                    })
                    .setOnPageChangedListener(new OnPageChangedListener() {
                        @Override
                        public void onPageChanged(int page) {

                        }
                    });
            //isControl 开启时该引导图放在最前面
            if (WebUrl.isControl) {
                builder.addGuidePage(getGuidePage(R.drawable.btmap_home_qy_end, false, false));
            }

            // Page flags in order: one and two use the more-tools layout, three the home layout,
            // and only the end page hides "next" and relabels exit.
            builder.addGuidePage(getGuidePage(R.drawable.btmap_home_one, false, true))
                    .addGuidePage(getGuidePage(R.drawable.btmap_home_two, false, true))
                    .addGuidePage(getGuidePage(R.drawable.btmap_home_three, false, false))
                    .addGuidePage(getGuidePage(R.drawable.btmap_home_end, true, false));


            // Building does not display the guide. Display waits for controller.show() in the
            // statistics reply.
            controller = builder.build();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * 下一步和显示退出
     */
    private GuidePage getGuidePage(final int imgRes, boolean isEnable, boolean isMoreTools) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(600);
        // fillAfter keeps the page at its final alpha after the 600 ms fade instead of snapping
        // back.
        alphaAnimation.setFillAfter(true);

        AlphaAnimation alphaOutAnimation = new AlphaAnimation(1f, 0f);
        alphaOutAnimation.setDuration(600);
        alphaOutAnimation.setFillAfter(true);
        return GuidePage.newInstance()
                .setLayoutRes(isMoreTools ? R.layout.view_more_tool : R.layout.view_home_layout, R.id.btn_exit, R.id.btn_next)
                .setEverywhereCancelable(false)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {

                    @Override
                    public void onLayoutInflated(View view) {
                        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                        imageView.setImageResource(imgRes);

                        Button nextBtn = (Button) view.findViewById(R.id.btn_next);
                        Button exitBtn = (Button) view.findViewById(R.id.btn_exit);

                        if (isEnable) {
                            nextBtn.setVisibility(View.GONE);
                            exitBtn.setText("知道了");
                        } else {
                            nextBtn.setVisibility(View.VISIBLE);
                        }

                        // Exit removes the whole guide through the shared controller, from any
                        // page, not just the last.
                        exitBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller != null) {
                                    controller.remove();

                                }

                            }
                        });


                    }
                })
                .setBackgroundColor(ContextCompat.getColor(context, R.color.testColor))
                .setEnterAnimation(alphaAnimation)
                .setExitAnimation(alphaOutAnimation);
    }

    //    获取区域切换列表接口	dept/queryInpationAreaInfoByParam
    public void switchArea() {
        // Without a hospital value it returns before showing progress or sending.
        if (AbStrUtil.isEmpty(tools.getValue("hospital"))) return;

        mListener.showPro();
        JSONObject object = new JSONObject();
        try {
            object.put("comId", tools.getValue("hospital"));
            // The branch id comes from the saved currentBrachId value; an empty one is still sent.
            object.put("secondNodeID", tools.getValue("currentBrachId"));
            MainBizImpl.getInstance().onComomReq(this, 28720, object, "dept/queryInpationAreaInfoByParam");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling after remove stops a later statistics reply from showing the guide again.
     */
    public void closeController() {

        if (controller != null) {
            controller.remove();
            controller = null;
        }

    }

    // 页面点击
    public void onClickLisnter(View view) {

    }


    public List<DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    /**
     * Callbacks the home screen implements. Each is called from onRequestSucesss for its request
     * code. loadData is not called anywhere in this class.
     */
    public interface DataListener extends PublicListener {

        void loadData(TemplateDataBean templateBean);

        void loadCicle(MonthStatisticsBean bean);

        void setGridView(List<ModuleBean> list);

        void setBanner(List<BannerVo.DataBean> list);

        void onRefreshComplete();

        void saveAreaChache(JSONObject object);

        void onSwitchSuc(JSONObject object);

        void hosarea(JSONObject object);
    }

    /**
     * Returns a new list each call with fixed help lines in display order: indicator definitions
     * first, then role data-scope rules.
     */
    public List<String> getWenhaoList() {
        List<String> arr = new ArrayList<>();
        arr.add("数据指标说明：");
        arr.add("培训人次：参加院内及科内学习任务的总人次");
        arr.add("测评人次：参加院内及科内考试任务的总人次");
        arr.add("督查任务：查核表抽查、自查、暗访总任务数");
        arr.add("未达标项：查核表抽查、自查、暗访发现的未达标项总数");
        arr.add("手卫生时机：手卫生抽查、自查、暗访手卫生总时机数");
        arr.add("手卫生正确率：手卫生抽查、自查、暗访合计的正确率");
        arr.add("手卫生依从率：手卫生抽查、自查、暗访的合计依从率");
        arr.add("改进任务：督导本抽查、自查改进总任务数");
        arr.add("角色数据权限说明：");
        arr.add("1、医疗机构负责人、院感科主任查看全院数据");
        arr.add("2、专职感控人员、科室负责人、护理单元负责人、兼职感控人员、感控督导员、感控督导员组长查看负责单元数");
        arr.add("3、其他临床医务人员查看本单元数据");
        return arr;
    }


}
