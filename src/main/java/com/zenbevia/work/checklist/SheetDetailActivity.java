/*
 * Drives the form for filling in a checklist draft one entry at a time. The entries come from the
 * intent's CtxParamsModel, or from the local database for a stored draft, and a horizontal list
 * selects the current one by cuntrPosition. Switching entries must first copy the shared form back
 * into the outgoing entry (saveCurNumber) and then load the next entry into the same views
 * (setItemLayout). A SheetDetailImpl presenter receives each loaded entry and calls back through
 * the showEvaMethod and retrunmHobbyNameList methods, while setVisivis turns a score into the
 * status that decides which inputs are shown. saveData writes the draft to the local database;
 * ending the inspection either submits through the presenter or passes the draft to
 * SheetPrepairActivity.
 */
package com.zenbevia.work.checklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenbevia.adapter.ImagWithAddAdapter;
import com.zenbevia.base.BaseAddFileActivity;
import com.zenbevia.dialog.BootomSheetDialog;
import com.zenbevia.dialog.FristDialog;
import com.zenbevia.dialog.interfaces.MyDialogInterface;
import com.zenbevia.gk.R;
import com.zenbevia.img.TipsDialogRigister;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ClickUtils;
import com.zenbevia.utils.DyUtils;
import com.zenbevia.utils.EventManager;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.utils.ThreadPoolUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.view.EditTextSheet;
import com.zenbevia.vo.CommonlyBean;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.checklist.adapter.RepoListAdapter;
import com.zenbevia.work.checklist.adapter.SeletItemAdapter;
import com.zenbevia.work.checklist.adapter.SheetItemAdapter;
import com.zenbevia.work.checklist.fragment.SheetDetailStudyFragment;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;
import com.zenbevia.work.checklist.model.EntryEvalute;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.model.ScoreModel;
import com.zenbevia.work.checklist.presenter.impl.SheetDetailImpl;
import com.zenbevia.work.checklist.util.MyJIaJianView;
import com.zenbevia.work.checklist.view.SheetDetailView;
import com.zenbevia.work.handwash.dialog.BubblePopupWindow;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * @ClassName: SheetDetailActivity
 * @Description:查核条目详情
 */
