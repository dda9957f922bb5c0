/*
 * Prepares the opening form of a checklist: a list of start fields (CtxSom rows) shown through
 * PrepairAdapter and filled by typing, option dialogs, a date picker, a unit chooser, post and
 * type pop-ups, or a contact screen. The form model comes either from the server's form content
 * (or its cached copy when the request fails) or from a model passed in by an earlier screen. Both
 * paths share mCtxParamsModel, mCurPosition and the cached lists. The next button checks required
 * fields, then either hands the model to SheetDetailActivity or, on the resumed path, submits it
 * through the presenter; a 1320 response then opens a web page with the result. Back on a resumed
 * form opened with is_next saves the model and its entries to the local database first.
 */
package com.zenbevia.work.checklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbevia.acaide.hospital.BaseDataListDialog;
import com.zenbevia.acaide.main.setting.PerfectInformationActivity;
import com.zenbevia.acaide.main.setting.SelectedCellActivity;
import com.zenbevia.base.BaseFragmentActivity;
import com.zenbevia.base.BaseLeftListDialog;
import com.zenbevia.dialog.FristDialog;
import com.zenbevia.dialog.QuestionTypePop;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.DyUtils;
import com.zenbevia.utils.EventManager;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.LocationUtils;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.utils.TimeUtils;
import com.zenbevia.utils.ToastUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.vo.BaseDataVo;
import com.zenbevia.vo.JobListVo;
import com.zenbevia.vo.NewDepartVos;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.checklist.adapter.PrepairAdapter;
import com.zenbevia.work.checklist.azlist.CenterHintActivity;
import com.zenbevia.work.checklist.model.CfgInfo;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.model.UserPhoneBean;
import com.zenbevia.work.checklist.presenter.impl.SheetPrepairImpl;
import com.zenbevia.work.checklist.view.SheetPrepairView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始填报
 */
