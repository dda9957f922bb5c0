/*
 * Loads a paged list of index entries and turns server replies into DataListener calls. The
 * constructor fetches the first page at once; later getData calls fetch the next one. Each list
 * request runs only when a token and hospital value are stored. A reply with rows advances page.
 * setOrRemoveUserCommonIndex remembers a position. Its reply flips isCommon on that TheUseBean in
 * theCurList, logs an analytics event and reports the row.
 */
package com.zenbevia.acaide.main.fragment.model;

import android.content.Context;
import android.view.View;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.Tools;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.zenbevia.work.report.PublicListener;
import com.zenbevia.work.report.utils.ToolSeverUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TheCourtModel implements RequestInterface {

    private DataListener mListener;
    ComPanyLable comPanyLable;
    private List<TheUseBean> theCurList = new ArrayList<>();
    /**
     * Next page to request; starts at 1 and only advances after a reply that carries a rows array.
     */
    int page = 1;
    ToolSeverUtils mUtils;
    Tools tools;
    Context context;

    public TheCourtModel(Context context, DataListener mListener, ComPanyLable comPanyLable) {
        this.mListener = mListener;
        this.comPanyLable = comPanyLable;
        mUtils = ToolSeverUtils.getInstace();
        tools = MyAppliaction.getTools();
        this.context = context;
        // Must stay after the assignments above, because the request reads tools, mUtils and
        // mListener.
        searchPlatformOrCompanyIndexList();
    }


    @Override
    public void onRequestSucesss(int requestCode, JSONObject mJsonObj) {
        // Each reply hides the progress indicator and ends the refresh first, so unlisted request
        // codes still clear the loading state.
        mListener.dissmisPro();
        mListener.onRefreshComplete();

        switch (requestCode) {
            case 1002:
                // A reply without rows sends an empty string and keeps page unchanged, so the same
                // page is asked for next time; with rows, page 2 becomes 3.
                if (mJsonObj.optJSONArray("rows") == null) {
                    mListener.loadData("");
                } else {
                    String rows = mJsonObj.optJSONArray("rows").toString();
                    mListener.loadData(rows);
                    page++;
                }
                break;
            case 1312:
                mListener.toHome(mJsonObj);
                break;
            case 1305:
                // Needs theCurList to hold deletePosition; the list starts empty and is only
                // filled through setTheCurList, so an unfilled list throws
                // IndexOutOfBoundsException here.
                if (theCurList.get(deletePosition).getIsCommon() == 1) {
                    Map mapSign = AbViewUtil.getMapSign();
                    mapSign.put("Um_Key_AddOrCancel", "从常用中移除");
                    // Same event as in RecentlyModel, told apart only by this SourcePage value.
                    mapSign.put("Um_Key_SourcePage", "首页院内表格");
                    MobclickAgent.onEvent(context, "Um_Event_MyTools", mapSign);
                    mListener.showToast("已从我的常用中移除！");
                    theCurList.get(deletePosition).setIsCommon(0);
                } else {
                    Map mapSign = AbViewUtil.getMapSign();
                    mapSign.put("Um_Key_AddOrCancel", "添加到常用");
                    mapSign.put("Um_Key_SourcePage", "首页院内表格");
                    MobclickAgent.onEvent(context, "Um_Event_MyTools", mapSign);
                    mListener.showToast("已添加到我的常用！");
                    theCurList.get(deletePosition).setIsCommon(1);

                }
                // Reports the toggled position so the listener can refresh that one row.
                mListener.noData(deletePosition);
                break;
        }
    }


    public void getData() {
        searchPlatformOrCompanyIndexList();

    }


    /**
     * 查询院内表格
     */
    public void searchPlatformOrCompanyIndexList() {
        String token = tools.getValue("token");
        String hospital = tools.getValue("hospital");
        // Without a stored token or hospital value, nothing is sent, including the request made by
        // the constructor.
        if (AbStrUtil.isEmpty(token) || AbStrUtil.isEmpty(hospital)) {
            return;
        }
        mListener.showPro();
        mUtils.searchPlatformOrCompanyIndexList(1002, comPanyLable, page, TheCourtModel.this);
    }


    public void onClickLisnter(View v) {
    }

    public interface DataListener extends PublicListener {
        void loadData(String rows);

        void onRefreshComplete();
        
        void noData(int position);

        void toHome(JSONObject mJsonObj);
    }

    public void getIndexEntryInfo(TheUseBean tableBean) {
        mListener.showPro();
        ChecklistSeverUtils.getInstace().getIndexEntryInfo(tableBean.getToolsId(), tableBean.getIndexLibId(), this);
    }

    /**
     * Holds only the latest toggle position; a second call before the first reply replaces it.
     */
    int deletePosition;

    public void setOrRemoveUserCommonIndex(TheUseBean tableBean, int position) {
        deletePosition = position;
        mListener.showPro();
        ChecklistSeverUtils.getInstace().setOrRemoveUserCommonIndex(tableBean, this);
    }


    public void setComPanyLable(ComPanyLable comPanyLable) {
        this.comPanyLable = comPanyLable;
    }

    public ComPanyLable getComPanyLable() {
        return comPanyLable;
    }

    public int getPage() {
        return page;
    }

    /**
     * Setting 1 makes the next request start again from the first page.
     */
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onRequestErro(String erro, int requestCode) {
        // Shows the server's message, while onRequestFail uses a fixed one.
        mListener.dissmisPro();
        mListener.showToast(erro);
        mListener.onRefreshComplete();
    }

    /**
     * 网络失败调用方法
     */
    @Override
    public void onRequestFail(int requestCode) {
        mListener.dissmisPro();
        mListener.showToast("亲,您的网络不顺畅哦!");
        mListener.onRefreshComplete();
    }


    /**
     * Returns the held list, not a copy, so changes made by the caller are the ones the 1305
     * branch reads.
     */
    public List<TheUseBean> getTheCurList() {
        return theCurList;
    }

    public void setTheCurList(List<TheUseBean> curList) {
        this.theCurList = curList;
    }
}
