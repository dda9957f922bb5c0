package com.zenbevia.work.checklist.view;

import com.zenbevia.work.checklist.model.EntryEvalute;
import com.zenbevia.work.checklist.model.ScoreModel;

import java.util.List;

/**
 * View side of the sheet detail screen. The numbered showEvaMethod callbacks each serve the
 * scoring style named in their comment. Those taking a list also get the column count, current
 * score and evaluation method.
 */
public interface SheetDetailView extends BaseView<String> {

    //加载mHobbyNameList
    void retrunmHobbyNameList(List<String> list,boolean flag);

    //修改加载录用情况
    void showEntryinfoHisList();

    //修改学习情况
    void showStudyList(List<EntryEvalute> list);

    //打分筛选值查询
    void showEvaMethod1(List<ScoreModel> list, int columns,float score,int evaMethod);

    //是否类筛选
    void showEvaMethod2(List<ScoreModel> list, int columns,float score,int evaMethod);

    //加法
    void showEvaMethod3(float score,float maxScore);

    //减法
    void showEvaMethod5();

    //减法2
    void showEvaMethod10(float score,float maxScore);

    //选择类筛选1/多选及下拉筛选
    void showEvaMethod7and11(List<ScoreModel> list, int columns,float score,int evaMethod);

    //多选及下拉筛选2
    void showEvaMethod14();

    //保存后展示下一条目
    void updataResult();
}
