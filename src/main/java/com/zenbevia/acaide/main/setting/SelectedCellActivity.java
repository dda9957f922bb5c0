package com.zenbevia.acaide.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.vo.NewDepartVos;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择单元：列出本院各病区下的科室（“病区-科室”），点一项带回 radio_unit_list（只含这一项）
 */
public class SelectedCellActivity extends BaseActivity implements RequestInterface {
    private final ArrayList<NewDepartVos.DataBean.ChildrenBean> units = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list_activity);
        CommonTopView topView = findView(R.id.commontopview);
        topView.init(this);
        topView.setTitle("选择单元");
        ListView listView = findView(R.id.listview);
        listView.setEmptyView(findView(R.id.tv_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<NewDepartVos.DataBean.ChildrenBean> picked = new ArrayList<>();
            picked.add(units.get(position));
            setResult(RESULT_OK, new Intent().putExtra("radio_unit_list", picked));
            finish();
        });
        JSONObject body = new JSONObject();
        try {
            body.put("comId", tools.getValue("hospital"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showprocessdialog();
        MainBizImpl.getInstance().onComomReq(this, 1, body, "depart/getWardDepartList");
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        dismissdialog();
        List<NewDepartVos.DataBean> wards = GsonUtils.getList(String.valueOf(object.optJSONArray("data")), NewDepartVos.DataBean.class);
        for (NewDepartVos.DataBean ward : wards) {
            if (ward.getChildren() == null) continue;
            for (NewDepartVos.DataBean.ChildrenBean unit : ward.getChildren()) {
                units.add(unit);
                adapter.add(unit.getWordName() + "-" + unit.getName());
            }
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
