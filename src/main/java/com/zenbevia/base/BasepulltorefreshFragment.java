/*
 * Base fragment for a pull-to-refresh list. The view tree, the shared empty layout, the refresh
 * listeners and the adapter are built once per fragment instance and cached in rootView. A
 * pull-down resets page to 1 and reloads. A pull-up goes through the overridable onPullUp, so
 * subclasses decide how page moves. Response handling here only closes the loading dialog, and on
 * error or failure also ends the refresh. Subclasses must end the refresh themselves on success
 * and consume the data. One guide dialog at a time is held, and it is closed on destroy.
 */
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
import com.zenbevia.work.checklist.dialog.PlatGuideDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新列表的 Fragment 基类：布局加载后调用 initChildView；下拉时 page 置 1 再 getListData，
 * 上拉 onPullUp（默认直接 getListData）。应答由子类处理，基类只关加载框。空布局图 iv_empty、文字 tv_empty、体验链接 tv_sample。
 */
public abstract class BasepulltorefreshFragment<T> extends BaseFragment implements RequestInterface {
    protected List<T> dataBeanList = new ArrayList<>();
    protected PullToRefreshListView listView;
    protected int page = 1;
    private View emptyView;
    private PlatGuideDialog guideDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only when there is no cached rootView. Listeners and initChildView
        // therefore run once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            listView = findView(getListViewId());
            // Every subclass shares the same empty layout; only its texts, image and sample link
            // change through the setters.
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
                    // By default, a pull-up does not touch page, so a subclass that never advances
                    // page reloads the same page.
                    onPullUp();
                }
            });
            // initChildView runs before getAdapter is used, so the adapter can be created there.
            initChildView();
            if (getAdapter() != null) {
                listView.setAdapter(getAdapter());
            }
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract int getListViewId();

    protected abstract void initChildView();

    /** 按 page 请求列表 */
    protected abstract void getListData();

    /** 上拉：页码由子类管理 */
    protected void onPullUp() {
        getListData();
    }

    protected abstract void onGetDataSuc(JSONObject object);

    public abstract BaseAdapter getAdapter();

    public List<T> getDataList() {
        return dataBeanList;
    }

    /** 清空列表时调用 */
    public void onRefreshAdapter() {
    }

    /** 列表为空时显示空布局 */
    public void setEmperty() {
        // This reattaches the same empty view, for example after a subclass has set a different
        // one.
        listView.setEmptyView(emptyView);
    }

    public void setEmperty(String text) {
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(text);
    }

    public void setEmpertyIv(int drawable) {
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(drawable);
    }

    /** 空布局里显示可点的链接 tv_sample */
    public void setSmlepeClick(View.OnClickListener listener, String text) {
        TextView sample = emptyView.findViewById(R.id.tv_sample);
        sample.setText(text);
        // tv_sample becomes visible only through this method.
        sample.setVisibility(View.VISIBLE);
        sample.setOnClickListener(listener);
    }

    /** 打开“如何补充”指引；dialog 参数为调用者的字段，指引框由基类持有 */
    public void showPlatGuideDialog(PlatGuideDialog dialog, List<String> steps, String title) {
        // Any earlier guide still showing is closed first, so only the newest one stays on screen.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        guideDialog = new PlatGuideDialog(getActivity(), steps, title);
        guideDialog.show();
    }

    @Override
    public void onRequestSucesss(int what, JSONObject object) {
        // The refresh indicator is not ended here, so subclasses handling success must call
        // onRefreshComplete themselves.
        dismissdialog();
    }

    @Override
    public void onRequestErro(String msg, int what) {
        dismissdialog();
        // Errors end the pull animation here, so the list can be pulled again.
        listView.onRefreshComplete();
    }

    @Override
    public void onRequestFail(int what) {
        dismissdialog();
        listView.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        // A guide still showing is dismissed so its window does not outlive the fragment.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        super.onDestroy();
    }
}
