/*
 * Builds the home tab from HomeModel callbacks plus one direct request for recently used tables.
 * onCreateView creates the model with this fragment as its DataListener, wires the buttons and
 * starts the model with initService. Only when a token is stored does it ask ToolSeverUtils for
 * history rows, whose reply lands in onRequestSucesss. Branch switching is a chain: tv_switch asks
 * the model for branches, hosarea lets the user pick one, onSwitchSuc stores currentBrachId and
 * asks for wards, and saveAreaChache stores and shows them. The model is closed in onDestroyView,
 * pairing with its creation in onCreateView.
 */
package com.zenbevia.acaide.main.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbevia.acaide.main.MoreToolsActivity;
import com.zenbevia.acaide.main.adapter.SubListAdapter;
import com.zenbevia.acaide.main.adapter.SupervisorAdapter;
import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.acaide.main.fragment.model.HomeModel;
import com.zenbevia.acaide.main.fragment.model.ModuleBean;
import com.zenbevia.acaide.main.fragment.model.MonthStatisticsBean;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.acaide.main.setting.ModuUtils;
import com.zenbevia.base.BaseFragment;
import com.zenbevia.gk.R;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.vo.BannerVo;
import com.zenbevia.work.checklist.CheckSheetActivity;
import com.zenbevia.work.handwash.HandHygieneActivity;
import com.zenbevia.work.report.model.TemplateDataBean;
import com.zenbevia.work.report.utils.ToolSeverUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：轮播图、我的模块、月度统计环形图及说明、新手引导、切换院区和病区、最近使用的表格
 */
