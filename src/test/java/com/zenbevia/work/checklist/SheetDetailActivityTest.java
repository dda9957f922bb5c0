/*
 * Drives the check screen SheetDetailActivity end to end under Robolectric: the start form,
 * scoring, saving, preview, drafts and submission. The static helpers are used by the other two
 * test classes too. startCheck completes SheetPrepairActivity by filling it and pressing next, or
 * by skipping, and returns the intent it starts. detail launches the check screen from such an
 * intent, and tapChoice, endCheck and pause drive it. Tests read state back from the activity's
 * fields, the started intents, the local database through DataBaseHelper, shared preferences and
 * the tables of Stub.server(). In the longer tests pause must sit between guarded clicks so that
 * the next click gets through.
 */
package com.zenbevia.work.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenbevia.Stub;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.vo.CommonlyBean;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.zenbevia.work.checklist.presenter.impl.SheetDetailImpl;
import com.zenbevia.work.checklist.util.MyJIaJianView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SheetDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
    }

    /** The start form filled and "下一步" (or "跳过") pressed: the intent it starts. */
    static Intent startCheck(int indexLibId, String toolsCode, boolean skip) {
        // Opens the start form for the given library and tools code. The button pressed decides
        // the is_next and isSkip values that the tests check.
        SheetPrepairActivity p = SheetPrepairActivityTest.open(indexLibId, toolsCode);
        if (skip) {
            p.findViewById(R.id.btn_no).performClick();
        } else {
            // Next refuses to start the check until the required rows are filled, as the first
            // test shows.
            SheetPrepairActivityTest.fillRequired(p);
            p.findViewById(R.id.btn_next).performClick();
        }
        // getNextStartedActivity removes the intent from Robolectric's queue, so callers get it
        // only through the return value.
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(SheetDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(p.isFinishing());
        return next;
    }

    static SheetDetailActivity detail(Intent intent) {
        // setup takes the activity through create, start and resume, so its views and fields are
        // ready on return.
        return Robolectric.buildActivity(SheetDetailActivity.class, intent).setup().get();
    }

    /**
     * Position 1 is the second cell, which scores 0 for entry 0 in full mode.
     */
    static void tapChoice(SheetDetailActivity a, int position) {
        ((GridView) a.findViewById(R.id.gv_selet)).performItemClick(null, position, 0);
    }

    static void endCheck(SheetDetailActivity a) {
        // Submit opens a dialog whose tv_submit opens a second dialog. Each lookup takes the
        // latest dialog at that moment, so the three clicks must stay in this order.
        a.findViewById(R.id.btn_sbmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
    }

    /** Past ClickUtils' 500 ms guard against double taps. */
    static void pause() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void nextRequiresTheRequiredRowsAndSkipDoesNot() {
        SheetPrepairActivity p = SheetPrepairActivityTest.open(101, "FKCSC");
        // Next with no row filled shows a toast about the empty check time and starts nothing.
        p.findViewById(R.id.btn_next).performClick();
        assertEquals("检查时间不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(p).getNextStartedActivity());

        Intent next = startCheck(101, "FKCSC", false);
        CtxParamsModel model = (CtxParamsModel) next.getSerializableExtra("indexEntryInfos");
        // After next, is_next is false and isSkip is 0. After skipping, is_next is true and isSkip
        // is 1.
        assertFalse(next.getBooleanExtra("is_next", true));
        assertEquals(0, model.getIsSkip());
        assertEquals(Integer.valueOf(1), model.getIsFull());
        assertEquals(11, model.getIndexEntryInfoList().size());

        Intent skipped = startCheck(101, "FKCSC", true);
        assertTrue(skipped.getBooleanExtra("is_next", false));
        assertEquals(1, ((CtxParamsModel) skipped.getSerializableExtra("indexEntryInfos")).getIsSkip());
    }

    @Test
    public void entryCheckScoresSavesAndOpensItsPages() throws Exception {
        SheetDetailActivity a = detail(startCheck(101, "FKCSC", false));
        assertEquals(11, ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.rcy_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(a, R.id.tv_entry_his));

        tapChoice(a, 1); // 否: score 0, the problem fields show
        assertEquals(0f, a.mIndexEntryInfos.get(0).getScore(), 0);
        assertEquals(View.VISIBLE, visibility(a, R.id.et_description));
        a.etReason.setText("现场查看");
        // A three-byte temporary file is attached as the entry's picture through AddImgFiles.
        File img = File.createTempFile("att", ".jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(img.getAbsolutePath());
        a.AddImgFiles(new ArrayList<>(List.of(media)));
        // Save moves the screen to entry 1. The waits below follow the picture to the server and
        // the entry to the database.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(1, a.cuntrPosition);
        Stub.waitFor(() -> "2".equals(a.mIndexEntryInfos.get(0).getFileObjList().get(0).getState()));
        // fileObjs must read "f" followed by the size of the server's files table, so "f1" when
        // that table holds one row.
        assertEquals("f" + Stub.server().table("files").size(), a.mIndexEntryInfos.get(0).getFileObjs());
        Stub.waitFor(() -> {
            try {
                List<IndexEntryInfo> rows = DataBaseHelper.getDbUtilsInstance(a).findAll(IndexEntryInfo.class);
                // Passes once all 11 rows are stored and the first row's fileObjs equals the
                // in-memory entry's. A lookup error only means the rows are not there yet.
                return rows != null && rows.size() == 11 && a.mIndexEntryInfos.get(0).getFileObjs().equals(rows.get(0).getFileObjs());
            } catch (Exception e) {
                return false;
            }
        });

        // Without the pause this click could fall inside the guard that the earlier click started.
        pause();
        a.findViewById(R.id.submit).performClick(); // preview, back with entry 3
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(11, ((List<?>) preview.getSerializableExtra("list")).size());
        // sub_num counts from 1, so 3 selects entry index 2, whose four-cell grid shows, matching
        // CELLS in ScoringRulesTest.
        shadowOf(a).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("sub_num", 3));
        assertEquals(2, a.cuntrPosition);
        assertEquals(View.VISIBLE, visibility(a, R.id.gv_selet));

        pause();
        a.etDescription.findViewById(R.id.tv_answer).performClick(); // common problems
        Intent problems = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonProblemActivity.class.getName(), problems.getComponent().getClassName());
        // The data list starts with the library id, 101 here.
        assertEquals(List.of(101, 1003, 1), problems.getIntegerArrayListExtra("data"));
        // Only newDescription is checked. It replaces the description text.
        shadowOf(a).receiveResult(problems, Activity.RESULT_OK, new Intent().putExtra("newDescription", "洗手时间不足15秒").putExtra("newAdvice", "按六步洗手法"));
        assertEquals("洗手时间不足15秒", a.etDescription.getText().toString());

        pause();
        a.findViewById(R.id.btn_more_data).performClick();
        // toolsId is 1, the value that SheetPrepairActivityTest.open gave the start form.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("toolsId", 0));

        TabLayoutHelper.select(a, 1); // study tab with the entry's study content
        assertEquals(View.VISIBLE, visibility(a, R.id.ild_study));
        android.widget.ExpandableListView study = a.findViewById(R.id.elv_content);
        // Group 2 of the study list is titled 常见问题. Its first child shows the no-data text with a
        // clickable link.
        assertEquals("常见问题", ((TextView) study.getExpandableListAdapter().getGroupView(2, true, null, study).findViewById(R.id.tv_title)).getText().toString());
        TextView noData = study.getExpandableListAdapter().getChildView(2, 0, true, null, study).findViewById(R.id.tv_nodata);
        android.text.Spanned link = (android.text.Spanned) noData.getText();
        // Calls the first clickable span directly, as a tap on the link would, and expects the
        // guide dialog to open.
        link.getSpans(0, link.length(), android.text.style.ClickableSpan.class)[0].onClick(noData); // "点击查看如何补充"
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.zenbevia.work.checklist.dialog.PlatGuideDialog);

        // Reuses the preview intent to deliver a second result. sub_num 4 reaches entry index 3,
        // whose method 3 has no grid cells and uses the stepper.
        shadowOf(a).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("sub_num", 4)); // A/B/C/D to the stepper
        assertEquals(View.GONE, visibility(a, R.id.gv_selet));
        assertEquals(View.VISIBLE, visibility(a, R.id.my_jiajian_view));

        a.onItemNum(0); // the picture removed again: the entry is stored without it
        // Removes picture 0 of entry 0. Moving on to entry 1 then stores entry 0, now with an
        // empty fileObjs.
        a.onDelet(0);
        a.onItemNum(1);
        assertEquals("", DataBaseHelper.getDbUtilsInstance(a).findAll(IndexEntryInfo.class).get(0).getFileObjs());
    }

    @Test
    public void aReplyAfterLeavingIsDropped() throws Exception {
        ActivityController<SheetDetailActivity> c = Robolectric.buildActivity(SheetDetailActivity.class, startCheck(101, "FKCSC", true)).setup();
        // The presenter is kept past destroy so that its callbacks can be fired afterwards.
        SheetDetailImpl presenter = c.get().mSheetDetail;
        c.pause().stop().destroy();
        // The test has no assertions. It passes when both a success reply and an error reply after
        // destroy return without throwing.
        presenter.onRequestSucesss(1320, new JSONObject("{\"data\":{\"resultId\":1}}"));
        presenter.onRequestErro("提交失败", 1320);
    }

    @Test
    public void submitStoresTheResultAndOpensTheResultPage() throws Exception {
        SheetDetailActivity a = detail(startCheck(101, "FKCSC", false));
        tapChoice(a, 1);
        endCheck(a);
        // Passes once the screen has started its next activity, and leaves that intent in the
        // queue.
        Stub.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkWebActivity.class.getName(), web.getComponent().getClassName());
        List<com.google.gson.JsonElement> results = new ArrayList<>();
        Stub.server().table("indexResults").forEach(results::add);
        // The last row of the server's indexResults table is the result this submit stored.
        JsonObject stored = results.get(results.size() - 1).getAsJsonObject();
        assertEquals(101, stored.get("indexLibId").getAsInt());
        assertTrue(web.getStringExtra("url").contains("entryResultId=" + stored.get("resultId").getAsInt()));
        assertTrue(web.getStringExtra("url").contains("entryUserId=1"));
        assertTrue(a.isFinishing());
        // A CommonlyBean row for library 101 is stored locally.
        List<CommonlyBean> recent = DataBaseHelper.getDbUtilsInstance(a).findAll(CommonlyBean.class);
        assertEquals(101, recent.get(0).getIndexLibId());
        // Passes when the CtxParamsModel table gives null or an empty list. Any stored draft turns
        // the value into a non-null message and fails the check.
        assertNull(DataBaseHelper.getDbUtilsInstance(a).findAll(CtxParamsModel.class) == null ? null
                : DataBaseHelper.getDbUtilsInstance(a).findAll(CtxParamsModel.class).isEmpty() ? null : "draft left");
    }

    @Test
    public void trialChecklistRefusesDraftsOthersKeepThem() throws Exception {
        // Library 102, with tools code FKCSCHTY, is refused a draft with a toast, and the screen
        // stays open.
        SheetDetailActivity trial = detail(startCheck(102, "FKCSCHTY", true));
        trial.findViewById(R.id.btn_sbmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_draft).performClick();
        assertEquals("您当前使用的是体验查核表，无法使用暂存功能", ShadowToast.getTextOfLatestToast());
        assertFalse(trial.isFinishing());

        // Library 101 may keep a draft: the screen finishes and one CtxParamsModel row is stored.
        SheetDetailActivity a = detail(startCheck(101, "FKCSC", true));
        a.findViewById(R.id.btn_sbmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_draft).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, DataBaseHelper.getDbUtilsInstance(a).findAll(CtxParamsModel.class).size());

        SheetDetailActivity back = detail(startCheck(201, "HJQJ", true)); // back asks; 不保存 keeps nothing
        back.findViewById(R.id.rl_back).performClick();
        assertEquals("您有任务未做完，是否保存?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // btn_left discards: the screen finishes and the draft count stays at the 1 stored above.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(back.isFinishing());
        assertEquals(1, DataBaseHelper.getDbUtilsInstance(a).findAll(CtxParamsModel.class).size());
    }

    @Test
    public void draftResumesIntoTheCheckAndIsSubmittedFromTheStartForm() throws Exception {
        SheetDetailActivity first = detail(startCheck(101, "FKCSC", true));
        // Entry 0 is answered with the second cell (score 0) and given a description, then kept as
        // a draft.
        tapChoice(first, 1);
        first.etDescription.setText("未按时洗手");
        first.findViewById(R.id.btn_sbmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_draft).performClick();

        // reopened as the records list does: the stored task, its start rows from the cache, is_delet
        CtxParamsModel draft = DataBaseHelper.getDbUtilsInstance(first).findAll(CtxParamsModel.class).get(0);
        // The start rows are set from shared preferences, under a key made of a library prefix and
        // the draft's dbid.
        draft.setCtxStartInputOptionList(GsonUtils.getList(SharedPreferencesUtil.getString(first,
                "index_entry_info_som101" + draft.getDbid(), ""), CtxSom.class));
        SheetDetailActivity a = detail(new Intent(first, SheetDetailActivity.class).putExtra("indexEntryInfos", draft).putExtra("is_delet", true));
        // The draft restores all 11 entries, entry 0's score of 0 and its description, and a
        // non-empty evaluation list.
        assertEquals(11, a.mIndexEntryInfos.size());
        assertEquals(0f, a.mIndexEntryInfos.get(0).getScore(), 0);
        assertEquals("未按时洗手", a.etDescription.getText().toString());
        assertFalse(a.mIndexEntryInfos.get(0).getEntryEvaluteList().isEmpty());

        endCheck(a); // no unit yet: back to the start form, resumed
        Stub.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Clearing the cached type config makes the start form fetch it, and the wait below needs
        // that list to be non-empty.
        SharedPreferencesUtil.cleanData(a, "1cfg_info101"); // no cached type config: it is fetched
        SheetPrepairActivity p = Robolectric.buildActivity(SheetPrepairActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Stub.waitFor(() -> p.mCfgInfoList != null && !p.mCfgInfoList.isEmpty());
        // A resumed form labels next 提交 and hides the skip button.
        assertEquals("提交", ((TextView) p.findViewById(R.id.btn_next)).getText().toString());
        assertEquals(View.GONE, visibility(p, R.id.btn_no));
        SheetPrepairActivityTest.fillRequired(p);
        p.findViewById(R.id.btn_next).performClick();
        Stub.waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent web = shadowOf(p).getNextStartedActivity();
        assertEquals(WorkWebActivity.class.getName(), web.getComponent().getClassName());
        // The result page URL carries library id 101 and entryComId 1001.
        assertTrue(web.getStringExtra("url").contains("entryIndexLibId=101"));
        assertTrue(web.getStringExtra("url").contains("entryComId=1001"));
        // Submitting from the start form leaves no draft stored.
        assertTrue(DataBaseHelper.getDbUtilsInstance(p).findAll(CtxParamsModel.class).isEmpty());
    }
}
