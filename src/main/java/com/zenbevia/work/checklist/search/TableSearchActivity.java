/*
 * Searches platform or company index tables by keyword, keeps up to six distinct past keywords in
 * the local database as tappable history, and opens a preview for a tapped result. A search can
 * start from the button, the keyboard search action or a history tag, and each of these resets
 * page to 1 and calls getListData. getListData switches between the history and list views and
 * calls getData to send the request. onGetDataSuc hands the reply to setSupervisionData, which
 * records the keyword and appends rows to the shared dataBeanList. Tapping a row stores it in
 * curTableBean before its entries are requested, so the code 1312 reply can pass that row to
 * PreviewActivity.
 */
package com.zenbevia.work.checklist.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevia.acaide.main.adapter.MoreAdapter;
import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.acaide.main.fragment.model.TableBean;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.base.BasepulltorefreshActivity;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.vo.PlatfromSearchCache;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.search.view.SearchView;
import com.zenbevia.work.checklist.search.view.TableHistoryView;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.zenbevia.work.report.utils.ToolSeverUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 表单搜索标签历史记录
 */

public class TableSearchActivity extends BasepulltorefreshActivity<TableBean> implements View.OnClickListener, MoreAdapter.OnItemClick, TableHistoryView.SearchListenrt, TextView.OnEditorActionListener, TextWatcher {

    TableHistoryView historyView;
    SearchView searchView;
    String editString;
    /**
     * In-memory copy of the cached keywords, newest first, which setPlatfromSearchCache writes
     * back to the database after every change.
     */
    List<PlatfromSearchCache> historyList;
    /**
     * Search filter taken from the launching intent; getData overwrites its index name with each
     * new keyword before sending it.
     */
    ComPanyLable comPanyLable;
    public static final int SUPERVISIONINSTITUTE_SUC = 2;
    int userId;
    String comId;
    ToolSeverUtils mUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.table_search_activity;
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    protected int getEmpertyViewId() {
        return R.layout.check_search_empty;
    }

    @Override
    protected void initChildView() {
        // The activity must be started with extras holding a ComPanyLable under "data", because
        // getExtras() returns null when the intent has no extras.
        comPanyLable = (ComPanyLable) getIntent().getExtras().getSerializable("data");
        userId = AbStrUtil.getNotNullInt(tools.getValue("user_id"));
        mUtils = ToolSeverUtils.getInstace();
        comId = tools.getValue("hospital");
        historyView = (TableHistoryView) findView(R.id.history_view);
        searchView = (SearchView) findView(R.id.search_view);
        searchView.setBtnSearchOnClickListener(this);
        searchView.setEtSearchOnEditorActionListener(this);
        searchView.setEtSearchOnTextWatcherListener(this);
        searchView.init(this);
        setHistoryView();
    }


