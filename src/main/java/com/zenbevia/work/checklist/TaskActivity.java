/*
 * Shows the checklist tasks of one tool by merging drafts saved in the local database with pages
 * of tasks fetched from the server. Local rows come from getLocalTask in reversed query order and
 * are kept in localList, which sits at the head of dataBeanList; server rows are appended by
 * onGetDataSuc. The filter screen returns a ComonFilterVo through onActivityResult, which resets
 * paging and reloads; local rows are loaded only when the status filter pos1 is null or at most 1.
 * Adapter callbacks open or delete a row, and resultId decides the path: 100 or more means a
 * server record, anything else a local draft.
 */
package com.zenbevia.work.checklist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.base.BasepulltorefreshFilterActivity;
import com.zenbevia.dialog.ComomDialog;
import com.zenbevia.dialog.FeedbackFilterActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.vo.ComonFilterVo;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.checklist.adapter.TasklistAdapter;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskActivity extends BasepulltorefreshFilterActivity<CtxParamsModel> implements RequestInterface, TasklistAdapter.OnClickLookandIngListener {

    /**
     * Shares dataBeanList with this activity, so removals here must be followed by
     * notifyDataSetChanged.
     */
    TasklistAdapter mAdapter;
    /**
     * Current filter, read by both getLocalTask and getTaskList so local and server rows are
     * narrowed the same way; replaced wholesale by the filter screen's result.
     */
    ComonFilterVo mFilterVo = new ComonFilterVo();
    /**
     * The local rows currently placed at the head of dataBeanList, tracked separately so they can
     * be removed and re-queried without touching server rows.
     */
    List<CtxParamsModel> localList;
    int toolsId;
    /**
     * Held in a field so the confirm lambda can dismiss the dialog it belongs to.
     */
    Dialog deletDialog;
    String toolsCode;

    @Override
    protected void onResume() {
        // Local drafts may have been edited or added in another screen, so the old local rows are
        // taken out of the list and a fresh query is put back in their place.
        super.onResume();
        dataBeanList.removeAll(localList);
        localList.clear();

        // Same status rule as resetListData: local drafts appear only for an unset status or a
        // status of 0 or 1.
        if (mFilterVo.getPos1() == null || mFilterVo.getPos1() <= 1) {
            List<CtxParamsModel> temp = getLocalTask();
            Collections.reverse(temp);
            localList.addAll(temp);
        }
        dataBeanList.addAll(0, localList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void init() {
        super.init();
        // Missing extra gives 0, which then matches no stored toolsId in getLocalTask unless rows
        // were saved with 0.
        toolsId = getIntent().getIntExtra("toolsId", 0);
        toolsCode = getIntent().getStringExtra("toolCode");
    }

    @Override
    public String getToolsShort() {
        return mFilterVo.getToolsCode();
    }

    /**
     * Resets to page 1 and empties the list; both branches request the server list, and the only
     * difference is whether localList is filled first, leaving addLoacl to place it at the head.
     */
    protected void onFilterConfirm(ComonFilterVo filterVo) {
        localList.clear();
        page = 1;
        dataBeanList.clear();
        if (filterVo.getPos1() == null || filterVo.getPos1() <= 1) {
            List<CtxParamsModel> temp = getLocalTask();
            Collections.reverse(temp);
            localList.addAll(temp);
            getListData();
        }else {
            getListData();
        }
    }

    @Override
    protected void initChildView() {
        localList = new ArrayList<>();

        CommonTopView mTopView = findView(R.id.topView);
        mTopView.init(this);
        mTopView.setTitle(getIntent().getStringExtra("title"));
        mTopView.setRigtext("筛选");
        listView.setEmptyView(findView(R.id.layout_empty));
        // Opens the filter screen with request code 4, passing the current filter plus this tool's
        // code and id; the answer arrives in onActivityResult.
        mTopView.onRightClick(this, (View v) -> {
            Intent i = new Intent(this, FeedbackFilterActivity.class);
            mFilterVo.setToolsCode(toolsCode);
            mFilterVo.setToolsId(toolsId);
            mFilterVo.setWhS(true);
            Bundle b = new Bundle();
            b.putSerializable("data", mFilterVo);
            i.putExtras(b);
            startActivityForResult(i, 4);
        });
        mAdapter = new TasklistAdapter(mcontext, dataBeanList, this);
        listView.setAdapter(mAdapter);
        listView.getRefreshableView().setDividerHeight(AbViewUtil.dip2px(mcontext, 10));

        // Shows stored drafts at once; refreshData below clears the list and reloads it together
        // with the server page.
        if (getLocalTask() != null && getLocalTask().size() > 0) {
            List<CtxParamsModel> temp = getLocalTask();
            Collections.reverse(temp);
            dataBeanList.addAll(temp);
        }

        refreshData();
    }

    @Override
    public void addLoacl() {
        dataBeanList.addAll(0, localList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are clamped to the last row, e.g. 5 rows and pos 7 delete index 4.
     */
    void doDeleteTask(int pos) {
        if (pos >= dataBeanList.size()) {
            pos = dataBeanList.size() - 1;
        }
        CtxParamsModel mCtx = dataBeanList.get(pos);
        //网络数据删除
        if (mCtx.getResultId() != null && mCtx.getResultId() >= 100) { //默认网络数据大于100
            showprocessdialog();
            deletTasks(mCtx.getResultId(), mCtx.getIndexLibId());
        } else {
            try {
                //本地数据删除
                DataBaseHelper.getDbUtilsInstance(mcontext).delete(mCtx);
                // Removes the draft, its entry rows, and its saved option JSON, whose key joins
                // the prefix, indexLibId and dbid, e.g. 12 and 3 give "index_entry_info_som123".
                DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(mCtx.getIndexEntryInfoList());
                SharedPreferencesUtil.cleanData(this, "index_entry_info_som" + mCtx.getIndexLibId() + mCtx.getDbid());
                ToastUtils.showToast(mcontext, "删除成功！");
                // Dropped from localList too, so the next onResume does not try to remove a row
                // that no longer exists.
                localList.remove(mCtx);
                dataBeanList.remove(pos);
                mAdapter.notifyDataSetChanged();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void getListData() {
        getTaskList();
    }


    @Override
    public void onGetDataErr() {

    }

    /**
     * Posting the notify queues it on the list view, after the current layout work has finished.
     */
    void refreshData() {
        page = 1;
        resetListData();
        listView.post(() -> mAdapter.notifyDataSetChanged());
    }


    private void resetListData() {
        localList.clear();
        dataBeanList.clear();
        if (mFilterVo.getPos1() == null || mFilterVo.getPos1() <= 1) {
            List<CtxParamsModel> temp = getLocalTask();
            Collections.reverse(temp);
            localList.addAll(temp);
            getListData();
        } else {
            getListData();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4 is the request code used when opening the filter screen; a cancelled filter leaves
        // mFilterVo unchanged.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            mFilterVo = (ComonFilterVo) data.getExtras().getSerializable("data");
            try {
                onFilterConfirm(mFilterVo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getTaskList() {
        showprocessdialog();
        try {
            JSONObject object = new JSONObject();
            object.put("toolsId", toolsId);
            object.put("comId", tools.getValue("hospital"));
            // A status of 0 is sent as null, and with org.json a null value removes the key, so 0
            // means no status filter; any other value, including null, passes through.
            object.put("taskState", mFilterVo.getPos1() != null && mFilterVo.getPos1() == 0 ? null : mFilterVo.getPos1());
            object.put("indexLibIdStr", mFilterVo.getIndexLibIdStr());
            object.put("minScore", mFilterVo.getMinScore());
            // checkType maps 10 to toolsType 2, 20 to 1 and 30 to 3; any other value sends no
            // toolsType.
            if (mFilterVo.getCheckType() == 10) {
                object.put("toolsType", 2);
            } else if (mFilterVo.getCheckType() == 20) {
                object.put("toolsType", 1);
            } else if (mFilterVo.getCheckType() == 30) {
                object.put("toolsType", 3);
            }
            object.put("maxScore", mFilterVo.getMaxScore());
            // Empty id strings become null and so drop out of the request, as does a hasAttach of
            // 0 below.
            object.put("deptIdStr", AbStrUtil.isEmpty(mFilterVo.getDepartIds()) ? null : mFilterVo.getDepartIds());
            object.put("receiptObjStr", AbStrUtil.isEmpty(mFilterVo.getAreaIds()) ? null : mFilterVo.getAreaIds());
            object.put("hasAttach", mFilterVo.getHasAttach() != 0 ? mFilterVo.getHasAttach() : null);
            // Dates are sent only when set, so the server sees no time bound otherwise.
            if(!AbStrUtil.isEmpty(mFilterVo.getStartTime())) {
                object.put("beginTimeStr", mFilterVo.getStartTime());
            }
            if(!AbStrUtil.isEmpty(mFilterVo.getEndTime())) {
                object.put("endTimeStr", mFilterVo.getEndTime());
            }
            object.put("page", page);
            // LIST_CODE is the request code for the list request, and 131168 is the code for the delete
            // request.
            MainBizImpl.getInstance().onComomReq(this, LIST_CODE, object, "task/getTaskDeptDetail");
        } catch (Exception e) {
            e.printStackTrace();
            dismissdialog();
        }
    }

    @Override
    public void onRequestSucesss(int requestCode, JSONObject resJo) {
        super.onRequestSucesss(requestCode, resJo);
        // The base class handles the list reply; only the delete reply is dispatched here.
        dismissdialog(listView);
        if(requestCode == 131168){
            setDeletRes(resJo);
        }
    }

    @Override
    protected void onGetDataSuc(JSONObject resJo) {
        List<CtxParamsModel> mList = GsonUtils.getList(resJo.optJSONArray("data").toString(), CtxParamsModel.class);
        // A page of 10 or more rows enables pull-up loading of the next page; a shorter page is
        // treated as the last, leaving only pull-down refresh.
        if (mList.size() >= 10) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        }
        // Rows are appended, so earlier pages and the local rows at the head stay in place.
        dataBeanList.addAll(mList);
        mAdapter.setList(dataBeanList);
    }

    @Override
    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Builds a local query for the logged-in user and this tool, adding a clause for each filter
     * field that is set; never returns null.
     */
    public List<CtxParamsModel> getLocalTask() {
        try {
            Selector mSelector;

            mSelector = Selector.from(CtxParamsModel.class).where("phone", "=", tools.getValue("username")).and(WhereBuilder.b("toolsId", "=", toolsId));
            if (!AbStrUtil.isEmpty(mFilterVo.getDepartIds())) {
                // Comma-separated ids become an IN list, e.g. "3,7" matches deptId 3 or 7.
                mSelector = mSelector.and(WhereBuilder.b("deptId", "in", mFilterVo.getDepartIds().split(",")));
            }
            if (!AbStrUtil.isEmpty(mFilterVo.getAreaIds())) {
                mSelector = mSelector.and(WhereBuilder.b("receiptObj", "in", mFilterVo.getAreaIds().split(",")));
            }
            // Uses toolsType from the filter directly, while getTaskList derives toolsType from
            // checkType.
            if (mFilterVo.getToolsType() != null && mFilterVo.getToolsType() > 0) {
                mSelector = mSelector.and(WhereBuilder.b("toolsType", "=", mFilterVo.getToolsType()));
            }
            if (mFilterVo.getHasAttach() != 0) {
                mSelector = mSelector.and(WhereBuilder.b("hasAttach", "=", mFilterVo.getHasAttach()));
            }


            String begin = mFilterVo.getBeginTimeStr();
            String end = mFilterVo.getEndTimeStr();
            if (!AbStrUtil.isEmpty(begin) && !AbStrUtil.isEmpty(end)) {
                // With both dates set, the range is widened to whole days. For example 2 to 5
                // becomes 2 00:00:00 through 5 23:59:59. A begin date alone compares the bare date
                // string; an end date alone runs to its 23:59:59.
                mSelector = mSelector.and(WhereBuilder.b("executeTime", "between", new String[]{begin + " 00:00:00", end + " 23:59:59"}));
            } else if (!AbStrUtil.isEmpty(begin)) {
                mSelector = mSelector.and(WhereBuilder.b("executeTime", ">=", begin));
            } else if (!AbStrUtil.isEmpty(end)) {
                mSelector = mSelector.and(WhereBuilder.b("executeTime", "<=", end + " 23:59:59"));
            }
            List<CtxParamsModel> mList = DataBaseHelper.getDbUtilsInstance(MyAppliaction.getContext()).findAll(mSelector);
            // A null result from findAll is turned into an empty list so callers can reverse and
            // add without checks.
            return mList == null ? new ArrayList<>() : mList;
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure yields an empty list
        }
        return new ArrayList<>();
    }

    /**
     * resultId of the most recent server delete, matched when its reply arrives.
     */
    private int deletTaskId;

    protected void setDeletRes(JSONObject res) {
        // Only the first row with that resultId is removed, and the loop stops at once, since
        // removing from a list while a for-each keeps iterating it throws
        // ConcurrentModificationException.
        for (CtxParamsModel m : dataBeanList) {
            if(m.getResultId() != null && m.getResultId() == deletTaskId){
                dataBeanList.remove(m);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void deletTasks(int resultId, int indexLibId) {
        JSONObject object = new JSONObject();
        try {
            deletTaskId = resultId;
            // Both ids are sent as strings, and deletTaskId is set before the request so the reply
            // can find its row.
            object.put("id", "" + resultId);
            object.put("indexLibId", "" + indexLibId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(this, 131168, object, "index/deleteIndexResultById");
    }


    @Override
    public void Look(CtxParamsModel data) {
        // Collects the row's report parameters as query values for the report page; numbers are
        // turned into text, so a null id becomes "null".
        Map<String, String> map = new HashMap<String, String>();
        map.put("h5Url", data.getH5Url());
        map.put("resultId", data.getResultId() + "");
        map.put("indexLibId", data.getIndexLibId() + "");
        map.put("userId", data.getUserId() + "");
        map.put("postId", data.getPostId());
        map.put("appCode", "wanyungk");
        map.put("title", data.getIndexName());
        String Url = AbStrUtil.getUrl(WebUrl.SAMPLE_REPORT, map, false);
        Intent iReporActivity = new Intent(this, WebMainActivity.class);
        iReporActivity.putExtra("url", Url);
        startActivity(iReporActivity);
    }

    @Override
    public void ContinueTo(CtxParamsModel data) {
        try {
            // Null or below 100 marks a local draft, the same rule as doDeleteTask.
            if (data.getResultId() == null || data.getResultId() < 100) {
                // A draft whose IndexEntryInfo row with id dbid is gone cannot be resumed, so the
                // user is told to delete it.
                if (ListUtils.isEmpty(DataBaseHelper.getDbUtilsInstance(mcontext).findAll(Selector.from(IndexEntryInfo.class).where("id", "=", data.getDbid())))) {
                    ToastUtils.showToast(this, "这条数据有误，请删除！");
                } else {
                    // Saved options are read under the key that includes dbid, falling back to the
                    // key with only indexLibId when the first is empty.
                    String value = SharedPreferencesUtil.getString(this, "index_entry_info_som" + data.getIndexLibId() + data.getDbid(), "");
                    value = AbStrUtil.isEmpty(value) ? SharedPreferencesUtil.getString(this, "index_entry_info_som" + data.getIndexLibId(), "") : value;
                    List<CtxSom> mList = GsonUtils.getList(value, CtxSom.class);
                    data.setCtxStartInputOptionList(mList);
                    Intent it = new Intent(this, SheetDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("indexEntryInfos", data);
                    // Tells the sheet screen this entry is an editable local draft; the row, with
                    // its options attached, travels as a serializable extra.
                    b.putBoolean("is_delet", true);
                    it.putExtras(b);
                    startActivity(it);
                }
            } else {
                // Server records are resumed in the web detail page, with the tool code and id
                // passed on as extras.
                Map<String, String> map = new HashMap<String, String>();
                map.put("indexLibId", data.getIndexLibId() + "");
                map.put("resultId", data.getResultId() + "");
                map.put("isShowReturn", "true");
                map.put("isDefault", "2");
                map.put("taskState", String.valueOf(data.getTaskState()));
                map.put("title", data.getIndexName());
                String Url = AbStrUtil.getUrl(WebUrl.TASK_NURSE_DETAILS_KS, map, false);
                Intent iReporActivity = new Intent(this, WebMainActivity.class);
                iReporActivity.putExtra("toolCode", toolsCode);
                iReporActivity.putExtra("toolsId", toolsId);
                iReporActivity.putExtra("url", Url);
                startActivity(iReporActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Details(CtxParamsModel data) {
        // Opens the web task list for this row, adding the company and user ids read from local
        // settings.
        Map<String, String> map = new HashMap<>();
        map.put("entryIndexLibId", data.getIndexLibId() + "");
        map.put("entryResultId", data.getResultId() + "");
        map.put("entryComId", tools.getValue("hospital"));
        map.put("entryUserId", tools.getValue("user_id"));
        map.put("title", data.getIndexName());
        map.put("dataId", data.getExecutor() + "");
        String Url = AbStrUtil.getUrl(WebUrl.TASK_LIST, map, false);
        Intent iReporActivity = new Intent(this, WorkWebActivity.class);
        iReporActivity.putExtra("toolCode", toolsCode);
        iReporActivity.putExtra("toolsId", toolsId);
        iReporActivity.putExtra("url", Url);
        startActivity(iReporActivity);
    }

    @Override
    public void OnItemClick(int pos) {
        CtxParamsModel data = dataBeanList.get(pos);
        // Status 1 rows are resumed for editing; every other status opens the read-only details.
        if (data.getTaskState() == 1) {
            ContinueTo(data);
        } else {
            Details(data);
        }
    }

    @Override
    public void OnremoveUserByQccenter(int pos) {
        // Deletion happens only after the user confirms, and the dialog closes after doDeleteTask
        // returns.
        deletDialog = new ComomDialog(this, "确认删除此记录？", R.style.SelectDialog, v -> {
            doDeleteTask(pos);
            deletDialog.dismiss();
        });
        deletDialog.show();
    }

    @Override
    protected int getLayoutId() {
        // Layout and list id the base class uses to find and set up the pull-to-refresh list.
        return R.layout.hand_history_task;
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }
}
