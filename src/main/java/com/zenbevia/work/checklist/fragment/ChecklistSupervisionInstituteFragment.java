/*
 * Shows the hospital's own checklist entries for one tool with isSys "1" and this hospital's
 * comId, paging, caching and falling back the same way as the platform list. The list request
 * shows a progress dialog. Replies are sorted by request code: 1 for the list, 1312 for preview
 * entries and 131168 for deletion. A long press asks for confirmation and deletes the entry on the
 * server, and the row is removed only when the reply arrives. Tapping a row either opens the sheet
 * screen or, with no login token, the login screen. Any activity result then restarts the base
 * data service.
 */
package com.zenbevia.work.checklist.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.base.BasepulltorefreshFragment;
import com.zenbevia.dialog.ComomDialog;
import com.zenbevia.gk.R;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.services.BaseDataInitService;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.vo.SupervisionBean;
import com.zenbevia.work.checklist.ExperienceTableActivity;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.SheetPrepairActivity;
import com.zenbevia.work.checklist.adapter.ChecklistSupervisionAdapter;
import com.zenbevia.work.checklist.dialog.PlatGuideDialog;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*******
 * 本院督导工具列表
 ***********/
public class ChecklistSupervisionInstituteFragment extends BasepulltorefreshFragment<SupervisionBean> implements ChecklistSupervisionAdapter.AddToHosption,View.OnClickListener {
    private ChecklistSupervisionAdapter mAdapter;
    /**
     * Request codes. SUPERVISIONINSTITUTE_SUC is also used as the login request code in
     * ToHosption.
     */
    public final static int GET_MESSAGE_SUC = 1;
    public final static int SUPERVISIONINSTITUTE_SUC = 2;
    /**
     * Sent as isSys and appended to the cache key. For toolsId 12 the key is
     * "12summary_report_beans1".
     */
    public  final static String ISSYS = "1";
    Bundle mBundle;
    /**
     * Set only in initChildView, so setUserVisibleHint reloads only after the views and arguments
     * are ready.
     */
    boolean mIsvisible;
    int toolsId;
    String toolsCode;
    private PlatGuideDialog platGuideDialog;
    public static ChecklistSupervisionInstituteFragment newInstance(Bundle args) {

        ChecklistSupervisionInstituteFragment fragment = new ChecklistSupervisionInstituteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.platform_institute_fragment;
    }