    /**
     * Loads every cached keyword and shows the history grid only when there is at least one;
     * otherwise it starts an empty list so later adds and clears have a list to work on.
     */
    public void setHistoryView() {
        try {
            if (!ListUtils.isEmpty(DataBaseHelper.getDbUtilsInstance(TableSearchActivity.this).findAll(PlatfromSearchCache.class))) {
                historyList = DataBaseHelper.getDbUtilsInstance(TableSearchActivity.this).findAll(PlatfromSearchCache.class);
                historyView.setVisibility(View.VISIBLE);
                historyView.setGridViewAdapter(historyList, this);
            } else {
                historyList = new ArrayList<PlatfromSearchCache>();
                historyView.setVisibility(View.GONE);
            }

            // The delete icon is wired in both branches so the history can still be cleared once
            // it fills again.
            historyView.setIvDeleteOnClickListener(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    protected void setSupervisionData(JSONObject jsonObjects) {
        // The keyword is cached before the reply is checked, so a search whose reply has no "rows"
        // array is still recorded.
        setPlatfromSearchCache();
        if (jsonObjects.optJSONArray("rows")==null)
            return;
        List<TableBean> supervisionList = GsonUtils.getList(jsonObjects.optJSONArray("rows").toString(), TableBean.class);
        // Exactly 10 rows means another page may exist, so pull-up loading is enabled; a short
        // page such as 7 rows is treated as the last one and only pull-down refresh is allowed.
        if (!ListUtils.isEmpty(supervisionList) && supervisionList.size() == 10) {//核对长度到了10条递增返回
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        }

        // Rows are appended to the same list the adapter holds, so notifyDataSetChanged below is
        // enough to show later pages.
        dataBeanList.addAll(supervisionList);
        if (dataBeanList.size() <= 0) {
            // The adapter is given the empty list so that rows from an earlier search are not left
            // on screen behind the empty view.
            if (mAdapter != null) {
                mAdapter.setList(dataBeanList);
            }
            setEmpertyIv(R.drawable.search_checit);
            setEmpertyLayBg(R.color.white);
            setEmperty("未搜索到相关内容\n请换个关键词再试一试");
            return;
        }

        // The adapter is created on the first non-empty result, and its click callback is wired
        // only then.
        if (mAdapter == null) {
            mAdapter = new MoreAdapter(TableSearchActivity.this, dataBeanList);
            listView.setAdapter(mAdapter);
            mAdapter.setOnItemClick(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }




    @Override
    protected void getListData() {
        // Reads the field's current text rather than relying on editString, because
        // pull-to-refresh can call this without any text event.
        editString = searchView.getEtSearch();
        setVisision(editString);
        getData(editString);
    }

    MoreAdapter mAdapter;

    /**
     * A request error and a failed request both show the same "nothing found" empty view as an
     * empty result.
     */
    @Override
    public void onRequestErro(String msg, int requestCode) {
        super.onRequestErro(msg, requestCode);
        setEmpertyIv(R.drawable.search_checit);
        setEmpertyLayBg(R.color.white);
        setEmperty("未搜索到相关内容\n请换个关键词再试一试");
    }

    @Override
    public void onRequestFail(int requestCode) {
        super.onRequestFail(requestCode);
        setEmpertyIv(R.drawable.search_checit);
        setEmpertyLayBg(R.color.white);
        setEmperty("未搜索到相关内容\n请换个关键词再试一试");
    }


    @Override
    protected void onGetDataSuc(JSONObject jsonObject) {
        setSupervisionData(jsonObject);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * An empty keyword shows the history (when any exists) and the placeholder view, and hides the
     * results; any other keyword shows the result list.
     */
    public void setVisision(String s) {
        if (AbStrUtil.isEmpty(s)) {
            if (!ListUtils.isEmpty(historyList)) {
                historyView.setVisibility(View.VISIBLE);
                historyView.setGridViewAdapter(historyList, this);
            }
            findView(R.id.ll_text_null).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            findView(R.id.ll_text_null).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // An empty field is ignored; onEvent runs after getListData because getListData is
                // what sets editString.
                if (!AbStrUtil.isEmpty(searchView.getEtSearch())) {
                    page=1;
                    getListData();
                    onEvent(editString);
                }
                break;
            case R.id.iv_delete:
                try {
                    // Clears the in-memory history and the database table together, so the next
                    // saved keyword starts a new history.
                    historyList.clear();
                    DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(PlatfromSearchCache.class);
                    historyView.setVisibility(View.GONE);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onRequestSucesss(int requestCode, JSONObject jsonObject) {
        super.onRequestSucesss(requestCode, jsonObject);
        switch (requestCode){
            // For request code 1312 the reply is paired with curTableBean, the row tapped most
            // recently.
            case 1312: {
                toHome(jsonObject,curTableBean);
                break;
            }
        }

    }

    public void toHome(JSONObject jsonObject,TableBean tableBean){
        // Reads data.indexEntryInfoList into entries and passes them to PreviewActivity under
        // "list", along with the row under "tableBean".
        List<IndexEntryInfo> list = GsonUtils.getList(jsonObject.optJSONObject("data").optJSONArray("indexEntryInfoList").toString(), IndexEntryInfo.class);
        Intent in = new Intent();
        in.setClass(TableSearchActivity.this, PreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tableBean",tableBean);
        bundle.putSerializable("list", (Serializable) list);
        in.putExtras(bundle);
        TableSearchActivity.this.startActivity(in);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only clearing the field changes the screen, returning it to history; typing alone never
        // starts a search.
        editString = editable.toString();
        if (AbStrUtil.isEmpty(editString)) {
            setVisision(editString);
        }
    }

    @Override
    public void toSearch(String key) {
        // The tag's keyword is put into the field first because getListData and
        // setPlatfromSearchCache both read the field, not the argument.
        searchView.setEtSearchText(key);
        page=1;
        getListData();
        onEvent(key);
    }

    /**
     * 缓存key到本地
     */
    private void setPlatfromSearchCache() {
        // Adds the field's text to the front of the history unless an identical key already
        // exists, in which case the order is left unchanged.
        String etSearchString = searchView.getEtSearch();
        boolean isMatch=false;
        if (!AbStrUtil.isEmpty(etSearchString)) {
            for(PlatfromSearchCache sc:historyList){
                if (sc.getKey().equals(""+etSearchString)){
                    isMatch=true;
                    break;
                }
            }

            if (isMatch==false) {
                try {
                    PlatfromSearchCache psc = new PlatfromSearchCache();
                    psc.setKey(etSearchString);
                    // Caps the history at six: with A to F stored newest first, a new G drops F
                    // and the list becomes G, A, B, C, D, E.
                    if (historyList.size() >= 6) {
                        historyList.remove(historyList.size() - 1);
                    }
                    historyList.add(0, psc);
                    // The table is emptied and then rewritten from the list, so the stored rows
                    // follow the list's order and size.
                    DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(PlatfromSearchCache.class);
                    DataBaseHelper.getDbUtilsInstance(mcontext).saveAll(historyList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends an analytics event carrying the searched keyword, added to the map that getMapSign
     * returns.
     */
    private void onEvent(String um_Value_SearchContent) {
        Map<String, String> map = AbViewUtil.getMapSign();
        map.put("Um_Key_SearchContent", um_Value_SearchContent);
        MobclickAgent.onEvent(this, "Um_Event_SearchPlatTools", map);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Only the keyboard's search action is handled; returning true consumes it, and any
            // other action falls through to default handling.
            editString = v.getText().toString().trim();
            page=1;
            getListData();
            onEvent(editString);
            return true;
        }
        return false;
    }

    public void getData(String editString) {
        // A blank keyword sends no request and shows no progress dialog.
        if (AbStrUtil.isEmpty(editString))
            return;
        showprocessdialog();
        comPanyLable.setIndexName(editString);
        mUtils.searchPlatformOrCompanyIndexList(LIST_CODE, comPanyLable,
                page, this);
    }

    @Override
    public void OnItem(TableBean obj, int item) {
        getIndexEntryInfo(obj);
    }

    TableBean curTableBean;//只是为了识别是哪个table跳转
    /**
     * The tapped row is kept before the request is sent because onRequestSucesss only gets the
     * JSON reply.
     */
    public void getIndexEntryInfo(TableBean tableBean) {
        curTableBean=tableBean;
        showprocessdialog();
        ChecklistSeverUtils.getInstace().getIndexEntryInfo(tableBean.getToolsId(), tableBean.getIndexLibId(), this);
    }

    @Override
    public void OnItemstart(TheUseBean obj, int item) {

    }

    @Override
    public void OnSC(TheUseBean obj, int item) {

    }

    @Override
    public void OnItemAddPreview(TheUseBean obj, int item) {

    }

    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

}
