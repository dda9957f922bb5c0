/*
 * Loads the platform-recommended indicator list page by page and opens a chosen table. getData
 * sends the list request under code 1002; it includes the label only when token and hospital are
 * both set. Each non-empty reply raises page. getIndexEntryInfo records the chosen TableBean,
 * which the 1312 reply passes to toHome. Nothing is requested until a caller runs getData.
 */
package com.zenbevia.acaide.main.fragment.model;

import android.content.Context;
import android.view.View;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.Tools;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.zenbevia.work.report.PublicListener;
import com.zenbevia.work.report.utils.ToolSeverUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：平台推荐
 **/
public class PlatfromModel implements RequestInterface {
    ToolSeverUtils mUtils;

    private DataListener mListener;

    /**
     * Only reachable through the getter and setter; replies are passed to the listener as JSON
     * text instead.
     */
    private List<TableBean> dataList = new ArrayList<>();

    TableBean curTableBean;

    public PlatfromModel(Context context, DataListener listener, ComPanyLable comPanyLable) {
        this.mListener = listener;
        this.comPanyLable = comPanyLable;
        tools = MyAppliaction.getTools();
        mUtils = ToolSeverUtils.getInstace();
        this.context = context;
    }

    public void onClickLisnter(View view) {


    }

    @Override
    public void onRequestSucesss(int requestCode, JSONObject object) {
        mListener.dissmisPro();
        mListener.onRefreshComplete();


        switch (requestCode) {
            case 1002:
                // No rows sends an empty string with the flag true. Rows are sent with false, and
                // page then advances by one.
                if (object.optJSONArray("rows") == null) {
                    mListener.loadData("", true);
                } else {
                    String data = object.optJSONArray("rows").toString();
                    mListener.loadData(data, false);
                    page++;

                }


                break;
            case 1312:
                mListener.toHome(object, curTableBean);
                break;

            default:
                break;
        }
    }

    //    请求数据
    public void getData() {
        searchPlatformOrCompanyIndexList();

    }

    Tools tools;
    ComPanyLable comPanyLable;
    /**
     * Next page to request, starting at 1. Callers reset it with setPage before a refresh.
     */
    int page = 1;
    Context context;

    public void searchPlatformOrCompanyIndexList() {
        mListener.showPro();

        // Without a token or hospital, the overload without the label is used. Otherwise
        // comPanyLable is sent. Both replies arrive under 1002.
        if (AbStrUtil.isEmpty(tools.getValue("token")) || AbStrUtil.isEmpty(tools.getValue("hospital"))) {
//            说明未登录
            mUtils.searchPlatformOrCompanyIndexList(1002, page, this);
            return;
        }

        mUtils.searchPlatformOrCompanyIndexList(1002, comPanyLable, page, this);


    }

    // 读取本地平台推荐数据
    private void initData() {
        String assetsStr = AbStrUtil.getAssetsStr(context, "home_plat.json");
        mListener.loadData(assetsStr, true);
    }


    //    获取表格内容
    public void getIndexEntryInfo(TableBean bean) {
        // Stored before sending so the 1312 reply can pass the same TableBean to toHome.
        this.curTableBean = bean;
        mListener.showPro();
        ChecklistSeverUtils.getInstace().getIndexEntryInfo(bean.getToolsId(), bean.getIndexLibId(), this);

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
    public void onRequestErro(String message, int requestCode) {
        mListener.dissmisPro();
        mListener.showToast(message);

        mListener.onRefreshComplete();
    }

    @Override
    public void onRequestFail(int requestCode) {

        mListener.dissmisPro();
        mListener.showToast("亲,您的网络不顺畅哦!");
        mListener.onRefreshComplete();
    }

    public List<TableBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<TableBean> dataList) {
        this.dataList = dataList;
    }

    public interface DataListener extends PublicListener {

        /**
         * The flag is true for an empty reply and false when rows came from the server.
         */
        void loadData(String data, boolean loadFromNet);



        void onRefreshComplete();

        void toHome(JSONObject object, TableBean bean);
    }

}
