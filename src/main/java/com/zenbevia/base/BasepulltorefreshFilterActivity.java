/*
 * Base activity for a paged, filterable pull-to-refresh list, where page holds the page that was
 * last requested. onCreate runs init to wire the list before initChildView, so subclasses can read
 * extras and use listView in initChildView. A pull-down resets to page 1, and a pull-up moves
 * forward first and is rolled back if the list request fails. On page 1, stored rows are cleared
 * and local rows are added before the server rows.
 */
package com.zenbevia.base;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 带筛选的分页列表页基类：init() 找列表、设下拉上拉，子类在其后读 extras，然后 initChildView。
 * 下拉 page 置 1、上拉 page 加 1 后 getListData；列表应答（LIST_CODE）先结束刷新，第一页时先清空
 * dataBeanList、addLoacl（本地数据放前面），再交给 onGetDataSuc；出错时后面的页退回上一页并 onGetDataErr
 */
public abstract class BasepulltorefreshFilterActivity<T> extends BaseActivity implements RequestInterface {
    public static final int LIST_CODE = 273;
    protected List<T> dataBeanList = new ArrayList<>();
    protected PullToRefreshListView listView;
    protected int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // init must run first, because initChildView relies on listView being set.
        init();
        initChildView();
    }

    public void init() {
        listView = findView(getListViewId());
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page moves forward before the request; onRequestErro undoes this. For
                // example, if page 4 fails, page goes back to 3.
                page++;
                getListData();
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract int getListViewId();

    protected abstract void initChildView();

    /** 按 page 请求列表，应答用 LIST_CODE */
    protected abstract void getListData();

    protected abstract void onGetDataSuc(JSONObject result);

    public abstract BaseAdapter getAdapter();

    /** 列表请求出错后调用 */
    public void onGetDataErr() {
    }

    /** 第一页时把本地数据加到列表前面 */
    public void addLoacl() {
    }

    /** 当前督导工具的简码，由子类给出 */
    public String getToolsShort() {
        return null;
    }

    public void dismissdialog(PullToRefreshListView listView) {
        dismissdialog();
        listView.onRefreshComplete();
    }

    @Override
    public void onRequestSucesss(int code, JSONObject result) {
        dismissdialog();
        // Responses with other codes are left to subclass overrides; this method only closes the
        // dialog for them.
        if (code != LIST_CODE) {
            return;
        }
        listView.onRefreshComplete();
        if (page == 1) {
            dataBeanList.clear();
            // Local rows are added right after the clear, so they come before the page-1 data that
            // onGetDataSuc appends.
            addLoacl();
        }
        onGetDataSuc(result);
    }

    @Override
    public void onRequestErro(String msg, int code) {
        dismissdialog(listView);
        ToastUtils.showToast(this, msg);
        if (code == LIST_CODE) {
            // The page never drops below 1, and onGetDataErr runs for list errors even on page 1.
            if (page > 1) {
                page--;
            }
            onGetDataErr();
        }
    }

    @Override
    public void onRequestFail(int code) {
        // A failure reuses the error path with a fixed network message, so the page rollback also
        // applies.
        onRequestErro("亲,您的网络不顺畅哦!", code);
    }
}
