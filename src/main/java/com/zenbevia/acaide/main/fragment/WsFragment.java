/*
 * Shows one list that mixes check records stored in the local database with records paged in from
 * the server, both narrowed by one shared ComonFilterVo. getLocalTask reads the local rows into
 * localList, which is kept at the head of dataBeanList, while getTaskList posts the filter to the
 * server and onGetDataSuc appends each returned page. The filter screen opens with request code 4,
 * and its result goes through onFilterConfirm, which empties both lists and reloads them. onResume
 * re-reads the local rows each time the fragment comes back. Adapter callbacks open report,
 * continue or detail web pages, and delete or continue treat a resultId that is null or below 100
 * as a local row.
 */
package com.zenbevia.acaide.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenbevia.base.BasepulllazyFragment;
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
import com.zenbevia.vo.ComonFilterVo;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.checklist.SheetDetailActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list host and as the adapter's click listener, so every row action in
 * TasklistAdapter lands in one of the overridden methods below.
 */
public class WsFragment extends BasepulllazyFragment<CtxParamsModel> implements RequestInterface, TasklistAdapter.OnClickLookandIngListener {

    /**
     * Created in initChildView; methods that can run earlier, such as onResume and
     * onRefreshAdapter, check it for null first.
     */
    TasklistAdapter mAdapter;

    /**
     * Local database rows currently shown at the top of dataBeanList; onResume uses removeAll on
     * this list to take them out before reloading them.
     */
    List<CtxParamsModel> localList = new ArrayList<CtxParamsModel>();

    /**
     * The same filter drives the server request body and the local query, and the filter screen
     * replaces it as a whole on return.
     */
    ComonFilterVo mFilterVo = new ComonFilterVo();

    /**
     * The arguments bundle is attached empty; nothing is read from it in this class.
     */
    public static WsFragment newInstance() {
        WsFragment fragment = new WsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.whohh_fragment;
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }


    /**
     * Restarts paging at page 1 with both lists empty, so the new filter never mixes with rows
     * loaded under the old one.
     */
    protected void onFilterConfirm(ComonFilterVo mFilterVo) {
        localList.clear();
        page = 1;
        dataBeanList.clear();
        // A task state above 1 is treated as server-only, so local rows are left out. For example,
        // pos1 = 2 sends only the server request, while null, 0 or 1 also loads local rows.
        if (mFilterVo.getPos1() != null && mFilterVo.getPos1() > 1) {
            getListData();
        } else {
            List<CtxParamsModel> localTask = getLocalTask();
            // Reverses the order the query returned, so the last row returned is shown first.
            Collections.reverse(localTask);
            localList.addAll(localTask);
            getListData();
        }
    }


    /**
     * Wires the empty view, the filter button and the adapter, then calls refreshData. refreshData
     * clears dataBeanList again, so the local rows added here are replaced by the reload.
     */
    @Override
    protected void initChildView() {
        dataBeanList.addAll(0, localList);
        listView.setEmptyView(findView(R.id.layout_empty));
        findView(R.id.tv_filter).setOnClickListener(v -> startSubmit());
        mAdapter = new TasklistAdapter(getActivity(), dataBeanList, this);
        listView.setAdapter(mAdapter);
        // The divider height is in pixels as ListView takes it, giving a fixed gap between cards.
        listView.getRefreshableView().setDividerHeight(15);
        if (getLocalTask() != null && getLocalTask().size() > 0) {
            List<CtxParamsModel> localTask = getLocalTask();
            Collections.reverse(localTask);
            dataBeanList.addAll(localTask);
        }
        refreshData();
    }


    @Override
    protected void getListData() {
        getTaskList();
    }


    /**
     * Sets the flags on the current filter before sending it, so the filter screen opens with the
     * data section shown and the tools section hidden.
     */
    public void startSubmit() {
        Intent intent = new Intent(getActivity(), FeedbackFilterActivity.class);
        mFilterVo.setWhS(true);
        mFilterVo.setIsshowData(true);
        mFilterVo.setShowTools(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mFilterVo);
        intent.putExtras(bundle);
        // Request code 4 must match the case in onActivityResult, or the chosen filter is never
        // applied.
        startActivityForResult(intent, 4);
    }

    /**
     * Puts the saved local rows back in front of whatever server rows are loaded, then redraws.
     */
    @Override
    public void addLoacl() {
        dataBeanList.addAll(0, localList);
        mAdapter.notifyDataSetChanged();
    }


    public ComonFilterVo getFilterVo() {
        return mFilterVo;
    }

    public void setFilterVo(ComonFilterVo mFilterVo) {
        this.mFilterVo = mFilterVo;
    }

