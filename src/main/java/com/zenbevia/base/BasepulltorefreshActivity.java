/*
 * Base activity for a paged pull-to-refresh list. Here page holds the next page to request: a
 * pull-down resets it to 1, and each successful list response advances it after the subclass has
 * consumed the data. onCreate builds the layout, the empty view, the listeners and the adapter in
 * that order, and then loads page 1 when isUpdate is set. Errors and failures end the refresh and
 * show a toast, but leave page unchanged.
 */
package com.zenbevia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.gk.R;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载的列表页基类。列表请求用 LIST_CODE：应答第 1 页时先清空 dataBeanList，
 * 交给 onGetDataSuc，然后 page 加 1。空布局 getEmpertyViewId() 在列表为空时显示（图 iv_empty，文字 tv_empty）。
 * isUpdate 为 true 时打开页面即加载第 1 页。
 */
public abstract class BasepulltorefreshActivity<T> extends BaseActivity implements RequestInterface {
    public static final int LIST_CODE = 273;
    protected List<T> dataBeanList = new ArrayList<>();
    protected PullToRefreshListView listView;
    protected int page = 1;
    protected boolean isUpdate = true;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        listView = findView(getListViewId());
        // The list is passed as parent only to obtain layout params (attach is false), and the
        // view is then added explicitly.
        emptyView = LayoutInflater.from(this).inflate(getEmpertyViewId(), listView, false);
        listView.addView(emptyView);
        listView.setEmptyView(emptyView);
        // Only pull-down starts out enabled; a subclass that wants pull-up must change the mode.
        listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                page = 1;
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                // The page is not changed here, because a successful response has already advanced
                // it. For example, after page 1 loads, page is 2, so this requests page 2.
                getListData();
            }
        });
        // initChildView runs before getAdapter is used, so a subclass can create its adapter
        // there.
        initChildView();
        if (getAdapter() != null) {
            listView.setAdapter(getAdapter());
        }
        if (isUpdate) {
            page = 1;
            getListData();
        }
    }

    protected abstract int getLayoutId();

    protected abstract int getListViewId();

    /** 空数据时显示的布局 */
    protected abstract int getEmpertyViewId();

    protected abstract void initChildView();

    /** 按 page 请求列表，应答用 LIST_CODE */
    protected abstract void getListData();

    protected abstract void onGetDataSuc(JSONObject result);

    public abstract BaseAdapter getAdapter();

    public void setEmperty(String text) {
        TextView tv = emptyView.findViewById(R.id.tv_empty);
        // The null check lets empty layouts that lack tv_empty work without error.
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setEmpertyIv(int drawable) {
        ImageView iv = emptyView.findViewById(R.id.iv_empty);
        if (iv != null) {
            iv.setImageResource(drawable);
        }
    }

    public void setEmpertyLayBg(int colorRes) {
        emptyView.setBackgroundColor(getResources().getColor(colorRes));
    }

    @Override
    public void onRequestSucesss(int code, JSONObject result) {
        dismissdialog();
        if (code == LIST_CODE) {
            listView.onRefreshComplete();
            if (page == 1) {
                // Page 1 replaces the list instead of appending to it.
                dataBeanList.clear();
            }
            onGetDataSuc(result);
            // Advancing the page only after success means a failed load is retried with the same
            // page.
            page++;
        }
    }

    @Override
    public void onRequestErro(String msg, int code) {
        dismissdialog();
        listView.onRefreshComplete();
        // page stays as it was, so the next pull repeats the request that failed.
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onRequestFail(int code) {
        dismissdialog();
        listView.onRefreshComplete();
        ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
    }
}
