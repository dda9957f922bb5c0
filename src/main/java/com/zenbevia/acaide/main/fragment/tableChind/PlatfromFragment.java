/*
 * Shows a paged list of recommended index tables and opens a preview of the entry items for a
 * table the user taps. PlatfromModel fetches pages and calls back into this fragment through
 * DataListener: loadData fills the shared list the adapter also holds, onRefreshComplete stops the
 * list's spinners, and toHome opens the preview. Taps arrive through PlatformAdapter.OnItemClick
 * and pass login and welcome-dialog checks before the model fetches entry info. Broadcasting the
 * UPDATA key through EventManager makes this fragment, and RecentlyUsedFragment, reload from page
 * 1.
 */
package com.zenbevia.acaide.main.fragment.tableChind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.adapter.PlatformAdapter;
import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.acaide.main.fragment.model.PlatfromModel;
import com.zenbevia.acaide.main.fragment.model.TableBean;
import com.zenbevia.base.BaseFragment;
import com.zenbevia.gk.R;
import com.zenbevia.gk.databinding.TableChindFragmentBinding;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.EventManager;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.ToastUtil;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the model's listener, the adapter's click handler and the list's load-more listener at
 * once, so every callback for this screen lands here.
 */
public class PlatfromFragment extends BaseFragment implements PlatfromModel.DataListener, PlatformAdapter.OnItemClick, XRecyclerView.LoadingListener {
    /**
     * Event key that makes listeners reload from page 1; RecentlyUsedFragment also listens for it.
     */
    public static final String UPDATA = "updata";
    TableChindFragmentBinding binding;
    PlatfromModel viewModel;
    PlatformAdapter recyclerAdapter;
    ComPanyLable lable;
    EventManager.OnNotifyListener notifyLis;

    public static PlatfromFragment newInstance() {
        PlatfromFragment fragment = new PlatfromFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreations, so binding, model and listeners are built once
        // per fragment instance.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.table_chind_fragment, container,
                    false);
            lable = new ComPanyLable();
            lable.setIsSys(0);
            viewModel = new PlatfromModel(this.getActivity(), this, lable);
            binding.setViewModel(viewModel);
            rootView = binding.getRoot();
            initView();

        } else {
            // A view that still has a parent cannot be added again, so the old parent's children
            // are all removed before the cached view is returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        return rootView;
    }

    /**
     * Resets the model to page 1 so that loadData clears the list before adding the fresh results.
     */
    public void reshchData() {
        viewModel.setPage(1);
        viewModel.getData();
    }


    private void initView() {
        // Only the UPDATA key is handled; any other key is ignored.
        notifyLis = (sender, key) -> {
            switch (key) {
                case UPDATA: {
                    reshchData();
                }
                break;
            }
        };
        EventManager.getInstance().registerListener(notifyLis);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerList.setLayoutManager(layoutManager);
        // The adapter starts with the model's own list, and loadData later passes the same list
        // object back to it.
        recyclerAdapter = new PlatformAdapter(this.getActivity(), viewModel.getDataList());
        binding.recyclerList.setAdapter(recyclerAdapter);
        recyclerAdapter.setClick(this);
        binding.recyclerList.setLoadingListener(this);
        // Both pull-to-refresh and load-more start off; loadData turns load-more on only once a
        // full page arrives.
        binding.recyclerList.setPullRefreshEnabled(false);
        binding.recyclerList.setLoadingMoreEnabled(false);
        viewModel.searchPlatformOrCompanyIndexList();

        // Sends an analytics event tagged with this tab's label each time the view is first built.
        Map mapSign = AbViewUtil.getMapSign();
        mapSign.put("Um_Key_ToolsType",  "平台推荐");
        MobclickAgent.onEvent(getActivity(), "Um_Event_ToolsType", mapSign);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed in onDestroy, not onDestroyView, because the registration lasts
        // as long as the cached rootView.
        EventManager.getInstance().unRegisterListener(notifyLis);
    }

    /**
     * Left empty because pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void loadData(String data, boolean noMore) {
        int page = viewModel.getPage();
        List<TableBean> datalist = viewModel.getDataList();
        // On page 1 the old rows are cleared first, so a reload replaces the list instead of
        // appending to it.
        if (page == 1) {
            if (!ListUtils.isEmpty(datalist)) {
                datalist.clear();
            }
        }

        List<TableBean> list = GsonUtils.getList(data, TableBean.class);
        int size = list.size();

        if (!ListUtils.isEmpty(list)) {
            datalist.addAll(list);
        }

        // A page with fewer than 10 rows, or the model's noMore flag, turns load-more off: 7 rows
        // turns it off, 10 rows keeps it on unless noMore is true.
        if (size < 10 || noMore) {
            binding.recyclerList.setLoadingMoreEnabled(false);
        } else {
            binding.recyclerList.setLoadingMoreEnabled(true);
        }
        viewModel.setDataList(datalist);
        recyclerAdapter.setDataSource(datalist);
    }

    @Override
    public void onRefreshComplete() {
        binding.recyclerList.loadMoreComplete();
        binding.recyclerList.refreshComplete();
    }

    @Override
    public void toHome(JSONObject jo, TableBean bean) {
        // Reads data.indexEntryInfoList from the response and parses it into IndexEntryInfo
        // objects for the preview screen.
        List<IndexEntryInfo> list = GsonUtils.getList(jo.optJSONObject("data").optJSONArray("indexEntryInfoList").toString(), IndexEntryInfo.class);
        Intent intent = new Intent();
        intent.setClass(getActivity(), PreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tableBean", bean);
        // The list is cast to Serializable so it can go into the Bundle with the tapped TableBean.
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        startActivity(intent);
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

    @Override
    public void onLoadMore() {
        viewModel.getData();
    }

    @Override
    public void OnItem(TableBean bean, int position) {
        String hospitalId = AbStrUtil.getNotNullStr(tools.getValue("hospital"));
        String hospitalName = AbStrUtil.getNotNullStr(tools.getValue("hospital_name"));
        AbStrUtil.getNotNullInt(tools.getValue("state"));
        // An empty stored token sends the user to log in through the host, which must be a
        // MainActivity, and the tap is dropped.
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            ((MainActivity) getActivity()).relogin(getActivity(), false);
            return;
        }
        // When isTastandTime is true, the fetch goes ahead without the welcome-dialog check.
        if (isTastandTime()) {
            viewModel.getIndexEntryInfo(bean);
            return;
        }

        // If the welcome dialog is shown, it takes the tap and no entry info is fetched.
        if (isShowWelcomeDialog(getActivity(), hospitalId, hospitalName, false)) {
            return;
        }

        viewModel.getIndexEntryInfo(bean);
    }


    class ViewHolder {
        TextView mTabItemName;

        ViewHolder(View view) {
            mTabItemName = view.findViewById(R.id.tab_item_name);
        }
    }
}
