/*
 * Shows the user's list of common tools in a pull-to-refresh list, loading it page by page through
 * a list request that carries an empty filter bean and the current page, and appending the
 * returned rows. Tapping a row opens a web page, a hand-washing screen or the checklist sheet,
 * chosen from the row's tool fields. Removal and preview send separate requests whose results come
 * back through onRequestSucesss under codes 1305 and 1312. An event listener registered in
 * initChildView reloads from page 1 when "add_listdata" is posted, and onDestroy unregisters it.
 * deletePosition carries the tapped row from OnSC to the removal result.
 */
package com.zenbevia.acaide.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.main.adapter.MoreAdapter;
import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.acaide.main.fragment.model.TableBean;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.acaide.main.fragment.tableChind.PlatfromFragment;
import com.zenbevia.base.BasepulllazyFragment;
import com.zenbevia.gk.R;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.EventManager;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.work.checklist.ExperienceTableActivity;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.SheetPrepairActivity;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.zenbevia.work.handwash.HandApplyRoomActivity;
import com.zenbevia.work.handwash.HandWashTasksActivity;
import com.zenbevia.work.handwash.HandWashTasksAllHosActivity;
import com.zenbevia.work.report.utils.ToolSeverUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCYFragment extends BasepulllazyFragment<TheUseBean> implements RequestInterface, MoreAdapter.OnItemClick, View.OnClickListener {
    /**
     * Set in onAttach and used by initChildView to build the adapter, so onAttach must run first.
     */
    private Context mContext;
    private MoreAdapter adapter;
    /**
     * Holds the row index from the latest OnSC call; the 1305 result removes that index, so it
     * must still point at the same row when the response arrives.
     */
    int deletePosition;

    public interface FragmentInteraction {
        void process();
    }


    /**
     * Attaches an empty Bundle so getArguments returns a bundle rather than null.
     */
    public static MyCYFragment newInstance() {
        MyCYFragment fragment = new MyCYFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    protected int getLayoutId() {
        return R.layout.my_cy_fragment;
    }

    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        getArguments();
    }

    /**
     * Empty filter object passed with every list request from getData.
     */
    ComPanyLable bean;

    /**
     * Export entry that setSupervisionData shows only when the response has showTastIndex equal to
     * 1; clicking it opens ExperienceTableActivity.
     */
    TextView tvDc;

    @Override
    protected void initChildView() {
        bean = new ComPanyLable();
        adapter = new MoreAdapter(mContext, dataBeanList);
        listView.setAdapter(adapter);
        adapter.setOnItemClick(this);
        tvDc = findView(R.id.tv_dc);
        tvDc.setOnClickListener(this);
        // On "add_listdata" the reload is posted to the list view, so it runs on the UI thread,
        // resets to page 1 and clears the old rows before fetching, so rows are not duplicated.
        onNotifyListener = (obj, eventName) -> {
            switch (eventName) {
                case "add_listdata":
                    listView.post(() -> {
                        page = 1;
                        dataBeanList.clear();
                        getListData();
                    });
                    break;
                default:
                    break;
            }
        };

        // The listener is assigned just above so the same instance can be unregistered in
        // onDestroy.
        EventManager.getInstance().registerListener(onNotifyListener);
        page = 1;
        getListData();
        setEmpertyTxt("暂无记录！");
        setEmpertyIv(R.drawable.no_data_smple);
    }

    private EventManager.OnNotifyListener onNotifyListener;

    @Override
    public void onDestroy() {
        // Unregistering stops events from reaching a destroyed fragment and its views.
        EventManager.getInstance().unRegisterListener(onNotifyListener);
        super.onDestroy();
    }

    @Override
    public void onRequestSucesss(int reqCode, JSONObject result) {
        super.onRequestSucesss(reqCode, result);
        switch (reqCode) {
            // Removal succeeded: drop the row saved in deletePosition, refresh the adapter and
            // post PlatfromFragment.UPDATA so listeners of that event can refresh too.
            case 1305:
                ToastUtils.showToast(getActivity(), "已从我的常用中移除！");
                dataBeanList.remove(deletePosition);
                adapter.setList(dataBeanList);
                EventManager.getInstance().notify(this, PlatfromFragment.UPDATA);
                break;
            // Preview data arrived from the request sent by getIndexEntryInfo.
            case 1312:
                toHome(result);
                break;
        }
    }

    /**
     * Reads data.indexEntryInfoList from the response, converts it to IndexEntryInfo objects and
     * passes them to PreviewActivity as the serializable "list" extra.
     */
    public void toHome(JSONObject result) {
        JSONObject data = result.optJSONObject("data");
        JSONArray entries = data.optJSONArray("indexEntryInfoList");
        List<IndexEntryInfo> list = GsonUtils.getList(entries.toString(), IndexEntryInfo.class);
        Intent intent = new Intent();
        intent.setClass(getActivity(), PreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void getListData() {
        getData();
    }

    /**
     * Restarts from page 1 with an emptied list, the same reset the "add_listdata" event performs.
     */
    public void onFilterConfirm() {
        page = 1;
        dataBeanList.clear();
        getListData();
    }


    /**
     * Refetches without resetting page or clearing rows, so the response is appended to the rows
     * already shown.
     */
    public void refreshData() {
        getListData();
    }

    private void getData() {
        // The response reaches this fragment as a RequestInterface; onGetDataSuc forwards it to
        // setSupervisionData.
        showUncacleBleProcessdialog();
        ToolSeverUtils.getInstace().getUserCommonIndexList(273, bean, page, this);
    }

    protected void setSupervisionData(JSONObject result) {
        // A missing key defaults to 0, which hides the export entry.
        int showTastIndex = result.optInt("showTastIndex", 0);
        tvDc.setVisibility(showTastIndex == 1 ? View.VISIBLE : View.GONE);
        JSONArray array = result.optJSONArray("rows");
        List<TheUseBean> list = GsonUtils.getList(array.toString(), TheUseBean.class);
        // With no rows, only pull-down stays enabled and nothing is appended or redrawn.
        if (ListUtils.isEmpty(list)) {
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            return;
        }
        // Ten or more rows count as a full page and enable pull-up loading: 10 rows give BOTH,
        // while 7 rows give pull-down only, because a short page is taken as the last one.
        if (list.size() >= 10) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        }
        dataBeanList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onGetDataSuc(JSONObject result) {
        setSupervisionData(result);
    }

    @Override
    public void onRefreshAdapter() {
        // On the first page the old rows are cleared before the list is redrawn.
        if (page == 1) dataBeanList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnItem(TableBean bean, int position) {
    }

    @Override
    public void OnItemstart(TheUseBean bean, int position) {
        // Without a stored token the user is sent to login with an "institute" extra; the activity
        // starts it with request code 2, so the result goes to the activity.
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            Intent intent = new Intent(getActivity(), LoginPhoneActivity.class);
            intent.putExtra("institute", "institute");
            getActivity().startActivityForResult(intent, 2);
            return;
        }
        Intent intent = new Intent();
        // getNotNullStr keeps a null short code from failing the comparison; "HJWB" tools open a
        // web page whose URL carries the title, ids, unit type and pathBack=1.
        if (AbStrUtil.getNotNullStr(bean.getToolsShort()).equals("HJWB")) {
            Map<String, String> map = new HashMap<>();
            map.put("title", bean.getIndexName());
            map.put("indexLibId", bean.getIndexLibId() + "");
            map.put("toolsId", bean.getToolsId() + "");
            map.put("unitType", bean.getUnitType() + "");
            map.put("pathBack", "1");//回退路径
            String url = AbStrUtil.getUrl(WebUrl.HJWB_URL, map, false);
            intent.setClass(getActivity(), WebMainActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            return;
        }
        // For tool type 2, indexLibId is also sent as "taskType".
        if (bean.getToolsType() == 2){
            intent.putExtra("title", bean.getIndexName());
            intent.putExtra("taskType", bean.getIndexLibId());
            // The indexLibId values 1, 2 and 3 select the hand-washing screens; other ids open the WHO screen.
            switch (bean.getIndexLibId()){
                case 1:
                    intent.setClass(getActivity(), HandWashTasksActivity.class);
                    break;
                case 2:
                    intent.setClass(getActivity(), HandApplyRoomActivity.class);
                    break;
                case 3:
                    intent.setClass(getActivity(), HandWashTasksAllHosActivity.class);
                    break;
                default:
                    intent.setClass(getActivity(), HandWashTasksActivity.class);
                    break;
            }
            startActivity(intent);
            return;
        }
        // Every other tool opens the checklist sheet with its ids, code and title, with no
        // transition animation.
        intent.putExtra("indexLibId", bean.getIndexLibId());
        intent.putExtra("toolsId", bean.getToolsId());
        intent.putExtra("toolsCode", bean.getToolsShort());
        intent.putExtra("title", bean.getIndexName());
        intent.setClass(getActivity(), SheetPrepairActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    public void OnSC(TheUseBean bean, int position) {
        // Records an analytics event for the removal before the request is sent.
        Map<String, String> mapSign = AbViewUtil.getMapSign();
        mapSign.put("Um_Key_AddOrCancel", "从常用中移除");
        mapSign.put("Um_Key_SourcePage", "我的常用");
        MobclickAgent.onEvent(getActivity(), "Um_Event_MyTools", mapSign);
        deletePosition = position;
        setOrRemoveUserCommonIndex(bean);
    }

    public void setOrRemoveUserCommonIndex(TheUseBean bean) {
        showprocessdialog();
        ChecklistSeverUtils.getInstace().setOrRemoveUserCommonIndex(bean, this);
    }

    @Override
    public void OnItemAddPreview(TheUseBean bean, int position) {
        getIndexEntryInfo(bean);
    }

    /**
     * The result returns under code 1312 and is handled by toHome.
     */
    public void getIndexEntryInfo(TheUseBean bean) {
        showprocessdialog();
        ChecklistSeverUtils.getInstace().getIndexEntryInfo(bean.getToolsId(), bean.getIndexLibId(), this);
    }
    @Override
    public void addLoacl() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dc) {
            StartActivity(ExperienceTableActivity.class);
        }
    }
}
