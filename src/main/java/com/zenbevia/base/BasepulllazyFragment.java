/*
 * Adds paging to the pull-to-refresh fragment, where page always holds the page that was last
 * requested. A pull-up moves forward one page before the request. A list error moves back one
 * page, so a retry asks for the same page again.
 */
package com.zenbevia.base;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

/**
 * 分页列表 Fragment 基类：上拉时 page 加 1 后 getListData。
 * 列表应答（LIST_CODE）先结束刷新，第一页时先 onRefreshAdapter、addLoacl，再交给 onGetDataSuc；
 * 其他应答只关加载框；出错时后面的页退回上一页
 */
public abstract class BasepulllazyFragment<T> extends BasepulltorefreshFragment<T> {
    public static final int LIST_CODE = 273;

    @Override
    protected void onPullUp() {
        // The page is advanced before the request. For example, if page 3 fails, onRequestErro
        // returns page to 2, and the next pull asks for 3 again.
        page++;
        getListData();
    }

    /** 第一页时把本地数据加到列表前面 */
    public void addLoacl() {
    }

    public void setEmpertyTxt(String text) {
        setEmperty(text);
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
        // Responses with other codes stop after the dialog closes, so subclasses must override to
        // handle them.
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

    @Override
    public void onRequestErro(String msg, int what) {
        dismissdialog(listView);
        // The page never drops below 1.
        if (what == LIST_CODE && page > 1) {
            page--;
        }
    }

    @Override
    public void onRequestFail(int what) {
        // A failure goes through the error path with no message, so the page rollback also
        // applies.
        onRequestErro(null, what);
    }
}