    /**
     * An index past the end is clamped to the last row. Local rows are deleted on the spot, while
     * server rows wait for the 131168 response before leaving the list.
     */
    void doDeleteTask(int position) {
        if (position >= dataBeanList.size()) {
            position = dataBeanList.size() - 1;
        }
        CtxParamsModel deleteModel = dataBeanList.get(position);
        // Rows with a null resultId or one below 100 are treated as local-only records. For
        // example, resultId 42 is deleted from the database, and 150 goes to the server.
        if (deleteModel.getResultId() == null || deleteModel.getResultId() < 100) {
            try {
                DataBaseHelper.getDbUtilsInstance(getActivity()).delete(deleteModel);
                // The row's entry list is stored as separate records, so it is deleted too, or
                // orphan entries would stay behind.
                DataBaseHelper.getDbUtilsInstance(getActivity()).deleteAll(deleteModel.getIndexEntryInfoList());
                // The key matches the one ContinueTo reads. For example, indexLibId 12 and dbid 3
                // give "index_entry_info_som123".
                SharedPreferencesUtil.cleanData(getActivity(),
                        "index_entry_info_som" + deleteModel.getIndexLibId() + deleteModel.getDbid());
                ToastUtils.showToast(getActivity(), "删除成功！");
                // The row is removed from both lists, so a later addLoacl or onResume does not
                // show it again.
                localList.remove(deleteModel);
                dataBeanList.remove(position);
                mAdapter.notifyDataSetChanged();

            } catch (DbException e) {
                e.printStackTrace();
            }

        }else {
            // The progress dialog stays up until a request callback dismisses it.
            showprocessdialog();
            deletTasks(deleteModel.getResultId(),deleteModel.getIndexLibId());
        }
    }

