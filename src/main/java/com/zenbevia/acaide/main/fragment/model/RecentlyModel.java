/*
 * Loads one page at a time of a user's history list and turns server replies into DataListener
 * calls. getData checks that a token and hospital value are stored, then
 * searchHistoryIndexListByUser asks ToolSeverUtils for the current page. onRequestSucesss hands
 * the rows to the listener and advances page. setOrRemoveUserCommonIndex remembers a list position
 * and sends a toggle request. Its reply flips isCommon on the matching TheUseBean in theCurList,
 * logs an analytics event and reports the row.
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

public class RecentlyModel implements RequestInterface {

    private DataListener mListener;
    ComPanyLable comPanyLable;
    Context context;
    Tools tools;

    private List<TheUseBean> theCurList = new ArrayList<>();
    /**
     * Next page to fetch, starting at 1; it only moves on after a reply that carries a rows array.
     */
    int page = 1;
    ToolSeverUtils mUtils;



    public RecentlyModel(Context context, DataListener mListener, ComPanyLable comPanyLable) {
        this.mListener = mListener;
        this.comPanyLable = comPanyLable;
        this.context = context;
        tools = MyAppliaction.getTools();
        mUtils = ToolSeverUtils.getInstace();
    }

    /**
     * Every reply hides the progress indicator and ends the refresh before the switch, so request
     * codes not handled below still clear the loading state.
     */
    @Override
    public void onRequestSucesss(int requestCode, JSONObject mJsonObj) {
        mListener.dissmisPro();
        mListener.onRefreshComplete();

        switch (requestCode) {
            case 1002:
                // A reply without rows gives loadData an empty string and leaves page alone, so
                // the next call asks for the same page again; with rows, page 1 becomes 2 after
                // loading.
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
                // Relies on deletePosition from the latest setOrRemoveUserCommonIndex call and on
                // theCurList holding that index; if the list has not been filled through
                // setTheCurList, get throws IndexOutOfBoundsException.
                if (theCurList.get(deletePosition).getIsCommon() == 1) {
                    Map mapSign = AbViewUtil.getMapSign();
                    mapSign.put("Um_Key_AddOrCancel", "从常用中移除");
                    mapSign.put("Um_Key_SourcePage", "首页最近使用");
                    MobclickAgent.onEvent(context, "Um_Event_MyTools", mapSign);
                    mListener.showToast("已从我的常用中移除！");
                    theCurList.get(deletePosition).setIsCommon(0);
                } else {
                    Map mapSign = AbViewUtil.getMapSign();
                    mapSign.put("Um_Key_AddOrCancel", "添加到常用");
                    mapSign.put("Um_Key_SourcePage", "首页最近使用");
                    MobclickAgent.onEvent(context, "Um_Event_MyTools", mapSign);
                    mListener.showToast("已添加到我的常用！");
                    theCurList.get(deletePosition).setIsCommon(1);

                }
                mListener.noData(deletePosition);
                break;
        }
    }


    public void getData() {
        String token = tools.getValue("token");
        String hospital = tools.getValue("hospital");
        // Without a stored token or hospital value, nothing is requested and no progress indicator
        // is shown.
        if (AbStrUtil.isEmpty(token) || AbStrUtil.isEmpty(hospital)) {
            return;
        }
        searchHistoryIndexListByUser();

    }


    /**
     * Has no login check of its own, so a direct call sends the request even when getData would
     * not.
     */
    public void searchHistoryIndexListByUser() {
        mListener.showPro();
        mUtils.searchHistoryIndexListByUser(1002, comPanyLable, page, this);
    }

    public void onClickLisnter(View v) {
    }

    public interface DataListener extends PublicListener {
        void loadData(String rows);

        void toHome(JSONObject mJsonObj);

        void onRefreshComplete();

        void noData(int position);
    }

    public void getIndexEntryInfo(TheUseBean tableBean) {
        mListener.showPro();
        ChecklistSeverUtils.getInstace().getIndexEntryInfo(tableBean.getToolsId(), tableBean.getIndexLibId(), this);
    }

    /**
     * Only one pending toggle is tracked; a second call before the first reply replaces the
     * position.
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

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onRequestErro(String erro, int requestCode) {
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
     * Returns the held list itself, so entries the caller adds are the ones the 1305 branch reads
     * and changes.
     */
    public List<TheUseBean> getTheCurList() {
        return theCurList;
    }

    public void setTheCurList(List<TheUseBean> curList) {
        this.theCurList = curList;
    }
}