public class SheetPrepairActivity extends BaseFragmentActivity implements View.OnClickListener, SheetPrepairView,
        PrepairAdapter.TextWatcherLister, QuestionTypePop.OnJobID {
    ListView mListview;
    PrepairAdapter mAdapter;
    Button btnNext, btnNo;
    ImageView imgBack,ivType;
    TextView tvName, tvTime, tvTitle, tvType;

    /**
     * Request code for CenterHintActivity. Its result puts the chosen person's name into the
     * current row and copies matching fields into that row's input-type-17 children.
     */
    private final int IS_CENTER_HINT_ACTIVITY = 257;
    SheetPrepairImpl mSheetPrepair;
    /**
     * sumPosition is the index in mList of the chosen post, or -1 until one is chosen (or whatever
     * the resumed extras carry); the post-nature row reads that entry's children. ctxType is only
     * copied onto a freshly built model.
     */
    int sumPosition = -1, toolsId, ctxType, indexLibId;
    /**
     * classCode is the class code of the last input-type-14 row tapped; the class-code callbacks,
     * their cache key and the type-15 row all use it as their key.
     */
    String title, comId,classCode, toolsCode;
    /**
     * Index of the row last tapped, skipping input-type-1 rows; option dialogs, pop-ups and
     * activity results all write into this row.
     */
    private int mCurPosition;

    /**
     * Both come only from the resumed path's extras: isDelet makes a 1320 response delete the
     * stored model and its entries, and isNext makes going back save them.
     */
    boolean isDelet, isNext;

    QuestionTypePop mQuestionTypePop;
    /**
     * Post list, filled from the cached jobinfolist on resume or offline, or from the 1316
     * response.
     */
    List<JobListVo> mList = new ArrayList<>();
    /**
     * classCodelist caches the type list shown for each class code; classChildCodelist holds, for
     * each class code, the list handed back by the pop-up on a non-post choice, which the type-15
     * row shows.
     */
    Map<String, List<JobListVo>> classCodelist,classChildCodelist;
    /**
     * Configuration rows per tools type; getFull takes isFull from the first one whose type
     * matches the model.
     */
    List<CfgInfo> mCfgInfoList;

    CtxParamsModel mCtxParamsModel;

    /**
     * Boxed so it stays null until getFull finds a matching configuration with a non-empty value;
     * it is passed as is to setIsFull.
     */
    Integer isFull;
    private BaseDataListDialog mStatusDialog;
    /**
     * mSupStatusList holds the options of the row open in the option dialog; selList holds the
     * ticked subset while that dialog is in multi-select mode.
     */
    List<BaseDataVo> mSupStatusList = new ArrayList<>(), selList = new ArrayList<>();

    /**
     * Request id of the class-code list request; getJobLists receives it and the callbacks match
     * it.
     */
    private final int CLASS_CODE = 1;

    /**
     * Sets the layout and status bar, reports an analytics event tagged with the index tab, then
     * builds the screen in init.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_prepair_activity);
        LocationUtils.setStatusBar(this, false, true);
        Map<String, String> map = AbViewUtil.getMapSign();
        map.put("Um_Key_IndexTab", "开始督导");
        MobclickAgent.onEvent(this, "Um_Event_ToolsIndexTab", map);
        init();
    }

    /**
     * Binds the views and reads the starting data from the intent. It then builds the option
     * dialog, fills the name and time headers, and loads or shows the form through initData. Users
     * counted as clinical staff are then asked whether to go on with practice data.
     */
    private void init() {
        btnNext = (Button) findView(R.id.btn_next);
        btnNo = (Button) findView(R.id.btn_no);
        btnNo.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        tvName = (TextView) findView(R.id.tv_name);
        imgBack = (ImageView) findView(R.id.img_back);
        tvTime = (TextView) findView(R.id.tv_time);
        ivType = (ImageView) findView(R.id.iv_type);
        mListview = (ListView) findView(R.id.listview);

        classCodelist = new HashMap<>();
        classChildCodelist = new HashMap<>();

        // The fresh path reads toolsId, indexLibId, ctx_type, toolsCode and title from the extras;
        // the resumed path takes them from the passed model.
        if (getIntent().hasExtra("toolsId")) {
            toolsId = getIntent().getIntExtra("toolsId", 0);
            indexLibId = getIntent().getIntExtra("indexLibId", 0);
            ctxType = getIntent().getIntExtra("ctx_type", 0);
            toolsCode = AbStrUtil.getNotNullStr(getIntent().getStringExtra("toolsCode"));
            title = AbStrUtil.getNotNullStr(getIntent().getStringExtra("title"));
        } else {
            try {
                // The resumed path receives the model and its entry list as two separate
                // serializable extras and attaches the list to the model. It also reloads the
                // posts and configuration cached by earlier requests.
                Bundle bundle = getIntent().getExtras();
                isDelet = bundle.getBoolean("is_delet", false);
                isNext = bundle.getBoolean("is_next", false);
                sumPosition = bundle.getInt("sumPosition", -1);
                mCtxParamsModel = (CtxParamsModel) bundle.getSerializable("indexEntrys");
                mCtxParamsModel.setIndexEntryInfoList((List<IndexEntryInfo>) bundle.getSerializable("index_entry_infos"));
                toolsId = mCtxParamsModel.getToolsId();
                indexLibId = mCtxParamsModel.getIndexLibId();
                toolsCode = AbStrUtil.getNotNullStr(mCtxParamsModel.getToolsCode());
                title = mCtxParamsModel.getIndexName();
                // Defaults to an empty JSON object; optJSONArray then gives null, which
                // String.valueOf turns into the text null before parsing.
                String jobinfolist = SharedPreferencesUtil.getString(mcontext, "jobinfolist", "{}");
                JSONObject jobobject = new JSONObject(jobinfolist);

                // Key is toolsId, cfg_info and indexLibId joined as text; for example 5 and 9 give
                // 5cfg_info9, the same key that saveEntryinfoData writes for the 1313 response.
                String cfg_info = SharedPreferencesUtil.getString(SheetPrepairActivity.this, toolsId + "cfg_info" + indexLibId, "");

                mList = GsonUtils.getList(String.valueOf(jobobject.optJSONArray("data")), JobListVo.class);

                mCfgInfoList = GsonUtils.getList(cfg_info, CfgInfo.class);

                // A hidden no button marks the resumed path; onClick reads this visibility later
                // to choose between submitting and moving on.
                btnNo.setVisibility(View.GONE);
                btnNext.setText("提交");


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The hospital value serves as the company id when posts are requested.
        comId = tools.getValue("hospital");


        // This activity is the pop-up's OnJobID listener; each choice comes back to getIdandName
        // with the pop-up title as its type string.
        mQuestionTypePop = new QuestionTypePop(this, this, "选择类型");
        mQuestionTypePop.setOpen(true);

        // One dialog serves every option row; the row click handler refills its list and sets its
        // mode before each use.
        mStatusDialog = new BaseDataListDialog(mcontext, "选择条目", mSupStatusList, new BaseLeftListDialog.ListDialogInter() {


            @Override
            public void onReleset() {

            }

            @Override
            public void onComfirm() {
                // selList holds the ticks of the row being edited; only entries present in its
                // option list are joined; for example A and B give "A,B," and the trailing comma
                // is cut off before storing.
                String value = "";
                for (BaseDataVo vo : selList) {
                    if (mSupStatusList.contains(vo)) {
                        value += vo.getName() + ",";
                    }
                }

                if (AbStrUtil.isEmpty(value)) {
                    ToastUtil.showMessage("必须选择一项！");
                    return;
                }
                mCtxParamsModel.getCtxStartInputOptionList().get(mCurPosition).setInputValue(value.substring(0, value.length() - 1));
                mAdapter.notifyDataSetChanged();
                mStatusDialog.dismiss();
            }

            @Override
            public void onItemClick(int position) {

                //多选模式
                if (mStatusDialog.isMuti()) {
                    // The option is added to or removed from selList before its tick flips, so
                    // selList matches the ticked options until confirm.
                    if (!mSupStatusList.get(position).isChecked()) {
                        selList.add(mSupStatusList.get(position));
                    } else {
                        selList.remove(mSupStatusList.get(position));
                    }
                    mSupStatusList.get(position).setChecked(!mSupStatusList.get(position).isChecked());
                } else {
                    // Single choice writes the option name straight into the current row and
                    // closes; there is no confirm step.
                    BaseDataVo vo = mSupStatusList.get(position);
                    mCtxParamsModel.getCtxStartInputOptionList().get(mCurPosition).setInputValue(vo.getName());
                    mAdapter.notifyDataSetChanged();
                    mStatusDialog.dismiss();
                }
            }

            @Override
            public void onAllBoolean(boolean Boolean) {
            }
        });

        tvName.setText(tools.getValue("name"));
        // The time header is the current minute as year-month-day hour:minute; contentData later
        // copies this text as the execute time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        tvTime.setText(formatter.format(curDate));
        tvType = (TextView) findView(R.id.tv_type);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText(title);
        imgBack.setOnClickListener(this);

        initData();

        // The right button, 去修改, opens the profile screen and closes this one; the left button
        // only closes the prompt and keeps the form.
        if (TaskUtils.isClinicalStaff()) {
            showFirstDialog(this, "您的角色为【其他】做的为练习数据，不纳入统计，是否继续?", "是", "去修改", new FristDialog.ButtomClick() {
                @Override
                public void onRightLienster() {

                    StartActivity(SheetPrepairActivity.this, PerfectInformationActivity.class);
                    finish();
                }

                @Override
                public void onLeftLienster() {
                    fristDialog.dismiss();

                }
            });
        }

    }

    /**
     * Creates the presenter. With no model it requests the form; with a passed model it shows the
     * rows at once and sets the type label from toolsType: 3 secret visit, 2 spot check, 4
     * practice, anything else self-inspection. Configuration is requested only when none is
     * cached. Last it installs the row click handler, which dispatches on input type.
     */
    private void initData() {
        String hospital = AbStrUtil.getNotNullStr(tools.getValue("hospital"));
        mSheetPrepair = new SheetPrepairImpl();
        mSheetPrepair.attachView(this);
        if (mCtxParamsModel == null) {
            // The form arrives later through the request callbacks, which also build the adapter.
            mSheetPrepair.getContentData(toolsId, indexLibId);
        } else {
            if (mAdapter == null) {
                mAdapter = new PrepairAdapter(SheetPrepairActivity.this, mCtxParamsModel.getCtxStartInputOptionList(), this);

                mListview.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            int toolsType = AbStrUtil.getNotNullInt(mCtxParamsModel.getToolsType());
            if (toolsType == 3) {
                tvType.setText("暗访");
                ivType.setImageResource(R.drawable.secret);
            } else if (toolsType == 2) {
                ivType.setImageResource(R.drawable.spot_check);
                tvType.setText("抽查");
            } else if (toolsType == 4) {
                tvType.setText("练习");
                ivType.setImageResource(R.drawable.practice);
            } else {
                ivType.setImageResource(R.drawable.self_inspection);
                tvType.setText("自查");
            }
        }

        if (ListUtils.isEmpty(mCfgInfoList)) {
            // The hospital value may be empty here; the result comes back through the callbacks
            // and fills mCfgInfoList.
            mSheetPrepair.getToolsTypeCfgInfo(hospital);
        }

        // The checks run in a fixed order: types 2 and 3, type 4, types 10 and 11, a row named 岗位
        // or type 12, a name containing 岗位性质 or type 13, then types 14, 15 and 16. A row matches
        // the first test it passes.
        mListview.setOnItemClickListener((parent, view, position, id) -> {
            CtxSom ctxSom = mCtxParamsModel.getCtxStartInputOptionList().get(position);
            // Type-1 rows return before mCurPosition changes, so later results never land on them.
            if (ctxSom.getInputType() == 1) {
                return;
            }

            mCurPosition = position;
            if (ctxSom.getInputType() == 2 || ctxSom.getInputType() == 3) {

                try {
                    mSupStatusList.clear();
                    selList.clear();
                    // The row is turned into JSON so its numbered fields option1 to optionN, with
                    // N from getOptionCnt, can be read by name; a count of 3 reads option1,
                    // option2 and option3. A missing key gives an empty name.
                    String json = TaskUtils.gson.toJson(ctxSom);
                    JSONObject jsonObject = new JSONObject(json);

                    for (int i = 1; i <= ctxSom.getOptionCnt(); i++) {
                        BaseDataVo vo = new BaseDataVo();
                        vo.setName(jsonObject.optString("option" + i));
                        // The ticks start from this row's stored value ("A,B"), so another row's
                        // ticks of the same names do not carry over.
                        vo.setChecked(Arrays.asList(ctxSom.getInputValue().split(",")).contains(vo.getName()));
                        if (vo.isChecked()) {
                            selList.add(vo);
                        }
                        mSupStatusList.add(vo);
                    }
                    // The mode is set from the row: type 3 opens multi-select and saves on
                    // confirm, while type 2 saves on the first tap.
                    mStatusDialog.show();
                    mStatusDialog.refesh(mSupStatusList);
                    mStatusDialog.setMuti(ctxSom.getInputType() == 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ctxSom.getInputType() == 4) {


                // The stored value is the date converted by TimeUtils with the hour text appended;
                // the row is changed and redrawn only when this differs from its current value.
                DyUtils.showDatePicDialog(SheetPrepairActivity.this, new DyUtils.OnBackParamsTime() {
                    @Override
                    public void onBackTime(String date, String hour, String day) {
                        String input = TimeUtils.ymdToYYMMDD(date)+hour;
                        if (!ctxSom.getInputValue().equals(input)) {
                            mCtxParamsModel.getCtxStartInputOptionList().get(position).setInputValue(input);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if (ctxSom.getInputType() == 10 || ctxSom.getInputType() == 11) {


                // Types 10 and 11 open the unit chooser in single-pick mode under request code
                // 272; onActivityResult then passes the first unit to onChooseSuc.
                Intent intent = new Intent(this, SelectedCellActivity.class);
                intent.putExtra("is_radio", true);
                startActivityForResult(intent, 272);
            } else if (ctxSom.getCtxName().equals("岗位") || ctxSom.getInputType() == 12) {
                // Posts are requested only when none are loaded; the 1316 response fills mList and
                // opens the same pop-up.
                if (ListUtils.isEmpty(mList)) {
                    mSheetPrepair.getPost(comId, 1316);
                } else {
                    showPop(mQuestionTypePop, "选择岗位", mList, "亲，暂无岗位！");

                }

            } else if (ctxSom.getCtxName().contains("岗位性质") || ctxSom.getInputType() == 13) {
                // Post-nature choices are the children of the post at sumPosition, so a post must
                // be chosen first.
                if (sumPosition == -1) {
                    ToastUtils.showToast(this, "亲，您还没有选择岗位！");
                } else {
                    if (ListUtils.isEmpty(mList.get(sumPosition).getChildren())) {
                        ToastUtils.showToast(this, "亲，此岗位没有岗位性质！");
                    } else {
                        showPop(mQuestionTypePop, "选择岗位性质", mList.get(sumPosition).getChildren(), "亲，暂无岗位性质！");
                    }
                }
            } else if (ctxSom.getInputType() == 14) {

                // The class code is stored before the lookup so the response and the type-15 row
                // use the same key. A cached list that is empty counts as missing and is requested
                // again.
                classCode = ctxSom.getInputClassCode();

                if (classCodelist.get(classCode) != null && !classCodelist.get(classCode).isEmpty()) {
                    showPop(mQuestionTypePop, "选择类型", classCodelist.get(classCode), "亲，暂无数据！");
                } else {
                    mSheetPrepair.getJobLists(tools.getValue("hospital"), classCode,CLASS_CODE);
                }

            } else if (ctxSom.getInputType() == 15) {
                // Type 15 shows the list that getIdandName stored under the current classCode
                // after a choice in a type-14 pop-up.
                if (classChildCodelist.get(classCode) != null && !classChildCodelist.get(classCode).isEmpty()) {
                    showPop(mQuestionTypePop, "选择类型", classChildCodelist.get(classCode), "亲，暂无数据！");
                } else {
                    ToastUtils.showToast(this, "亲，您还没有选择" + ctxSom.getCtxName() + "的上一项！");
                }

            } else if (ctxSom.getInputType() == 16) {
                // Type 16 opens the contact screen; its result is handled under
                // IS_CENTER_HINT_ACTIVITY in onActivityResult.
                startActivityForResult(new Intent(this, CenterHintActivity.class), IS_CENTER_HINT_ACTIVITY);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:

                // isSubmit returns the name of an empty required row, and the toast shows it
                // followed by "不能为空！" (cannot be empty).
                if (mCtxParamsModel != null && !ListUtils.isEmpty(mCtxParamsModel.getCtxStartInputOptionList())) {
                    String content = isSubmit(mCtxParamsModel);
                    if (!AbStrUtil.isEmpty(isSubmit(mCtxParamsModel))) {
                        ToastUtils.showToast(SheetPrepairActivity.this, content + "不能为空！");
                        return;
                    }
                    // On the resumed path the model is submitted. On the fresh path the current
                    // isFull and a skip flag of 0 are stored on the model, and the detail screen
                    // opens with is_next false.
                    if (btnNo.getVisibility() == View.GONE) {
                        mSheetPrepair.submitIndexResultForCache(mCtxParamsModel);
                    } else {
                        mCtxParamsModel.setIsFull(isFull);
                        mCtxParamsModel.setIsSkip(0);
                        startSheetDetailActivity(false);
                    }
                } else {
                    ToastUtils.showToast(this, "该查核表没有前言数据，请联系客服！");
                }
                break;
            case R.id.btn_no:
                // The no button opens the detail screen without the required-field check, storing
                // skip flag 1 and passing is_next true.
                if (mCtxParamsModel != null && !ListUtils.isEmpty(mCtxParamsModel.getCtxStartInputOptionList())) {
                    mCtxParamsModel.setIsFull(isFull);
                    mCtxParamsModel.setIsSkip(1);
                    startSheetDetailActivity(true);
                } else {
                    ToastUtils.showToast(this, "该查核表没有前言数据，请联系客服！");
                }
                break;
            case R.id.img_back:
                onback();
                break;
        }
    }

    /**
     * Saves only when the screen was opened with is_next set, then closes in either case.
     */
    private void onback() {
        if (isNext) {
            saveData();
        }
        this.finish();
    }

    /**
     * 判断是否有必填字段
     *
     * @param mParamsModel
     * @return
     */
    private String isSubmit(CtxParamsModel mParamsModel) {
        String content = "";
        if (mParamsModel != null) {
            if (mParamsModel.getCtxStartInputOptionList() != null) {
                for (CtxSom ctxSom : mParamsModel.getCtxStartInputOptionList()) {
                    if (ctxSom.getIsRequired() == 1 || ctxSom.getCtxName().equals("单元")) {
                        if (AbStrUtil.isEmpty(ctxSom.getInputValue())) {
                            content = ctxSom.getCtxName();
                        }
                    }
                }
            }
        }
        return content;
    }

    /**
     * Back dismisses any progress dialog and goes through onback, so it saves the same way as the
     * back image; the key is then consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissdialog();
            onback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the model once, stores or updates its entries, and caches the start rows as JSON
     * under index_entry_info_som plus the index library id. Database errors are printed and the
     * rest of the save is skipped.
     */
    private void saveData() {
        try {
            // A dbid of zero or less means the model is not stored yet. After saving, the model
            // takes the dbid of the last row returned by findAll.
            if (mCtxParamsModel.getDbid() <= 0) {
                mCtxParamsModel.setTaskStateName("进行中");
                mCtxParamsModel.setPhone(tools.getValue("username"));
                DataBaseHelper.getDbUtilsInstance(mcontext).save(mCtxParamsModel);
                List<CtxParamsModel> procedures = DataBaseHelper.getDbUtilsInstance(mcontext).findAll(CtxParamsModel.class);
                mCtxParamsModel.setDbid(procedures.get(procedures.size() - 1).getDbid());
            }

            // Each entry is tied to the model through its id; the first evaluation's type and the
            // whole evaluation list (as JSON, read back by SheetDetailImpl) are copied onto the entry.
            for (IndexEntryInfo info : mCtxParamsModel.getIndexEntryInfoList()) {
                info.setId(mCtxParamsModel.getDbid());

                if (info.getEntryEvaluteList() != null && !info.getEntryEvaluteList().isEmpty()) {

                    info.setEvaluteType(AbStrUtil.getNotNullStr(info.getEntryEvaluteList().get(0).getEvaluteType()));
                    info.setEvaluteStadder(AbStrUtil.getNotNullStr(TaskUtils.gson.toJson(info.getEntryEvaluteList())));
                }
            }

            // The update-or-insert choice is made once for the whole entry list: if any entry row
            // already has this model id, all entries are updated; otherwise all are inserted.
            List<IndexEntryInfo> storedEntries = DataBaseHelper.getDbUtilsInstance(mcontext).findAll(Selector.from(IndexEntryInfo.class).where("id", "=", mCtxParamsModel.getDbid()));
            if (storedEntries != null && !storedEntries.isEmpty()) {
                DataBaseHelper.getDbUtilsInstance(mcontext).updateAll(mCtxParamsModel.getIndexEntryInfoList());
            } else {
                DataBaseHelper.getDbUtilsInstance(mcontext).saveAll(mCtxParamsModel.getIndexEntryInfoList());
            }

            SharedPreferencesUtil.saveString(this, "index_entry_info_som" + mCtxParamsModel.getIndexLibId(), TaskUtils.gson.toJson(mCtxParamsModel.getCtxStartInputOptionList()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes toolsCode, the model under indexEntryInfos, the skip flag as is_next and sumPosition
     * to SheetDetailActivity with no animation, then closes this screen.
     */
    protected void startSheetDetailActivity(boolean isNext) {
        Intent intent = new Intent(this, SheetDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("toolsCode", toolsCode);
        bundle.putSerializable("indexEntryInfos", mCtxParamsModel);
        bundle.putBoolean("is_next", isNext);
        bundle.putInt("sumPosition", sumPosition);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 272 && resultCode == RESULT_OK) {
            // Only the first chosen unit is used; a missing or empty list changes nothing.
            List<NewDepartVos.DataBean.ChildrenBean> list = (List<NewDepartVos.DataBean.ChildrenBean>) data.getSerializableExtra("radio_unit_list");
            if (list == null || list.size() == 0) return;
            NewDepartVos.DataBean.ChildrenBean bean = list.get(0);
            onChooseSuc(bean);
        } else if (requestCode == IS_CENTER_HINT_ACTIVITY && resultCode == RESULT_OK) {
            // The chosen person is turned into a field map and the current row takes the Chinese
            // name. Each type-17 row whose parentId equals the current row's id takes the map
            // value under its default key when that value is a String. setEalse marks it when the
            // person has a job number.
            UserPhoneBean phoneBean = data.getExtras().getParcelable("data");
            try {
                Map<String, Object> objectToMap = AbStrUtil.getObjectToMap(phoneBean);
                int id = mCtxParamsModel.getCtxStartInputOptionList().get(mCurPosition).getId();
                mCtxParamsModel.getCtxStartInputOptionList().get(mCurPosition).setInputValue(phoneBean.getCnName());
                for (CtxSom som : mCtxParamsModel.getCtxStartInputOptionList()) {
                    if (som.getInputType() == 17 && id == som.getParentId()) {
                        if (objectToMap.get(som.getDefultKey()) instanceof String) {
                            som.setInputValue((String) objectToMap.get(som.getDefultKey()));
                            som.setEalse(!AbStrUtil.isEmpty(phoneBean.getJobNumber()));
                        }
                    }
                }

                mAdapter.notifyDataSetChanged();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posting to the list view makes the progress dialog show on the main thread, whichever thread
     * calls this.
     */
    @Override
    public void showDialog() {
        mListview.post(new Runnable() {
            @Override
            public void run() {
                showprocessdialog();
            }
        });
    }

    @Override
    public void dismissDialog() {
        dismissdialog();
    }


    /**
     * For part-time staff, choosing a unit whose ward id is not among the stored wardIds needs
     * confirmation, because spot-check mode follows. The right button applies the unit and the
     * left one cancels. Everyone else gets the unit applied at once.
     */
    protected void onChooseSuc(NewDepartVos.DataBean.ChildrenBean bean) {
        //选中的工作组或者科室不属于我的工作组时提示
        if (TaskUtils.isPartTimeJob(mcontext)) {
            if (!AbStrUtil.strCompareStr(tools.getValue("wardIds").split(","), "" + bean.getWordDepartId())) {
                showFirstDialog(this, "您已选择其他单元,将进入抽查模式,请谨慎操作！", "取消", "确认", new FristDialog.ButtomClick() {
                    @Override
                    public void onRightLienster() {
                        fristDialog.dismiss();
                        setDepartAndWard(bean);

                    }

                    @Override
                    public void onLeftLienster() {
                        fristDialog.dismiss();

                    }
                });
                return;
            }
        }
        setDepartAndWard(bean);

    }

    /**
     * Copies department and ward ids and names onto the model and writes ward-department text into
     * the current row. It then recomputes the tools type: post id 5 gives 3, post id 4 gives 4,
     * part-time staff in one of their own wards give 1, and anyone else gets 2. isFull is then
     * refreshed for the new type.
     */
    private void setDepartAndWard(NewDepartVos.DataBean.ChildrenBean bean) {
        mCtxParamsModel.setDeptId(bean.getId());
        mCtxParamsModel.setReceiptObj(bean.getWordDepartId());
        mCtxParamsModel.setDeptName(bean.getName());
        mCtxParamsModel.setReceiptName(bean.getWordName());

        mCtxParamsModel.getCtxStartInputOptionList().get(mCurPosition).setInputValue(AbStrUtil.strContactStr(bean.getWordName(), "-", bean.getName()));

        if (tools.getValue("postid").equals("5")) {
            mCtxParamsModel.setToolsType("3");
            tvType.setText("暗访");
            ivType.setImageResource(R.drawable.secret);

        } else if (tools.getValue("postid").equals("4")) {
            mCtxParamsModel.setToolsType("4");
            tvType.setText("练习");
            ivType.setImageResource(R.drawable.practice);
        } else if (TaskUtils.isPartTimeJob(mcontext) && AbStrUtil.strCompareStr(tools.getValue("wardIds").split(","), "" + bean.getWordDepartId())) {
            //当此用户为兼职并且此任务所在的单元在其所管理的工作组内
            mCtxParamsModel.setToolsType("1");
            tvType.setText("自查");
            ivType.setImageResource(R.drawable.self_inspection);
        } else {
            mCtxParamsModel.setToolsType("2");
            tvType.setText("抽查");
            ivType.setImageResource(R.drawable.spot_check);
        }

        mAdapter.notifyDataSetChanged();
        getFull();
    }

    /**
     * Dispatches successful responses by request id; each branch caches or applies its own
     * payload.
     */
    @Override
    public void onRequestSucesss(int requestId, JSONObject obj) {
        switch (requestId) {
            /**
             * 获取表单内容
             */
            case 1312:

                // The form content is cached under toolsId, entryinfo and indexLibId (except for
                // tools code FKCSCHTY) and then parsed into the model.
                JSONObject data = obj.optJSONObject("data");
                //保存工具数据
                if (!toolsCode.equals("FKCSCHTY"))
                    saveEntryinfoData(data.toString(), "entryinfo", toolsId, indexLibId);

                contentData(data.toString());
                break;
            case 1313:
                JSONArray array = obj.optJSONArray("data");
                // Configuration is cached the same way. isFull is recomputed here only if the
                // model already exists; otherwise contentData calls getFull once the form arrives.
                mCfgInfoList = GsonUtils.getList(array.toString(), CfgInfo.class);
                if (!toolsCode.equals("FKCSCHTY"))
                    saveEntryinfoData(array.toString(), "cfg_info", toolsId, indexLibId);
                if (mCtxParamsModel != null)
                    getFull();
                break;
            case CLASS_CODE:
                // The class list is cached under class_code plus classCode, then kept in memory
                // for that code and shown.
                if (!toolsCode.equals("FKCSCHTY"))
                    saveEntryinfoData(obj.optJSONArray("data").toString(), "class_code", AbStrUtil.getNotNullStr(classCode));
                List<JobListVo> jobListVos = GsonUtils.getList(obj.optJSONArray("data").toString(), JobListVo.class);
                classCodelist.put(classCode, jobListVos);
                showPop(mQuestionTypePop, "选择类型", jobListVos, "亲，暂无数据！");
                break;

            /**
             * 获取岗位
             */
            case 1316:
                // The whole response is stored as jobinfolist, the key that init and
                // setNONewWorkData read back.
                mList = GsonUtils.getList(obj.optJSONArray("data").toString(), JobListVo.class);
                SharedPreferencesUtil.saveString(this, "jobinfolist", obj.toString());
                showPop(mQuestionTypePop, "选择岗位", mList, "亲，暂无岗位！");

                break;
            case 1320:
                try {
                    // 表格列表（最近使用、使用次数）重新加载
                    EventManager.getInstance().notify(this, "updata");
                    // A resumed model marked for deletion is removed along with its entries before
                    // the result page opens.
                    if (isDelet) {
                        DataBaseHelper.getDbUtilsInstance(mcontext).delete(mCtxParamsModel);
                        DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(mCtxParamsModel.getIndexEntryInfoList());
                    }
                    // Builds the parameters for the task-list web page: library id, the result id
                    // from the response, hospital, user id, title and executor id.
                    Map<String, String> map = new HashMap<>();
                    map.put("entryIndexLibId", mCtxParamsModel.getIndexLibId() + "");
                    map.put("entryResultId", obj.optJSONObject("data").optInt("resultId") + "");
                    map.put("entryComId", tools.getValue("hospital"));
                    map.put("entryUserId", tools.getValue("user_id"));
                    map.put("title", mCtxParamsModel.getIndexName());
                    map.put("dataId", mCtxParamsModel.getExecutor() + "");

                    String url = AbStrUtil.getUrl(WebUrl.TASK_LIST, map, false);
                    Intent intent = new Intent(this, WorkWebActivity.class);
                    intent.putExtra("toolCode", mCtxParamsModel.getToolsCode());
                    intent.putExtra("toolsId", mCtxParamsModel.getToolsId());
                    intent.putExtra("url", url);
                    startActivity(intent);
                    finish();
                } catch (DbException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Parses the form JSON into the model, using an empty model if parsing yields null, then
     * stamps it with this screen's tools, user, time and library values. On the first load it sets
     * the tools type and unit from the user's post and saved ward, creates the adapter and
     * computes isFull. Later loads only redraw. Any exception is printed and the screen stays as
     * it was.
     */
    private void contentData(String string) {
        try {
            mCtxParamsModel = TaskUtils.gson.fromJson(string, CtxParamsModel.class);
            if (mCtxParamsModel == null) {
                mCtxParamsModel = new CtxParamsModel();
            }
            mCtxParamsModel.setToolsId(toolsId);
            mCtxParamsModel.setToolsCode(toolsCode);
            mCtxParamsModel.setTaskState(1);
            mCtxParamsModel.setTaskStateName("进行中");
            mCtxParamsModel.setCtxType(ctxType);
            mCtxParamsModel.setExecuteName(tools.getValue("name"));
            mCtxParamsModel.setExecutor(AbStrUtil.getNotNullInt(tools.getValue("user_id")));
            mCtxParamsModel.setIndexName(title);
            mCtxParamsModel.setExecuteTime(tvTime.getText().toString());
            mCtxParamsModel.setIndexLibId(indexLibId);

            if (mAdapter == null) {
                CtxSom ctxSom = new CtxSom();

                ctxSom.setCtxName("临床科室分类");
                int size = mCtxParamsModel.getCtxStartInputOptionList().size();

                // The row is matched with contains and remove on a CtxSom holding only that name,
                // so the match depends on CtxSom's equality; a form whose only row is this one
                // keeps it.
                if (mCtxParamsModel.getCtxStartInputOptionList().contains(ctxSom) && size > 1) {
                    mCtxParamsModel.getCtxStartInputOptionList().remove(ctxSom);
                }

                int postid = AbStrUtil.getNotNullInt(tools.getValue("postid"));
                boolean isdepart = tools.getValue_int("isDepart", 0) == 1;

                // For posts passing isPostIdjz, ward-state users get type 1. Users with a saved
                // department get type 1 if the saved ward id is in wardIds and type 2 otherwise.
                // Everyone else gets type 1 with their default ward. For example, wardIds 3,7 with
                // saved ward 7 give type 1 and the label 自查.
                if (AbStrUtil.isPostIdjz(postid)) {
                    if (TaskUtils.isWardState(this)) {
                        mCtxParamsModel.setToolsType("1");
                        tvType.setText("自查");
                    } else if (isdepart) {
                        boolean isOwnWard = AbStrUtil.strCompareStr(tools.getValue("wardIds").split(","), "" + tools.getValue_int("ward_save_id"));
                        setWard(isOwnWard ? "1" : "2", true);
                        tvType.setText(isOwnWard ? "自查" : "抽查");
                    } else {
                        setWard("1", false);
                        tvType.setText("自查");
                    }
                    ivType.setImageResource("2".equals(mCtxParamsModel.getToolsType()) ? R.drawable.spot_check : R.drawable.self_inspection);


                } else if (postid == 5) {
                    tvType.setText("暗访");
                    if (isdepart) {
                        setWard("3", true);

                    } else {
                        mCtxParamsModel.setToolsType("3");

                    }
                    ivType.setImageResource(R.drawable.secret);
                } else if (postid == 4) {
                    setWard("4", isdepart);
                    tvType.setText("练习");
                    ivType.setImageResource(R.drawable.practice);
                } else {
                    tvType.setText("抽查");
                    if (isdepart) {
                        setWard("2", true);
                    } else {
                        mCtxParamsModel.setToolsType("2");
                    }
                    ivType.setImageResource(R.drawable.spot_check);
                }

                mAdapter = new PrepairAdapter(SheetPrepairActivity.this, mCtxParamsModel.getCtxStartInputOptionList(), this);
                mListview.setAdapter(mAdapter);

                getFull();
            } else {
                mAdapter.notifyDataSetChanged();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes department and ward from the saved choice when isdepart is true, otherwise from the
     * user's defaults. It sets the tools type and writes ward-department text into the first row
     * named 单元 or 临床科室分类.
     */
    private void setWard(String type, boolean isdepart) {
        String saveWardName = isdepart ? tools.getValue("ward_save_name") : tools.getValue("wardName");
        String saveDepartName = isdepart ? tools.getValue("depart_save_name") : tools.getValue("defultDepartName");
        mCtxParamsModel.setDeptId(isdepart ? tools.getValue_int("depart_save_id") : AbStrUtil.getNotNullInt(tools.getValue("defult_depart_id")));
        mCtxParamsModel.setReceiptObj(tools.getValue_int(isdepart ? "ward_save_id" : "wardId", 0));
        mCtxParamsModel.setDeptName(saveDepartName);
        mCtxParamsModel.setReceiptName(saveWardName);
        mCtxParamsModel.setToolsType(type);

        for (CtxSom ctxSom : mCtxParamsModel.getCtxStartInputOptionList()) {
            if (ctxSom.getCtxName().equals("单元") || ctxSom.getCtxName().equals("临床科室分类")) {
                ctxSom.setInputValue(AbStrUtil.strContactStr(saveWardName, "-", saveDepartName));
                break;
            }
        }
    }

    /**
     * Takes isFull from the first configuration whose toolsType equals the model's. An empty value
     * there, or no match at all, leaves the previous isFull in place.
     */
    public void getFull() {
        if (ListUtils.isEmpty(mCfgInfoList)) {
            return;
        }
        for (CfgInfo cfgInfo : mCfgInfoList) {
            if (mCtxParamsModel.getToolsType().equals(cfgInfo.getToolsType())) {
                if (!AbStrUtil.isEmpty(cfgInfo.getIsFull()))
                    isFull = Integer.valueOf(cfgInfo.getIsFull());
                break;
            }
        }

    }

    /**
     * A 1312 failure rebuilds the form from cache. A CLASS_CODE failure shows the list cached
     * under class_code plus classCode instead. Every failure except 1313 shows a network toast.
     */
    @Override
    public void onRequestFail(int requestId) {
        if (requestId != CLASS_CODE) {
            if (requestId == 1312) {
                setNONewWorkData();
            }
        } else {

            List<JobListVo> jobListVos = GsonUtils.getList(SharedPreferencesUtil.getString(SheetPrepairActivity.this, "class_code" + AbStrUtil.getNotNullStr(classCode), ""), JobListVo.class);
            classCodelist.put(classCode, jobListVos);
            showPop(mQuestionTypePop, "选择类型", jobListVos, "亲，暂无数据！");

        }

        if (requestId != 1313)
            ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
    }

    /**
     * Uses the same fallbacks as onRequestFail, but the toast shows the server's message; 1313
     * errors stay silent.
     */
    @Override
    public void onRequestErro(String string, int requestId) {
        if (requestId != CLASS_CODE) {
            if (requestId == 1312) {
                setNONewWorkData();
            }
        } else {

            List<JobListVo> jobListVos = GsonUtils.getList(SharedPreferencesUtil.getString(SheetPrepairActivity.this, "class_code" + AbStrUtil.getNotNullStr(classCode), ""), JobListVo.class);
            classCodelist.put(classCode, jobListVos);
            showPop(mQuestionTypePop, "选择类型", jobListVos, "亲，暂无数据！");

        }

        if (requestId != 1313)
            ToastUtils.showToast(this, string);
    }


    /**
     * Offline fallback: reloads the cached configuration, posts and form content, then runs
     * contentData on the form text. An empty cache string goes to the parser as is.
     */
    private void setNONewWorkData() {
        try {
            String cfg_info = SharedPreferencesUtil.getString(SheetPrepairActivity.this, toolsId + "cfg_info" + indexLibId, "");
            String entryinfo = SharedPreferencesUtil.getString(SheetPrepairActivity.this, toolsId + "entryinfo" + indexLibId, "");
            String jobinfolist = SharedPreferencesUtil.getString(mcontext, "jobinfolist", "{}");
            JSONObject jobobject = new JSONObject(jobinfolist);
            mCfgInfoList = GsonUtils.getList(cfg_info, CfgInfo.class);

            mList = GsonUtils.getList(String.valueOf(jobobject.optJSONArray("data")), JobListVo.class);

            contentData(entryinfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存未上传的工具
     *
     * @param string
     * @param entryinfo
     */
    private void saveEntryinfoData(String string, String entryinfo, int toolodid, int indexLibId) {
        // Key is the id, kind and library id joined as text; for example 12, entryinfo and 4 give
        // 12entryinfo4.
        SharedPreferencesUtil.saveString(SheetPrepairActivity.this, toolodid + entryinfo + indexLibId, string);
    }

    /**
     * Key is the kind plus the class code; for example class_code and ABC give class_codeABC.
     */
    private void saveEntryinfoData(String string, String entryinfo, String classCode) {
        SharedPreferencesUtil.saveString(SheetPrepairActivity.this, entryinfo + classCode, string);
    }

    /**
     * A null list is shown as empty, so the pop-up shows its no-data text. A non-null list is
     * passed on as is, not copied.
     */
    public void showPop(QuestionTypePop mQuestionTypePop, String title, List<JobListVo> beans, String no_data) {

        List<JobListVo> mJobListVos = new ArrayList<>();
        if (beans == null) {
            mJobListVos = new ArrayList<>();
        } else {
            mJobListVos = beans;
        }

        mQuestionTypePop.show();
        mQuestionTypePop.setList(mJobListVos);
        mQuestionTypePop.setTvText(no_data);
        mQuestionTypePop.setTvTitle(title);
    }

    @Override
    public void saveEditData(int position, String datas) {

        if (mCtxParamsModel.getCtxStartInputOptionList().get(position).getCtxName().contains("患者床号")) {
            mCtxParamsModel.setPatientBedNo(datas);
        }

        mCtxParamsModel.getCtxStartInputOptionList().get(position).setInputValue(datas);
    }

    @Override
    public void getIdandName(JobListVo vo, List<JobListVo> beans, JobListVo datatype, String typeStirng) {

        switch (typeStirng) {

            case "选择岗位":
                List<CtxSom> ctxStartInputOptionList = mCtxParamsModel.getCtxStartInputOptionList();

                if (!AbStrUtil.getNotNullStr(ctxStartInputOptionList.get(mCurPosition).getInputValue()).equals(vo.getName())) {

                    // sumPosition is the chosen post's index in mList, whatever its id.
                    sumPosition = mList.indexOf(vo);
                    ctxStartInputOptionList.get(mCurPosition).setInputValue(vo.getName());
                    CtxSom ctxSom = new CtxSom();
                    ctxSom.setCtxName("岗位性质");
                    if (ctxStartInputOptionList.indexOf(ctxSom) >= 0) {
                        ctxStartInputOptionList.get(ctxStartInputOptionList.indexOf(ctxSom)).setInputValue("");
                    }
                    mAdapter.notifyDataSetChanged();

                }
                break;
            default:

                // For other pop-ups, a non-empty list handed back is stored for the type-15 row.
                // The next row's value is cleared when that list lacks an entry of the same name,
                // so a dependent value does not outlive a change of its parent.
                if (!(beans == null || beans.isEmpty())) {

                    classChildCodelist.put(classCode, beans);

                    if (mCurPosition + 1 < mCtxParamsModel.getCtxStartInputOptionList().size()) {

                        String inputValue = mCtxParamsModel.getCtxStartInputOptionList().get(mCurPosition + 1).getInputValue();

                        JobListVo nextValueVo = new JobListVo();
                        nextValueVo.setName(inputValue);
                        if (!beans.contains(nextValueVo))
                            mCtxParamsModel.getCtxStartInputOptionList().get(mCurPosition + 1).setInputValue("");

                    }

                }
                mCtxParamsModel.getCtxStartInputOptionList().get(mCurPosition).setInputValue(vo.getName());
                mAdapter.notifyDataSetChanged();
                break;
        }

    }

    public void setList() {

    }
}
