package com.zenbevia.work.checklist.presenter;

import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.view.SheetPrepairView;

/**
 * Each request reports its result to the attached SheetPrepairView through the request callbacks.
 */
public interface SheetPrepairPresenter extends BasePresenter<SheetPrepairView>{

    void getToolsTypeCfgInfo(String toolsCode);

    void getContentData(int toolsCodeweel, int indexLibIdweel);

    void getJobLists(String jobname, String jobcode, int current);

    void getPost(String name, int parentId);

    void submitIndexResultForCache(CtxParamsModel ctxParamsModel);
}
