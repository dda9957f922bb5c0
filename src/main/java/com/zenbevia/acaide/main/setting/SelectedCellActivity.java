/*
 * Lets the user pick hospital units from a list fetched from the server. onCreate reads is_radio,
 * sets the list's choice mode and click handling, then posts a depart/getWardDepartList request
 * for the stored hospital. onRequestSucesss flattens every area's children into units, in the same
 * order as the row labels, so a row position is also an index into units, and then pre-checks rows
 * from the isSeleted extra. finishWith returns the result and closes the page.
 */
package com.zenbevia.acaide.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbevia.base.SimpleListActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.vo.NewDepartVos;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室：is_radio 时单选，点一项即返回；否则多选（"isSeleted" 预选），确定后返回全部科室及选中标记。
 * 结果为 "radio_unit_list"（List<ChildrenBean>）和 "isRadio"
 */
public class SelectedCellActivity extends SimpleListActivity {
    private static final int DEPART_LIST = 0x202;
    private ListView listView;
    private boolean isRadio;
    /**
     * Filled only by onRequestSucesss; its order matches the adapter rows, which both click
     * handlers rely on.
     */
    private final ArrayList<NewDepartVos.DataBean.ChildrenBean> units = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_list_activity);
        isRadio = getIntent().getBooleanExtra("is_radio", false);
        CommonTopView topView = findView(R.id.topView);
        topView.init(this);
        topView.setTitle("选择科室");
        listView = findView(R.id.select_list);
        if (isRadio) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                ArrayList<NewDepartVos.DataBean.ChildrenBean> one = new ArrayList<>();
                // Only the tapped unit gets selected = 1, and it is returned alone as a
                // one-element list.
                units.get(position).setSelected(1);
                one.add(units.get(position));
                finishWith(one);
            });
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            topView.setRigtext("确定");
            topView.onRightClick(this, v -> {
                // Every unit's flag is rewritten from the list's check state, so units left
                // unchecked go back with 0 and the caller receives the full list.
                for (int i = 0; i < units.size(); i++) {
                    units.get(i).setSelected(listView.isItemChecked(i) ? 1 : 0);
                }
                finishWith(units);
            });
        }
        showprocessdialog();
        JSONObject body = new JSONObject();
        // If put fails the exception is swallowed and the request is sent without comId.
        try {
            body.put("comId", tools.getValue("hospital"));
        } catch (Exception ignored) {
        }
        // The reply arrives in onRequestSucesss; the loading dialog shown above is dismissed
        // there.
        MainBizImpl.getInstance().onComomReq(this, DEPART_LIST, body, "depart/getWardDepartList");
    }

    private void finishWith(ArrayList<NewDepartVos.DataBean.ChildrenBean> list) {
        Intent intent = new Intent();
        // The ArrayList is stored as a Serializable extra, so ChildrenBean must be serializable
        // and the caller reads it with getSerializableExtra.
        intent.putExtra("radio_unit_list", list);
        intent.putExtra("isRadio", isRadio);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        dismissdialog();
        NewDepartVos vos = GsonUtils.JsonToObject(object.toString(), NewDepartVos.class);
        List<String> names = new ArrayList<>();
        // Two-level walk: each area contributes its children in order, so units and names always
        // have the same length.
        for (NewDepartVos.DataBean area : vos.getData()) {
            for (NewDepartVos.DataBean.ChildrenBean unit : area.getChildren()) {
                units.add(unit);
                // A row reads as area name, a middle dot, then unit name.
                names.add(area.getName() + " · " + unit.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, isRadio ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        // The pre-selection comes back from an unchecked cast of the Serializable extra.
        List<NewDepartVos.DataBean.ChildrenBean> seleted = (List<NewDepartVos.DataBean.ChildrenBean>) getIntent().getSerializableExtra("isSeleted");
        if (seleted != null) {
            for (NewDepartVos.DataBean.ChildrenBean s : seleted) {
                for (int i = 0; i < units.size(); i++) {
                    // An earlier choice is matched by getWordDepartId and only when its own flag
                    // is 1, so unselected entries in isSeleted leave rows unchecked.
                    if (s.isSelected() == 1 && units.get(i).getWordDepartId().equals(s.getWordDepartId())) {
                        listView.setItemChecked(i, true);
                    }
                }
            }
        }
    }
}
