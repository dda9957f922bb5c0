/*
 * Turns one checklist entry's settings into the choices the detail screen shows, and relays that
 * screen's network requests. The two score-list methods count down from the entry's maximum score
 * in 0.5 steps, label each step as a deduction, reverse the list and hand it to the view.
 * layoutDisplay picks a set of controls from the evaluation method, then fills the
 * evaluation-standard list, parsing it from JSON when the entry holds none. Request methods show
 * the loading dialog and pass this object to the shared ChecklistSeverUtils instance as the
 * callback. attachView must run before any other method, since it sets both the view and the
 * helper.
 */
package com.zenbevia.work.checklist.presenter.impl;

import android.view.View;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.EntryEvalute;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.model.ScoreModel;
import com.zenbevia.work.checklist.model.TaskListBean;
import com.zenbevia.work.checklist.presenter.SheetDetailPresenter;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.zenbevia.work.checklist.view.SheetDetailView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as both the presenter and the request callback. Every reply dismisses the loading dialog
 * and forwards the result code and payload to the view; a reply that arrives after detachView is
 * dropped.
 */
public class SheetDetailImpl implements SheetDetailPresenter,RequestInterface {

    /**
     * Set by attachView and nulled by detachView. Only the three callbacks check it for null; the
     * other methods expect a view to be attached.
     */
    private SheetDetailView sheetDetailView;
    private ChecklistSeverUtils utils;

    @Override
    public void attachView(SheetDetailView mView) {
        this.sheetDetailView = mView;
        utils=ChecklistSeverUtils.getInstace();
    }

    @Override
    public void detachView() {
        this.sheetDetailView = null;
    }

    @Override
    public void getmHobbyNameList(IndexEntryInfo info) {
        // Worked example: an entry score of 2 adds "-2.0", "-1.5", "-1.0" and "-0.5", then reaches
        // exactly 0, adds "0.0" and stops. A score that is not a multiple of 0.5, such as 1.2,
        // steps 1.2, 0.7, 0.2, then goes below zero with no "0.0". A negative score gives an empty
        // list.
        float maxScore = info.getEntryScore();
        List<String> mHobbyNameList = new ArrayList<>();
        while (maxScore >= 0) {
            if (maxScore == 0) {
                mHobbyNameList.add("0.0");
                break;
            }
            NumberFormat nfFee = new DecimalFormat("0.0");
            // The "0.0" pattern always prints one decimal place, so 2 appears as "-2.0".
            mHobbyNameList.add("-" + nfFee.format(maxScore));
            maxScore = (float) (maxScore - 0.5);
        }
        // After reversing, the list runs from "0.0" (no deduction) down to the full deduction,
        // e.g. "0.0", "-0.5", ... "-2.0".
        Collections.reverse(mHobbyNameList);
        // Always sends false for the header flag; getmHobbyNameNotList builds the same list but
        // forwards the caller's flag instead.
        sheetDetailView.retrunmHobbyNameList(mHobbyNameList,false);
    }

    @Override
    public void getmHobbyNameNotList(IndexEntryInfo info, boolean isheadview) {
        // Same countdown as getmHobbyNameList; the only difference is that isheadview is passed
        // through to the view.
        float maxScore = info.getEntryScore();
        List<String> mHobbyNameList = new ArrayList<>();
        while (maxScore >= 0) {
            if (maxScore == 0) {
                mHobbyNameList.add("0.0");
                break;
            }
            NumberFormat nfFee = new DecimalFormat("0.0");
            mHobbyNameList.add("-" + nfFee.format(maxScore));
            maxScore = (float) (maxScore - 0.5);
        }
        Collections.reverse(mHobbyNameList);
        sheetDetailView.retrunmHobbyNameList(mHobbyNameList,isheadview);
    }