    @Override
    protected void initChildView() {
        mBundle = getArguments();
        // Defaults to 0, the same default getData uses.
        toolsId = mBundle.getInt("toolsId", 0);
        // Forwarded to SheetPrepairActivity in ToHosption.
        toolsCode = mBundle.getString("toolsCode");
        mIsvisible = true;
        page = 1;
        setEmperty("还没有本院督导工具\n可上传或从平台督导工具中选择");
        setEmpertyIv(R.drawable.no_data_smple);
        // onClick reacts to R.id.tv_sample by opening ExperienceTableActivity.
        setSmlepeClick(this,"先快速体验督导");
        getListData();
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Reassigned on each long press, so the confirm lambda dismisses the dialog just
            // shown.
            Dialog deletDialog;
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                deletDialog = new ComomDialog(getActivity(), "确认删除此查核表？", R.style.SelectDialog, v -> {
                    // Subtracts one so that list position 1 maps to dataBeanList index 0.
                    doDeleteTask(position - 1);
                    deletDialog.dismiss();
                });
                deletDialog.show();
                return true;
            }
        });
    }
    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

    @Override
    protected void getListData() {
        getData(ISSYS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != platGuideDialog) {
            platGuideDialog.dismiss();
            platGuideDialog = null;
        }
    }

    void doDeleteTask(int pos) {
        // Clamps to the last row. With 5 rows, pos 7 becomes 4.
        if(pos>=dataBeanList.size())
            pos=dataBeanList.size()-1;
        SupervisionBean taskCheckVo = dataBeanList.get(pos);
        showprocessdialog();
        deletTasks(taskCheckVo.getIndexLibId());
    }
    /**
     * indexLibId of the pending delete, which setDeletRes matches when the 131168 reply arrives.
     */
    private int deletTaskId;

    public void deletTasks(int id) {

        JSONObject object = new JSONObject();
        try {
            deletTaskId = id;
            object.put("id", id);
            // comId is the stored hospital value, the same one the list request sends.
            object.put("comId", tools.getValue("hospital"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(this, 131168, object, "index/deleteIndexLibById");
    }
    protected void setDeletRes() {
        // Removes the first row with the deleted id and returns at once, so the loop never steps
        // on after the list changed. With no match, nothing changes.
        for (SupervisionBean supervisionBean : dataBeanList) {
            if(supervisionBean.getIndexLibId()==deletTaskId){
                dataBeanList.remove(supervisionBean);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 on each visible switch, once initChildView has run.
        if (mIsvisible&&isVisibleToUser) {
            page = 1;
            getListData();

        }
    }

    @Override
    public void ToHosption(int position) {
        // An empty token means the user is not logged in. Login is started from the host activity
        // with request code SUPERVISIONINSTITUTE_SUC, so its result reaches the activity.
        if(AbStrUtil.isEmpty(tools.getValue("token"))){
            Intent intent = new Intent(getActivity(), LoginPhoneActivity.class);
            intent.putExtra("institute","institute");
            getActivity().startActivityForResult(intent,SUPERVISIONINSTITUTE_SUC);
            return;
        }
        // Passes the row's ids, title and ctx_type, plus this fragment's toolsCode, to
        // SheetPrepairActivity.
        SupervisionBean bean = dataBeanList.get(position);
        Intent intent = new Intent();
        intent.putExtra("indexLibId",bean.getIndexLibId());
        intent.putExtra("toolsId",bean.getToolsId());
        intent.putExtra("toolsCode",toolsCode);
        intent.putExtra("title",bean.getIndexName());
        intent.putExtra("ctx_type",bean.getCtxType());
        intent.setClass(getActivity(), SheetPrepairActivity.class);
        startActivity(intent);
        // anim_no is used for both enter and exit.
        getActivity().overridePendingTransition(R.anim.anim_no,R.anim.anim_no);

    }

    @Override
    public void PreviewEntry(int position) {
        SupervisionBean bean = dataBeanList.get(position);
        showprocessdialog();
        ChecklistSeverUtils.getInstace().getIndexEntryInfo(bean.getToolsId(),bean.getIndexLibId(),this);
    }

    /**
     * Runs for every result, whatever the request or result code. It starts BaseDataInitService
     * with intentCode INIT_BASE_DATA. A failure to start the service is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent i = new Intent(getActivity(), BaseDataInitService.class);
        i.putExtra("intentCode", BaseDataInitService.INIT_BASE_DATA);
        try {
            getActivity().startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestSucesss(int what, JSONObject object) {
        super.onRequestSucesss(what, object);
        switch (what) {
            case GET_MESSAGE_SUC:
                listView.onRefreshComplete();
                if (page == 1)
                    dataBeanList.clear();
                onGetDataSuc(object);
                // Resets the empty text after each list load, since setSupervisionData leaves it
                // unchanged.
                setEmperty("还没有本院督导工具\n可上传或从平台督导工具中选择");
                page++;
                break;
            case 1312:
                List<IndexEntryInfo> list = GsonUtils.getList(object.optJSONObject("data").optJSONArray("indexEntryInfoList").toString(), IndexEntryInfo.class);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PreviewActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("list", (Serializable) list);
                intent.putExtras(b);
                startActivity(intent);
                break;
            // Delete confirmed by the server, so the row is dropped locally.
            case 131168:
                setDeletRes();

                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getData(String isSys) {
        JSONObject object = new JSONObject();
        try {
            // Reads toolsId from the arguments each time, with default 0.
            object.put("toolsId", mBundle.getInt("toolsId", 0));
            object.put("isSys", isSys);
            object.put("comId", tools.getValue("hospital"));
            object.put("page", page);
            // The dialog is dismissed in onRequestErro and onRequestFail.
            showprocessdialog();
            MainBizImpl.getInstance().onComomReq(this, GET_MESSAGE_SUC, object, "index/getIndexListByToolsId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected void setSupervisionData(JSONObject object) {
        List<SupervisionBean> list = GsonUtils.getList(object.optJSONArray("data").toString(), SupervisionBean.class);
        // Only the first page is written to the cache.
        if (page == 1) {
            saveData(list);
        }
        // Turns pull-to-refresh back on after setNONewWorkData turned it off.
        listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        dataBeanList.addAll(list);
        // No empty text is set on an empty result; onRequestSucesss sets it right after this
        // returns.
        if (dataBeanList.size() <= 0) {
            return;
        }
        // The adapter is made once over dataBeanList, and later loads only notify it.
        if (mAdapter == null) {
            mAdapter = new ChecklistSupervisionAdapter(getActivity(), dataBeanList, this);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    private void saveData(List<SupervisionBean> list) {
        if (list.equals(dataBeanList))
            return;
        // Writes the page as JSON under the "...beans1" key that setNONewWorkData reads.
        SharedPreferencesUtil.saveString(getActivity(), toolsId +"summary_report_beans"+ISSYS, TaskUtils.gson.toJson(list));
    }

    @Override
    protected void onGetDataSuc(JSONObject object) {
        setSupervisionData(object);
    }

    @Override
    public void onRequestErro(String msg, int what) {
        dismissdialog();
        listView.onRefreshComplete();
        // A failed delete only shows the message, and the list is left as it is.
        if(what==131168){
            ToastUtils.showToast(getActivity(),msg);
            return;
        }
        // "No more data" on the list request keeps the current rows and, on the first page, clears
        // this tool's cache. Every other list error replaces them with the cached rows.
        if (what==GET_MESSAGE_SUC&&msg.contains("没有更多数据")) {
            setEmperty("还没有本院督导工具\n可上传或从平台督导工具中选择");
            if (page == 1)
                SharedPreferencesUtil.saveString(getActivity(),toolsId +"summary_report_beans"+ISSYS, "");
        }
        else if (what == GET_MESSAGE_SUC)
            setNONewWorkData();

    }

    @Override
    public void onRequestFail(int what) {
        dismissdialog();
        listView.onRefreshComplete();
        // A delete failure shows the toast. A list failure falls back to the cache without a
        // toast.
        if(what==131168){
            ToastUtils.showToast(getActivity(),"亲,您的网络不顺畅哦!");
            return;
        }
        if (what == GET_MESSAGE_SUC)
            setNONewWorkData();

    }

    private void setNONewWorkData() {
        // Replaces the rows with the cached first page and disables paging until a later load
        // succeeds.
        dataBeanList.clear();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        List<SupervisionBean> beanList = GsonUtils.getList(SharedPreferencesUtil.getString(getActivity(), toolsId +"summary_report_beans"+ISSYS, ""), SupervisionBean.class);
        dataBeanList.addAll(beanList);
        if (dataBeanList.size() <= 0) {
            // An empty or cleared cache shows the empty text instead of a list.
            setEmperty("还没有本院督导工具\n可上传或从平台督导工具中选择");
            return;
        }
        if (mAdapter == null) {
            mAdapter = new ChecklistSupervisionAdapter(getActivity(), dataBeanList, this);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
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
        // The sample button opens the quick trial screen.
        if (v.getId() == R.id.tv_sample) {
            StartActivity(ExperienceTableActivity.class);
        }
    }
}
