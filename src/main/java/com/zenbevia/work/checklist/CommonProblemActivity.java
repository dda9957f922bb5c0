/*
 * Common-problem picker for a checklist entry. It prefills the description and advice from the
 * extras, builds a request body from the first two ids in data, and lets setUp load the list.
 * onRequestSucesss fills problems and the adapter side by side, so a clicked position finds its
 * JSON object. The confirm button returns the edited texts.
 */
package com.zenbevia.work.checklist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zenbevia.base.SimpleListActivity;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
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
public class CommonProblemActivity extends SimpleListActivity {
    private EditText etDescription, etAdvice;
    /**
     * Parallel to the adapter rows: index i here is row i there.
     */
    private final List<JSONObject> problems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_problem_activity);
        CommonTopView topView = findView(R.id.commontopview);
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
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("data");
        JSONObject body = new JSONObject();
        try {
            // A null data list sends 0 for both ids; a list with fewer than two entries throws.
            body.put("indexLibId", ids == null ? 0 : ids.get(0));
            body.put("entryLibId", ids == null ? 0 : ids.get(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUp("常见问题", body, "index/getCommonProblemList").setOnItemClickListener((parent, view, position, id) -> {
            JSONObject p = problems.get(position);
            String problem = p.optString("problem");
            String text = etDescription.getText().toString();
            // The contains check keeps a problem from being added twice, and it also skips a
            // problem whose text already appears inside a longer entry; the advice is replaced,
            // not appended.
            if (!text.contains(problem)) {
                etDescription.setText(AbStrUtil.strContactStr(text, "；", problem));
            }
            etAdvice.setText(p.optString("advice"));
        });
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        dismissdialog();
        JSONArray array = object.optJSONArray("data");
        // Both lists are cleared first so a repeat reply replaces the rows; a missing data array
        // leaves them empty.
        problems.clear();
        adapter.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            problems.add(array.optJSONObject(i));
            adapter.add(array.optJSONObject(i).optString("problem"));
        }
    }
}
