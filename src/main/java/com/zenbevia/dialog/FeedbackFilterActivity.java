/*
 * Edits a ComonFilterVo for record filtering and returns it as the result. Each filter is a Group
 * whose position in groups matches its title in titles, and a final extra title opens the score
 * and date range panel. Groups whose show flag is false are still created but not listed, so
 * confirm can read them and write back their initial values unchanged. Table options come from a
 * request by toolsId, made only when that group is shown. Ward and department options come from
 * one request. Each response refreshes the option list currently shown.
 */
package com.zenbevia.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbevia.adapter.FilterAdapter;
import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.vo.ComonFilterVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 督导记录筛选：左边筛选项，右边它的选项（都用 FilterAdapter，第 0 项“全部”），最后一项是分值与日期。
 * extras "data"（ComonFilterVo）进，确定后 RESULT_OK 带回 "data"。查核表按 toolsId 从服务器取，
 * 科室、病区从病区科室列表取
 */
public class FeedbackFilterActivity extends BaseActivity implements RequestInterface {
    private static final int TABLE_LIST = 1, DEPART_LIST = 2;
    private ComonFilterVo vo;
    private final List<Group> groups = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private Group status, tables, checkType, departs, areas, attach, dataType;
    private FilterAdapter typeAdapter, optionAdapter;
    private ListView lvOption;
    private EditText etMin, etMax, etBegin, etEnd;

    /** 一个筛选项：选项名称与取值，current 为选中的取值（null 即“全部”） */
    static class Group {
        final String title;
        final List<String> names = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        String current;

        Group(String title, Object current) {
            this.title = title;
            // current is stored as a string so it can be compared with the string values added
            // later.
            this.current = current == null ? null : String.valueOf(current);
            add("全部", null);
        }

        Group add(String name, Object value) {
            // A value already listed is skipped, so a department repeated under several wards
            // appears once.
            if (!values.contains(String.valueOf(value))) {
                names.add(name);
                values.add(value == null ? null : String.valueOf(value));
            }
            return this;
        }

