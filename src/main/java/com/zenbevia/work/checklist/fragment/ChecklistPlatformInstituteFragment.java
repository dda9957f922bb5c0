/*
 * Loads the paged platform checklist entries for one tool with isSys "0" and shows them in a
 * pull-to-refresh list. The first page of each successful load is cached in SharedPreferences, and
 * a failed list load shows that cache with paging turned off. Row callbacks from the adapter
 * either add an entry to the hospital or fetch its entries for preview. Every server reply comes
 * back through onRequestSucesss, onRequestErro or onRequestFail, keyed by the request code. The
 * index field carries the row position from the add request to its reply.
 */
package com.zenbevia.work.checklist.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenbevia.base.BasepulltorefreshFragment;
import com.zenbevia.gk.R;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.utils.CommonUtils;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.vo.SupervisionBean;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.adapter.ChecklistPlatformInstituteAdapter;
import com.zenbevia.work.checklist.dialog.PlatGuideDialog;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChecklistPlatformInstituteFragment extends BasepulltorefreshFragment<SupervisionBean> implements ChecklistPlatformInstituteAdapter.AddToHosption,View.OnClickListener {
    /*******
     * 平台工具列表
     ***********/
    private ChecklistPlatformInstituteAdapter mAdapter;
    /**
     * Request codes handed to onComomReq and returned as what to the callbacks, which pick the
     * branch by them.
     */
    public final int GET_MESSAGE_SUC = 1;
    public final int TO_HOSPOTION_SUC = 2;
    /**
     * Sent as isSys and appended to the cache key, so this list's cache ("...beans0") stays apart
     * from the hospital list, which uses "1".
     */
    public final String ISSYS = "0";
    Bundle mBundle;
    int toolsId;

    String toolsCode;
    private PlatGuideDialog platGuideDialog;
    public static ChecklistPlatformInstituteFragment newInstance(Bundle args) {

        ChecklistPlatformInstituteFragment fragment = new ChecklistPlatformInstituteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initChildView() {
        mBundle = getArguments();
        // toolsId falls back to -1 and is used in the cache key and the add request.
        toolsId = mBundle.getInt("toolsId", -1);
        toolsCode =mBundle.getString("toolCode");
        // Paging starts at 1, and each successful list reply moves it on by one.
        page = 1;
        setEmperty("没有更多数据!");
        setEmpertyIv(R.drawable.no_data_smple);
        findView(R.id.tv_tips).setVisibility(View.VISIBLE);
        findView(R.id.tv_tips).setOnClickListener(this);
        getListData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it reloads from page 1, and the page-1 reply
        // replaces the rows instead of appending.
        if (isVisibleToUser){
            page = 1;
            getListData();
        }
    }

    @Override
    protected void getListData() {
        getData(ISSYS);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != platGuideDialog) {
            platGuideDialog.dismiss();
            platGuideDialog = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the current page. Unlike the add and preview requests, no progress dialog is shown for
     * a list load.
     */
    private void getData(String isSys) {
        JSONObject object = new JSONObject();
        try {
            object.put("toolsId", mBundle.getInt("toolsId", 0));
            object.put("isSys", isSys);
            object.put("page", page);
            MainBizImpl.getInstance().onComomReq(this, GET_MESSAGE_SUC, object, "index/getIndexListByToolsId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected void setPlatformData(JSONObject object) {
        // Parses the reply's data array into beans.
        List<SupervisionBean> list = GsonUtils.getList(object.optJSONArray("data").toString(), SupervisionBean.class);
        // Only the first page is cached, so the offline fallback can show at most one page.
        if (page == 1) {
            saveData(list);
        }
        // Turns pull-to-refresh back on, because setNONewWorkData disables it while cached rows
        // are shown.
        listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // Appends. For page 1 the list was already cleared in onRequestSucesss, so page 1 replaces
        // and later pages extend.
        dataBeanList.addAll(list);
        if (dataBeanList.size() <= 0) {
            setEmperty("没有更多数据!");
            return;
        }
        // The adapter is made once and bound to dataBeanList itself, so later changes only need
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new ChecklistPlatformInstituteAdapter(getActivity(), dataBeanList, this);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    private void saveData(List<SupervisionBean> list) {
        if (list.equals(dataBeanList))
            return;
        // For toolsId 12 the key is "12summary_report_beans0", and the value is the page as JSON.
        SharedPreferencesUtil.saveString(getActivity(), toolsId +"summary_report_beans"+ISSYS, TaskUtils.gson.toJson(list));
    }

    /**
     * Position of the row last sent to addIndexToHospital, read when the TO_HOSPOTION_SUC reply
     * arrives. A second add before the first reply overwrites it.
     */
    int index = -1;

    @Override
    public void onRequestSucesss(int what, JSONObject object) {
        dismissdialog();
        switch (what) {
            case GET_MESSAGE_SUC:
                listView.onRefreshComplete();
                // A first-page reply replaces the rows, and any later page is appended.
                if (page == 1)
                    dataBeanList.clear();
                onGetDataSuc(object);
                setEmperty();
                // Increments only after success, so a failed load retries the same page. After the
                // first load page is 2.
                page++;
                break;
            case TO_HOSPOTION_SUC:
                // Sets isCan to 0 on the row that was added and redraws the list.
                dataBeanList.get(index).setIsCan(0);
                mAdapter.notifyDataSetChanged();
                break;
            case 1312:
                // Reads data.indexEntryInfoList and hands it to PreviewActivity under the extra
                // key "list".
                List<IndexEntryInfo> list = GsonUtils.getList(object.optJSONObject("data").optJSONArray("indexEntryInfoList").toString(), IndexEntryInfo.class);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PreviewActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("list", (Serializable) list);
                intent.putExtras(b);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onGetDataSuc(JSONObject object) {
        setPlatformData(object);
    }

    @Override
    public void ToHosption(int position) {
        // Adapter callback that forwards to the private request method.
        AddToHosption(position);
    }

    @Override
    public void PreviewEntry(int position) {
        // position indexes dataBeanList directly.
        SupervisionBean bean = dataBeanList.get(position);
        showprocessdialog();
        ChecklistSeverUtils.getInstace().getIndexEntryInfo(bean.getToolsId(),bean.getIndexLibId(),this);
    }

    /**
     * Remembers the row, shows progress and sends its indexLibId with this fragment's toolsId.
     */
    private void AddToHosption(int pos) {
        index = pos;
        showprocessdialog();
        JSONObject object = new JSONObject();
        try {
            object.put("indexLibId", dataBeanList.get(pos).getIndexLibId());
            object.put("toolsId", toolsId);
            MainBizImpl.getInstance().onComomReq(this, TO_HOSPOTION_SUC, object, "index/addIndexToHospital");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestErro(String msg, int what) {
        dismissdialog();
        listView.onRefreshComplete();
        // Matches the server's "no more data" message text.
        if (msg.contains("没有更多数据")) {
            setEmperty(msg);
            // Clears this tool's cached list, so the fallback below does not restore rows the
            // server no longer returns. A later page past the end leaves the cached first page.
            if (page == 1)
                SharedPreferencesUtil.saveString(getActivity(),toolsId +"summary_report_beans"+ISSYS, "");
        } else
            ToastUtils.showToast(getActivity(),msg);
        // Only a failed list load falls back to the cached rows; an add or preview error keeps the list.
        if (what == GET_MESSAGE_SUC)
            setNONewWorkData();
    }

    @Override
    public void onRequestFail(int what) {
        dismissdialog();
        listView.onRefreshComplete();
        // The progress dialog and refresh spinner are cleared for every code, and every network
        // failure shows the toast.
        if (what == GET_MESSAGE_SUC)
            setNONewWorkData();
        ToastUtils.showToast(getActivity(), "亲,您的网络不顺畅哦!");
    }
    /******显示无网情况下的数据*******/

    private void setNONewWorkData() {
        // Replaces the rows with the cached first page and disables pull-to-refresh. The next
        // successful load through setPlatformData enables it again.
        dataBeanList.clear();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Reads the same key that saveData writes, which onRequestErro may have set to "".
        List<SupervisionBean> beanList = GsonUtils.getList(SharedPreferencesUtil.getString(getActivity(), toolsId +"summary_report_beans"+ISSYS, ""), SupervisionBean.class);
        dataBeanList.addAll(beanList);
        if (dataBeanList.size() <= 0) {
            setEmperty("没有更多数据!");
            return;
        }
        if (mAdapter == null) {
            mAdapter = new ChecklistPlatformInstituteAdapter(getActivity(), dataBeanList, this);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.platform_institute_fragment;
    }

    /**
     * The adapter is made in setPlatformData or setNONewWorkData and set on listView directly, not
     * returned here.
     */
    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

    @Override
    public void onRefreshAdapter() {
        // Empties the shared row list and redraws, if an adapter exists yet.
        dataBeanList.clear();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tips view opens the guide dialog with three resource strings.
        if (v.getId() == R.id.tv_tips) {
            List<String> platGuideList = new ArrayList<>();
            platGuideList.add(CommonUtils.getString(R.string.platform_list_one));
            platGuideList.add(CommonUtils.getString(R.string.platform_list_two));
            platGuideList.add(CommonUtils.getString(R.string.platform_list_three));
            showPlatGuideDialog(platGuideDialog,platGuideList,"如何补充条目内容？");
        }

    }

}
