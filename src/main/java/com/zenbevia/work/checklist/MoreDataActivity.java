/*
 * Shows the standards list for one supervision tool. onCreate posts the tool id to the
 * more-standards endpoint through the SimpleListActivity base, and onRequestSucesss then fills the
 * base list adapter with one two-line row for each returned item.
 */
package com.zenbevia.work.checklist;

import android.os.Bundle;

import com.zenbevia.base.SimpleListActivity;
import com.zenbevia.gk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多标准：督导工具（toolsId）的规范标准列表
 */
public class MoreDataActivity extends SimpleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list_activity);
        JSONObject body = new JSONObject();
        try {
            // If the intent has no toolsId extra, 0 is sent.
            body.put("toolsId", getIntent().getIntExtra("toolsId", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUp("更多标准", body, "index/getMoreStandardList");
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        dismissdialog();
        JSONArray array = object.optJSONArray("data");
        // A reply without a data array adds no rows; each row is the title, a line break, then the
        // content.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            adapter.add(o.optString("title") + "\n" + o.optString("content"));
        }
    }
}