        int checked() {
            // A current value not yet among the options gives -1, which falls back to 0, the "全部"
            // entry. This happens, for example, with a saved table id before the table list
            // arrives.
            return Math.max(values.indexOf(current), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_filter_activity);
        vo = (ComonFilterVo) getIntent().getSerializableExtra("data");
        if (vo == null) {
            vo = new ComonFilterVo();
        }
        CommonTopView topView = findView(R.id.topView);
        topView.init(this);
        topView.setTitle("筛选");
        // A pos1 of 0 is treated like null, so "全部" is checked.
        Integer pos1 = vo.getPos1() == null || vo.getPos1() == 0 ? null : vo.getPos1();
        status = show(vo.isWhS(), new Group("状态", pos1).add("进行中", 1).add("已完成", 2));
        // The table group is listed only when tools are shown and a toolsId above 0 exists.
        // Otherwise its initial value passes through confirm unchanged.
        tables = show(vo.isShowTools() && vo.getToolsId() > 0, new Group("查核表", vo.getIndexLibIdStr()));
        checkType = show(true, new Group("督导类型", vo.getCheckType() == 0 ? null : vo.getCheckType())
                .add("抽查", 10).add("自查", 20).add("暗访", 30));
        departs = show(true, new Group("科室", vo.getDepartIds()));
        areas = show(true, new Group("病区", vo.getAreaIds()));
        attach = show(true, new Group("附件", vo.getHasAttach() == 0 ? null : vo.getHasAttach()).add("有附件", 1));
        dataType = show(vo.isIsshowData(), new Group("数据范围", vo.getShowDataType()).add("本人督导", 1).add("他人督导", 2));
        titles.add("分值/日期");
        etMin = findView(R.id.et_min);
        etMax = findView(R.id.et_max);
        etBegin = findView(R.id.et_begin);
        etEnd = findView(R.id.et_end);
        etMin.setText(AbStrUtil.getNotNullStr(vo.getMinScore()));
        etMax.setText(AbStrUtil.getNotNullStr(vo.getMaxScore()));
        etBegin.setText(AbStrUtil.getNotNullStr(vo.getStartTime()));
        etEnd.setText(AbStrUtil.getNotNullStr(vo.getEndTime()));

        ListView lvType = findView(R.id.lv_type);
        typeAdapter = new FilterAdapter(this, titles);
        lvType.setAdapter(typeAdapter);
        lvType.setOnItemClickListener((parent, view, position, id) -> showGroup(position));
        lvOption = findView(R.id.lv_option);
        optionAdapter = new FilterAdapter(this, new ArrayList<>());
        lvOption.setAdapter(optionAdapter);
        lvOption.setOnItemClickListener((parent, view, position, id) -> {
            // This is reachable only while the option list is visible, so the checked position is
            // always a real group index.
            Group g = groups.get(typeAdapter.getCheckPos());
            g.current = g.values.get(position);
            optionAdapter.setCheckPos(position);
        });
        showGroup(0);
        findView(R.id.tv_reset).setOnClickListener(v -> reset());
        findView(R.id.tv_confirm).setOnClickListener(v -> confirm());

        try {
            String comId = tools.getValue("hospital");
            // The table list is requested only when the table group is shown, since no other code
            // adds its options.
            if (groups.contains(tables)) {
                JSONObject body = new JSONObject().put("toolsId", vo.getToolsId()).put("isSys", "1").put("comId", comId).put("page", 1);
                MainBizImpl.getInstance().onComomReq(this, TABLE_LIST, body, "index/getIndexListByToolsId");
            }
            MainBizImpl.getInstance().onComomReq(this, DEPART_LIST, new JSONObject().put("comId", comId), "depart/getWardDepartList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Group show(boolean show, Group group) {
        if (show) {
            groups.add(group);
            titles.add(group.title);
        }
        return group;
    }

    /** 左边第 position 项：选项列表，或最后一项的分值与日期 */
    private void showGroup(int position) {
        typeAdapter.setCheckPos(position);
        // positions past the last group can only be the extra final title, which opens the range
        // panel.
        boolean range = position >= groups.size();
        lvOption.setVisibility(range ? View.GONE : View.VISIBLE);
        findView(R.id.ll_range).setVisibility(range ? View.VISIBLE : View.GONE);
        if (!range) {
            optionAdapter.setList(groups.get(position).names);
            optionAdapter.setCheckPos(groups.get(position).checked());
        }
    }

    private void reset() {
        for (Group g : groups) {
            // Only listed groups are cleared; hidden ones keep the values they came in with.
            g.current = null;
        }
        for (EditText et : new EditText[]{etMin, etMax, etBegin, etEnd}) {
            et.setText("");
        }
        showGroup(typeAdapter.getCheckPos());
    }

    private void confirm() {
        // The current values here are the ints that were added as options, so parsing them back
        // gives those numbers.
        vo.setPos1(status.current == null ? 0 : Integer.parseInt(status.current));
        vo.setIndexLibIdStr(tables.current);
        vo.setMinScore(text(etMin));
        vo.setMaxScore(text(etMax));
        int type = checkType.current == null ? 0 : Integer.parseInt(checkType.current);
        vo.setCheckType(type);
        // 督导类型 10 抽查、20 自查、30 暗访，对应记录的 toolsType 2、1、3
        vo.setToolsType(new int[]{0, 2, 1, 3}[type / 10]);
        vo.setDepartIds(departs.current);
        vo.setAreaIds(areas.current);
        vo.setHasAttach(attach.current == null ? 0 : 1);
        vo.setShowDataType(dataType.current == null ? null : Integer.valueOf(dataType.current));
        vo.setStartTime(text(etBegin));
        vo.setEndTime(text(etEnd));
        vo.setBeginTimeStr(vo.getStartTime());
        vo.setEndTimeStr(vo.getEndTime());
        setResult(RESULT_OK, new Intent().putExtra("data", vo));
        finish();
    }

    private static String text(EditText et) {
        // Blank or whitespace-only input becomes null, so an empty field clears that bound.
        String s = et.getText().toString().trim();
        return s.isEmpty() ? null : s;
    }

    @Override
    public void onRequestSucesss(int code, JSONObject result) {
        JSONArray data = result.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            if (code == TABLE_LIST) {
                tables.add(o.optString("indexName"), o.optInt("indexLibId"));
            } else {
                areas.add(o.optString("name"), o.optInt("id"));
                JSONArray children = o.optJSONArray("children");
                for (int j = 0; children != null && j < children.length(); j++) {
                    departs.add(children.optJSONObject(j).optString("name"), children.optJSONObject(j).optInt("id"));
                }
            }
        }
        // The visible options are redrawn so newly added items appear and a saved selection can
        // now be checked.
        showGroup(typeAdapter.getCheckPos());
    }

    @Override
    public void onRequestErro(String msg, int code) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onRequestFail(int code) {
        ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
    }
}
