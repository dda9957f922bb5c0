/*
 * Shows a list of table tools and opens the screen that fits the row the user picks. TheCourtModel
 * fetches rows page by page and calls back into loadData, noData, toHome and the progress hooks.
 * The fragment keeps its adapter pointed at the model's own list. Row taps pass a login check and
 * a welcome-dialog check before startItem routes them to a web page, a hand-wash task screen or a
 * sheet screen. An "updata" event reloads page 1; its listener is registered when the view is
 * first built and removed in onDestroy.
 */
package com.zenbevia.acaide.main.fragment.tableChind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.adapter.TheCourtAdapter;
import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.acaide.main.fragment.model.TheCourtModel;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.base.BaseFragment;
import com.zenbevia.gk.R;
import com.zenbevia.gk.databinding.TheCournFragmentBinding;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.EventManager;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.ToastUtil;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.SheetPrepairActivity;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.handwash.HandApplyRoomActivity;
import com.zenbevia.work.handwash.HandWashTasksActivity;
import com.zenbevia.work.handwash.HandWashTasksAllHosActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The model's data listener, the adapter's click handler and the list's loading listener all route
 * back into this one instance.
 */
public class TheCurFragment extends BaseFragment implements TheCourtModel.DataListener, TheCourtAdapter.OnItemClick, XRecyclerView.LoadingListener {

    TheCournFragmentBinding binding;
    ComPanyLable lable;
    TheCourtModel viewModel;
    TheCourtAdapter recyclerAdapter;

