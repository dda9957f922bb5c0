/*
 * Loads the contact list for the hospital stored in tools and lets the user pick one contact. The
 * parsed beans are kept in contacts in the same order as the list rows, so a tapped row's position
 * indexes the bean that is returned as the data extra.
 */
package com.zenbevia.work.checklist.azlist;

import android.content.Intent;
import android.os.Bundle;

import com.zenbevia.base.SimpleListActivity;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.work.checklist.model.UserPhoneBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人：本院通讯录，点一人带回 data（UserPhoneBean）
 */
public class CenterHintActivity extends SimpleListActivity {
    private final List<UserPhoneBean> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list_activity);
        JSONObject body = new JSONObject();
        try {
            body.put("comId", tools.getValue("hospital"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUp("选择联系人", body, "user/getContactList").setOnItemClickListener((parent, view, position, id) -> {
            // Row i and contacts entry i come from the same bean. UserPhoneBean is Parcelable, so
            // it can travel in the result intent.
            setResult(RESULT_OK, new Intent().putExtra("data", contacts.get(position)));
            finish();
        });
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        dismissdialog();
        contacts.addAll(GsonUtils.getList(String.valueOf(object.optJSONArray("data")), UserPhoneBean.class));
        for (UserPhoneBean bean : contacts) {
            // Each row shows the name and the department joined by two spaces.
            adapter.add(AbStrUtil.strContactStr(bean.getCnName(), "  ", bean.getDeptName()));
        }
    }
}
