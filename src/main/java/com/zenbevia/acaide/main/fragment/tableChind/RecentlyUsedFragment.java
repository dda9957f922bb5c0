/*
 * Shows the user's recently used tools as a paged list and launches the matching screen when one
 * is tapped. RecentlyModel loads pages and reports back through DataListener: loadData fills the
 * list the adapter shares, toHome opens the preview, and noData refreshes the adapter around a
 * position and broadcasts "add_listdata". Taps come through TheCourtAdapter.OnItemClick: start and
 * preview taps first pass the login and welcome-dialog checks, while the OnSC tap goes straight to
 * the model. startItem picks the destination from the tool's short code and type: a web page, one
 * of the hand-wash task screens, or the sheet-preparation screen. The fragment reloads from page 1
 * when PlatfromFragment.UPDATA is broadcast through EventManager.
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
import com.zenbevia.acaide.main.adapter.TheCourtAdapter;
import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.acaide.main.fragment.model.RecentlyModel;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.base.BaseFragment;
import com.zenbevia.gk.R;
import com.zenbevia.gk.databinding.RecemFragmentBinding;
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
 * Combines the model listener, the adapter click handler and the list load-more listener in one
 * class, so this fragment drives the whole screen.
 */
public class RecentlyUsedFragment extends BaseFragment implements RecentlyModel.DataListener, TheCourtAdapter.OnItemClick, XRecyclerView.LoadingListener {
    public static final int SUPERVISIONINSTITUTE_SUC = 0x02;
    RecemFragmentBinding binding;
    RecentlyModel viewModel;
    TheCourtAdapter recyclerAdapter;
    ComPanyLable lable;
    EventManager.OnNotifyListener notifyLis;

