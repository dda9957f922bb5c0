/*
 * Base activity for a titled list of strings. setUp binds the views, installs an empty adapter,
 * shows the loading dialog and starts one request with code 1. Subclasses must fill the adapter in
 * their own onRequestSucesss. Errors and failures close the dialog and show a toast.
 */
package com.zenbevia.base;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.view.CommonTopView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 标题栏加一个文字列表的页面（commontopview、listview、tv_empty）：setUp 设好后请求列表，出错提示；
 * 自带布局的选择列表页只用它的出错提示
 */
public abstract class SimpleListActivity extends BaseActivity implements RequestInterface {
    protected ArrayAdapter<String> adapter;

    protected ListView setUp(String title, JSONObject body, String path) {
        CommonTopView topView = findView(R.id.commontopview);
        topView.init(this);
        topView.setTitle(title);
        ListView listView = findView(R.id.listview);
        listView.setEmptyView(findView(R.id.tv_empty));
        // The adapter starts empty; the subclass fills it when the response with code 1 arrives.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        showprocessdialog();
        MainBizImpl.getInstance().onComomReq(this, 1, body, path);
        // The ListView is returned so the caller can attach its own item click handling.
        return listView;
    }

    @Override
    public void onRequestErro(String erro, int code) {
        dismissdialog();
        ToastUtils.showToast(this, erro);
    }

    @Override
    public void onRequestFail(int code) {
        dismissdialog();
        ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
    }
}
