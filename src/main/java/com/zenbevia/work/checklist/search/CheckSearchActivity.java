/*
 * Search screen for checklist tools. With an empty query it shows the stored search history and
 * the user's commonly used tools for the current company, both from the local database. With text
 * it hides them and pages server results into the pull-to-refresh list. Each successful search
 * saves its key into a history of at most six entries, newest first. Choosing a result opens the
 * preparation screen with the tool's ids, or the phone login screen when no token is stored.
 * Previewing fetches the tool's entries and opens the preview with them.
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

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.base.BasepulltorefreshActivity;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.vo.CommonlyBean;
import com.zenbevia.vo.HistorySearchCache;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.SheetPrepairActivity;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.search.adapter.CommonlyChecklistAdapter;
import com.zenbevia.work.checklist.search.view.CommonlyView;
import com.zenbevia.work.checklist.search.view.HistoryView;
import com.zenbevia.work.checklist.search.view.SearchView;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CheckSearchActivity extends BasepulltorefreshActivity<CommonlyBean> implements View.OnClickListener, CommonlyView.ToHSheetPre, HistoryView.SearchListenrt, CommonlyChecklistAdapter.AddToHosption,TextView.OnEditorActionListener, TextWatcher {

    SearchView searchView;

    CommonlyView commonlyView;

    HistoryView historyView;

    String editString;

    ChecklistSeverUtils mUtils;

    String comId;

    int userId;

    /**
     * Request code for the login screen started from toCheck when no token is stored.
     */
    public final static int SUPERVISIONINSTITUTE_SUC = 2;

    CommonlyChecklistAdapter mAdapter;

    /**
     * Mirrors the HistorySearchCache table; setHistorySearchCache rewrites the whole table from
     * this list, so both must stay in the same order.
     */
    List<HistorySearchCache> historyList;

    List<CommonlyBean> commonlyBeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.check_search_activity;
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
        // The user id and company id come from stored values; the user id is parsed with
        // getNotNullInt before it is used in database queries.
        userId = AbStrUtil.getNotNullInt(tools.getValue("user_id"));
        mUtils = ChecklistSeverUtils.getInstace();
        comId = tools.getValue("hospital");
        historyView = findView(R.id.history_view);
        commonlyView = findView(R.id.commonly_view);
        searchView = findView(R.id.search_view);
        searchView.setBtnSearchOnClickListener(this);
        searchView.setEtSearchOnEditorActionListener(this);
        searchView.setEtSearchOnTextWatcherListener(this);
        searchView.init(CheckSearchActivity.this);
        // Loads the history list here; setHistorySearchCache later iterates it when a search
        // succeeds.
        setHistoryView();

        setCommonlyView();

        commonlyView.setOnItemListener(this);
    }

    public void setCommonlyView() {
        try {
            // Selects rows whose userId equals the current user and whose addTime column equals
            // comId.
            Selector selector = Selector.from(CommonlyBean.class).where("userId", "=", userId);
            selector.and(WhereBuilder.b("addTime", "=", comId));
            // The query runs once to test for rows and again to keep them; an empty result gives a
            // new empty list instead.
            if (!ListUtils.isEmpty(DataBaseHelper.getDbUtilsInstance(this).findAll(selector))) {
                commonlyBeanList = DataBaseHelper.getDbUtilsInstance(this).findAll(selector);

            }else{
                commonlyBeanList=new ArrayList<>();
            }
            // With nothing stored, the section is hidden and no adapter is set.
            if (ListUtils.isEmpty(commonlyBeanList)) {
                commonlyView.setVisibility(View.GONE);
                return;
            }
            commonlyView.setListViewAdapter(commonlyBeanList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void setHistoryView() {
        try {
            if (!ListUtils.isEmpty(DataBaseHelper.getDbUtilsInstance(this).findAll(HistorySearchCache.class))) {
                historyList = DataBaseHelper.getDbUtilsInstance(this).findAll(HistorySearchCache.class);
                historyView.setVisibility(View.VISIBLE);
                historyView.setGridViewAdapter(historyList, this);
            } else {
                historyList = new ArrayList<>();
                historyView.setVisibility(View.GONE);
            }
            // The delete listener is attached in both branches, so clearing still works once
            // setVisision shows history later.
            historyView.setIvDeleteOnClickListener(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every successful search page. The key is recorded in history first, so even a search
     * with no results is remembered.
     */
    protected void setSupervisionData(JSONObject jsonObject) {
        setHistorySearchCache();
        List<CommonlyBean> list = GsonUtils.getList(jsonObject.optJSONArray("data").toString(), CommonlyBean.class);
        // A full page of 10 turns on pull-up loading of the next page. For example, 7 results mean
        // the last page, so only pull-down refresh stays on.
        if (!ListUtils.isEmpty(list) && list.size() == 10) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        }
        // Results are appended, so dataBeanList collects rows across pages.
        dataBeanList.addAll(list);
        // With no rows at all, the adapter is refreshed so earlier rows disappear, and the "no
        // tool contains this keyword" empty state is shown.
        if (dataBeanList.size() <= 0) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            setEmpertyIv(R.drawable.search_checit);
            setEmpertyLayBg(R.color.white);
            setEmperty("未搜索到含有该关键字的督导工具\n请换个关键词再试一试");
            return;
        }
        // The adapter is created on the first non-empty result with this activity as its item
        // listener; later pages only notify it.
        if (mAdapter == null) {
            mAdapter = new CommonlyChecklistAdapter(this,dataBeanList,this);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void getListData() {
        // Reads the search box, switches panels through setVisision, then requests the current
        // page.
        editString = searchView.getEtSearch();
        setVisision(editString);
        getData(editString);
    }

    @Override
    public void onRequestErro(String servicetag, int requestCode) {
        super.onRequestErro(servicetag,requestCode);
        // Errors show the same empty state as a search with no matches.
        setEmpertyIv(R.drawable.search_checit);
        setEmpertyLayBg(R.color.white);
        setEmperty("未搜索到含有该关键字的督导工具\n请换个关键词再试一试");
    }

    @Override
    public void onRequestFail(int requestCode) {
        super.onRequestFail(requestCode);
        // A failed request also falls back to the no-match empty state.
        setEmpertyIv(R.drawable.search_checit);
        setEmpertyLayBg(R.color.white);
        setEmperty("未搜索到含有该关键字的督导工具\n请换个关键词再试一试");
    }

    @Override
    protected void onGetDataSuc(JSONObject jsonObject) {
        setSupervisionData(jsonObject);
    }

    @Override
    public BaseAdapter getAdapter() {
        // Returns null because setSupervisionData installs the adapter on the list itself.
        return  null;
    }

    /**
     * With an empty query, this re-shows the history if any exists, reloads the commonly used
     * list, and shows the ll_text_null panel in place of the results. Otherwise it shows the
     * results list only.
     */
    public void setVisision(String editString) {
        if (AbStrUtil.isEmpty(editString)){
            try {
                if (!ListUtils.isEmpty(historyList)) {
                    historyView.setVisibility(View.VISIBLE);
                    historyView.setGridViewAdapter(historyList,this);
                }
                Selector selector = Selector.from(CommonlyBean.class).where("userId", "=", userId);
                selector.and(WhereBuilder.b("addTime", "=", comId));
                if (!ListUtils.isEmpty(DataBaseHelper.getDbUtilsInstance(this).findAll(selector))) {
                    commonlyBeanList = DataBaseHelper.getDbUtilsInstance(this).findAll(selector);
                    commonlyView.setListViewAdapter(commonlyBeanList);
                    commonlyView.setVisibility(View.VISIBLE);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            findView(R.id.ll_text_null).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            findView(R.id.ll_text_null).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Only a non-empty box starts a search, always from page 1.
                if (!AbStrUtil.isEmpty(searchView.getEtSearch())) {
                    page = 1;
                    getListData();
                    // editString has just been set by getListData, so the event records the
                    // searched text.
                    onEvent(editString);
                }
                break;
            case R.id.iv_delete:
                try {
                    // Clears both the in-memory list and the table, so a later
                    // setHistorySearchCache starts from empty.
                    historyList.clear();
                    DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(HistorySearchCache.class);
                    historyView.setVisibility(View.GONE);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void getData(String name) {
        // An empty name sends no request and shows no dialog.
        if (AbStrUtil.isEmpty(name)) {
            return;
        }
        showprocessdialog();
        // comId is parsed to an int for the request; page comes from the base list activity.
        mUtils.searchEvaIndexInfoByName(AbStrUtil.getNotNullInt(comId),name, page, this);
    }

    @Override
    public void ToHosption(int positon) {
        // positon indexes the current search results in dataBeanList.
        toCheck(dataBeanList.get(positon));
    }

    @Override
    public void onRequestSucesss(int requestCode,JSONObject jsonObject) {
        super.onRequestSucesss(requestCode,jsonObject);
        // 1312: reply to getIndexEntryInfo, opens the preview
        if(requestCode==1312){
            // Expects data.indexEntryInfoList in the reply and hands the parsed entries to
            // PreviewActivity under the "list" extra.
            List<IndexEntryInfo> list = GsonUtils.getList(jsonObject.optJSONObject("data").optJSONArray("indexEntryInfoList").toString(), IndexEntryInfo.class);
            Intent intent = new Intent();
            intent.setClass(this, PreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void PreviewEntry(int position) {
        // The reply arrives in onRequestSucesss with request code 1312, which opens the preview.
        CommonlyBean commonlyBean = dataBeanList.get(position);
        showprocessdialog();
         mUtils.getIndexEntryInfo(commonlyBean.getToolsId(),commonlyBean.getIndexLibId(), this);
    }


    @Override
    public void afterTextChanged(Editable editable) {
        // Only clearing the box switches panels here; new text waits for an explicit search.
        editString = editable.toString();
        if (AbStrUtil.isEmpty(editString)) {
            setVisision(editString);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void toStart(CommonlyBean bean) {
        toCheck(bean);
    }

    private void toCheck(CommonlyBean commonlyBean) {
        // With no stored token, the user is sent to phone login instead, and the result comes back
        // under SUPERVISIONINSTITUTE_SUC.
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            Intent intent = new Intent(this, LoginPhoneActivity.class);
            intent.putExtra("institute", "institute");
            startActivityForResult(intent, CheckSearchActivity.SUPERVISIONINSTITUTE_SUC);
        } else {
            Intent intent = new Intent();
            // Passes the chosen tool's index library id, tool id, tool code, name and ctx type to
            // the preparation screen.
            intent.putExtra("indexLibId", commonlyBean.getIndexLibId());
            intent.putExtra("toolsId", commonlyBean.getToolsId());
            intent.putExtra("toolsCode", commonlyBean.getToolsCode());
            intent.putExtra("title", commonlyBean.getIndexName());
            intent.putExtra("ctx_type", commonlyBean.getCtxType());
            intent.setClass(this, SheetPrepairActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void toSearch(String key) {
        // Used when a history key is tapped: it fills the box, then searches from page 1.
        searchView.setEtSearchText(key);
        page = 1;
        getListData();
        onEvent(key);
    }

    //缓存历史搜索
    private void  setHistorySearchCache(){
        // isNewKey ends up true only when the key is non-empty and matches no
        // stored key. An empty history leaves it true, so the first key is saved.
        boolean isNewKey = false;
        String key = searchView.getEtSearch();
        if (!AbStrUtil.isEmpty(key)) {
            isNewKey = true;
            for (HistorySearchCache historySearchCache : historyList) {
                if (historySearchCache.getKey().equals("" + key)) {
                    isNewKey = false;
                    break;
                } else {
                    isNewKey = true;
                }
            }
        }

        if (isNewKey) {
            try {
                HistorySearchCache tempSearchCache = new HistorySearchCache();
                tempSearchCache.setKey(key);
                // The list is capped at six. At six entries the last (oldest) one is dropped
                // before the new key goes to the front, so the count stays at six.
                if (historyList.size() >= 6) {
                    historyList.remove(historyList.size() - 1);
                }
                historyList.add(0, tempSearchCache);
                // The table is emptied and refilled from the list, so the stored order matches
                // newest first.
                DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(HistorySearchCache.class);
                DataBaseHelper.getDbUtilsInstance(mcontext).saveAll(historyList);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    private void onEvent(String keyword) {
        // Sends an analytics event that carries the searched keyword.
        Map sign = AbViewUtil.getMapSign();
        sign.put("Um_Key_SearchContent", keyword);
        MobclickAgent.onEvent(this, "Um_Event_WorkSearch",sign);
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action starts a page-1 search and is consumed. An empty box
        // reaches getData, which sends nothing. Other actions return false and are left to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            editString = v.getText().toString().trim();
            page = 1;
            getListData();
            onEvent(editString);
            return true;
        }
        return false;
    }

}