    /**
     * Resets to the first page and reloads. The redraw is posted to the list's message queue so it
     * runs after the current layout pass.
     */
    void refreshData() {
        page = 1;
        resetListData();
        listView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    // Reloads local records (unless filtering on a server-only state) and then requests server data
    private void resetListData() {
        localList.clear();
        dataBeanList.clear();

        if (mFilterVo.getPos1() != null && mFilterVo.getPos1() > 1) {
            getListData();
        } else {
            List<CtxParamsModel> localTask = getLocalTask();
            Collections.reverse(localTask);
            localList.addAll(localTask);
            getListData();
        }
    }


    /**
     * Only request code 4, from startSubmit, is handled. A cancelled filter screen leaves the
     * current filter and list as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    // The returned object replaces the filter field, so later local queries and
                    // server requests use it too.
                    mFilterVo = (ComonFilterVo) extras.getSerializable("data");
                    try {
                        onFilterConfirm(mFilterVo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds only the local part of the list so that edits and deletions made in other screens
     * show, and the server rows already loaded are left in place.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataBeanList.removeAll(localList);
        localList.clear();
        // This is the inverse of the server-only test in resetListData, so local rows are loaded
        // only when pos1 is null or at most 1.
        if (mFilterVo.getPos1() == null || mFilterVo.getPos1() <= 1) {
            List<CtxParamsModel> localTask = getLocalTask();
            Collections.reverse(localTask);
            localList.addAll(localTask);
        }
        dataBeanList.addAll(0, localList);
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取记录列表
     */
    public void getTaskList() {
        // Each filter field is sent as null when unset, so the server receives an empty value
        // rather than a zero or an empty string.
        showprocessdialog();
        try {

            JSONObject job = new JSONObject();
            job.put("comId", tools.getValue("hospital"));
            // A pos1 of null or 0 means all states, so taskState goes as null. Any other value is
            // sent unchanged.
            job.put("taskState", mFilterVo.getPos1() == null || mFilterVo.getPos1() == 0 ? null : mFilterVo.getPos1());
            job.put("indexLibIdStr", mFilterVo.getIndexLibIdStr());
            job.put("minScore", mFilterVo.getMinScore());
            if (mFilterVo.getShowDataType() != null)
                job.put("showDataType", mFilterVo.getShowDataType());
            // Maps the filter's check type to the server's toolsType code: 10 becomes 2, 20
            // becomes 1, and 30 becomes 3. Any other value leaves toolsType out.
            if (mFilterVo.getCheckType() == 10) {
                job.put("toolsType", 2);
            } else if (mFilterVo.getCheckType() == 20) {
                job.put("toolsType", 1);
            } else if (mFilterVo.getCheckType() == 30) {
                job.put("toolsType", 3);
            }
            job.put("maxScore", mFilterVo.getMaxScore());
            job.put("deptIdStr", AbStrUtil.isEmpty(mFilterVo.getDepartIds()) ? null : mFilterVo.getDepartIds());
            job.put("receiptObjStr", AbStrUtil.isEmpty(mFilterVo.getAreaIds()) ? null : mFilterVo.getAreaIds());
            // A hasAttach of 0 means no preference and is sent as null.
            job.put("hasAttach", mFilterVo.getHasAttach() == 0 ? null : mFilterVo.getHasAttach());


            if (!AbStrUtil.isEmpty(mFilterVo.getStartTime()))
                job.put("beginTimeStr", mFilterVo.getStartTime());
            if (!AbStrUtil.isEmpty(mFilterVo.getEndTime()))
                job.put("endTimeStr", mFilterVo.getEndTime());


            // Uses the current page so that paging requests append the next batch. Pages restart
            // at 1 on refresh and on a new filter.
            job.put("page", page);
            // Request type 273 is passed to the shared request helper. It is not handled in
            // onRequestSucesss here, so it goes to the superclass.
            MainBizImpl.getInstance().onComomReq(this, 273,
                    job, "task/getTaskDeptDetail");

        } catch (Exception ex) {
            ex.printStackTrace();
            dismissdialog();
        }
    }

    @Override
    public void onRequestSucesss(int resquesttype, JSONObject json) {
        super.onRequestSucesss(resquesttype, json);
        dismissdialog(listView);
        // Only the delete response is handled here. 131168 is the type passed by deletTasks.
        if (resquesttype == 131168) {
            setDeletRes(json);
        }
    }

    @Override
    public void onRequestErro(String erromsg, int type) {
        super.onRequestErro(erromsg, type);
        dismissdialog();
        ToastUtils.showToast(getActivity(), erromsg);
    }

    @Override
    public void onRequestFail(int coede) {
        super.onRequestFail(coede);
        dismissdialog();
        ToastUtils.showToast(getActivity(), "亲,您的网络不顺畅哦!");
    }

    //  返回list的内容
    @Override
    protected void onGetDataSuc(JSONObject json) {
        // The server rows are parsed from the "data" array into models of the same type as the
        // local rows.
        JSONArray data = json.optJSONArray("data");
        List<CtxParamsModel> list = GsonUtils.getList(data.toString(), CtxParamsModel.class);
        // A page shorter than 10 rows is taken as the last one, so pull-up loading is turned off.
        // For example, 7 rows give pull-down only, and 10 rows give both directions.
        if (list.size() < 10) {//小于10代表不够分頁數量
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // Server rows are appended after the local rows already at the head of the list.
        dataBeanList.addAll(list);
        if (!ListUtils.isEmpty(dataBeanList)) {
            findView(R.id.layout_empty).setVisibility(View.GONE);
        }
        mAdapter.setList(dataBeanList);
    }

    @Override
    public void onRefreshAdapter() {
        // On the first page the whole list is cleared before new data arrives. Later pages keep
        // what is loaded.
        if (page == 1) {
            dataBeanList.clear();
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Builds one AND query over the local table, starting with rows whose phone equals the
     * logged-in username. Each filter field that is set adds one more condition.
     */
    public List<CtxParamsModel> getLocalTask() {
        List<CtxParamsModel> resurt = new ArrayList<>();
        try {
            // 查找指定范围内的数据

            Selector select = Selector.from(CtxParamsModel.class)
                    .where("phone", "=", tools.getValue("username"));
            // Comma-separated ids become an IN list. For example, "3,7" matches deptId 3 or 7.
            if (!AbStrUtil.isEmpty(mFilterVo.getDepartIds())) {
                select = select.and(WhereBuilder.b("deptId", "in", mFilterVo.getDepartIds().split(",")));
            }

            if (!AbStrUtil.isEmpty(mFilterVo.getAreaIds()))
                select = select.and(WhereBuilder.b("receiptObj", "in", mFilterVo.getAreaIds().split(",")));

            if (mFilterVo.getToolsType() != null && mFilterVo.getToolsType() > 0) {
                select = select.and(WhereBuilder.b("toolsType", "=", mFilterVo.getToolsType()));
            }

            // A hasAttach of 0 adds no condition, matching the server request, where 0 is sent as
            // null.
            if (mFilterVo.getHasAttach() != 0) {
                select = select.and(WhereBuilder.b("hasAttach", "=", mFilterVo.getHasAttach()));
            }

            String beginTimeStr = mFilterVo.getBeginTimeStr();
            String endTimeStr = mFilterVo.getEndTimeStr();

            // Times are compared as text. Adding 00:00:00 and 23:59:59 to the dates makes both
            // ends inclusive, so a record from late on the end date still matches.
            if (!AbStrUtil.isEmpty(beginTimeStr) && !AbStrUtil.isEmpty(endTimeStr))
                select = select.and(WhereBuilder.b("executeTime", "between", new String[]{beginTimeStr + " 00:00:00", endTimeStr + " 23:59:59"}));
            else if (!AbStrUtil.isEmpty(beginTimeStr))
                select = select.and(WhereBuilder.b("executeTime", ">=", beginTimeStr));
            else if (!AbStrUtil.isEmpty(endTimeStr))
                select = select.and(WhereBuilder.b("executeTime", "<=", endTimeStr + " 23:59:59"));

            // The application context is used here, so the query does not need the fragment to be
            // attached.
            resurt = DataBaseHelper.getDbUtilsInstance(MyAppliaction.getContext()).findAll(select);
        } catch (DbException dEx) {
            dEx.printStackTrace();
            // Any failure gives an empty list, so callers can reverse and add the result without
            // null checks.
            return new ArrayList<>();
        } catch (Throwable t) {
            return new ArrayList<>();
        }
        return resurt != null ? resurt : new ArrayList<>();
    }

    /**
     * The resultId of the last server delete that was sent. Each new delete overwrites it, so the
     * response is matched against the latest id.
     */
    private int deletTaskId;

    /**
     * Removes the first row with the pending resultId. The break comes right after the removal, so
     * the for-each loop does not keep walking the changed list.
     */
    protected void setDeletRes(JSONObject json) {
        for (CtxParamsModel model : dataBeanList) {
            if (model.getResultId() != null && model.getResultId() == deletTaskId) {
                dataBeanList.remove(model);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    Dialog deletDialog;

    /**
     * Both ids are sent as strings. The response arrives through onRequestSucesss with type
     * 131168.
     */
    public void deletTasks(int resultId,int libId) {
        JSONObject job = new JSONObject();
        try {
            deletTaskId = resultId;
            job.put("id", resultId + "");
            job.put("indexLibId", libId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(WsFragment.this,
                131168, job, "index/deleteIndexResultById");
    }

    @Override
    public void Look(CtxParamsModel ctxParamsModel) {
        Map<String, String> params = new HashMap<>();
        params.put("h5Url", ctxParamsModel.getH5Url());
        params.put("resultId", ctxParamsModel.getResultId() + "");
        params.put("indexLibId", ctxParamsModel.getIndexLibId() + "");
        params.put("userId", ctxParamsModel.getUserId() + "");
        params.put("postId", ctxParamsModel.getPostId());
        params.put("appCode", "wanyungk");
        params.put("title", ctxParamsModel.getIndexName());
        String url = AbStrUtil.getUrl(WebUrl.SAMPLE_REPORT, params, false);
        Intent intent = new Intent(getActivity(), WebMainActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void ContinueTo(CtxParamsModel ctxParamsModel) {
        try {
            CtxParamsModel model = ctxParamsModel;
            // Rows with unitType "7" use a separate in-progress page that also gets the user's
            // session values. getNotNullStr lets a null unitType fall through to the other
            // branches.
            if (AbStrUtil.getNotNullStr(model.getUnitType()).equals("7")) {
                Map<String, String> params = new HashMap<>();
                params.put("indexLibId", model.getIndexLibId() + "");
                params.put("resultId", model.getResultId() + "");
                params.put("taskState", model.getTaskState() + "");
                params.put("isShowReturn", "true");
                params.put("pathBack", "2");
                params.put("cnName", tools.getValue("name"));
                params.put("departId", tools.getValue("defult_depart_id"));
                params.put("comId", tools.getValue("hospital"));
                params.put("token", tools.getValue("token"));
                params.put("toolsId", model.getToolsId() + "");
                params.put("comeFrom", "appIndex");
                params.put("userId", tools.getValue("user_id"));
                // Writes taskState a second time with the same value, which replaces the earlier
                // entry.
                params.put("taskState", String.valueOf(model.getTaskState()));
                params.put("title", model.getIndexName());
                String url = AbStrUtil.getUrl(WebUrl.HJWB_ING_DETAILS_KS, params, false);
                Intent intent = new Intent(getActivity(), WebMainActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return;
            }

            if (model.getResultId() == null || model.getResultId() < 100) {
                // A local row is valid only if an entry record with id equal to its dbid exists.
                // Otherwise the user is told to delete it.
                List<IndexEntryInfo> findAll = DataBaseHelper.getDbUtilsInstance(getActivity()).findAll(Selector.from(IndexEntryInfo.class).where("id", "=", model.getDbid()));
                if (ListUtils.isEmpty(findAll)) {
                    ToastUtils.showToast(getActivity(), "这条数据有误，请删除！");
                } else {
                    String string = SharedPreferencesUtil.getString(getActivity(),
                            "index_entry_info_som" + model.getIndexLibId() + model.getDbid(), "");

                    // If no options were saved under the key with the dbid, the key built from
                    // indexLibId alone is read instead.
                    if (AbStrUtil.isEmpty(string)) {
                        string = SharedPreferencesUtil.getString(getActivity(),
                                "index_entry_info_som" + model.getIndexLibId(), "");
                    }

                    // The saved options are attached to the model so the sheet screen can open
                    // with them.
                    model.setCtxStartInputOptionList(GsonUtils.getList(string, CtxSom.class));
                    Intent intent = new Intent(getActivity(), SheetDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("indexEntryInfos", model);
                    // The is_delet flag goes with the sheet so it opens for an existing local
                    // record.
                    bundle.putBoolean("is_delet", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                // Server rows continue on the web task-details page. The tool code and id are
                // passed as extras beside the URL.
                Map<String, String> params = new HashMap<>();
                params.put("indexLibId", model.getIndexLibId() + "");
                params.put("resultId", model.getResultId() + "");
                params.put("isShowReturn", "true");
                params.put("isDefault", "2");
                params.put("taskState", String.valueOf(model.getTaskState()));
                params.put("title", model.getIndexName());
                String url = AbStrUtil.getUrl(WebUrl.TASK_NURSE_DETAILS_KS, params, false);
                Intent intent = new Intent(getActivity(), WebMainActivity.class);
                intent.putExtra("toolCode", model.getToolsCode());
                intent.putExtra("toolsId", model.getToolsId());
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Details(CtxParamsModel ctxParamsModel) {
        // unitType "7" again gets its own details page, with pathBack 0 where ContinueTo uses 2.
        if (AbStrUtil.getNotNullStr(ctxParamsModel.getUnitType()).equals("7")) {
            Map<String, String> params = new HashMap<>();
            params.put("indexLibId", ctxParamsModel.getIndexLibId() + "");
            params.put("resultId", ctxParamsModel.getResultId() + "");
            params.put("isShowReturn", "true");
            params.put("pathBack", "0");
            params.put("comId", tools.getValue("hospital"));
            params.put("token", tools.getValue("token"));
            params.put("toolsId", ctxParamsModel.getToolsId() + "");
            params.put("userId", tools.getValue("user_id"));
            params.put("taskState", String.valueOf(ctxParamsModel.getTaskState()));
            params.put("title", ctxParamsModel.getIndexName());

            String url = AbStrUtil.getUrl(WebUrl.HJWB_DETAILS_KS, params, false);
            Intent intent = new Intent(getActivity(), WebMainActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            return;
        }

        // Other rows open the task list page in WorkWebActivity, with the ids sent under "entry"
        // names and the executor sent as dataId.
        Map<String, String> params = new HashMap<>();
        params.put("entryIndexLibId", ctxParamsModel.getIndexLibId() + "");
        params.put("entryResultId", ctxParamsModel.getResultId() + "");
        params.put("entryComId", tools.getValue("hospital"));
        params.put("entryUserId", tools.getValue("user_id"));
        params.put("title", ctxParamsModel.getIndexName());
        params.put("dataId", ctxParamsModel.getExecutor() + "");
        String url = AbStrUtil.getUrl(WebUrl.TASK_LIST, params, false);
        Intent intent = new Intent(getActivity(), WorkWebActivity.class);
        intent.putExtra("toolCode", ctxParamsModel.getToolsCode());
        intent.putExtra("toolsId", ctxParamsModel.getToolsId());
        intent.putExtra("url", url);
        startActivity(intent);
    }


    @Override
    public void OnItemClick(int pos) {
        CtxParamsModel model = dataBeanList.get(pos);
        // State 1 rows can still be edited, so they go to ContinueTo. Every other state opens the
        // read-only details.
        if (model.getTaskState() == 1) {
            ContinueTo(model);
        } else {
            Details(model);
        }
    }

    @Override
    public void OnremoveUserByQccenter(int pos) {

        // Asks for confirmation first. The listener uses deletDialog, which is already set by the
        // time a click can happen.
        deletDialog = new ComomDialog(getActivity(), "确认删除此记录？", R.style.SelectDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeleteTask(pos);
                deletDialog.dismiss();
            }
        });

        deletDialog.show();

    }
}
