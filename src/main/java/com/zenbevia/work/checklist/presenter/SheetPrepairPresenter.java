/*
 * Contract for the checklist preparation screen: fetching a company's tool-type configuration, an
 * entry's content, job and post lists, and submitting a cached result.
 */
package com.zenbevia.work.checklist.presenter;

import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.view.SheetPrepairView;

public interface SheetPrepairPresenter extends BasePresenter<SheetPrepairView>{

    void getToolsTypeCfgInfo(String comId);

    void getContentData(int toolsId, int indexLibId);

    void getJobLists(String comId, String classCode, int code);

    void getPost(String comId, int code);

    void submitIndexResultForCache(CtxParamsModel ctxParamsModel);
}
