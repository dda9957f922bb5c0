/*
 * A filter screen that edits one shared SearchManageBean and hands it back to the caller. The bean
 * comes from the caller's "data" extra, or starts empty and is replaced by the server's "data"
 * object once the query sent from setViews succeeds. Picking supervision tools goes through
 * SelectToolActivity, and the result updates both the bean and the button label. Reset clears the
 * bean's lists and label in place, and confirm returns the same bean as "data" with RESULT_OK
 * before closing.
 */
package com.zenbevia.acaide.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevia.base.BaseFragmentActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.vo.NewDepartVos;
import com.zenbevia.vo.SpinnerBean;
import com.zenbevia.work.report.model.ChrangeTwoChildren;
import com.zenbevia.work.report.model.SearchManageBean;
import com.zenbevia.work.report.model.ToolBean;
import com.zenbevia.work.report.view.SelectToolActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONObject;

public class ScreeningToolsActivity extends BaseFragmentActivity implements View.OnClickListener, RequestInterface {
    /**
     * Request code for the label and tool query, matched again in onRequestSucesss to pick the
     * response branch.
     */
    private static final int SUCESS = 0x200;
    String comID;

    public static final int IS_RADIO_NUMBER_SEL = 0x110;

    TextView resetBtn, comfirmBtn;
    //督导工具
    Button tooltypeTxt;
    /**
     * Time options looked up from AbStrUtil.getTimeData by searchTimeType as a string key; stays
     * null when the type is 5.
     */
    List<SpinnerBean> beans;

