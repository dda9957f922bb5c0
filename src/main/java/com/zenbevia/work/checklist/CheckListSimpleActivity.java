/*
 * Runs the simplified checklist screen. It builds a CtxParamsModel from JSON cached in
 * SharedPreferences, then rebuilds it from the 1312 server reply, and shows its start rows and
 * scored entry groups in an expandable RecyclerView. Start rows are filled through an option
 * dialog, a date picker, a unit-picker activity and post/post-nature popups, and each of these
 * writes to the row at mCurPosition. Entry scores are picked on a wheel of half-point steps.
 * Submission goes through a bottom sheet. The 1320 result and the progress dialog's show and hide
 * are relayed over RxBus and handled in onGetMessage on the main thread.
 */
package com.zenbevia.work.checklist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenbevia.acaide.hospital.BaseDataListDialog;
import com.zenbevia.acaide.main.setting.SelectedCellActivity;
import com.zenbevia.adapter.ExpandableAdapter;
import com.zenbevia.base.BaseFragmentActivity;
import com.zenbevia.base.BaseLeftListDialog;
import com.zenbevia.dialog.BootomSheetDialog;
import com.zenbevia.dialog.FristDialog;
import com.zenbevia.dialog.QuestionTypePop;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.DyUtils;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.utils.ToastUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.vo.BaseDataVo;
import com.zenbevia.vo.JobListVo;
import com.zenbevia.vo.NewDepartVos;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.checklist.adapter.PrepairAdapter;
import com.zenbevia.work.checklist.model.CfgInfo;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;
import com.zenbevia.work.checklist.model.EntryData;
import com.zenbevia.work.checklist.model.GroupModel;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.model.MessageWrap;
import com.zenbevia.work.checklist.model.UserPhoneBean;
import com.zenbevia.work.checklist.presenter.impl.SheetPrepairImpl;
import com.zenbevia.work.checklist.util.CheckListSimpleUtils;
import com.zenbevia.work.checklist.util.ChecklistSeverUtils;
import com.zenbevia.work.checklist.util.NumUtils;
import com.zenbevia.work.checklist.view.SheetPrepairView;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CheckListSimpleActivity
 * @Description: 简化模式核查界面
 */
