/*
 * Multi-select list of supervision tools. onCreate sets up the title bar with a confirm button and
 * a multiple-choice ListView, then requests the tool list. When the reply arrives, the list is
 * filled and each row whose id was in the incoming "selList" extra is checked. Confirm collects
 * the checked rows by position and returns them with RESULT_OK.
 */
package com.zenbevia.work.report.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbevia.base.SimpleListActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.work.report.model.ToolBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择督导工具（多选）：传入 "selList" 预选，确定后返回 "selList"
 */
public class SelectToolActivity extends SimpleListActivity {
    /**
     * The only request this page sends, so onRequestSucesss doesn't check the code.
     */
    private static final int TOOL_LIST = 0x201;
    private ListView listView;
    /**
     * Starts empty, so confirming before the reply arrives returns an empty selection; the success
     * callback replaces it, and list rows map to it by position.
     */
    private List<ToolBean> toolList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_list_activity);
        CommonTopView topView = findView(R.id.topView);
        topView.init(this);
        topView.setTitle("选择督导工具");
        topView.setRigtext("确定");
        topView.onRightClick(this, v -> confirm());
        listView = findView(R.id.select_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The dialog is closed in onRequestSucesss.
        showprocessdialog();
        MainBizImpl.getInstance().onComomReq(this, TOOL_LIST, new JSONObject(), "reportApply/getToolList");
    }

    private void confirm() {
        ArrayList<ToolBean> selList = new ArrayList<>();
        // Positions line up with toolList because the adapter was built from its names in the same
        // order.
        for (int i = 0; i < toolList.size(); i++) {
            if (listView.isItemChecked(i)) {
                selList.add(toolList.get(i));
            }
        }
        Intent intent = new Intent();
        // An ArrayList of Serializable beans, so it travels as a serializable extra.
        intent.putExtra("selList", selList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        dismissdialog();
        // The list is rebuilt from the reply's data array.
        toolList = GsonUtils.getList(String.valueOf(object.optJSONArray("data")), ToolBean.class);
        List<String> names = new ArrayList<>();
        List<String> selIds = new ArrayList<>();
        // ToolBean defines no equals, so the preselection is matched by id strings rather than by
        // the objects themselves.
        List<ToolBean> selList = (List<ToolBean>) getIntent().getSerializableExtra("selList");
        if (selList != null) {
            for (ToolBean bean : selList) {
                selIds.add(bean.getId());
            }
        }
        for (ToolBean bean : toolList) {
            names.add(bean.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < toolList.size(); i++) {
            // Every row is set explicitly, which unchecks any row not in the preselection.
            listView.setItemChecked(i, selIds.contains(toolList.get(i).getId()));
        }
    }
}
