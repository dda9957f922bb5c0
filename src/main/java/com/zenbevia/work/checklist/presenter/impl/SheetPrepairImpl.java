/*
 * Relays the preparation screen's requests to the ChecklistSeverUtils instance, with itself as the
 * callback, and forwards each reply to the view. Every request method except getToolsTypeCfgInfo
 * shows the loading dialog first. Every callback dismisses the dialog, including the reply to the
 * tool-type request. attachView must run first, because it sets both the view and the helper.
 */
package com.zenbevia.work.checklist.presenter.impl;

import com.zenbevia.server.RequestInterface;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.presenter.SheetPrepairPresenter;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.zenbevia.work.checklist.view.SheetPrepairView;

import org.json.JSONObject;

public class SheetPrepairImpl implements SheetPrepairPresenter,RequestInterface {

    /**
     * Nulled by detachView; only the callbacks guard against null, while the request methods use
     * it directly.
     */
    SheetPrepairView sheetPrepairView;
    ChecklistSeverUtils checklistSeverUtils;
    @Override
    public void attachView(SheetPrepairView mView) {
        this.sheetPrepairView=mView;
        checklistSeverUtils=ChecklistSeverUtils.getInstace();
    }

    @Override
    public void detachView() {
        this.sheetPrepairView=null;
    }

    @Override
    public void getToolsTypeCfgInfo(String comId) {
        // Unlike the other requests, no loading dialog is shown here, although the reply still
        // calls dismissDialog.
        checklistSeverUtils.getToolsTypeCfgInfo(comId,this);
    }

    @Override
    public void onRequestSucesss(int requestCode, JSONObject result) {
        // A reply can arrive after detachView has cleared the view; it is then dropped, as in the
        // other two callbacks.
        if (sheetPrepairView == null) {
            return;
        }
        sheetPrepairView.dismissDialog();
        sheetPrepairView.onRequestSucesss(requestCode,result);
    }

    @Override
    public void getContentData(int toolsId, int indexLibId) {
        sheetPrepairView.showDialog();
        // The entry content is requested by tool id and index library id.
        checklistSeverUtils.getIndexEntryInfo(toolsId,indexLibId,this);
    }

    @Override
    public void getJobLists(String comId, String classCode,int code) {
        sheetPrepairView.showDialog();
        // The code argument is passed to the helper unchanged, together with the company and class
        // code.
        checklistSeverUtils.getJobLists(comId,classCode,code,this);
    }

    @Override
    public void getPost(String comId,int code) {
        sheetPrepairView.showDialog();
        checklistSeverUtils.getPost(comId,code,this);
    }

    @Override
    public void submitIndexResultForCache(CtxParamsModel ctxParamsModel) {
        sheetPrepairView.showDialog();
        checklistSeverUtils.submitIndexResultForCache(ctxParamsModel,this);
    }

    @Override
    public void onRequestErro(String error, int requestCode) {
        if (sheetPrepairView == null) {
            return;
        }
        sheetPrepairView.dismissDialog();
        sheetPrepairView.onRequestErro(error,requestCode);
    }

    @Override
    public void onRequestFail(int requestCode) {
        if (sheetPrepairView == null) {
            return;
        }
        sheetPrepairView.dismissDialog();
        sheetPrepairView.onRequestFail(requestCode);
    }
}
