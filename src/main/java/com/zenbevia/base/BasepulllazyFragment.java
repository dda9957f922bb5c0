package com.zenbevia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.gk.R;
import com.zenbevia.server.RequestInterface;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表 Fragment 基类：下拉 page 置 1、上拉 page 加 1 后 getListData。
 * 列表应答（LIST_CODE）先结束刷新，第一页时先 onRefreshAdapter、addLoacl，再交给 onGetDataSuc；
 * 其他应答只关加载框。空布局：iv_empty、tv_empty
 */
public abstract class BasepulllazyFragment<T> extends BaseFragment implements RequestInterface {
    public static final int LIST_CODE = 273;
    protected List<T> dataBeanList = new ArrayList<>();
    protected PullToRefreshListView listView;
    protected int page = 1;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            listView = findView(getListViewId());
            emptyView = inflater.inflate(R.layout.pull_fragment_empty, listView, false);
            listView.addView(emptyView);
            listView.setEmptyView(emptyView);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    page = 1;
                    getListData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    page++;
                    getListData();
                }
            });
            initChildView();
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract int getListViewId();

    protected abstract void initChildView();

    /** 按 page 请求列表 */
    protected abstract void getListData();

    protected abstract void onGetDataSuc(JSONObject object);

    public abstract BaseAdapter getAdapter();

    /** 第一页数据到达前调用 */
    public void onRefreshAdapter() {
    }

    /** 第一页时把本地数据加到列表前面 */
    public void addLoacl() {
    }

    public void setEmpertyTxt(String text) {
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(text);
    }

    public void setEmpertyIv(int drawable) {
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(drawable);
    }

    /** 不可取消的加载框 */
    public void showUncacleBleProcessdialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showprocessdialog(false);
        }
    }

    public void dismissdialog(PullToRefreshListView listView) {
        dismissdialog();
        listView.onRefreshComplete();
    }

    @Override
    public void onRequestSucesss(int what, JSONObject object) {
        dismissdialog();
        if (what != LIST_CODE) {
            return;
        }
        listView.onRefreshComplete();
        if (page == 1) {
            onRefreshAdapter();
            addLoacl();
        }
        onGetDataSuc(object);
    }

    /** 出错时结束刷新；后面的页没取到时退回上一页 */
    @Override
    public void onRequestErro(String msg, int what) {
        dismissdialog(listView);
        if (what == LIST_CODE && page > 1) {
            page--;
        }
    }

    @Override
    public void onRequestFail(int what) {
        onRequestErro(null, what);
    }
}
