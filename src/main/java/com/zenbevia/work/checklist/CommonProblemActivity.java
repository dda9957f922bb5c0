package com.zenbevia.work.checklist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.view.CommonTopView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题：列出条目的常见问题（data：indexLibId、entryLibId、userId），点一条写入问题描述和建议；
 * “确定”带回 newDescription、newAdvice
 */
public class CommonProblemActivity extends BaseActivity implements RequestInterface {
    private EditText etDescription, etAdvice;
    private final List<JSONObject> problems = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_problem_activity);
        CommonTopView topView = findView(R.id.commontopview);
        topView.init(this);
        topView.setTitle("常见问题");
        topView.setRigtext("确定");
        topView.onRightClick(this, v -> {
            Intent data = new Intent();
            data.putExtra("newDescription", etDescription.getText().toString());
            data.putExtra("newAdvice", etAdvice.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        });
        etDescription = findView(R.id.et_description);
        etAdvice = findView(R.id.et_advice);
        etDescription.setText(getIntent().getStringExtra("description"));
        etAdvice.setText(getIntent().getStringExtra("advice"));
        ListView listView = findView(R.id.listview);
        listView.setEmptyView(findView(R.id.tv_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject p = problems.get(position);
            String problem = p.optString("problem");
            String text = etDescription.getText().toString();
            if (!text.contains(problem)) {
                etDescription.setText(AbStrUtil.strContactStr(text, "；", problem));
            }
            etAdvice.setText(p.optString("advice"));
        });
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("data");
        JSONObject body = new JSONObject();
        try {
            body.put("indexLibId", ids == null ? 0 : ids.get(0));
            body.put("entryLibId", ids == null ? 0 : ids.get(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showprocessdialog();
        MainBizImpl.getInstance().onComomReq(this, 1, body, "index/getCommonProblemList");
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        dismissdialog();
        JSONArray array = object.optJSONArray("data");
        problems.clear();
        adapter.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            problems.add(array.optJSONObject(i));
            adapter.add(array.optJSONObject(i).optString("problem"));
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