    public static RecentlyUsedFragment newInstance() {
        RecentlyUsedFragment fragment = new RecentlyUsedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused across view recreations, so the model, adapter and event listener are
        // created only once per fragment.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.recem_fragment, container,
                    false);
            lable = new ComPanyLable();
            // Unlike PlatfromFragment, the label is passed to the model without setting isSys.
            viewModel = new RecentlyModel(this.getActivity(), this, lable);
            binding.setViewModel(viewModel);
            rootView = binding.getRoot();
            initView();

        } else {
            // The cached view may still be attached to its old parent, so that parent's children
            // are cleared before the view is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }


        return rootView;
    }

    private void initView() {
        // Reuses PlatfromFragment's UPDATA key, so one broadcast reloads both tabs.
        notifyLis = (sender, key) -> {
            switch (key) {
                case PlatfromFragment.UPDATA: {
                    reshchData();
                }
                break;
            }
        };
        EventManager.getInstance().registerListener(notifyLis);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerList.setLayoutManager(layoutManager);
        // The adapter is built on the model's list object, the same one loadData clears and
        // refills.
        recyclerAdapter = new TheCourtAdapter(this.getActivity(), viewModel.getTheCurList());
        binding.recyclerList.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClick(this);
        binding.recyclerList.setLoadingListener(this);
        binding.recyclerList.setPullRefreshEnabled(false);
        binding.recyclerList.setLoadingMoreEnabled(false);
        // Loads the first page directly, with whatever page the model starts on.
        viewModel.getData();

        Map mapSign = AbViewUtil.getMapSign();
        mapSign.put("Um_Key_ToolsType",  "最近使用");
        MobclickAgent.onEvent(getActivity(), "Um_Event_ToolsType", mapSign);
    }


    /**
     * Setting page 1 first makes loadData clear the old rows before adding new ones.
     */
    public void reshchData() {
        viewModel.setPage(1);
        viewModel.getData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration made once in initView for the life of the
        // fragment.
        EventManager.getInstance().unRegisterListener(notifyLis);
    }


    @Override
    public void loadData(String data) {
        int page = viewModel.getPage();
        List<TheUseBean> datalist = viewModel.getTheCurList();
        // Only a page-1 response clears the list; later pages append to it.
        if (page == 1) {
            if (!ListUtils.isEmpty(datalist)) {
                datalist.clear();
            }
        }

        List<TheUseBean> list = GsonUtils.getList(data, TheUseBean.class);
        int size = list.size();

        if (!ListUtils.isEmpty(list)) {
            datalist.addAll(list);
        }

        // Without a noMore flag here, the page size alone decides load-more: fewer than 10 rows
        // turns it off, and 10 or more keep it on.
        if (size < 10) {
            binding.recyclerList.setLoadingMoreEnabled(false);
        } else {
            binding.recyclerList.setLoadingMoreEnabled(true);
        }
        viewModel.setTheCurList(datalist);
        recyclerAdapter.setDataSource(datalist);
    }

    @Override
    public void onRefreshComplete() {
        binding.recyclerList.loadMoreComplete();
        binding.recyclerList.refreshComplete();
    }

    @Override
    public void toHome(JSONObject jo) {
        // Parses data.indexEntryInfoList into IndexEntryInfo objects; unlike the other tab, only
        // the list goes to PreviewActivity, with no tableBean extra.
        List<IndexEntryInfo> list = GsonUtils.getList(jo.optJSONObject("data").optJSONArray("indexEntryInfoList").toString(), IndexEntryInfo.class);
        Intent intent = new Intent();
        intent.setClass(getActivity(), PreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void noData(int position) {
        // Passes the adapter the model's current list together with position + 1.
        recyclerAdapter.setDataSource(viewModel.getTheCurList(), position + 1);
        // Tells other EventManager listeners that the list data changed, using the "add_listdata"
        // key.
        EventManager.getInstance().notify(this, "add_listdata");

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
     * Left empty because pull-to-refresh is turned off in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Asks the model for more data with whatever page it currently holds.
        viewModel.getData();
    }

    @Override
    public void OnItemstart(TheUseBean bean, int position) {
        String hospitalId = AbStrUtil.getNotNullStr(tools.getValue("hospital"));
        String hospitalName = AbStrUtil.getNotNullStr(tools.getValue("hospital_name"));
        AbStrUtil.getNotNullInt(tools.getValue("state"));
        // With no stored token, the host MainActivity is asked to log in again and the tap goes no
        // further.
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            ((MainActivity) getActivity()).relogin(getActivity(), false);
            return;
        }
        // When isTastandTime is true, the tool opens without the welcome-dialog check.
        if (isTastandTime()) {
            startItem(bean);
            return;
        }

        // A shown welcome dialog takes the tap, so startItem is not reached.
        if (isShowWelcomeDialog(getActivity(), hospitalId, hospitalName, false)) {
            return;
        }

        startItem(bean);
    }

    private void startItem(TheUseBean bean) {
        Intent intent = new Intent();
        // A tool with short code "HJWB" opens as a web page; all other tools open native screens.
        if (AbStrUtil.getNotNullStr(bean.getToolsShort()).equals("HJWB")) {

            // The numeric ids are turned into strings by appending "", so indexLibId 7 becomes "7"
            // in the query.
            Map<String, String> param = new HashMap<>();
            param.put("title", bean.getIndexName());
            param.put("indexLibId", bean.getIndexLibId() + "");
            param.put("toolsId", bean.getToolsId() + "");
            param.put("unitType", bean.getUnitType() + "");
            param.put("pathBack", "1");
            // Builds the page address from WebUrl.HJWB_URL and the parameter map, then hands it to
            // WebMainActivity under the "url" extra.
            String url = AbStrUtil.getUrl(WebUrl.HJWB_URL, param, false);
            intent.setClass(getActivity(), WebMainActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);

        } else {
            // For toolsType 2, indexLibId is sent as taskType and also selects which hand-wash
            // screen opens; other ids open the WHO screen.
            if (bean.getToolsType() == 2) {
                intent.putExtra("title", bean.getIndexName());
                intent.putExtra("taskType", bean.getIndexLibId());

                // For example, indexLibId 2 opens HandApplyRoomActivity and indexLibId 3 opens
                // HandWashTasksAllHosActivity.
                switch (bean.getIndexLibId()) {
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
                        // Any id other than 2 or 3 opens HandWashTasksActivity, the same screen as
                        // case 1.
                        intent.setClass(getActivity(), HandWashTasksActivity.class);
                        break;
                }
                startActivity(intent);
                return;
            }


            // Any tool that is neither "HJWB" nor toolsType 2 opens the sheet-preparation screen
            // with its ids, short code and name.
            intent.putExtra("indexLibId", bean.getIndexLibId());
            intent.putExtra("toolsId", bean.getToolsId());
            intent.putExtra("toolsCode", bean.getToolsShort());
            intent.putExtra("title", bean.getIndexName());
            intent.setClass(getActivity(), SheetPrepairActivity.class);
            startActivity(intent);
            // Called right after startActivity so the anim_no animation replaces the default
            // transition for this launch.
            getActivity().overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }


    }

    @Override
    public void OnItemAddPreview(TheUseBean bean, int position) {
        String hospitalId = AbStrUtil.getNotNullStr(tools.getValue("hospital"));
        String hospitalName = AbStrUtil.getNotNullStr(tools.getValue("hospital_name"));
        AbStrUtil.getNotNullInt(tools.getValue("state"));
        // Uses the same token and welcome-dialog checks as OnItemstart, but ends with a fetch
        // whose result opens the preview through toHome.
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            ((MainActivity) getActivity()).relogin(getActivity(), false);
            return;
        }
        if (isTastandTime()) {
            viewModel.getIndexEntryInfo(bean);
            return;
        }

        if (isShowWelcomeDialog(getActivity(), hospitalId, hospitalName, false)) {
            return;
        }

        viewModel.getIndexEntryInfo(bean);
    }

    @Override
    public void OnSC(TheUseBean bean, int position) {
        // Goes straight to the model with the item and its position, skipping the login and
        // welcome checks that the other taps make.
        viewModel.setOrRemoveUserCommonIndex(bean, position);
    }


    class ViewHolder {
        TextView mTabItemName;

        ViewHolder(View view) {
            mTabItemName = view.findViewById(R.id.tab_item_name);
        }
    }
}
