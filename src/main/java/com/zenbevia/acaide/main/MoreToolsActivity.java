/*
 * Lists tools in tabs whose titles and isSys values come from MoreToolsModel, paging them with
 * pull-to-refresh. The model makes the requests and calls back through DataListener: loadData with
 * a page of rows, toHome with index entries for a preview, nofiell after a change to the common
 * list, and startToActivity for the search button. model.getDataList() is the list shared with
 * MoreAdapter; it is filled here, and row clicks come back through OnItemClick. Opening a preview
 * or starting supervision first passes stopped(), which can send the user to login or show the
 * welcome dialog.
 */
package com.zenbevia.acaide.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.acaide.main.adapter.MoreAdapter;
import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.acaide.main.fragment.model.MoreToolsModel;
import com.zenbevia.acaide.main.fragment.model.TableBean;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.acaide.main.fragment.tableChind.TheCurFragment;
import com.zenbevia.base.BaseActivity;
import com.zenbevia.base.BaseFragment;
import com.zenbevia.gk.R;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.EventManager;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.search.TableSearchActivity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 更多工具：平台推荐、院内表格、最近使用三个标签（MoreToolsModel），搜索表格、预览、加入或移出我的常用、开始督导
 */
public class MoreToolsActivity extends BaseActivity implements MoreToolsModel.DataListener, MoreAdapter.OnItemClick {
    MoreToolsModel model;
    MoreAdapter adapter;
    PullToRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_tools_activity);
        CommonTopView topView = findView(R.id.top_view);
        topView.init(this);
        topView.setTitle("更多工具");
        listView = findView(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1 so loadData clears the list; pull-up calls getData
                // without resetting the page.
                model.setPAGE(1);
                model.getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                model.getData();
            }
        });
        // 先显示平台推荐
        model = new MoreToolsModel(this, new ComPanyLable(), "");
        findView(R.id.tv_search).setOnClickListener(model::onClickTo);
        adapter = new MoreAdapter(this, model.getDataList());
        adapter.setOnItemClick(this);
        listView.setAdapter(adapter);
        TabLayout tabs = findView(R.id.tab_layout);
        for (String key : model.getKeyArr()) {
            tabs.addTab(tabs.newTab().setText(key));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs copies that tab's value from getValueArr into the shared label.
                // That value decides the row type in loadData and the category handed to search.
                model.getComPanyLable().setIsSys(model.getValueArr().get(tab.getPosition()));
                model.setPAGE(1);
                model.getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** 平台推荐为 TableBean 行，院内表格和最近使用为 TheUseBean 行；第 1 页替换列表，满 10 条可上拉 */
    @Override
    public void loadData(String data) {
        List<Object> list = model.getDataList();
        // Page 1 replaces the list and later pages append to it, so a first page of 10 rows
        // followed by 4 rows gives 14 items.
        if (model.getPAGE() == 1) {
            list.clear();
        }
        List<?> rows = model.getComPanyLable().getIsSys() == 0 ? GsonUtils.getList(data, TableBean.class) : GsonUtils.getList(data, TheUseBean.class);
        list.addAll(rows);
        adapter.setList(list);
        listView.setMode(rows.size() >= 10 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }

    /** 常用已改：刷新行，我的常用和表格列表重新加载 */
    @Override
    public void nofiell(int isCommon) {
        adapter.notifyDataSetChanged();
        EventManager.getInstance().notify(this, "add_listdata");
        EventManager.getInstance().notify(this, "updata");
    }

    @Override
    public void onRefreshComplete() {
        listView.onRefreshComplete();
    }

    @Override
    public void startToActivity(int resId) {
        if (resId == R.id.tv_search) {
            // A fresh label carrying only the current isSys is passed, so the search screen
            // receives the visible tab's category without sharing the model's label object.
            ComPanyLable lable = new ComPanyLable();
            lable.setIsSys(model.getComPanyLable().getIsSys());
            Intent intent = new Intent(this, TableSearchActivity.class);
            intent.putExtra("data", lable);
            startActivity(intent);
        }
    }

    @Override
    public void toHome(JSONObject object, TableBean bean) {
        // Entries are read from data.indexEntryInfoList in the reply and passed to PreviewActivity
        // as a Serializable list. The table bean is added only when one was given.
        List<IndexEntryInfo> list = GsonUtils.getList(object.optJSONObject("data").optJSONArray("indexEntryInfoList").toString(), IndexEntryInfo.class);
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("list", (Serializable) list);
        if (bean != null) {
            intent.putExtra("tableBean", bean);
        }
        startActivity(intent);
    }

    /** 表格页三个列表的关卡，同样的顺序：没有 token 重新登录；体验医院直接通过；否则未加入医院或待审核时弹出欢迎提示 */
    private boolean stopped() {
        // Returning true from either branch makes the caller skip its action.
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            MainActivity.relogin(this, false);
            return true;
        }
        // The welcome dialog is consulted only when isTastandTime is false. Hospital id and name
        // go through getNotNullStr, so a missing stored value never reaches it as null.
        return !BaseFragment.isTastandTime() && BaseFragment.isShowWelcomeDialog(this,
                AbStrUtil.getNotNullStr(tools.getValue("hospital")), AbStrUtil.getNotNullStr(tools.getValue("hospital_name")), false);
    }

    @Override
    public void OnItem(TableBean bean, int position) {
        if (!stopped()) {
            model.getIndexEntryInfo(bean);
        }
    }

    @Override
    public void OnItemAddPreview(TheUseBean bean, int position) {
        if (!stopped()) {
            model.getIndexEntryInfo(bean);
        }
    }

    @Override
    public void OnSC(TheUseBean bean, int position) {
        // Adding to or removing from My Common skips the stopped() check, unlike preview and
        // start.
        model.setOrRemoveUserCommonIndex(bean, position);
    }

    /** 开始督导：去向与表格页院内表格相同 */
    @Override
    public void OnItemstart(TheUseBean bean, int position) {
        if (!stopped()) {
            TheCurFragment.startItem(this, bean);
        }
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
        ToastUtils.showToast(this, msg);
    }
}