    /**
     * Request code for SelectToolActivity, checked in onActivityResult so that other results are
     * ignored.
     */
    private static final int SUPERVISORY_TOOLS = 3;
    /**
     * Shared filter state that reset, the tool picker, the server response and confirm all read or
     * write; confirm returns whatever object it holds at that moment.
     */
    SearchManageBean searchManageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screening_condition_layout);
        setViews();
    }

    private void setViews() {
        comID = tools.getValue("hospital");
        ScrollView mainScrollView = (ScrollView) findView(R.id.filer_scroll);
        OverScrollDecoratorHelper.setUpOverScroll(mainScrollView);
        tooltypeTxt = (Button) findView(R.id.tooltype_txt);
        tooltypeTxt.setOnClickListener(this);
        CommonTopView commonTopView = (CommonTopView) findView(R.id.commontopview);
        commonTopView.init(this);
        resetBtn = (TextView) findView(R.id.resetBtn);
        resetBtn.setOnClickListener(this);
        comfirmBtn = (TextView) findView(R.id.comfirmBtn);
        comfirmBtn.setOnClickListener(this);
        // Defaults to 1 when the caller passes no "searchTimeType", so beans is then loaded under
        // key "1".
        searchTimeType = getIntent().getIntExtra("searchTimeType", 1);

        if (searchTimeType != 5) {
            beans = AbStrUtil.getTimeData().get(searchTimeType + "");
        }

        // A "data" extra reuses the caller's bean and shows its tool count, e.g. 3 ids gives
        // "已选择3个督导工具". Without it, an empty bean is edited until the query below succeeds and
        // replaces it.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("data") != null) {
            searchManageBean = (SearchManageBean) getIntent().getExtras().getSerializable("data");

            if (!ListUtils.isEmpty(searchManageBean.getIndexLibIdList())) {
                if (!ListUtils.isEmpty(searchManageBean.getIndexLibIdList())) {
                    tooltypeTxt.setText("已选择" + searchManageBean.getIndexLibIdList().size() + "个督导工具");
                } else {
                    tooltypeTxt.setText("");
                }
            } else {
                tooltypeTxt.setText("");
            }

        } else {
            searchManageBean = new SearchManageBean();
            queryLabelTypeAndSupervisionType();
        }
    }

    int searchTimeType;

    /**
     * 加载标签类型和督导工具
     */
    public void queryLabelTypeAndSupervisionType() {
        // The dialog shown here is dismissed by each of the three response callbacks: success,
        // error and failure.
        showprocessdialog();
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON body; the reply comes back through onRequestSucesss with code
        // SUCESS.
        MainBizImpl.getInstance().onComomReq(this, SUCESS, jsonObject,
                "reportApply/queryLabelTypeAndSupervisionType");
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.resetBtn:
                // Lists are cleared in place rather than replaced, so the bean object itself stays
                // the one confirm will return.
                if (searchManageBean.getMaps() != null) {
                    searchManageBean.getMaps().clear();
                }
                tooltypeTxt.setText("");
                // Dimension value and label type go back to null rather than to an empty value.
                searchManageBean.setDimValue(null);
                searchManageBean.setLabelType(null);
                if (!ListUtils.isEmpty(searchManageBean.getIndexLibIdList())) {
                    searchManageBean.getIndexLibIdList().clear();
                }
                if (!ListUtils.isEmpty(searchManageBean.getUnitIdList())) {
                    searchManageBean.getUnitIdList().clear();
                }
                if (!ListUtils.isEmpty(searchManageBean.getIndexLibId())) {
                    searchManageBean.getIndexLibId().clear();
                }
                break;
            case R.id.tooltype_txt:
                Intent intent = new Intent(this, SelectToolActivity.class);
                Bundle bundle = new Bundle();
                // The picker gets the current ToolBean selection under "selList"; when nothing is
                // selected, the bundle is sent empty.
                if (!ListUtils.isEmpty(searchManageBean.getIndexLibId())) {
                    bundle.putSerializable("selList", (Serializable) searchManageBean.getIndexLibId());
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, SUPERVISORY_TOOLS);
                break;
            case R.id.comfirmBtn:
                Intent resultIntent = new Intent();
                Bundle resultBundle = new Bundle();
                // Returns the bean whichever way it was obtained: from the caller, from the
                // server, or newly created.
                resultBundle.putSerializable("data", searchManageBean);
                resultIntent.putExtras(resultBundle);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SUPERVISORY_TOOLS && resultCode == RESULT_OK) {
            // Each tool id is converted with getNotNullInt; e.g. picking tools with ids 4 and 9
            // gives [4, 9] and the label "已选择2个督导工具".
            List<ToolBean> selList = (List<ToolBean>) data.getExtras().getSerializable("selList");
            List<Integer> selIDList = new ArrayList<>();
            for (ToolBean bean : selList) {
                selIDList.add(AbStrUtil.getNotNullInt(bean.getId()));
            }
            if (!ListUtils.isEmpty(selList)) {
                tooltypeTxt.setText("已选择" + selList.size() + "个督导工具");
            } else {
                tooltypeTxt.setText("");
            }
            // Both the ids and the full ToolBeans are kept; the beans are what the next tap hands
            // back to the picker as "selList".
            searchManageBean.setIndexLibIdList(selIDList);
            searchManageBean.setIndexLibId(selList);
        }
    }


    /**
     * Flattens every list in the map into one unit id list, in key iteration order; e.g.
     * {"a":[u1,u2],"b":[u3]} gives three ids.
     */
    private void setManagerDept(Map<String, List<ChrangeTwoChildren>> map) {
        List<Integer> unitIdList = new ArrayList<>();
        for (String key : map.keySet()) {
            List<ChrangeTwoChildren> list = map.get(key);
            for (ChrangeTwoChildren item : list) {
                unitIdList.add(item.getUnitId());
            }
        }
        searchManageBean.setUnitIdList(unitIdList);
    }

    @Override
    public void onRequestSucesss(int Code, JSONObject object) {
        dismissdialog();
        switch (Code) {
            case SUCESS:

                // Replaces the whole bean with the server's "data" object, so any edits made
                // before the reply arrived are discarded; the tool label is not refreshed here.
                searchManageBean = GsonUtils.JsonToObject(object.optJSONObject("data").toString(), SearchManageBean.class);

                break;

        }
    }

    @Override
    public void onRequestErro(String erro, int Code) {
        dismissdialog();
        // Shows the error text supplied by the request layer.
        ToastUtils.showToast(this, erro);
    }

    @Override
    public void onRequestFail(int Code) {
        dismissdialog();
        ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
    }

    /**
     * Returns a new filtered list rather than JSON: it keeps items with isSelected 1 and a
     * non-null wordDepartId, or every item when isAllChoose is true.
     */
    public List<NewDepartVos.DataBean.ChildrenBean> toJson(List<NewDepartVos.DataBean.ChildrenBean> str, boolean isAllChoose) {
        List<NewDepartVos.DataBean.ChildrenBean> newList = new ArrayList<>();
        for (NewDepartVos.DataBean.ChildrenBean temp : str) {
            if ((temp.isSelected() == 1 && temp.getWordDepartId() != null) || isAllChoose) {
                newList.add(temp);
            }
        }
        return newList;
    }

}
