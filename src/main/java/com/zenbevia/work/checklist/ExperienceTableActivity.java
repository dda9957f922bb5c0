/*
 * Screen with no layout that fetches the experience checklist, opens its preparation page and
 * closes; it also closes, with a toast, on a server error or a network failure.
 */
package com.zenbevia.work.checklist;

import android.content.Intent;
import android.os.Bundle;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 快速体验督导：取体验查核表（FKCSCHTY），打开它的督导准备页后关闭
 */
public class ExperienceTableActivity extends BaseActivity implements RequestInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showprocessdialog();
        MainBizImpl.getInstance().onComomReq(this, 1, new JSONObject(), "index/getExperienceIndex");
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        dismissdialog();
        JSONObject bean = object.optJSONObject("data");
        // The extras use the same keys as the simple-supervision launch in CheckSheetActivity,
        // with ctxType sent as ctx_type.
        Intent intent = new Intent(this, SheetPrepairActivity.class);
        intent.putExtra("indexLibId", bean.optInt("indexLibId"));
        intent.putExtra("toolsId", bean.optInt("toolsId"));
        intent.putExtra("toolsCode", bean.optString("toolsCode"));
        intent.putExtra("title", bean.optString("indexName"));
        intent.putExtra("ctx_type", bean.optInt("ctxType"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestErro(String msg, int code) {
        // Every outcome dismisses the dialog and finishes, so the user never stays on this blank
        // screen.
        dismissdialog();
        ToastUtils.showToast(this, msg);
        finish();
    }

    @Override
    public void onRequestFail(int code) {
        dismissdialog();
        ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
        finish();
    }
}