    @Override
    public void layoutDisplay(IndexEntryInfo info) {
        int evaMethod = info.getEvaMethod();
        // Methods 1 and 4 give "是" (yes) the entry's full score and "否" (no) 0. Method 15 inverts
        // this, so yes scores 0 and no scores 1.
        if (evaMethod == 1||evaMethod == 4||evaMethod == 15) {
            //判断评估方法  1 是、否
            List<ScoreModel> configBeanList = new ArrayList<>();
            ScoreModel configBean = new ScoreModel();
            configBean.setName("是");
            float temp;
            if(evaMethod == 15){
                temp=0;
            }else{
                temp=info.getEntryScore();
            }
            configBean.setScore(temp);
            ScoreModel configBean2 = new ScoreModel();
            configBean2.setName("否");
            temp=0;
            if(evaMethod==15){
                temp=1;
            }
            configBean2.setScore(temp);
            configBeanList.add(configBean);
            configBeanList.add(configBean2);

            // The view receives the choices, their count, the entry's current score and its
            // method, so it can mark the option already chosen.
            sheetDetailView.showEvaMethod1(configBeanList,configBeanList.size(),info.getScore(),info.getEvaMethod());
            
        } else if (evaMethod == 3) {
            //评估评分 3
            sheetDetailView.showEvaMethod3(info.getScore(),info.getEntryScore());

        } else if (evaMethod == 10) {
            //评估评分 10
            sheetDetailView.showEvaMethod10(info.getScore(),info.getEntryScore());

        } else if (evaMethod == 2){
            //评分标准评分 2 2,5分 3分 1分 0分
            List<ScoreModel> configBeanList = new ArrayList<>();
            // Method 2 uses four fixed grades, A=5, B=3, C=1 and D=0, whatever the entry's own
            // maximum score is.
            ScoreModel configBean = new ScoreModel();
            configBean.setName("A\n5分");
            configBean.setScore(5);

            ScoreModel configBean1 = new ScoreModel();
            configBean1.setName("B\n3分");
            configBean1.setScore(3);

            ScoreModel configBean2 = new ScoreModel();
            configBean2.setName("C\n1分");
            configBean2.setScore(1);

            ScoreModel configBean3 = new ScoreModel();
            configBean3.setName("D\n0分");
            configBean3.setScore(0);

            configBeanList.add(configBean);
            configBeanList.add(configBean1);
            configBeanList.add(configBean2);
            configBeanList.add(configBean3);
            sheetDetailView.showEvaMethod2(configBeanList,configBeanList.size(),info.getScore(),info.getEvaMethod());

        } else if(evaMethod == 5){
            // Methods 5 and 14 build no choice list; the view lays these out by itself.
            sheetDetailView.showEvaMethod5();
        }else if(evaMethod==14){
            sheetDetailView.showEvaMethod14();
        }
        else {
            //是、否、不适用；16 时是、否的分值互换
            List<ScoreModel> configBeanList = new ArrayList<>();
            // Reached by every method value not matched above. "否" (no), "是" (yes) and "不适用" (not
            // applicable) score 0, 1 and 2, except under method 16.
            ScoreModel configBean = new ScoreModel();
            configBean.setName("否");
            configBean.setScore(evaMethod==16?1:0);

            ScoreModel configBean1 = new ScoreModel();
            configBean1.setName("是");
            configBean1.setScore(evaMethod==16?0:1);

            ScoreModel configBean2 = new ScoreModel();
            configBean2.setName("不适用");
            configBean2.setScore(2);

            configBeanList.add(configBean);
            configBeanList.add(configBean1);
            configBeanList.add(configBean2);
            sheetDetailView.showEvaMethod7and11(configBeanList,configBeanList.size(),info.getScore(),info.getEvaMethod());
        }

        // The view is only told to show the history section; the history list itself is not passed
        // to it.
        if (info.getEntryinfoHisList() != null && !info.getEntryinfoHisList().isEmpty()){
            sheetDetailView.showEntryinfoHisList();
        }

        // When the entry has no parsed standards, they are parsed from its evaluteStadder JSON and
        // stored back on the entry, so a later call takes the first branch.
        if (!ListUtils.isEmpty(info.getEntryEvaluteList())) {
            sheetDetailView.showStudyList(info.getEntryEvaluteList());
        }else{
            List<EntryEvalute> list = GsonUtils.getList(info.getEvaluteStadder(), EntryEvalute.class);
            info.setEntryEvaluteList(list);
            sheetDetailView.showStudyList(list);
        }
    }

    @Override
    public boolean saveItemDetail(IndexEntryInfo info) {
        // Returns the helper's result for the attachment list directly; this is the only method
        // here whose outcome comes back as a return value rather than through a callback.
        return utils.uploadAttachments(info.getFileObjList());
    }
    @Override
    public void getIndexBaseResult(TaskListBean bean) {
        // The dialog is dismissed in whichever callback answers this request.
        sheetDetailView.showDialog();
        utils.getIndexBaseResult(bean.getResultId(),bean.getIndexLibId(),this);
    }

    @Override
    public void submitIndexResultForCache(CtxParamsModel model) {
        sheetDetailView.showDialog();
        // Passing this as the callback routes the reply through the null-view guard below before
        // it reaches the screen.
        utils.submitIndexResultForCache(model,this);
    }

    @Override
    public void onRequestSucesss(int requestCode, JSONObject result) {
        if(sheetDetailView==null){
            return;
        }
        sheetDetailView.dismissDialog();
        sheetDetailView.onRequestSucesss(requestCode,result);
    }

    @Override
    public void onRequestErro(String error, int requestCode) {
        if(sheetDetailView==null){
            return;
        }
        sheetDetailView.dismissDialog();
        sheetDetailView.onRequestErro(error,requestCode);
    }

    @Override
    public void onRequestFail(int requestCode) {
        if(sheetDetailView==null){
            return;
        }
        sheetDetailView.dismissDialog();
        sheetDetailView.onRequestFail(requestCode);
    }

    /**
     * Holds the tab item's name text view, looked up once from the given view.
     */
    class ViewHolder {
        TextView mTabItemName;

        ViewHolder(View view) {
            mTabItemName=view.findViewById(R.id.tab_item_name);
        }
    }
}
