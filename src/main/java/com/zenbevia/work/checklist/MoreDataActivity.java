package com.zenbevia.work.checklist;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.view.CommonTopView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 更多标准：督导工具（toolsId）的规范标准列表
 */
public class MoreDataActivity extends BaseActivity implements RequestInterface {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list_activity);
        CommonTopView topView = findView(R.id.commontopview);
        topView.init(this);
        topView.setTitle("更多标准");
        ListView listView = findView(R.id.listview);
        listView.setEmptyView(findView(R.id.tv_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        JSONObject body = new JSONObject();
        try {
            body.put("toolsId", getIntent().getIntExtra("toolsId", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showprocessdialog();
        MainBizImpl.getInstance().onComomReq(this, 1, body, "index/getMoreStandardList");
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        dismissdialog();
        JSONArray array = object.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            adapter.add(o.optString("title") + "\n" + o.optString("content"));
        }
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