    public static TheCurFragment newInstance() {
        TheCurFragment fragment = new TheCurFragment();
        // The bundle is attached empty, so every instance starts with the same setup.
        Bundle Arguments = new Bundle();
        fragment.setArguments(Arguments);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and kept in rootView; later calls reuse it, so the binding,
        // the model and the listener registration happen only on the first call.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.the_courn_fragment, container, false);
            lable = new ComPanyLable();
            // The label is marked with isSys 1 before the model gets it.
            lable.setIsSys(1);
            viewModel = new TheCourtModel(getActivity(), this, lable);
            binding.setViewModel(viewModel);
            rootView = binding.getRoot();
            initView();
        } else {
            // A cached root may still belong to its old container, and a View can have only one
            // parent, so the old parent is emptied before the view is returned.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeAllViews();
            }
        }

        return rootView;
    }

    private void initView() {
        // Only "updata" does anything: it restarts the list from page 1.
        notifyLis = (notifier, action) -> {
            switch (action) {
                case "updata":
                    reshchData();
                    break;

                default:
                    break;
            }
        };
        EventManager.getInstance().registerListener(notifyLis);

        binding.recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts on the model's own list object, which loadData later clears and fills
        // in place.
        recyclerAdapter = new TheCourtAdapter(getActivity(), viewModel.getTheCurList());
        binding.recyclerList.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClick(this);

        binding.recyclerList.setLoadingListener(this);
        // Pull-to-refresh and load-more both start off; loadData turns load-more on once a page
        // brings at least 10 rows.
        binding.recyclerList.setPullRefreshEnabled(false);
        binding.recyclerList.setLoadingMoreEnabled(false);

        // Analytics event that tags this screen with a fixed tool-type label, added to the shared
        // sign map.
        Map<String, String> mapSign = AbViewUtil.getMapSign();
        mapSign.put("Um_Key_ToolsType", "院内表格");
        MobclickAgent.onEvent(getActivity(), "Um_Event_ToolsType", mapSign);



    }

    public void reshchData() {
        // Resetting to page 1 makes loadData clear the old rows before it adds the new ones.
        viewModel.setPage(1);
        viewModel.getData();
    }

    /**
     * Pull-to-refresh is disabled in initView, so this callback does nothing.
     */
    @Override
    public void onRefresh() {

    }

    EventManager.OnNotifyListener notifyLis;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; the view is built once, so there is one
        // registration to remove.
        EventManager.getInstance().unRegisterListener(notifyLis);
    }

    @Override
    public void loadData(String result) {
        int page = viewModel.getPage();
        List<TheUseBean> listAll = viewModel.getTheCurList();
        // Only a first-page result replaces the list, and later pages are appended. For example,
        // page 2 bringing 10 rows onto 10 existing rows gives 20 rows.
        if (page == 1 && !ListUtils.isEmpty(listAll))
            listAll.clear();
        List<TheUseBean> list = GsonUtils.getList(result, TheUseBean.class);

        int size = list.size();
        if (!ListUtils.isEmpty(list))
            listAll.addAll(list);
        // A page of 10 or more rows counts as full, so another may follow; a page of 7 rows turns
        // load-more off.
        if (size >= 10)
            binding.recyclerList.setLoadingMoreEnabled(true);
        else
            binding.recyclerList.setLoadingMoreEnabled(false);

        viewModel.setTheCurList(listAll);
        // The adapter is refreshed even when no rows are left, so cleared rows go away.
        recyclerAdapter.setDataSource(listAll);

    }

    @Override
    public void onRefreshComplete() {
        // Both indicators are ended because this callback doesn't say which one is running.
        binding.recyclerList.loadMoreComplete();
        binding.recyclerList.refreshComplete();
    }

    @Override
    public void toHome(JSONObject result) {
        // The entries are read from data.indexEntryInfoList and handed to PreviewActivity as the
        // serializable "list" extra.
        JSONObject jsonObject = result.optJSONObject("data");
        List<IndexEntryInfo> list = GsonUtils.getList(jsonObject.optJSONArray("indexEntryInfoList").toString(), IndexEntryInfo.class);
        Intent intent = new Intent();
        intent.setClass(getActivity(), PreviewActivity.class);
        Bundle bundleObject = new Bundle();
        bundleObject.putSerializable("list", (Serializable) list);
        intent.putExtras(bundleObject);
        startActivity(intent);

    }

    @Override
    public void noData(int page) {

        // The row sits at position + 1, after the list's refresh header. My tools reloads.
        recyclerAdapter.setDataSource(viewModel.getTheCurList(), page + 1);
        EventManager.getInstance().notify(this, "add_listdata");
    }


    @Override
    public void onLoadMore() {
        // Loads with whatever page the model holds now; loadData appends unless that page is 1.
        viewModel.getData();
    }

    @Override
    public void OnItemstart(TheUseBean jinkai, int positon) {

        // hospital and hospital_name only feed the welcome-dialog check; the state value is read
        // and not kept.
        String org = AbStrUtil.getNotNullStr(tools.getValue("hospital"));
        String name = AbStrUtil.getNotNullStr(tools.getValue("hospital_name"));
        AbStrUtil.getNotNullInt(tools.getValue("state"));
        // Without a token the user is sent to log in and the row is not opened.
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            ((MainActivity) getActivity()).relogin(getActivity(), false);
            return;
        }

        // When isTastandTime is true the row opens at once; otherwise isShowWelcomeDialog can stop
        // it by returning true.
        if (isTastandTime()) {
            startItem(getActivity(), jinkai);
        } else {
            if (isShowWelcomeDialog(getActivity(), org, name, false))
                return;

            startItem(getActivity(), jinkai);
        }

    }

    /** Where a started row goes; more tools starts its rows here too. */
    public static void startItem(Activity activity, TheUseBean jinkai) {
        Intent i = new Intent();
        // getNotNullStr keeps the comparison off null; rows with the short code HJWB open as a web
        // page, and the rest are routed by tool type.
        if (AbStrUtil.getNotNullStr(jinkai.getToolsShort()).equals("HJWB")) {
            Map<String, String> maps = new HashMap<>();

            maps.put("title", jinkai.getIndexName());
            // Numeric fields become strings by concatenation before they go into the query, so an
            // indexLibId of 12 becomes "12".
            maps.put("indexLibId", "" + jinkai.getIndexLibId());
            maps.put("toolsId", "" + jinkai.getToolsId());
            maps.put("unitType", "" + jinkai.getUnitType());
            maps.put("pathBack", "1");
            String url = AbStrUtil.getUrl(WebUrl.HJWB_URL, maps, false);
            i.setClass(activity, WebMainActivity.class);
            i.putExtra("url", url);
            activity.startActivity(i);
        } else {
            if (jinkai.getToolsType() == 2) {
                i.putExtra("title", jinkai.getIndexName());
                i.putExtra("taskType", jinkai.getIndexLibId());
                // hand-hygiene tools are routed by their library id; other ids open the WHO screen
                final int libId = jinkai.getIndexLibId();
                switch (libId) {
                    case 1:
                        i.setClass(activity, HandWashTasksActivity.class);
                        break;
                    case 2:
                        i.setClass(activity, HandApplyRoomActivity.class);
                        break;
                    case 3:
                        i.setClass(activity, HandWashTasksAllHosActivity.class);
                        break;
                    default:
                        i.setClass(activity, HandWashTasksActivity.class);
                        break;
                }
                activity.startActivity(i);
            } else {
                // Any other tool type opens the sheet screen with library id, tool id, short code
                // and title, and anim_no replaces the default transition.
                i.putExtra("indexLibId", jinkai.getIndexLibId());
                i.putExtra("toolsId", jinkai.getToolsId());
                i.putExtra("toolsCode", jinkai.getToolsShort());
                i.putExtra("title", jinkai.getIndexName());
                i.setClass(activity, SheetPrepairActivity.class);
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
            }
        }
    }

    @Override
    public void OnItemAddPreview(TheUseBean jinkai, int positon) {
        // Same login and welcome-dialog gate as OnItemstart, but passing it asks the model for the
        // row's index entries instead of opening the row.
        String org = AbStrUtil.getNotNullStr(tools.getValue("hospital"));
        String name = AbStrUtil.getNotNullStr(tools.getValue("hospital_name"));
        AbStrUtil.getNotNullInt(tools.getValue("state"));
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            ((MainActivity) getActivity()).relogin(getActivity(), false);
            return;
        }

        if (isTastandTime()) {
            viewModel.getIndexEntryInfo(jinkai);
        } else {
            if (isShowWelcomeDialog(getActivity(), org, name, false))
                return;

            viewModel.getIndexEntryInfo(jinkai);
        }

    }

    @Override
    public void OnSC(TheUseBean bean, int i) {
        // The row and its position go to the model, which sets or clears the row's common-index
        // mark.
        viewModel.setOrRemoveUserCommonIndex(bean, i);
    }

    @Override
    public void showPro() {
        showprocessdialog();
    }

    @Override
    public void dissmisPro() {
        dismissdialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(msg);
    }


    /**
     * Holds the tab_item_name text view found in the given view.
     */
    class ViewHolder {
        TextView mTabItemName;

        ViewHolder(View view) {
            mTabItemName = (TextView) view.findViewById(R.id.tab_item_name);

        }
    }
}