public class SheetDetailActivity extends BaseAddFileActivity implements ImagWithAddAdapter.AdapterInter, View.OnClickListener, BootomSheetDialog.BottomDialogInter, SheetDetailView {
    /**
     * The entries of the draft, taken from mCtx in initDate. The row adapter, saveData, the
     * preview screen and every score listener read and write this list.
     */
    List<IndexEntryInfo> mIndexEntryInfos;
    /**
     * Index of the entry shown in the form. initDate sets it to the last entry whose state is 1,
     * onItemNum and updataResult move it, and most listeners work on
     * mIndexEntryInfos.get(cuntrPosition).
     */
    int cuntrPosition = 0;// 当前条目
    /**
     * Grid of fixed score options backed by sList; its click listener writes the chosen option's
     * score and name into the current entry.
     */
    private GridView gv_selet;
    TabLayout mTab;
    boolean ignoreChange = false;
    private CommonTopView commontopview;
    private RecyclerView mRecyclerView;
    private TextView tvMaximumPoints, tvAnswer, tvPoints;
    private Button btnSave, btnSbmit;
    /**
     * Checking it sets the current entry's score to 999, which setVisivis(IndexEntryInfo, int)
     * reads as "不适用" for method 14.
     */
    CheckBox rbPointsNot;
    private LinearLayout llPoints;
    BubblePopupWindow popupWindow = null;
    BubblePopupWindow problemPopupWindow = null;
    boolean isWidowHas;
    private ListView lvDetail;
    private GridView mygridview_upload_attachments;
    private Button btnMoreData;
    /**
     * The same three fields serve every entry: setItemLayout fills them from an entry and
     * saveCurNumber or onClick1 copy them back, so they must be saved before another entry is
     * loaded.
     */
    EditTextSheet etReason, etAdvice, etDescription;
    /**
     * Title rows for lvDetail, rebuilt for each entry by setContentView(IndexEntryInfo).
     */
    private List<String> mList;
    /**
     * Backing list of seletItemAdapter, refilled in place, so a grid click position is also a
     * position in sList.
     */
    private List<ScoreModel> sList;
    /**
     * Built on the first retrunmHobbyNameList call and reused afterwards with each new score list.
     */
    private OptionsPickerView mHobbyPickerView;
    RepoListAdapter adapter;
    SheetItemAdapter sheetItemAdapter;
    SeletItemAdapter seletItemAdapter;
    private MyJIaJianView myJiajianView;
    /**
     * Score choices as text; retrunmHobbyNameList and the picker callback parse each one as a
     * float, for example "0.5".
     */
    private ArrayList<String> mHobbyNameList;
    private ImagWithAddAdapter mAdapter;
    /**
     * Working copy of the current entry's attachments behind mAdapter; setItemLayout refills it
     * from the entry and saveCurNumber copies it back into the entry's fileObjList.
     */
    private List<LocalMedia> attachmentsList;
    private TipsDialogRigister mBaseTipsDialog;
    /**
     * From the "is_delet" extra. When true, the entries are reloaded from the database, saveData
     * updates rows instead of replacing them, onback skips the prompt, and the local draft is kept
     * on submit but deleted after request 1320 succeeds.
     */
    boolean isDelet;
    /**
     * The draft being filled in; saveData stamps its dbid into every entry's id, which is how
     * entry rows are found again.
     */
    CtxParamsModel mCtx;
    SheetDetailImpl mSheetDetail;
    BootomSheetDialog mBottomMenuDialog;
    /**
     * Read from "sumPosition" (default -1) and passed on unchanged to SheetPrepairActivity.
     */
    int sumPosition;
    /**
     * From "is_next"; when true, ending the inspection always opens SheetPrepairActivity instead
     * of submitting directly, and the flag is passed on there.
     */
    boolean isNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_detail_activity);

        mList = new ArrayList<>();
        sList = new ArrayList<>();

        // Without extras the layout stays empty: no dialogs, listeners or data are set up.
        if (getIntent().getExtras() == null) return;

        // The bottom sheet opened by btn_sbmit is created with this activity as its callback.
        intSheetDilog();

        // Prompt shown by onback: onEnter keeps the draft, onCancle discards it, and both finish
        // the activity.
        mBaseTipsDialog = new TipsDialogRigister(mcontext, new MyDialogInterface() {

            @Override
            public void onEnter() {
                // true saves inline through setFileObjs, so the draft is written before finish
                // runs.
                saveCurNumber(true);
                finish();
            }

            @Override
            public void onCancle() {
                try {
                    // For a new draft, everything stored so far is removed: the draft row, its
                    // entry rows and both cached start-option keys. Entry switches may already
                    // have saved these rows.
                    if (!isDelet) {
                        DataBaseHelper.getDbUtilsInstance(mcontext).delete(mCtx);
                        // Entry rows belong to a draft through their id column, which saveData
                        // sets to the draft's dbid.
                        List<IndexEntryInfo> list = DataBaseHelper.getDbUtilsInstance(mcontext).findAll(Selector.from(IndexEntryInfo.class).where("id", "=", mCtx.getDbid()));
                        if (!ListUtils.isEmpty(list)) {
                            DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(list);
                        }
                        // Both key forms are cleared: the one with only the index library id and
                        // the one saveData writes, which also appends the dbid.
                        SharedPreferencesUtil.cleanData(mcontext, "index_entry_info_som" + mCtx.getIndexLibId());
                        SharedPreferencesUtil.cleanData(mcontext, "index_entry_info_som" + mCtx.getIndexLibId() + mCtx.getDbid());
                    }


                } catch (DbException e) {
                    e.printStackTrace();
                }
                finish();

            }

            @Override
            public void onItemSelect(int index) {

            }
        });

        mHobbyNameList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findView(R.id.rcy_list);
        rbPointsNot = (CheckBox) findView(R.id.rb_points_not);
        llPoints = (LinearLayout) findView(R.id.ll_points);
        btnMoreData = (Button) findView(R.id.btn_more_data);
        etReason = (EditTextSheet) findView(R.id.et_reason);
        etAdvice = (EditTextSheet) findView(R.id.et_advice);
        etDescription = (EditTextSheet) findView(R.id.et_description);
        // The answer link is part of the description field's own layout, so it is looked up inside
        // etDescription.
        tvAnswer = (TextView) etDescription.findViewById(R.id.tv_answer);
        mTab = findView(R.id.tablayout);
        btnSave = (Button) findView(R.id.btn_save);
        btnSbmit = (Button) findView(R.id.btn_sbmit);
        tvMaximumPoints = (TextView) findView(R.id.tv_maximum_points);
        tvPoints = (TextView) findView(R.id.tv_points);
        myJiajianView = (MyJIaJianView) findView(R.id.my_jiajian_view);
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the current-entry form; any other tab shows the study panel that
                // showStudyList fills.
                findView(R.id.ild_curnt).setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                findView(R.id.ild_study).setVisibility(tab.getPosition() == 0 ? View.GONE : View.VISIBLE);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        AbViewUtil.reflex(this, mTab, 45);
        // The stepper value becomes the entry score, and it counts as "是" only when it equals the
        // full entry score. For example, with an entry score of 10, a value of 10 gives "是" and 8
        // gives "否".
        myJiajianView.setJiaJianListener(num -> {


            try {
                mIndexEntryInfos.get(cuntrPosition).setScore(num);
                if (num == mIndexEntryInfos.get(cuntrPosition).getEntryScore()) {
                    setVisivis("是", cuntrPosition);
                } else {
                    setVisivis("否", cuntrPosition);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }


        });
        isMuti = true;

        tvMaximumPoints.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnSbmit.setOnClickListener(this);
        tvAnswer.setOnClickListener(this);

        rbPointsNot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user touches count. The setChecked calls in retrunmHobbyNameList and in the
                // picker callback also fire this listener, but the box is not pressed then, so
                // they leave the score untouched.
                if (!buttonView.isPressed()) {
                   return;
                }
                // Moves the picker's selection to the "0.0" choice so it agrees with the "0" label
                // set next.
                mHobbyPickerView.setSelectOptions(mHobbyNameList.indexOf("0.0"));
                tvMaximumPoints.setText("0"); // 不加默认是选择的上次分数
                if (isChecked) {
                    // 999 marks the entry as "不适用". Unchecking sets 0, which methods 5 and 14 read
                    // as "是".
                    mIndexEntryInfos.get(cuntrPosition).setScore(999f);
                    setVisivis("不适用", cuntrPosition);
                } else {
                    mIndexEntryInfos.get(cuntrPosition).setScore(0f);
                    setVisivis("是", cuntrPosition);
                }
            }
        });
        btnMoreData.setOnClickListener(this);
        lvDetail = findView(R.id.lv_detail);
        commontopview = findView(R.id.commontopview);
        gv_selet = findView(R.id.gv_selet);
        mygridview_upload_attachments = findView(R.id.mygridview_upload_attachments);
        commontopview.setBackgroupColor(R.color.new_blue);
        commontopview.setLeftClick(this);
        commontopview.setRigtext("预览条目");
        commontopview.setTitleColor(this, R.color.white);
        commontopview.setLeftImageResouce(R.drawable.btn_back_style);
        commontopview.setRightColor(this, R.color.white);
        commontopview.onRightClick(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal list of entries; move() scrolls it so the current row stays in view.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        attachmentsList = new ArrayList<>();
        mAdapter = new ImagWithAddAdapter(this, attachmentsList, this, true);
        mygridview_upload_attachments.setAdapter(mAdapter);


        // A grid position maps straight to sList, so the option's score and name become the
        // entry's score and status, and changeState moves the highlight.
        gv_selet.setOnItemClickListener((parent, view, position, id) -> {

            try {
                seletItemAdapter.changeState(position);
                mIndexEntryInfos.get(cuntrPosition).setScore(sList.get(position).getScore());
                setVisivis(sList.get(position).getName(), cuntrPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        Bundle bundle = this.getIntent().getExtras();
        // The draft passed in by the caller under the "indexEntryInfos" key.
        mCtx = (CtxParamsModel) bundle.getSerializable("indexEntryInfos");
        isDelet = bundle.getBoolean("is_delet", false);
        // For a stored draft, the entry list is replaced by the rows whose id equals the draft's
        // dbid.
        if (isDelet) {
            try {
                List<IndexEntryInfo> list = DataBaseHelper.getDbUtilsInstance(mcontext).findAll(Selector.from(IndexEntryInfo.class).where("id","=",mCtx.getDbid()));
                mCtx.setIndexEntryInfoList(list);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        isNext = bundle.getBoolean("is_next", false);
        sumPosition=bundle.getInt("sumPosition", -1);
        // The presenter is attached before initDate because setItemLayout hands the first entry to
        // it.
        mSheetDetail = new SheetDetailImpl();
        mSheetDetail.attachView(this);
        initDate();
    }

    /**
     * Prepares the entries and shows the selected one. It runs from onCreate and again after
     * response 1321 replaces mCtx. A null draft or an empty entry list leaves the screen unfilled.
     */
    public void initDate() {
        if (mCtx == null) {
            return;
        }
        mIndexEntryInfos = mCtx.getIndexEntryInfoList();
        if (ListUtils.isEmpty(mIndexEntryInfos)) {
            return;
        }
        int count = 0;
        for (IndexEntryInfo indexEntryInfo : mIndexEntryInfos) {

            // If several entries carry state 1, the last one wins.
            if (indexEntryInfo.getState() == 1) { //选中index重新赋值
                cuntrPosition = count;
            }
           // Only missing scores get a default, so scores from a stored draft or from the server
           // are kept. The default depends on isFull and the evaluation method.
           if(indexEntryInfo.getScore()==null){
            // With isFull 0, methods 5 and 14 start at minus the entry score (entry score 4 gives
            // -4), methods 15 and 16 at 1, and every other method at 0.
            if (mCtx.getIsFull()!=null&&mCtx.getIsFull() == 0) {
                if (indexEntryInfo.getEvaMethod() == 5 || indexEntryInfo.getEvaMethod() == 14) {
                    indexEntryInfo.setScore(indexEntryInfo.getEntryScore() * -1f);
                } else if(indexEntryInfo.getEvaMethod() == 15 || indexEntryInfo.getEvaMethod() == 16){
                    indexEntryInfo.setScore(1f);
                } else {
                    indexEntryInfo.setScore(0f);
                }
            } else {
                // Otherwise methods 7 and 11 start at 1, methods 5, 14, 15 and 16 at 0, and every
                // other method at its full entry score, so an entry score of 10 gives 10.
                if (indexEntryInfo.getEvaMethod() == 7 || indexEntryInfo.getEvaMethod() == 11) {
                    indexEntryInfo.setScore(1f);
                } else if (indexEntryInfo.getEvaMethod() == 5 || indexEntryInfo.getEvaMethod() == 14 || indexEntryInfo.getEvaMethod() == 15 || indexEntryInfo.getEvaMethod() == 16) {
                    indexEntryInfo.setScore(0f);
                } else {
                    indexEntryInfo.setScore(indexEntryInfo.getEntryScore());
                }
            }
           }
            
            //fileObjs 非空，fileObjList 为空，需转换为fileObjList进行显示
            if (!AbStrUtil.isEmpty(indexEntryInfo.getFileObjs()) && indexEntryInfo.getFileObjList().isEmpty()) {
                // fileObjs is comma-separated. A path containing "/" gets state "1", the same mark
                // addAttachments gives new local files; anything else gets "2". For example,
                // "a/b.jpg,123" yields states "1" and "2". The list is only filled when it is
                // empty, so rerunning initDate adds nothing twice.
                String[] urls = indexEntryInfo.getFileObjs().split(",");
                for(String path: urls) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setMediaId(path);
                    localMedia.setDate("");
                    localMedia.setState(path.contains("/")?"1":"2");
                    localMedia.setMediaType("1");
                    indexEntryInfo.getFileObjList().add(localMedia);
                }
                
            }

            // count is the index of the entry being visited, used for the state check above.
            count = count + 1;
        }
        commontopview.setTitle(mCtx.getIndexName());
        adapter = new RepoListAdapter(this, mIndexEntryInfos);
        mRecyclerView.setAdapter(adapter);

        // Loads the selected entry into the form before the row click listener is attached.
        setItemLayout(cuntrPosition, 1, false);
        adapter.setOnItemClickListener(pos-> onItemNum(pos));

    }

    /**
     * Switches the form to entry pos; row clicks and the preview result (request 1) both come
     * here. Clicking the current row does nothing.
     */
    public void onItemNum(int pos) {
        if (pos == cuntrPosition) { //点击当前选中，无操作
            return;
        }


        // Order matters: the outgoing entry is marked with state 2 and saved from the form before
        // setItemLayout(pos, 1, false) overwrites the shared fields and attachmentsList.
        if (mIndexEntryInfos.get(cuntrPosition) != null) {//先保存之前选中数据

            // With isSave true, setItemLayout only changes the row background and leaves the form
            // intact for saveCurNumber.
            setItemLayout(cuntrPosition, 2, true);
            saveCurNumber(false);

        }


        if (mIndexEntryInfos.get(pos) != null) {
            setItemLayout(pos, 1, false);
        }

        // cuntrPosition is updated only after the new entry is loaded; initHobbyOptionPicker then
        // asks for the score list of the new current entry.
        cuntrPosition = pos;

        initHobbyOptionPicker();

        ignoreChange = true;

    }

    /**
     * Joins media ids with commas and drops the trailing comma: ids a and b give "a,b," and then
     * "a,b". An empty list empties fileObjs and returns early, because substring(0, -1) on an
     * empty string would throw.
     */
    private void setFileObjs(IndexEntryInfo info, boolean isSave) {

        if (ListUtils.isEmpty(info.getFileObjList())) { //无附件直接保存
           info.setFileObjs("");
           if(isSave) {
               saveData();
           }
           return; //无附件返回
        }
        String str = "";
        for (LocalMedia localMedia : info.getFileObjList()) {
            str = str + localMedia.getMediaId() + ",";
        }
        info.setFileObjs(str.substring(0, str.length() - 1));
        // saveData runs only when isSave is true; onClick1 passes false because it only needs
        // fileObjs rebuilt for the submit.
        if(isSave) {
            saveData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key (returning true) keeps super from finishing the activity, so
        // onback can decide whether to prompt, save or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            runOnUiThread(() -> {
                dismissdialog();
            });

            onback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Maps an entry's stored score to a status for its evaluation method and passes it on to
     * setVisivis(String, int). getScore is unboxed here, so it relies on initDate having filled in
     * missing scores.
     */
    public void setVisivis(IndexEntryInfo indexEntryInfo, int curNumber) throws Exception {
        float num = indexEntryInfo.getScore();

        switch (indexEntryInfo.getEvaMethod()) {
            // Methods 7 and 11: 1 gives "是", 2 gives "不适用", and anything else, 0 included, gives
            // "否".
            case 7:
            case 11:
                if (num == 1) {
                    setVisivis("是", curNumber);
                } else if (num == 2) {

                    setVisivis("不适用", curNumber);
                } else {
                    setVisivis("否", curNumber);

                }
                break;
            // Method 2: only a score of 5 gives "A"; every other score gives "否".
            case 2:
                if (num == 5f) {
                    setVisivis("A", curNumber);
                } else {

                    setVisivis("否", curNumber);
                }
                break;
            // Method 16 reverses 7 and 11: 1 gives "否", 2 gives "不适用", and everything else, 0
            // included, gives "是".
            case 16:
                if (num == 1f) {
                    setVisivis("否", curNumber);
                } else if (num == 2f) {
                    setVisivis("不适用", curNumber);
                } else {
                    setVisivis("是", curNumber);
                }
                break;
            // Methods 5 and 14: 0 gives "是" and any other value gives "否". A score of 999 gives
            // "不适用" only for method 14, so for method 5 it reads as "否".
            case 5:
            case 14:
                if (num == 999f && indexEntryInfo.getEvaMethod() == 14) {
                    setVisivis("不适用", curNumber);
                } else {
                    if (num == 0) {
                        setVisivis("是", curNumber);
                    } else {
                        setVisivis("否", curNumber);
                    }
                }
                break;
            // Method 15: a positive score gives "否"; zero or a negative score gives "是".
            case 15:
                if (num > 0) {
                    setVisivis("否", curNumber);
                } else {
                    setVisivis("是", curNumber);

                }
                break;
            // Other methods give "是" only at the full entry score: 10 of 10 gives "是", while 7 of
            // 10 gives "否".
            default:
                if (num == indexEntryInfo.getEntryScore()) {
                    setVisivis("是", curNumber);
                } else {
                    setVisivis("否", curNumber);
                }
                break;
        }

    }

    /**
     * Shows the inputs that fit a status. The advice field is first shown only when the entry has
     * a problem text, and the status branches below may hide or disable it again.
     */
    public void setVisivis(String status, int curNumber) {

        if (AbStrUtil.isEmpty(mIndexEntryInfos.get(curNumber).getEntryProblem())) {
            etAdvice.setVisibility(View.GONE);
        } else {
            etAdvice.setVisibility(View.VISIBLE);
        }

        // "是", or any status containing "A", shows the reason field and hides the description. It
        // also disables advice, so saveCurNumber then stores an empty suggestion.
        if (status.equals("是") || status.contains("A")) {

            etReason.setVisibility(View.VISIBLE);
            etAdvice.setEnabled(false);
            etDescription.setVisibility(View.GONE);
            mygridview_upload_attachments.setVisibility(View.VISIBLE);
        } else if (status.equals("不适用")) {
            etReason.setVisibility(View.GONE);
            etAdvice.setVisibility(View.GONE);
            etDescription.setVisibility(View.GONE);
            mygridview_upload_attachments.setVisibility(View.GONE);
        } else {
            etReason.setVisibility(View.GONE);
            etDescription.setVisibility(View.VISIBLE);
            etAdvice.setEnabled(true);
            etAdvice.setVisibility(View.VISIBLE);
            mygridview_upload_attachments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives media picked through the base class's chooser. Each item is normalised by
     * addAttachments before the grid is refreshed; an empty result changes nothing.
     */
    @Override
    public void AddImgFiles(List<LocalMedia> rets) {
        if (ListUtils.isEmpty(rets)) return;
        adapter.notifyDataSetChanged();

        for (LocalMedia localMedia : rets) {
            addAttachments(localMedia);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the file to keep: the edited path for an edited item, the crop path for a cropped but
     * uncompressed one, the compressed path for any compressed one, and otherwise the original
     * path. That path becomes the media id, which setFileObjs later joins into fileObjs.
     */
    public void addAttachments(LocalMedia localMedia) {
        String localPath;
        if (localMedia.isEditor()) {
            localPath = localMedia.getEditorPath();
        } else {
            localPath = (localMedia.isCut() && !localMedia.isCompressed()) ? localMedia.getCutPath() : (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) ? localMedia.getCompressPath() : localMedia.getPath();
        }
        // State "1" is the same mark initDate gives stored paths that contain "/".
        localMedia.setState("1");
        localMedia.setMediaType("1");
        localMedia.setMediaId(localPath);
        // The file is added only to the working list; it reaches the entry when saveCurNumber or
        // onClick1 copies attachmentsList back.
        attachmentsList.add(localMedia);
    }

    @Override
    public void AddRecordFile(String filePath, double timeLong) {

    }

    /**
     * Hides the history line and every score widget; each showEvaMethod callback runs this first
     * and then shows only its own widget.
     */
    public void hiddenView() {
        findView(R.id.tv_entry_his).setVisibility(View.GONE);
        rbPointsNot.setVisibility(View.GONE);
        llPoints.setVisibility(View.GONE);
        myJiajianView.setVisibility(View.GONE);
        gv_selet.setVisibility(View.GONE);
    }

    /**
     * Dismisses any open picker, sheet or popup and detaches the presenter so it no longer calls
     * back into this activity; errors here are only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mHobbyPickerView != null && mHobbyPickerView.isShowing()) {
                mHobbyPickerView.dismiss();
            }
            if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                mBottomMenuDialog.dismiss();
            }
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            if (problemPopupWindow != null) {
                if (problemPopupWindow.isShowing()) {
                    problemPopupWindow.dismiss();
                }
            }
            if (mSheetDetail != null) {
                mSheetDetail.detachView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void intSheetDilog() {
        mBottomMenuDialog = new BootomSheetDialog(this, this);
    }

    @Override
    public void onClick(View v) {
        // Most actions run only when ClickUtils.isFastClick(500) returns true; the submit, back
        // and points cases are not gated.
        switch (v.getId()) {
            case R.id.btn_more_data: //更多标准

                if (ClickUtils.isFastClick(500)) {
                    Intent fillIntent = new Intent(this, MoreDataActivity.class);
                    fillIntent.putExtra("toolsId", mCtx.getToolsId());
                    startActivity(fillIntent);
                }
                break;
            case R.id.btn_save: //保存
                if (ClickUtils.isFastClick(500)) {
                    // Same order as onItemNum: mark the row as saved and copy the form into the
                    // entry before moving on.
                    setItemLayout(cuntrPosition, 2, true);
                    saveCurNumber(false);
                    // The last entry has no next one, so a tip is shown instead of calling
                    // updataResult, which loads cuntrPosition + 1.
                    if (cuntrPosition == mIndexEntryInfos.size() - 1) {
                        DyUtils.showTips(this, "当前已是最后一个检查条目，如需提交结果，请点击“结束督查”按钮!", "知道了", null);
                    } else {
                        updataResult(); //展示正文
                    }

                }

                break;
            case R.id.btn_sbmit: //提交

                // The keyboard is closed before the bottom sheet opens.
                AbViewUtil.colseVirtualKeyboard(this);
                mBottomMenuDialog.show();
                break;
            case R.id.rl_back:
                onback();
                break;
            case R.id.submit: //数据预览
                if (ClickUtils.isFastClick(500)) {
                    // The preview gets the whole entry list; request code 1 comes back with a
                    // 1-based "sub_num" that onActivityResult turns into an entry index.
                    Intent intent = new Intent();
                    intent.setClass(this, PreviewActivity.class);
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("list", (Serializable) mIndexEntryInfos);
                    bundles.putBoolean("is_expro", true);
                    intent.putExtras(bundles);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_answer:  //常见问题
                if (ClickUtils.isFastClick(500)) {

                    Intent intent = new Intent();
                    intent.setClass(this, CommonProblemActivity.class);
                    // The ids list is built in a fixed order: index library id, entry library id,
                    // then user id.
                    List<Integer> ids = new ArrayList<>();
                    ids.add(mCtx.getIndexLibId());
                    ids.add(mIndexEntryInfos.get(cuntrPosition).getEntryLibId());
                    ids.add(AbStrUtil.getNotNullInt(tools.getValue("user_id")));
                    intent.putExtra("description", etDescription.getText().toString());
                    intent.putExtra("advice", etAdvice.getText().toString());
                    intent.putIntegerArrayListExtra("data", (ArrayList<Integer>) ids);
                    // Request code 0 returns new description and advice texts for the current
                    // entry.
                    startActivityForResult(intent, 0);
                }
                break;

            case R.id.tv_maximum_points: //分数选项弹窗
                AbViewUtil.colseVirtualKeyboard(this);
                // The picker's list and selection were set by retrunmHobbyNameList for the current
                // entry.
                mHobbyPickerView.show();
                break;

            default:
                break;
        }

    }

    /**
     * Returns "" when the draft may be submitted directly, and otherwise a message. A deptId of 0
     * or less gives the unit prompt. Otherwise the result is the name of a required start option
     * whose value is empty, and the last such one wins because str keeps being overwritten: if
     * required options A and C are both empty, C's name is returned.
     */
    private String isSubmit(CtxParamsModel mIndexResultQo) {
        if (mIndexResultQo.getDeptId() <= 0) {
            return "请先选择单元";
        }
        String str = "";
        // This local list shadows the title-row field of the same name.
        List<CtxSom> mList = mIndexResultQo.getCtxStartInputOptionList();
        for (CtxSom qo : mList) {
            if (qo.getIsRequired() == 1) {
                if (AbStrUtil.isEmpty(qo.getInputValue())) {
                    str = qo.getCtxName();
                }
            }
        }
        return str;
    }

    /**
     * The score choices come back through retrunmHobbyNameList.
     */
    private void initHobbyOptionPicker() {
        mSheetDetail.getmHobbyNameList(mIndexEntryInfos.get(cuntrPosition));

    }

    /**
     * Refreshes the points label, the not-applicable box and the picker for the current entry;
     * isNotAuto true also makes rbPointsNot visible.
     */
    @Override
    public void retrunmHobbyNameList(List<String> list, boolean isNotAuto) {
        try {
            // Refilled in place, since the picker callback reads mHobbyNameList by the chosen
            // position.
            if (mHobbyNameList.size() > 0) {
                mHobbyNameList.clear();
            }
            mHobbyNameList.addAll(list);
            float score = mIndexEntryInfos.get(cuntrPosition).getScore();
            // tvPoints shows the entry score as the limit for points taken off.
            tvPoints.setText("扣分上限" + mIndexEntryInfos.get(cuntrPosition).getEntryScore() + "分");
            int position = 0;
            if (isNotAuto) {
                rbPointsNot.setVisibility(View.VISIBLE);
            }
            // A score of 999 means "不适用": the label shows 0 and the box is checked. The setChecked
            // call is not a press, so the box listener leaves the score alone.
            if (score == 999.0f) {
                tvMaximumPoints.setText("0");
                rbPointsNot.setChecked(true);
            } else {
                // Zero is shown as "0", and other scores as float text, so 2.5 shows "2.5".
                tvMaximumPoints.setText("" + (score == 0.0f ? "0" : score));
                rbPointsNot.setChecked(false);
            }
            // position counts the choices before the first one equal to the score: with choices
            // "0.0", "0.5", "1.0" and a score of 1.0 it ends at 2.
            for (String ss : mHobbyNameList) {
                if (Float.valueOf(ss) != score) {
                    position++;
                } else {
                    break;
                }
            }

            if (mHobbyPickerView == null) {
                // The picker is built only once; later calls only replace the list and the
                // selection, so the callback reads the method of the entry shown when it fires.
                mHobbyPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                    // 返回的分别是三个级别的选中位置

                    try {
                        // The score is read before any change, so a 999 "不适用" score can still be
                        // recognised below.
                        float curNum = mIndexEntryInfos.get(cuntrPosition).getScore(); //获取当前条目点击前分值
                        // options1 is the chosen position in mHobbyNameList.
                        String tx = mHobbyNameList.get(options1);//获取自定义下拉项目内容（分值）
                        tvMaximumPoints.setText(tx);//赋值到条目分值
                        float selectNum = Float.parseFloat(tx);

                        // For method 14, picking 0 while the entry is at 999 keeps "不适用" and
                        // leaves the score at 999. Any other pick stores the score with "否" for
                        // nonzero values or "是" for 0.
                        if (mIndexEntryInfos.get(cuntrPosition).getEvaMethod() == 14) {
                            if (selectNum == 0f && curNum == 999f) {
                                setVisivis("不适用", cuntrPosition);
                            } else {
                                setVisivis(selectNum != 0f ? "否" : "是", cuntrPosition);
                                mIndexEntryInfos.get(cuntrPosition).setScore(selectNum);
                            }
                            // This setChecked is not a press, so the box listener does not
                            // overwrite the score just stored with 0.
                            if (selectNum != 0) { //当分数是非0时候取消不适用状态
                                rbPointsNot.setChecked(false);
                            }

                        } else {

                            // Other methods: 0 means "是" and any nonzero pick means "否"; picking
                            // 1.5 gives "否" and a score of 1.5.
                            setVisivis(selectNum != 0f ? "否" : "是", cuntrPosition);
                            mIndexEntryInfos.get(cuntrPosition).setScore(selectNum);
                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }).setDecorView((ViewGroup) findViewById(R.id.activity_rootview)).setCancelText("取消").setCancelColor(getResources().getColor(R.color.font_blak))
                        .setSubmitText("确定").setSubmitColor(getResources().getColor(R.color.font_blak)).setContentTextSize(24)
                        .setTextColorCenter(getResources().getColor(R.color.black)).setLineSpacingMultiplier(1.8f)
                        .setSelectOptions(position).setDividerColor(getResources().getColor(R.color.white)).build();
                mHobbyPickerView.setPicker(mHobbyNameList);

            } else {
                // Later calls move the selection first and then hand over the refreshed list.
                mHobbyPickerView.setSelectOptions(position);
                mHobbyPickerView.setPicker(mHobbyNameList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEvaMethod7and11(List<ScoreModel> list, int lie, float scoreNum, int evaMethod) {
        hiddenView();
        setSeletItemAdapter(list, lie, scoreNum, evaMethod);
    }

    @Override
    public void showEvaMethod1(List<ScoreModel> list, int lie, float scoreNum, int evaMethod) {
        hiddenView();
        setSeletItemAdapter(list, lie, scoreNum, evaMethod);
    }

    /**
     * iSExit saves inline through setFileObjs, so fileObjs is rebuilt before saveData and before
     * the caller finishes. Otherwise, entries with attachments go through saveItemDetail on
     * ThreadPoolUtil first and then save whatever it returns. Entries without attachments empty
     * fileObjs and save at once.
     */
    public void saveCurNumber(boolean iSExit) {
        IndexEntryInfo indexEntryInfo = mIndexEntryInfos.get(cuntrPosition);
        // The form is copied into the current entry; a disabled advice field (status "是") stores
        // an empty suggestion.
        indexEntryInfo.setRemark(etReason.getText().toString());
        if (etAdvice.getEnabled()) {
            indexEntryInfo.setSuggest(etAdvice.getText().toString());
        } else {
            indexEntryInfo.setSuggest("");
        }
        indexEntryInfo.setDescription(etDescription.getText().toString());
        // The entry's file list is replaced with the items currently in attachmentsList.
        indexEntryInfo.getFileObjList().clear();
        indexEntryInfo.getFileObjList().addAll(attachmentsList);
        mIndexEntryInfos.set(cuntrPosition, indexEntryInfo);
        if (iSExit) {
            setFileObjs(indexEntryInfo, true);
        } else {
            if (!ListUtils.isEmpty(indexEntryInfo.getFileObjList())) {
                ThreadPoolUtil.getInstant().execute(()->{
                    boolean isSucess= mSheetDetail.saveItemDetail(indexEntryInfo);
                     if(isSucess){
                         setFileObjs(indexEntryInfo, true);
                     }else{
                        setFileObjs(indexEntryInfo, true);
                     }
                });

            } else {
                setFileObjs(indexEntryInfo, true);
            }
        }

    }

    /**
     * Shows the stepper with scoreMax as its limit and scoreNum as its value, with the stepper's
     * extra text hidden. showEvaMethod10 does the same but shows that text.
     */
    @Override
    public void showEvaMethod3(float scoreNum, float scoreMax) {
        try {
            hiddenView();
            myJiajianView.setVisibility(View.VISIBLE);
            myJiajianView.setMax(scoreMax);
            myJiajianView.setNumEt(scoreNum);
            myJiajianView.setTvTextVisivi(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same stepper as showEvaMethod3, except that the extra text stays visible.
     */
    @Override
    public void showEvaMethod10(float scoreNum, float scoreMax) {
        try {
            hiddenView();
            myJiajianView.setVisibility(View.VISIBLE);
            myJiajianView.setTvTextVisivi(View.VISIBLE);
            myJiajianView.setMax(scoreMax);
            myJiajianView.setNumEt(scoreNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showEvaMethod2(List<ScoreModel> list, int lie, float scoreNum, int evaMethod) {
        hiddenView();
        setSeletItemAdapter(list, lie, scoreNum, evaMethod);
    }

    /**
     * Refills sList in place and creates the adapter only once; the highlight comes from
     * getMorenSelectorPosition. Column spacing is 15 dp converted to pixels.
     */
    public void setSeletItemAdapter(List<ScoreModel> list, int lie, float scoreNum, int evaMethod) {
        try {
            gv_selet.setVisibility(View.VISIBLE);
            sList.clear();
            sList.addAll(list);
            gv_selet.setNumColumns(lie);
            gv_selet.setHorizontalSpacing(AbViewUtil.dp2Px(this, 15));
            if (seletItemAdapter == null) {
                seletItemAdapter = new SeletItemAdapter(this, sList);
                gv_selet.setAdapter(seletItemAdapter);
            }
            int position = getMorenSelectorPosition(lie, scoreNum, evaMethod);
            seletItemAdapter.setList(sList);
            seletItemAdapter.changeState(position);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Shows the points row with the picker and asks the presenter for the choices with false;
     * showEvaMethod14 does the same with true.
     */
    @Override
    public void showEvaMethod5() {
        hiddenView();
        llPoints.setVisibility(View.VISIBLE);
        mSheetDetail.getmHobbyNameNotList(mIndexEntryInfos.get(cuntrPosition), false);
    }

    @Override
    public void showEvaMethod14() {
        hiddenView();
        llPoints.setVisibility(View.VISIBLE);
        mSheetDetail.getmHobbyNameNotList(mIndexEntryInfos.get(cuntrPosition), true);
    }

    /**
     * The count comes from the current entry's modification history list.
     */
    @Override
    public void showEntryinfoHisList() {
        TextView tvHis = findView(R.id.tv_entry_his);
        tvHis.setText("本条目有" + mIndexEntryInfos.get(cuntrPosition).getEntryinfoHisList().size() + "条修改记录");
        tvHis.setVisibility(View.VISIBLE);
    }

    /**
     * Each call replaces the fragment in ild_study, the panel shown on tabs other than 0.
     */
    @Override
    public void showStudyList(List<EntryEvalute> list) {
        SheetDetailStudyFragment mFragment = SheetDetailStudyFragment.newInstance(list);
        getSupportFragmentManager().beginTransaction().replace(R.id.ild_study, mFragment).commit();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Dismisses the given popup only when it exists.
     */
    private void dismiss(BubblePopupWindow popupWindow){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }

    }

    @Override
    public void showDialog() {
        showprocessdialog();
    }

    @Override
    public void dismissDialog() {
        dismissdialog();
    }

    /**
     * apiCode selects the follow-up: 1320 records the result and opens the result page, and 1321
     * replaces the draft and redraws it.
     */
    @Override
    public void onRequestSucesss(int apiCode, JSONObject data) {
        switch (apiCode) {
            case 1320:
                try {
                    // 表格列表（最近使用、使用次数）重新加载
                    EventManager.getInstance().notify(this, "updata");
                    
                    // A stored draft is removed locally with its entry rows and both cached option
                    // keys.
                    if (isDelet) {

                        DataBaseHelper.getDbUtilsInstance(mcontext).delete(mCtx);
                        DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(mCtx.getIndexEntryInfoList());
                        SharedPreferencesUtil.cleanData(this, "index_entry_info_som" + mCtx.getIndexLibId());
                        SharedPreferencesUtil.cleanData(this, "index_entry_info_som" + mCtx.getIndexLibId() + mCtx.getDbid());
                    }
                    // Adds this index library to the user's recent list before leaving.
                    setHistorySearchCache();
                    Map<String, String> mapData = new HashMap<>();
                    mapData.put("entryIndexLibId", mCtx.getIndexLibId() + "");
                    // resultId is read from the response's "data" object; optInt gives 0 when the
                    // key is missing.
                    mapData.put("entryResultId", data.optJSONObject("data").optInt("resultId") + "");
                    mapData.put("entryComId", tools.getValue("hospital"));
                    mapData.put("entryUserId", tools.getValue("user_id"));
                    mapData.put("title", mCtx.getIndexName());
                    mapData.put("dataId", "" + mCtx.getExecutor());

                    // AbStrUtil.getUrl puts the parameters into WebUrl.TASK_LIST, and finish
                    // closes this screen once the result page opens.
                    String url = AbStrUtil.getUrl(WebUrl.TASK_LIST, mapData, false);
                    Intent intent = new Intent(this, WorkWebActivity.class);
                    intent.putExtra("toolCode", mCtx.getToolsCode());
                    intent.putExtra("toolsId", mCtx.getToolsId());
                    intent.putExtra("url", url);
                    startActivity(intent);
                    finish();

                } catch (DbException e) {
                    e.printStackTrace();
                }

                break;


            case 1321:
                // The response's "data" object becomes the new draft, and initDate rebuilds the
                // list and the form from it.
                mCtx = GsonUtils.JsonToObject(data.optJSONObject("data").toString(), CtxParamsModel.class);
                initDate();

                break;
            default:
                break;
        }
    }

    /**
     * Keeps a per-user list of recent index libraries in CommonlyBean rows. The query runs twice,
     * once to test for null and once to read. Nothing changes when mList.contains(qo), judged by
     * CommonlyBean.equals, finds the library already present.
     */
    private void setHistorySearchCache( ) {
        try {
            int userId = AbStrUtil.getNotNullInt(tools.getValue("user_id"));
            List<CommonlyBean> mList;
            if (DataBaseHelper.getDbUtilsInstance(this).findAll(Selector.from(CommonlyBean.class).where("userId", "=", userId)) != null) {
                mList = DataBaseHelper.getDbUtilsInstance(this).findAll(Selector.from(CommonlyBean.class).where("userId", "=", userId));
            } else {
                mList = new ArrayList<>();
            }
            CommonlyBean qo = new CommonlyBean();
            qo.setIndexLibId(mCtx.getIndexLibId());
            if (!mList.contains(qo)) {
                // All of the user's rows are deleted and then rewritten, so the stored order
                // follows the list, with the new entry first.
                DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(mList);
                qo.setIndexName(mCtx.getIndexName());
                qo.setToolsId(mCtx.getToolsId());
                qo.setToolsCode(mCtx.getToolsCode());
                qo.setIndexScore(AbStrUtil.getNotNullInt(mCtx.getIndexScore()));
                qo.setCtxType(mCtx.getCtxType());
                qo.setUserId(userId);
                qo.setAddTime(tools.getValue("hospital"));
                // With five stored rows the last one is dropped before the new one goes in front,
                // so there are still five.
                if (mList.size() >= 5) {
                    mList.remove(mList.size() - 1);
                }
                mList.add(0, qo);
                DataBaseHelper.getDbUtilsInstance(mcontext).saveAll(mList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int apiCode) {
        ToastUtils.showToast(this, "亲,您的网络不顺畅哦!");
    }

    @Override
    public void onRequestErro(String error, int apiCode) {
        ToastUtils.showToast(this, error);
    }

    /**
     * Loads the next entry without saving the current one; btn_save saves first and calls this
     * only when the current entry is not the last.
     */
    @Override
    public void updataResult() {

        if (mIndexEntryInfos.get(cuntrPosition + 1) != null) {

            setItemLayout(cuntrPosition + 1, 1, false);

            cuntrPosition = cuntrPosition + 1;
            initHobbyOptionPicker();

            ignoreChange = true;
        }
    }

    /**
     * State 1 marks the selected row and state 2 a saved one, and the row is redrawn. With isSave
     * false the entry is also loaded into the shared form, the title rows, the score widget and
     * the attachment grid.
     */
    private void setItemLayout(int cur_number, int state, boolean isSave) {
        mIndexEntryInfos.get(cur_number).setState(state); //条目背景
        adapter.notifyItemChanged(cur_number);
        if (isSave) {
            return;
        }

        try {
            IndexEntryInfo indexEntryInfo = mIndexEntryInfos.get(cur_number); //获取当前条目数据

            // attachmentsList receives a copy of the entry's files, so adding or removing files
            // changes only the working list until the entry is saved.
            attachmentsList.clear();
            attachmentsList.addAll(indexEntryInfo.getFileObjList()); //条目文件
            etReason.setText(AbStrUtil.getNotNullStr(indexEntryInfo.getRemark())); //条目不符合原因
            // When the entry has evaluation standards but no suggestion of its own, the first
            // standard's origin text is offered instead; the description falls back the same way
            // to its common-problem text.
            etAdvice.setText(AbStrUtil.getNotNullStr(!ListUtils.isEmpty(indexEntryInfo.getEntryEvaluteList()) && AbStrUtil.isEmpty(indexEntryInfo.getSuggest()) ? indexEntryInfo.getEntryEvaluteList().get(0).getStandderOrigin() : indexEntryInfo.getSuggest()));// 条目参考选项
            etDescription.setText(AbStrUtil.getNotNullStr(!ListUtils.isEmpty(indexEntryInfo.getEntryEvaluteList()) && AbStrUtil.isEmpty(indexEntryInfo.getDescription()) ? indexEntryInfo.getEntryEvaluteList().get(0).getCommonProblem() : indexEntryInfo.getDescription()));//条目作答依据

            setContentView(indexEntryInfo);//填充条目标题信息
            mSheetDetail.layoutDisplay(indexEntryInfo);//根据不同条目模式重新填充分值显示内容
            move(adapter, mRecyclerView, cur_number);
            mAdapter.notifyDataSetChanged(); //条目附件
            // setVisivis runs last, so its status decides the final visibility of the fields
            // loaded above.
            setVisivis(indexEntryInfo, cur_number);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An index outside 0..count-1 only shows a toast. Otherwise the row is placed half a screen
     * width minus 100 px from the start: a width of 1080 gives an offset of 440.
     */
    private void move(RecyclerView.Adapter adapter, RecyclerView rv, int n) {
        if (n < 0 || n >= adapter.getItemCount()) {
            Toast.makeText(this, "超出范围了", Toast.LENGTH_SHORT).show();
        } else {
            rv.stopScroll(); //停止动画
            int w = AbViewUtil.getScreenWidth(this);
            ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(n, w / 2 - 100);

        }
    }

    /**
     * Builds title rows as "code#name": first the level-2 row, then the level-3 row only when
     * prefixCode3 is not null, and last the entry row, which also gets "#" and the entry score
     * except for methods 15 and 16. The adapter is created once and then given the refreshed list.
     */
    private void setContentView(IndexEntryInfo indexEntryInfo) {
        mList.clear();
        mList.add(indexEntryInfo.getPrefixCode2() + "#" + indexEntryInfo.getIndex2Name());
        if (indexEntryInfo.getPrefixCode3() != null) {
            mList.add(indexEntryInfo.getPrefixCode3() + "#" + indexEntryInfo.getIndex3Name());
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(indexEntryInfo.getPrefixCode());
        stringBuilder.append("#");
        stringBuilder.append(indexEntryInfo.getEntryName());

        if(indexEntryInfo.getEvaMethod() != 15 && indexEntryInfo.getEvaMethod() != 16){ //15、16 模式不填分值
          stringBuilder.append("#");
          stringBuilder.append(indexEntryInfo.getEntryScore());
        }

        mList.add(stringBuilder.toString());
        if (sheetItemAdapter == null) {
            sheetItemAdapter = new SheetItemAdapter(this, mList);
            lvDetail.setAdapter(sheetItemAdapter);
        }
        sheetItemAdapter.setList(mList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The texts only fill the fields; they reach the entry when it is next saved.
            case 0:  //常见问题返回
                if (resultCode == RESULT_OK) {
                    String description = data.getStringExtra("newDescription");
                    String advice = data.getStringExtra("newAdvice");
                    etDescription.setText(AbStrUtil.getNotNullStr(description));
                    etAdvice.setText(AbStrUtil.getNotNullStr(advice));
                }


                break;

            case 1:

                if (resultCode == RESULT_OK) {  //数据预览返回
                    // sub_num is 1-based, so a value of 3 selects the entry at index 2.
                    int position = data.getIntExtra("sub_num", 0) - 1;
                    onItemNum(position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the file from the working list only; the entry loses it when it is next saved.
     */
    @Override
    public void onDelet(int position) {
        attachmentsList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPhoto(int position) {
        // setImageSize receives the current number of attachments before the base class's picker
        // sheet opens.
        setImageSize(attachmentsList.size());
        bootomSelectDialog.show();
    }

    /**
     * Opens a full-screen preview of the attachment list at the tapped position.
     */
    @Override
    public void onPerView(List<LocalMedia> listProdect, int position) {
        PictureSelector.create(SheetDetailActivity.this).themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, listProdect);
    }

    /**
     * Drafts with tools code "FKCSCHTY" and stored drafts are saved and closed at once; any other
     * draft gets the keep-or-discard prompt.
     */
    private void onback() {


        if (!mCtx.getToolsCode().equals("FKCSCHTY") && !isDelet) {
            mBaseTipsDialog.show();
            mBaseTipsDialog.setContent("您有任务未做完，是否保存?");
            mBaseTipsDialog.setButton("保存");
            mBaseTipsDialog.setCancleButton("不保存");
        } else {
            saveCurNumber(true);
            finish();
        }


    }

    // synchronized: entries with attachments are saved from ThreadPoolUtil, the others on the UI
    // thread, and two saves at once would each store a new draft or clash on the entry rows.
    private synchronized void saveData() {
        try {
            
            
            // A new draft (dbid 0 or less) is saved first, and its id is taken from the last
            // CtxParamsModel row that findAll returns.
            if (mCtx.getDbid() <= 0) {
                mCtx.setTaskStateName("进行中");
                mCtx.setPhone(tools.getValue("username"));
                DataBaseHelper.getDbUtilsInstance(mcontext).save(mCtx);
                List<CtxParamsModel> list = DataBaseHelper.getDbUtilsInstance(mcontext).findAll(CtxParamsModel.class);

                mCtx.setDbid(list.get(list.size() - 1).getDbid());
            }


            for (IndexEntryInfo info : mIndexEntryInfos) {
                // Every entry is tied to the draft through its id, which is how the queries below
                // and the discard paths find them.
                info.setId(mCtx.getDbid());

                if (!ListUtils.isEmpty(info.getEntryEvaluteList())) {
                    info.setEvaluteType(AbStrUtil.getNotNullStr(info.getEntryEvaluteList().get(0).getEvaluteType()));
                    // The evaluation list is stored as JSON text, with the first item's type kept
                    // separately.
                    info.setEvaluteStadder(AbStrUtil.getNotNullStr(TaskUtils.gson.toJson(info.getEntryEvaluteList())));
                }
            }

            List<IndexEntryInfo> list = DataBaseHelper.getDbUtilsInstance(mcontext).findAll(Selector.from(IndexEntryInfo.class).where("id", "=", mCtx.getDbid()));
            if (isDelet) { //修改数据，有则更新无则插入
                if (!ListUtils.isEmpty(list)) {
                    DataBaseHelper.getDbUtilsInstance(mcontext).updateAll(mIndexEntryInfos);
                } else {

                    DataBaseHelper.getDbUtilsInstance(mcontext).saveAll(mIndexEntryInfos);
                }
            } else { //清除后再插入
                if (!ListUtils.isEmpty(list)) { //数据已存在
                    DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(list);
                }
                DataBaseHelper.getDbUtilsInstance(mcontext).saveAll(mIndexEntryInfos);


            }

            // The start options are stored as JSON under the key prefix plus indexLibId plus dbid,
            // the key that the discard and submit paths clear.
            SharedPreferencesUtil.saveString(this, "index_entry_info_som" + mCtx.getIndexLibId() + mCtx.getDbid(), TaskUtils.gson.toJson(mCtx.getCtxStartInputOptionList()));

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the inspection after confirmation. The wording follows initDate's defaults and the
     * first entry's method: with isFull 0 it says "0分", or "不达标" for methods 15 and 16; otherwise
     * it says "满分" or "达标".
     */
    @Override
    public void onClick1() {
        String str = "";
        if (mCtx.getIsFull()!=null&&mCtx.getIsFull() == 0) {
            str = ((mIndexEntryInfos.get(0).getEvaMethod() == 16||mIndexEntryInfos.get(0).getEvaMethod() == 15)) ? "不达标" : "0分";
        } else {
            str = ((mIndexEntryInfos.get(0).getEvaMethod() == 16||mIndexEntryInfos.get(0).getEvaMethod() == 15)) ? "达标" : "满分";
        }
        showFirstDialog(this, "温馨提示", "结束督查后未选择的条目为" + str + "。请确认是否提交 ？", "取消", "确定", new FristDialog.ButtomClick() {

            @Override
            public void onLeftLienster() {
                fristDialog.dismiss();
            }

            @Override
            public void onRightLienster() {
                // For a new draft, its local rows and cached keys are removed before submitting.
                if(!isDelet){
                    try {
                        DataBaseHelper.getDbUtilsInstance(mcontext).delete(mCtx);
                        List<IndexEntryInfo> list = DataBaseHelper.getDbUtilsInstance(mcontext).findAll(Selector.from(IndexEntryInfo.class).where("id", "=", mCtx.getDbid()));
                        if (!ListUtils.isEmpty(list)) {
                            DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(list);
                        }
                        SharedPreferencesUtil.cleanData(mcontext, "index_entry_info_som" + mCtx.getIndexLibId());
                        SharedPreferencesUtil.cleanData(mcontext, "index_entry_info_som" + mCtx.getIndexLibId() + mCtx.getDbid());
                        // The row is gone, so a draft kept later from the start form is stored anew.
                        mCtx.setDbid(0);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // The form is copied into the current entry as in saveCurNumber, except that a
                // disabled advice field leaves the stored suggestion unchanged.
                IndexEntryInfo indexEntryInfo = mIndexEntryInfos.get(cuntrPosition);
                indexEntryInfo.setRemark(etReason.getText().toString());
                if (etAdvice.getEnabled()) {
                    indexEntryInfo.setSuggest(etAdvice.getText().toString());
                }
                indexEntryInfo.setDescription(etDescription.getText().toString());
                indexEntryInfo.getFileObjList().clear();
                indexEntryInfo.setFileObjList(attachmentsList);
                // Only rebuilds fileObjs; false skips saveData here.
                setFileObjs(indexEntryInfo, false);
                mIndexEntryInfos.set(cuntrPosition, indexEntryInfo);
                fristDialog.dismiss();
                showprocessdialog();
                // isSubmit runs on the pool thread after the progress dialog is shown. A direct
                // submit also needs isNext false and isSkip 0.
                ThreadPoolUtil.getInstant().execute(()->{
                    //单元与必填项均已填写时直接提交，否则进入准备页
                if (AbStrUtil.isEmpty(isSubmit(mCtx)) && !isNext && mCtx.getIsSkip()==0) {
                    mSheetDetail.submitIndexResultForCache(mCtx);
                } else {
                    Intent intent = new Intent();
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("indexEntrys", mCtx);
                    bundles.putSerializable("index_entry_infos", (Serializable) mIndexEntryInfos);
                    bundles.putBoolean("is_delet", isDelet);
                    bundles.putBoolean("is_next", isNext);
                    bundles.putInt("sumPosition", sumPosition);
                    intent.setClass(SheetDetailActivity.this, SheetPrepairActivity.class);
                    intent.putExtras(bundles);
                    SheetDetailActivity.this.startActivity(intent);
                    SheetDetailActivity.this.finish();
                }
                });
            }
        });
    }

    /**
     * Stores the draft and closes the screen, except for "FKCSCHTY" drafts, which only get a
     * toast.
     */
    @Override
    public void onClick2() {
        if (mCtx.getToolsCode().equals("FKCSCHTY")) {
            ToastUtils.showToast(this, "您当前使用的是体验查核表，无法使用暂存功能");
            return;
        }

        saveCurNumber(true);
        finish();
    }


    /**
     * Gives the default highlight position for the option grid. With 3 columns and method 15 or
     * 16, a score of 0 gives 1, 1 gives 0 and 2 gives 2; other methods use the whole number of the
     * score. With 2 columns and method 15 or 16, a positive score gives 1 and anything else 0; for
     * other methods it is the other way round. With any other column count, 5 gives 0, 3 gives 1,
     * 1 gives 2 and anything else gives 3.
     */
    private int getMorenSelectorPosition(int lie, float score, int evaMethod){
        int pos=0;
        switch (lie){
            case 3:
                if(evaMethod==15||evaMethod==16){ //是否模式默认
                    pos=score>0?(score>1?(int)score:0):1;
                }else{
                    pos=(int) score;
                }
                break;
            case 2:
                if(evaMethod==15||evaMethod==16){
                     pos=score>0?1:0;
                }else{
                     pos= score>0?0:1;
                }
                break;
            default:
                if(score==5f){
                    pos=0;
                }else if(score==3f){
                    pos=1;
                }else{
                    pos=score==1f?2:3;
                }
                break;

        }

        return pos;
    }
}
