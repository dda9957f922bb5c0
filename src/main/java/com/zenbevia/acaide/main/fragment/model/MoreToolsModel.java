/*
 * Pages through one label's indicator list on the "more" screen. The constructor sends the first
 * request at once. getData picks the platform/hospital list or the recent-use list from the
 * label's isSys, and both replies share code SUCESS. Each non-empty page raises PAGE.
 * setOrRemoveUserCommonIndex records a position and, on reply 1305, toggles the common flag of the
 * TheUseBean at that position in dataList. getIndexEntryInfo stores the previewed TableBean for
 * reply 1312.
 */
package com.zenbevia.acaide.main.fragment.model;

import android.view.View;

import com.zenbevia.server.RequestInterface;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.zenbevia.work.report.PublicListener;
import com.zenbevia.work.report.utils.ToolSeverUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：更多页面
 **/
public class MoreToolsModel implements RequestInterface {

    public static final int SUCESS = 272;
    public static final int DELETE_SUCESS = 275;
    public static final int REFESH_SUCESS = 279;
    /**
     * Next page to request, starting at 1. Only a reply with rows raises it; callers reset it
     * through setPAGE before a refresh.
     */
    private int PAGE = 1;
    ToolSeverUtils mUtils;

    private DataListener mListener;

    /**
     * Must be the same list the screen displays, because reply 1305 indexes it with
     * refeshPosition.
     */
    List<Object> dataList = new ArrayList<>();

    /**
     * 刷新指定行
     */
    int refeshPosition;

    TableBean curTableBean;

    /***
     * 当前标签实体
     */
    private ComPanyLable comPanyLable;

    public int getPAGE() {
        return PAGE;
    }

    public ComPanyLable getComPanyLable() {
        return comPanyLable;
    }

    public void setComPanyLable(ComPanyLable comPanyLable) {
        this.comPanyLable = comPanyLable;
    }

    /**
     * The label's list is requested at once, as getData picks it by isSys.
     */
    public MoreToolsModel(DataListener listener,ComPanyLable lable, String name) {
        this.mListener = listener;
        this.comPanyLable = lable;
        mUtils = ToolSeverUtils.getInstace();
        getData();
    }



    @Override
    public void onRequestSucesss(int requestCode, JSONObject object) {
        mListener.dissmisPro();
        mListener.onRefreshComplete();
        switch (requestCode) {
            case SUCESS:
                if (object.optJSONArray("rows") == null) {
                    // A reply without rows passes an empty string and leaves PAGE unchanged, so
                    // the same page is asked for again next time.
                    mListener.loadData("");
                } else {
                    String data = object.optJSONArray("rows").toString();
                    mListener.loadData(data);
                    PAGE++;
                }
                break;
            case 1305:

                // Only a TheUseBean at that position is toggled. Any other element type is left
                // alone with no toast.
                if (dataList.get(refeshPosition) instanceof  TheUseBean) {
                    TheUseBean theUseBean = (TheUseBean) dataList.get(refeshPosition);
                    // Flips the local flag to match the server change. Example: isCommon 1 shows
                    // the "removed" toast, becomes 0, and nofiell(0) is called.
                    if (theUseBean.getIsCommon() == 1) {
                        mListener.showToast("已从我的常用中移除！");
                        theUseBean.setIsCommon(0);

                    } else {
                        mListener.showToast("已添加到我的常用！");
                        theUseBean.setIsCommon(1);
                    }

                    mListener.nofiell(theUseBean.getIsCommon());

                }


                break;
            case 1312:
                // curTableBean is the previewed TableBean, or null when a TheUseBean was previewed.
                mListener.toHome(object, curTableBean);

                break;

            default:
                break;
        }
    }

    public List<Object> getDataList() {
        return dataList;
    }

    public void setDataList(List<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Values line up by index with getKeyArr and match ComPanyLable's isSys codes: 0 platform, 1
     * hospital, 2 recent.
     */
    public List<Integer> getValueArr() {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(1);
        list.add(2);

        return list;
    }

    public  List<String> getKeyArr() {
        List<String> list = new ArrayList<>();
        list.add("平台推荐");
        list.add("院内表格");
        list.add("最近使用");


        return list;
    }

    public void setPAGE(int PAGE) {
        this.PAGE = PAGE;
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


    //    获取表格内容
    public void getIndexEntryInfo(TableBean bean) {
        this.curTableBean = bean;
        mListener.showPro();
        ChecklistSeverUtils.getInstace().getIndexEntryInfo(bean.getToolsId(), bean.getIndexLibId(), this);
    }

    public void getIndexEntryInfo(TheUseBean bean) {
        // Cleared so a later 1312 reply carries null instead of a TableBean previewed earlier.
        this.curTableBean = null;
        mListener.showPro();
        ChecklistSeverUtils.getInstace().getIndexEntryInfo(bean.getToolsId(), bean.getIndexLibId(), this);


    }

    //    设置、移除个人常用指标
    public void setOrRemoveUserCommonIndex(TheUseBean data, int position) {
        this.refeshPosition = position;
        mListener.showPro();
        ChecklistSeverUtils.getInstace().setOrRemoveUserCommonIndex(data, this);
    }

    //    请求数据
    public void getData() {
        // isSys 0 or 1 uses the platform/hospital list. Any other value, 2 or otherwise, falls to
        // the recent-use list.
        if (comPanyLable.getIsSys() == 0 || comPanyLable.getIsSys() == 1) {
            //平台推荐或院内表格
            searchPlatformOrCompanyIndexList();
        } else {
            //最近使用
            searchHistoryIndexListByUser();
        }
    }

    //    查询平台推荐或院内表格指标列表
    public void searchPlatformOrCompanyIndexList() {
        mListener.showPro();
        // Both list requests use SUCESS and the current PAGE, so their replies are handled the
        // same way.
        mUtils.searchPlatformOrCompanyIndexList(SUCESS, comPanyLable, PAGE, this);
    }

    //    获取最近使用指标列表
    public void searchHistoryIndexListByUser() {
        mListener.showPro();
        mUtils.searchHistoryIndexListByUser(SUCESS, comPanyLable, PAGE, this);
    }

    /**
     * Forwards only the clicked view's id; the listener decides where to go.
     */
    public void onClickTo(View view) {
        mListener.startToActivity(view.getId());
    }

    public  interface DataListener extends PublicListener {

        void loadData(String data);

        void nofiell(int isCommon);

        void onRefreshComplete();

        void startToActivity(int resId);

        void toHome(JSONObject object, TableBean bean);
    }


}