public class HomeFragment extends BaseFragment implements HomeModel.DataListener, RequestInterface {
    /**
     * Request code for the recent-tables query, the only request this fragment makes directly, so
     * the callbacks do not check it.
     */
    private static final int RECENT_CODE = 1002;
    HomeModel model;
    /**
     * Modules in the same order as the grid's names, so a grid position maps straight to a module.
     */
    final List<ModuleBean> modules = new ArrayList<>();
    final List<Object> recent = new ArrayList<>();
    SupervisorAdapter recentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        model = new HomeModel(getActivity(), 1, this);
        // The header first shows the stored hospital name; after a branch switch it shows the name
        // plus the branch.
        showBranch(tools.getValue("hospital_name"));
        findView(R.id.tv_more).setOnClickListener(v -> StartActivity(MoreToolsActivity.class));
        findView(R.id.tv_switch).setOnClickListener(v -> model.getHotAreData(tools.getValue("hospital")));
        findView(R.id.tv_type).setOnClickListener(v -> pickStatistics());
        findView(R.id.tv_wenhao).setOnClickListener(v -> new AlertDialog.Builder(getActivity())
                .setMessage(TextUtils.join("\n", model.getWenhaoList())).setPositiveButton("知道了", null).show());
        ((GridView) findView(R.id.gv_module)).setOnItemClickListener((parent, view, position, id) -> openModule(modules.get(position)));
        recentAdapter = new SupervisorAdapter(getActivity(), recent);
        ((ListView) findView(R.id.lv_recent)).setAdapter(recentAdapter);
        model.initService();
        // Without a token the recent list stays empty; no login is triggered here.
        if (!AbStrUtil.isEmpty(tools.getValue("token"))) {
            ComPanyLable lable = new ComPanyLable();
            lable.setIsSys(2);
            ToolSeverUtils.getInstace().searchHistoryIndexListByUser(RECENT_CODE, lable, 1, this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        model.closeController();
        super.onDestroyView();
    }

    private void showBranch(String name) {
        ((TextView) findView(R.id.tv_hospital)).setText(AbStrUtil.isEmpty(name) ? "感控督导" : name);
    }

    /** 手卫生模块进手卫生页，其余进该工具的查核表页 */
    private void openModule(ModuleBean module) {
        // Only the tool code WHOHH opens the hand hygiene screen; every other code, null included,
        // opens the checklist.
        Intent intent = new Intent(getActivity(), "WHOHH".equals(module.getToolsCode()) ? HandHygieneActivity.class : CheckSheetActivity.class);
        intent.putExtra("toolsId", module.getToolsId());
        intent.putExtra("toolCode", module.getToolsCode());
        intent.putExtra("title", module.getToolsName());
        // The color extra is added only when ModuUtils maps this tool code, so it is absent for
        // unmapped codes.
        Integer color = ModuUtils.getHansMap().get(module.getToolsCode());
        if (color != null) {
            intent.putExtra("color", (int) color);
        }
        startActivity(intent);
    }

    /** 选择统计口径（本月、上月、本年） */
    private void pickStatistics() {
        List<MonthStatisticsBean> list = model.getStatisticalModels();
        // The picker does nothing until the model has statistics.
        if (list == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (MonthStatisticsBean bean : list) {
            names.add(bean.getStatisticsName());
        }
        new AlertDialog.Builder(getActivity()).setAdapter(new SubListAdapter(getActivity(), names), (dialog, which) -> {
            // The dialog position is 0-based while the model's type is 1-based, so choosing the
            // first entry sets type 1.
            model.setStatisticsMonType(which + 1);
            // The picked bean is shown at once from the list already held, without waiting for a
            // reply.
            loadCicle(list.get(which));
        }).show();
    }

    @Override
    public void loadCicle(MonthStatisticsBean bean) {
        ((TextView) findView(R.id.tv_cicle)).setText("依从率\n" + bean.getHandComplianceRate());
        ((TextView) findView(R.id.tv_statistics)).setText(bean.getIndicators());
        ((TextView) findView(R.id.tv_type)).setText(bean.getStatisticsName() + " ▾");
    }

    @Override
    public void setGridView(List<ModuleBean> list) {
        // The contents are replaced rather than the list object, so the grid click lambda keeps
        // reading the same modules field.
        modules.clear();
        modules.addAll(list);
        List<String> names = new ArrayList<>();
        for (ModuleBean module : list) {
            names.add(module.getToolsName());
        }
        ((GridView) findView(R.id.gv_module)).setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void setBanner(List<BannerVo.DataBean> list) {
        LinearLayout banners = findView(R.id.ll_banner);
        banners.removeAllViews();
        for (BannerVo.DataBean bean : list) {
            TextView banner = new TextView(getActivity());
            banner.setText(bean.getTitle());
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            banner.setBackgroundResource(R.color.top_color);
            // Each banner is four fifths of the screen width, for example 864 px on a 1080 px
            // screen, with a 16 px right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AbViewUtil.getScreenWidth(getActivity()) * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = 16;
            banners.addView(banner, params);
        }
    }

    /** 院区列表：选一个切换 */
    @Override
    public void hosarea(JSONObject object) {
        JSONArray data = object.optJSONArray("data");
        // A missing or empty array stops here with a toast.
        if (data == null || data.length() == 0) {
            showToast("暂无院区");
            return;
        }
        String[] names = new String[data.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = data.optJSONObject(i).optString("name");
        }
        // The tapped index takes the id from the same array the names came from, so names and ids
        // stay aligned.
        new AlertDialog.Builder(getActivity()).setTitle("切换院区").setItems(names, (dialog, which) ->
                model.switchBranch(tools.getValue("hospital"), data.optJSONObject(which).optString("id"))).show();
    }

    /** 切换成功：记下院区，再取该院区的病区 */
    @Override
    public void onSwitchSuc(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        // currentBrachId is also one of the session keys, so relogin clears it.
        tools.putValue("currentBrachId", data.optString("currentBrachId"));
        showBranch(tools.getValue("hospital_name") + " · " + data.optString("branchName"));
        // Wards are requested only after the switch succeeds, so the list follows the newly chosen
        // branch.
        model.switchArea();
    }

    /** 病区缓存（areaData）并显示 */
    @Override
    public void saveAreaChache(JSONObject object) {
        JSONArray data = object.optJSONArray("data");
        // A missing array stores an empty string and shows no ward names; two wards A and B show
        // as 病区：A、B.
        tools.putValue("areaData", data == null ? "" : data.toString());
        List<String> names = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            names.add(data.optJSONObject(i).optString("name"));
        }
        ((TextView) findView(R.id.tv_area)).setText("病区：" + TextUtils.join("、", names));
    }

    @Override
    public void loadData(TemplateDataBean templateBean) {
    }

    /** 首页没有下拉刷新 */
    @Override
    public void onRefreshComplete() {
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
        ToastUtils.showToast(getActivity(), msg);
    }

    /** 最近使用的表格 */
    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        JSONArray rows = object.optJSONArray("rows");
        recent.clear();
        // Each reply replaces the whole recent list; a missing rows array is passed on as an empty
        // string.
        recent.addAll(GsonUtils.getList(rows == null ? "" : rows.toString(), TheUseBean.class));
        recentAdapter.setList(recent);
    }

    @Override
    public void onRequestErro(String erro, int code) {
    }

    @Override
    public void onRequestFail(int code) {
    }
}
