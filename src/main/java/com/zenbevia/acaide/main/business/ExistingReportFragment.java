/*
 * Shows a paged report list for one supervision tool from reportApply/getReportList and opens a
 * tapped report as a web page. The tool id and code arrive as arguments built by args, so the
 * subclass reads the same keys. getReportType sets the type sent with every request and decides
 * whether the bean travels with the opened report. page, searchManageBean and list are the shared
 * state. The first load, pull-down and a returned filter reset page to 1, and the reply then
 * replaces list; pull-up increments page and the reply appends. A failed or rejected request rolls
 * page back by one, so the next pull-up asks for the same page again.
 */
package com.zenbevia.acaide.main.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.acaide.main.ScreeningToolsActivity;
import com.zenbevia.adapter.DYSimpleAdapter;
import com.zenbevia.base.BaseFragment;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.work.handwash.report.ReportWebViewDemo;
import com.zenbevia.work.report.model.SearchManageBean;
import com.zenbevia.work.report.model.TemplateLabelBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 现有报告：服务器的报告列表（分页、可按督导工具筛选），点一行打开报告页面
 */
public class ExistingReportFragment extends BaseFragment implements RequestInterface {
    private static final int REPORT_LIST = 273;
    /**
     * Request code for the filter screen; only a RESULT_OK reply under this code with data changes
     * the filter.
     */
    private static final int FILTER = 4;
    protected int toolsId;
    protected String toolCode;
    private PullToRefreshListView listView;
    private ReportAdapter adapter;
    private final List<TemplateLabelBean> list = new ArrayList<>();
    /**
     * 1-based page of the last request, kept in step with the list by the rollback in the error
     * callbacks.
     */
    private int page = 1;
    private SearchManageBean searchManageBean;

    public static ExistingReportFragment newInstance(int toolsId, String toolCode) {
        ExistingReportFragment fragment = new ExistingReportFragment();
        fragment.setArguments(args(toolsId, toolCode));
        return fragment;
    }

    /**
     * Used by both newInstance factories, so the subclass gets its arguments under the same keys.
     */
    static Bundle args(int toolsId, String toolCode) {
        Bundle args = new Bundle();
        args.putInt("toolsId", toolsId);
        args.putString("toolCode", toolCode);
        return args;
    }

    /** 报告类型：1 现有报告，2 报告样例 */
    protected int getReportType() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_list_fragment, container, false);
        // toolsId defaults to -1 when absent. A null toolCode leaves its key out of the request
        // body, because JSONObject.put with a null value removes the name.
        toolsId = getArguments().getInt("toolsId", -1);
        toolCode = getArguments().getString("toolCode");
        findView(R.id.tv_filter).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ScreeningToolsActivity.class);
            // The current filter is passed along only when one exists, so the filter screen can
            // start from it.
            if (searchManageBean != null) {
                intent.putExtra("data", searchManageBean);
            }
            startActivityForResult(intent, FILTER);
        });
        listView = findView(R.id.listView);
        listView.setEmptyView(findViewById(R.id.layout_empty));
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData();
            }
        });
        // 第 0 行是下拉头
        listView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> openReport(list.get(position - 1)));
        adapter = new ReportAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        // The first load runs with page 1 and no filter.
        getData();
        return rootView;
    }

    private void getData() {
        JSONObject body = new JSONObject();
        try {
            body.put("type", getReportType());
            body.put("toolsId", toolsId);
            body.put("toolCode", toolCode);
            body.put("page", page);
            // indexLibIdList is sent only when a filter with ids exists; otherwise the body has no
            // filter field.
            if (searchManageBean != null && searchManageBean.getIndexLibIdList() != null) {
                body.put("indexLibIdList", new JSONArray(searchManageBean.getIndexLibIdList()));
            }
        } catch (JSONException ignored) {
        }
        MainBizImpl.getInstance().onComomReq(this, REPORT_LIST, body, "reportApply/getReportList");
    }

    private void openReport(TemplateLabelBean bean) {
        Map<String, String> map = new HashMap<>();
        // The report URL is built by AbStrUtil.getUrl from the report id and the stored user_id.
        map.put("id", bean.getId() + "");
        map.put("userId", tools.getValue("user_id"));
        Intent intent = new Intent(getActivity(), ReportWebViewDemo.class);
        intent.putExtra("url", AbStrUtil.getUrl(WebUrl.REPORT_URL, map, false));
        intent.putExtra("title", bean.getTabName());
        // Only sample reports (type 2) also pass the whole bean alongside the URL and title.
        if (getReportType() == 2) {
            intent.putExtra("data", bean);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER && resultCode == android.app.Activity.RESULT_OK && data != null) {
            // A new filter restarts at page 1 so its results replace the old list.
            searchManageBean = (SearchManageBean) data.getSerializableExtra("data");
            page = 1;
            getData();
        }
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        // All three callbacks end the refresh first, so the pull indicator is stopped whatever the
        // outcome.
        listView.onRefreshComplete();
        if (page == 1) {
            list.clear();
        }
        list.addAll(GsonUtils.getList(String.valueOf(object.optJSONArray("rows")), TemplateLabelBean.class));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestErro(String erro, int code) {
        listView.onRefreshComplete();
        // Example: pull-up moves page from 2 to 3 and the request fails, so page returns to 2.
        // Page 1 is never lowered to 0.
        if (page > 1) {
            page--;
        }
        ToastUtils.showToast(getActivity(), erro);
    }

    @Override
    public void onRequestFail(int code) {
        listView.onRefreshComplete();
        if (page > 1) {
            page--;
        }
        ToastUtils.showToast(getActivity(), "亲,您的网络不顺畅哦!");
    }

    /**
     * Row adapter that shows each bean's table name and creation time, inflating a row only when
     * no recycled view is given.
     */
    static class ReportAdapter extends DYSimpleAdapter<TemplateLabelBean> {
        ReportAdapter(android.content.Context context, List<TemplateLabelBean> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.report_list_item;
        }

        @Override
        protected View setView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(getLayoutId(), parent, false);
            }
            ((TextView) findView(convertView, R.id.tv_name)).setText(getItem(position).getTabName());
            ((TextView) findView(convertView, R.id.tv_time)).setText(getItem(position).getCreateTime());
            return convertView;
        }
    }
}