public class CheckListSimpleActivity extends BaseFragmentActivity implements ExpandableAdapter.ExpandableAdapterListener, View.OnClickListener, RequestInterface, AdapterView.OnItemClickListener, SheetPrepairView, QuestionTypePop.OnJobID {
    private QuestionTypePop mQuestionTypePop;
    private RecyclerView recyclerView;
    private CommonTopView commontopview;
    private List<IndexEntryInfo> mIndexEntryInfos;
    private ExpandableAdapter adapter;
    /**
     * Groups built from mCtx by GroupModel; the picker callback and showScoreChoosePop index into
     * it with gropPos and childPos.
     */
    private ArrayList<EntryData> dataLis;
    private BaseDataListDialog mStatusDialog;
    /**
     * The model that every row, dialog and submission reads and writes; contentData replaces it
     * wholesale.
     */
    private CtxParamsModel mCtx;
    private int indexLibId,toolsId;
    /**
     * Options of the score wheel as signed strings, rebuilt by each showScoreChoosePop and read
     * back by index in the picker callback.
     */
    private List<String> scoreScaleList = new ArrayList<>();
    private ChecklistSeverUtils utils = new ChecklistSeverUtils();
    private BootomSheetDialog mBottomMenuDialog;
    /**
     * 滑动选分弹窗
     */
    private OptionsPickerView mHobbyPickerView;
    /**
     * 前置选择备选集合
     */
    private List<BaseDataVo> selList = new ArrayList<>();
    private SheetPrepairImpl mSheetPrepair = new SheetPrepairImpl();
    private List<JobListVo> mList = new ArrayList<>();
    private CheckListSimpleUtils simpleUtils = new CheckListSimpleUtils();
    private List<CfgInfo> mCfgInfoList = new ArrayList<>();
    /**
     * Options shown in mStatusDialog for the row at mCurPosition; onItemClick clears and refills
     * it before each show.
     */
    List<BaseDataVo> mSupStatusList = new ArrayList<>();
    /**
     * Turned into a non-null string only when the intent carries toolsId; onRequestSucesss
     * compares it to skip caching for one tool code.
     */
    private String toolsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_list_simple_activity);
        // The subscription lets onGetMessage receive the progress and 1320 messages; onDestroy
        // removes it.
        RxBus.getDefault().register(this);
        init();
    }

    private void init() {
        mSheetPrepair.attachView(this);
        commontopview = (CommonTopView) findView(R.id.commontopview);
        commontopview.setBackgroupColor(R.color.new_blue);
        commontopview.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commontopview.setTitleColor(this, R.color.white);
        commontopview.setLeftImageResouce(R.drawable.btn_back_style);
        commontopview.setRightColor(this, R.color.white);
        findView(R.id.btn_sbmit).setOnClickListener(this);
        mQuestionTypePop = new QuestionTypePop(this, this, "选择岗位");
        mQuestionTypePop.setOpen(true);

        // Only the first button acts: it shows the progress dialog and submits mCtx, passing this
        // activity so the reply comes back through onRequestSucesss/onRequestErro/onRequestFail as
        // code 1320.
        mBottomMenuDialog = new BootomSheetDialog(this, new BootomSheetDialog.BottomDialogInter() {
            @Override
            public void onClick1() {
                showprocessdialog(false);
                utils.submitIndexResultForCache(mCtx, CheckListSimpleActivity.this);
            }

            @Override
            public void onClick2() {

            }
        });
        // toolsId and indexLibId must be read before setNONewWorkData because both form the cache
        // keys it looks up.
        if (getIntent().hasExtra("toolsId")) {
            toolsId = getIntent().getIntExtra("toolsId", 0);
            indexLibId = getIntent().getIntExtra("indexLibId", 0);
            int tcType = getIntent().getIntExtra("ctx_type", 0);
            toolsCode = AbStrUtil.getNotNullStr(getIntent().getStringExtra("toolsCode"));
            mCfgInfoList = simpleUtils.getIndexConfigInfo(mSheetPrepair, toolsId, indexLibId);
        }
        Bundle bundle = getIntent().getExtras();
        // Renders first from cached config and entry data, so the screen has content before the
        // fresh request returns.
        setNONewWorkData();
        // Fresh entry data arriving as code 1312 goes through contentData again, replacing mCtx
        // and rebuilding the list.
        mSheetPrepair.getContentData(toolsId, indexLibId);
        // Rebuilds the views from whatever model is current here; skipped when contentData failed
        // before assigning mCtx.
        if (mCtx != null) {

            initViewAndData();
        }

        /**
         * 滑动选分弹框
         */
        mHobbyPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                    // Writes the chosen option, parsed back to a float with its minus sign, into
                    // the entry saved by showScoreChoosePop; a parse or index failure is only
                    // logged and the score stays as it was.
                    try {
                        dataLis.get(gropPos).getChildren().get(childPos).setScore(Float.parseFloat(scoreScaleList.get(options1)));
                        adapter.notifyChildChanged(gropPos, childPos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        ).setDecorView((ViewGroup) findViewById(R.id.activity_rootview)).setCancelText("取消").setCancelColor(getResources().getColor(R.color.font_blak)).setSubmitText("确定").setSubmitColor(getResources().getColor(R.color.font_blak)).setContentTextSize(24).setTextColorCenter(getResources().getColor(R.color.black)).setLineSpacingMultiplier(1.8f).setDividerColor(getResources().getColor(R.color.white)).build();

        initPreCommonDialog();
    }

    private void initViewAndData() {
        // isFull depends on the current toolsType, so setDepartAndWard recomputes it whenever the
        // unit changes.
        mCtx.setIsFull(simpleUtils.isFullMode(mCfgInfoList, mCtx.getToolsType()));
        // Typed text is copied straight into the matching start row, so mCtx always holds what is
        // on screen.
        preAdapter = new PrepairAdapter(this, mCtx.getCtxStartInputOptionList(), new PrepairAdapter.TextWatcherLister() {
            @Override
            public void saveEditData(int position, String content) {
                mCtx.getCtxStartInputOptionList().get(position).setInputValue(content);
            }
        });
        commontopview.setTitle(mCtx.getIndexName());

        mIndexEntryInfos = mCtx.getIndexEntryInfoList();

        dataLis = GroupModel.getGroups(mIndexEntryInfos, mCtx);
        // The 前言 group shows the start rows as one child of evaluation method 0.
        if (!dataLis.isEmpty()) dataLis.get(0).getChildren().add(new IndexEntryInfo());
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ExpandableAdapter(this, dataLis, this);
        adapter.setCtxAdapter(preAdapter, mCtx);
        adapter.setCtxItemClick(this);
        // Tapping a group header toggles it between expanded and collapsed.
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                ExpandableAdapter myAdapter = (ExpandableAdapter) adapter;
                if (myAdapter.isExpand(groupPosition)) {
                    myAdapter.collapseGroup(groupPosition);
                } else {
                    myAdapter.expandGroup(groupPosition);
                }
            }


        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

            }

        });
        recyclerView.setAdapter(adapter);
    }

    private void initPreCommonDialog() {

        // Shared by every option row; whether it is single or multi choice is set per row in
        // onItemClick.
        mStatusDialog = new BaseDataListDialog(mcontext, "选择条目", mSupStatusList, new BaseLeftListDialog.ListDialogInter() {
            @Override
            public void onComfirm() {
                // Joins the names of selected items that belong to the current row's options, e.g.
                // picks A and B give "A,B," and the trailing comma is cut below to "A,B".
                String s = "";
                for (BaseDataVo data : selList) {
                    if (mSupStatusList.contains(data)) s += data.getName() + ",";
                }
                // With nothing picked the dialog stays open and the row keeps its old value.
                if (AbStrUtil.isEmpty(s)) {
                    ToastUtil.showMessage("必须选择一项！");
                    return;
                }
                mCtx.getCtxStartInputOptionList().get(mCurPosition).setInputValue(s.substring(0, s.length() - 1));
                preAdapter.notifyDataSetChanged();
                mStatusDialog.dismiss();
            }

            @Override
            public void onItemClick(int position) {
                // In multi mode a tap only toggles the item in selList and flips its check mark;
                // the value is written on confirm.
                if (mStatusDialog.isMuti()) {
                    if (!mSupStatusList.get(position).isChecked()) {
                        selList.add(mSupStatusList.get(position));
                    } else {
                        selList.remove(mSupStatusList.get(position));
                    }
                    mSupStatusList.get(position).setChecked(!mSupStatusList.get(position).isChecked());
                } else {
                    // In single mode a tap writes the name at once and closes the dialog, with no
                    // confirm step.
                    BaseDataVo vo = mSupStatusList.get(position);
                    mCtx.getCtxStartInputOptionList().get(mCurPosition).setInputValue(vo.getName());
                    preAdapter.notifyDataSetChanged();
                    mStatusDialog.dismiss();
                }
            }

            @Override
            public void onReleset() {

            }

            @Override
            public void onAllBoolean(boolean ischeck) {

            }
        });

    }

    /**
     * Runs on the main thread. 201265 and 201266 come from showDialog and dismissDialog; 1320
     * comes from the submission callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap msg) {

        switch (msg.getType()) {
            case 201265:
                showprocessdialog(false);
                break;
            case 201266:
                dismissdialog();
                break;
            case 1320:
                dismissdialog();
                // Error and failure post 1320 with a null payload, so the progress dialog closes
                // and the user stays on the form.
                if (msg.getMessage() == null) return;
                JSONObject resultJsonObj = (JSONObject) msg.getMessage();
                Map<String, String> params = new HashMap<>();
                params.put("entryIndexLibId", "" + mCtx.getIndexLibId());
                // The result id comes from data.resultId in the submission reply; the other
                // parameters come from the stored user values and the model.
                params.put("entryResultId", "" + resultJsonObj.optJSONObject("data").optInt("resultId"));
                params.put("entryComId", tools.getValue("hospital"));
                params.put("entryUserId", tools.getValue("user_id"));
                params.put("title", mCtx.getIndexName());
                params.put("dataId", "" + mCtx.getExecutor());

                String CIPURL = AbStrUtil.getUrl(WebUrl.TASK_LIST, params, false);
                Intent intent = new Intent(this, WorkWebActivity.class);
                intent.putExtra("toolCode", mCtx.getToolsCode());
                intent.putExtra("toolsId", mCtx.getToolsId());
                intent.putExtra("url", CIPURL);
                startActivity(intent);
                // Closing here keeps the user from going back and submitting the same sheet again.
                CheckListSimpleActivity.this.finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);

    }

    /**
     * Entry position saved by showScoreChoosePop for the picker callback, which receives only
     * option indexes.
     */
    private int childPos, gropPos;

    @Override
    public void showScoreChoosePop(int groupPosition, int childPosition) {
        gropPos = groupPosition;
        childPos = childPosition;
        AbViewUtil.colseVirtualKeyboard(this);
        IndexEntryInfo entryInfo = dataLis.get(groupPosition).getChildren().get(childPosition);
        // Builds one option per half point from the full score down to zero, all negated. Example:
        // entry score 1.25 gives size 2 and options "-1.25", "-0.75", "-0.25".
        int size = (int) (entryInfo.getEntryScore() / 0.5d);
        // The remainder is cut to two decimals so that floating-point noise alone does not add the
        // extra option; for 1.25 it is 0.25, so "-0" is appended as a zero option.
        BigDecimal remainder = new BigDecimal(entryInfo.getEntryScore() % 0.5);
        BigDecimal zero = new BigDecimal(0);
        BigDecimal roundedRemainder = remainder.setScale(2, BigDecimal.ROUND_DOWN);
        // In deduct-points mode the list is reversed so the wheel starts at "-0", e.g. "-0",
        // "-0.25", "-0.75", "-1.25".
        boolean isDeductPointsMode = 1 == mCtx.getIsFull();
        scoreScaleList.clear();
        int selectMaxIndex = 0;
        for (int i = 0; i <= size; i++) {
            double score = entryInfo.getEntryScore() - (i * 0.5);
            scoreScaleList.add(-score + "");
        }
        if (roundedRemainder.compareTo(zero) != 0) {
            scoreScaleList.add("-0");

        }
        if (isDeductPointsMode) {
            scoreScaleList = ListUtils.invertList(scoreScaleList);
        }
        // The stored score carries the option's minus sign; it is looked up in the final order.
        for (int i = 0; i < scoreScaleList.size(); i++) {
            if (null != entryInfo.getScore() && entryInfo.getScore() == Float.parseFloat(scoreScaleList.get(i))) {
                selectMaxIndex = i;
                break;
            }
        }
        // Falls back to index 0 when the entry has no score or no option matches it. It is set
        // before setPicker so the index is in place when the list loads.
        mHobbyPickerView.setSelectOptions(selectMaxIndex);
        mHobbyPickerView.setSelectOptions(selectMaxIndex);
        mHobbyPickerView.setPicker(scoreScaleList);
        mHobbyPickerView.show();
    }


    @Override
    public void onClick(View v) {
        // The keyboard is closed first so pending typed values are in the model before submission.
        if (v.getId() == R.id.btn_sbmit) {
            AbViewUtil.colseVirtualKeyboard(this);

            mBottomMenuDialog.show();

        }

    }

    @Override
    public void showDialog() {
        // Posted on the bus rather than shown directly, so the dialog is handled by the
        // main-thread subscriber.
        RxBus.getDefault().post(new MessageWrap(201265, null));
    }

    @Override
    public void dismissDialog() {
        RxBus.getDefault().post(new MessageWrap(201266, null));
    }


    @Override
    public void onRequestSucesss(int RequestCode, JSONObject result) {
        switch (RequestCode) {
            // Config list; cached under toolsId + "cfg_info" + indexLibId, e.g. toolsId 7 and
            // indexLibId 12 give "7cfg_info12".
            case 1313:
                JSONArray jsonArray = result.optJSONArray("data");
                mCfgInfoList = GsonUtils.getList(jsonArray.toString(), CfgInfo.class);
                if (!toolsCode.equals("FKCSCHTY")) {
                    SharedPreferencesUtil.saveString(this, toolsId + "cfg_info" + indexLibId, jsonArray.toString());
                }
                break;
            // Entry data is cached under the matching "entryinfo" key and then replaces mCtx
            // through contentData.
            case 1312:
                JSONObject data = result.optJSONObject("data");
                if (!toolsCode.equals("FKCSCHTY")) {
                    SharedPreferencesUtil.saveString(this, toolsId + "entryinfo" + indexLibId, data.toString());
                }
                contentData(mCtx, data.toString());
                break;
            // Post list cached as the whole reply, which setNONewWorkData later reads back through
            // its "data" array; the popup opens once the list arrives.
            case 1316:
                mList = GsonUtils.getList(result.optJSONArray("data").toString(), JobListVo.class);
                SharedPreferencesUtil.saveString(this, "jobinfolist", result.toString());
                showPop(mQuestionTypePop, "选择岗位", mList, "亲，暂无岗位！");
                break;
            // Success is relayed on the bus so the main-thread handler dismisses the dialog and
            // opens the result page.
            case 1320:
                RxBus.getDefault().post(new MessageWrap(1320, result));
                Log.d("提交查核表数据成功", "onRequestSucesss: " + result.toString());
                break;
        }

    }

    @Override
    public void onRequestErro(String erro, int RequestCode) {
        switch (RequestCode) {
            case 1320:
                ToastUtil.showMessage(erro);
                RxBus.getDefault().post(new MessageWrap(1320, null));
                break;
        }

    }

    @Override
    public void onRequestFail(int RequestCode) {
        switch (RequestCode) {
            case 1320:
                RxBus.getDefault().post(new MessageWrap(1320, null));
                Log.d("提交查核表数据失败", "onRequestFail: ");
                break;
        }

    }


    private PrepairAdapter preAdapter;

    /**
     * Start row being edited; set in onItemClick and read by the dialog, the activity results and
     * the popup callback.
     */
    int mCurPosition;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CtxSom usedata = mCtx.getCtxStartInputOptionList().get(position);
        // Type 1 rows are edited in the adapter itself; the cases below choose by type, and for
        // posts also by row name.
        if (usedata.getInputType() == 1) return;

        String inputClassCode = usedata.getInputClassCode();
        mCurPosition = position;
        if (NumUtils.isInNums(usedata.getInputType(), 2, 3)) {//2单选，3多选
            try {

                mSupStatusList.clear();
                // The row is serialized to JSON so its numbered option fields can be read by name,
                // e.g. optionCnt 3 reads option1, option2 and option3.
                String json = TaskUtils.gson.toJson(usedata);


                JSONObject jsonObject = new JSONObject(json);
                for (int i = 1; i <= usedata.getOptionCnt(); i++) {
                    BaseDataVo option = new BaseDataVo();
                    option.setName(jsonObject.optString("option" + i));
                    option.setChecked(selList.contains(option));
                    mSupStatusList.add(option);
                }
                mStatusDialog.show();
                mStatusDialog.refesh(mSupStatusList);
                // Type 3 rows use multi-select with a confirm step; type 2 rows commit on the
                // first tap.
                mStatusDialog.setMuti(usedata.getInputType() == 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (usedata.getInputType() == 4) {//年月日
            DyUtils.showDatePicDialog(this, new DyUtils.DateChooseInter() {
                @Override
                public void onchoose(String time) {
                    usedata.setInputValue(time);
                    preAdapter.notifyDataSetChanged();
                }
            });
        } else if (NumUtils.isInNums(usedata.getInputType(), 10, 11)) {
            // Types 10 and 11 pick one unit in a separate screen; the result returns with request
            // code 272.
            Intent intent = new Intent(this, SelectedCellActivity.class);
            intent.putExtra("is_radio", true);
            startActivityForResult(intent, 272);
        } else if (usedata.getCtxName().equals("岗位") || usedata.getInputType() == 12) {
            // With no posts loaded yet, the request is made and its 1316 reply opens the popup.
            if (ListUtils.isEmpty(mList)) {
                mSheetPrepair.getPost(tools.getValue("hospital"), 1316);
            } else
                showPop(mQuestionTypePop, "选择岗位", mList, "亲，暂无岗位！");
        } else if (usedata.getCtxName().contains("岗位性质") || usedata.getInputType() == 13) {
            // Post nature choices are the children of the chosen post, so a post must be picked
            // first.
            if (sumPosition == -1) {
                ToastUtils.showToast(this, "亲，您还没有选择岗位！");
                return;
            }
            if (ListUtils.isEmpty(mList.get(sumPosition).getChildren())) {
                ToastUtils.showToast(this, "亲，此岗位没有岗位性质！");
                return;
            }
            showPop(mQuestionTypePop, "选择岗位性质", mList.get(sumPosition).getChildren(), "亲，暂无岗位性质！");
        }


    }

    /**
     * 岗位片段
     */
    int sumPosition = -1;
    /**
     * Request code whose result fills the current row and its type 17 child rows from a
     * UserPhoneBean.
     */
    final private int IS_CENTER_HINT_ACTIVITY = 0X101;


    public void showPop(QuestionTypePop pop, String title, List<JobListVo> list, String text) {
        // A null list is shown as empty so the popup shows its empty text instead of failing.
        List<JobListVo> lists = list == null ? new ArrayList<>() : list;
        pop.show();
        pop.setList(lists);
        pop.setTvText(text);
        pop.setTvTitle(title);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 272 && resultCode == RESULT_OK) {
            // Only the first selected unit is used; an empty or missing list leaves the row
            // unchanged.
            List<NewDepartVos.DataBean.ChildrenBean> cur = (List<NewDepartVos.DataBean.ChildrenBean>) data.getSerializableExtra("radio_unit_list");
            if (cur == null || cur.size() == 0) return;
            onChooseSuc(cur.get(0));
        } else if (requestCode == IS_CENTER_HINT_ACTIVITY && resultCode == RESULT_OK) {
            UserPhoneBean bean = data.getExtras().getParcelable("data");
            try {
                // Bean fields are read as a map so each child row can pull its value by its
                // getDefultKey.
                Map<String, Object> map = AbStrUtil.getObjectToMap(bean);
                int pId = mCtx.getCtxStartInputOptionList().get(mCurPosition).getId();
                mCtx.getCtxStartInputOptionList().get(mCurPosition).setInputValue(bean.getCnName());
                // Only type 17 rows whose parentId equals the current row's id are filled, and
                // only from String values.
                for (CtxSom ctxProps : mCtx.getCtxStartInputOptionList()) {
                    if (ctxProps.getInputType() == 17 && pId == ctxProps.getParentId()) {
                        Object value = map.get(ctxProps.getDefultKey());
                        if (value instanceof String) {
                            ctxProps.setInputValue((String) value);
                            // setEalse is true only when the chosen person has a job number.
                            ctxProps.setEalse(AbStrUtil.isEmpty(bean.getJobNumber()) ? false : true);
                        }
                    }
                }
                preAdapter.notifyDataSetChanged();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void onChooseSuc(NewDepartVos.DataBean.ChildrenBean newCurData) {
        // A part-time user who picks a unit whose ward id is not in their stored wardIds must
        // confirm before the unit is applied.
        if (TaskUtils.isPartTimeJob(mcontext) &&
                !(AbStrUtil.strCompareStr(MyAppliaction.getTools().getValue("wardIds").split(","), newCurData.getWordDepartId() + ""))) {
            showFirstDialog(mcontext, "您已选择其他单元,将进入抽查模式,请谨慎操作！", "取消", "确认", new FristDialog.ButtomClick() {

                @Override
                public void onLeftLienster() {
                    fristDialog.dismiss();

                }

                @Override
                public void onRightLienster() {
                    fristDialog.dismiss();
                    setDepartAndWard(newCurData);
                }
            });
        } else {
            setDepartAndWard(newCurData);
        }
    }

    private void setDepartAndWard(NewDepartVos.DataBean.ChildrenBean data) {
        mCtx.setDeptId(data.getId());
        mCtx.setReceiptObj(data.getWordDepartId());
        mCtx.setDeptName(data.getName());
        mCtx.setReceiptName(data.getWordName());
        // The row shows the ward name and unit name joined with "-".
        mCtx.getCtxStartInputOptionList().get(mCurPosition).setInputValue(AbStrUtil.strContactStr(data.getWordName(), "-", data.getName()));
        String posId = tools.getValue("postid");
        // toolsType: post id 5 gives "3", 4 gives "4", a part-time user in one of their own wards
        // gives "1", and all other cases give "2".
        if (posId.equals("5")) {
            mCtx.setToolsType(3 + "");
        } else if (posId.equals("4")) {
            mCtx.setToolsType(4 + "");
        } else if (TaskUtils.isPartTimeJob(mcontext) && (AbStrUtil.strCompareStr(tools.getValue("wardIds").split(","), data.getWordDepartId() + ""))) {
            mCtx.setToolsType(1 + "");
        } else {
            mCtx.setToolsType(2 + "");
        }
        preAdapter.notifyDataSetChanged();
        adapter.notifyHeaderChanged(1);
        // Recomputed after the type changes, because full or deduct mode depends on it.
        mCtx.setIsFull(simpleUtils.isFullMode(mCfgInfoList, mCtx.getToolsType()));
    }

    @Override
    public void getIdandName(JobListVo vo, List<JobListVo> beans, JobListVo datatype, String typeStirng) {
        List<CtxSom> rows = mCtx.getCtxStartInputOptionList();
        // sumPosition is only changed when a different post is chosen, so picking the same post
        // keeps its nature value; it becomes -1 if the post is not in mList.
        if ("选择岗位".equals(typeStirng) && !vo.getName().equals(rows.get(mCurPosition).getInputValue())) {
            // A new post clears the post nature row, whose choices depend on the post.
            sumPosition = mList.indexOf(vo);
            for (CtxSom row : rows) {
                if (row.getInputType() == 13 || row.getCtxName().contains("岗位性质")) row.setInputValue("");
            }
        }
        // Post and post-nature picks both land on the row that opened the popup.
        rows.get(mCurPosition).setInputValue(vo.getName());
        preAdapter.notifyDataSetChanged();
    }

    private void contentData(CtxParamsModel myCtx, String dataStr) {
        try {

            // A null parse result becomes an empty model, so the fields below can still be set.
            CtxParamsModel newCtx = TaskUtils.gson.fromJson(dataStr, CtxParamsModel.class);
            if (newCtx == null) newCtx = new CtxParamsModel();


            int tcType = getIntent().getIntExtra("ctx_type", 0);
            String indexName = getIntent().getStringExtra("title");
            newCtx.setToolsId(toolsId);
            newCtx.setToolsCode(toolsCode);
            // A new sheet always starts in progress, stamped with the current user and the current
            // time.
            newCtx.setTaskState(1);
            newCtx.setTaskStateName("进行中");
            newCtx.setCtxType(tcType);
            newCtx.setExecuteName(tools.getValue("name"));
            newCtx.setExecutor(AbStrUtil.getNotNullInt(tools.getValue("user_id")));
            newCtx.setIndexName(indexName);
            newCtx.setExecuteTime(DateTimeUtil.getTimeFormatText(new Date()));
            newCtx.setIndexLibId(indexLibId);
            mCtx = newCtx;
            // Removes only the first type 10 row; the break ends the loop right after the removal,
            // so the list is not iterated after it changes.
            for (CtxSom ctxProps : mCtx.getCtxStartInputOptionList()) {
                if (10 == ctxProps.getInputType()) {
                    newCtx.getCtxStartInputOptionList().remove(ctxProps);
                    break;
                }
            }
            initViewAndData();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void setNONewWorkData() {
        try {
            // Each of the three cache keys falls back to a default when the key was never saved.
            String cfg_info = SharedPreferencesUtil.getString(this, toolsId + "cfg_info" + indexLibId, "");
            String entryinfo = SharedPreferencesUtil.getString(this, toolsId + "entryinfo" + indexLibId, "");
            String jobstr = SharedPreferencesUtil.getString(mcontext,"jobinfolist","{}");
            JSONObject jsonObject = new JSONObject(jobstr);
            mCfgInfoList = GsonUtils.getList(cfg_info,CfgInfo.class);
            mList = GsonUtils.getList(String.valueOf(jsonObject.optJSONArray("data")),JobListVo.class);
            contentData(mCtx, entryinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
