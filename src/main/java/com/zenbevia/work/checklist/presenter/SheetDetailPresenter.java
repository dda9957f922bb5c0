/*
 * Contract between the checklist entry detail screen and its presenter. It covers loading a stored
 * result, building deduction choices for an entry, laying out its evaluation controls, uploading
 * attachments and submitting a cached result.
 */
package com.zenbevia.work.checklist.presenter;

import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.model.TaskListBean;
import com.zenbevia.work.checklist.view.SheetDetailView;

public interface SheetDetailPresenter extends BasePresenter<SheetDetailView> {

    void getIndexBaseResult(TaskListBean bean);

    void getmHobbyNameList(IndexEntryInfo saveBean);
    void getmHobbyNameNotList(IndexEntryInfo saveBean, boolean isheadview);

    void layoutDisplay(IndexEntryInfo saveBean);

    boolean saveItemDetail(IndexEntryInfo saveBean);

    void submitIndexResultForCache(CtxParamsModel ctxParamsModel);
}
