package com.zenbevia.work.checklist.azlist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.work.checklist.model.UserPhoneBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人：本院通讯录，点一人带回 data（UserPhoneBean）
 */
public class CenterHintActivity extends BaseActivity implements RequestInterface {
    private final List<UserPhoneBean> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list_activity);
        CommonTopView topView = findView(R.id.commontopview);
        topView.init(this);
        topView.setTitle("选择联系人");
        ListView listView = findView(R.id.listview);
        listView.setEmptyView(findView(R.id.tv_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("data", contacts.get(position)));
            finish();
        });
        JSONObject body = new JSONObject();
        try {
            body.put("comId", tools.getValue("hospital"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showprocessdialog();
        MainBizImpl.getInstance().onComomReq(this, 1, body, "user/getContactList");
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        dismissdialog();
        contacts.addAll(GsonUtils.getList(String.valueOf(object.optJSONArray("data")), UserPhoneBean.class));
        for (UserPhoneBean bean : contacts) {
            adapter.add(AbStrUtil.strContactStr(bean.getCnName(), "  ", bean.getDeptName()));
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
