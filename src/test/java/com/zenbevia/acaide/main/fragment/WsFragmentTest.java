/*
 * Robolectric tests for the records tab that MainActivity opens at index 3, where WsFragment shows
 * locally saved drafts first and then paged server records from the stub server's "indexResults"
 * table. Each test seeds its data before calling openTab, because openTab waits until the server
 * rows have loaded and the tab reads its data when it is first shown. draft writes a draft the way
 * the sheet screen stores one, in the database and in SharedPreferences, and record adds server
 * rows that tearDown removes again. Rows are located by resultId, where null stands for the draft,
 * and row actions are checked through the intent each tap starts.
 */
package com.zenbevia.acaide.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.Stub;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.dialog.FeedbackFilterActivity;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.version.WebUrl;
import com.zenbevia.vo.ComonFilterVo;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.checklist.SheetDetailActivity;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;
import com.zenbevia.work.checklist.model.IndexEntryInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WsFragmentTest {
    /**
     * Every server row that record() added, in order. tearDown removes each one from the shared
     * stub table, so the next test sees only the seeded rows.
     */
    private final List<JsonElement> added = new ArrayList<>();
    private MainActivity main;
    private WsFragment ws;

    @Before
    public void setUp() throws Exception {
        // Every test runs as the logged-in nurse, since the records tab and its server calls
        // depend on that session.
        Stub.server();
        Stub.loginNurse();
    }

    @After
    public void tearDown() {
        // The method reference takes the table object once and then calls remove for each added
        // row. A row that a test already deleted is simply not found.
        added.forEach(Stub.server().table("indexResults")::remove);
    }

    /** A draft as SheetDetailActivity keeps it: the task row, its entry rows (id = dbid), its start values. */
    public static CtxParamsModel draft(Context c, int toolsId, int deptId, int receiptObj, String toolsType, int hasAttach, String time) throws Exception {
        CtxParamsModel m = new CtxParamsModel();
        m.setPhone("13800000001");
        m.setToolsId(toolsId);
        m.setIndexLibId(101);
        m.setIndexName("手卫生依从性查核表");
        m.setTaskState(1);
        m.setTaskStateName("进行中");
        m.setDeptId(deptId);
        m.setReceiptObj(receiptObj);
        m.setToolsType(toolsType);
        m.setHasAttach(hasAttach);
        m.setExecuteTime(time);
        // save does not hand back the generated key here, so the draft is read back and the dbid
        // of the last row findAll returns is taken as the row just saved.
        DataBaseHelper.getDbUtilsInstance(c).save(m);
        List<CtxParamsModel> all = DataBaseHelper.getDbUtilsInstance(c).findAll(CtxParamsModel.class);
        m.setDbid(all.get(all.size() - 1).getDbid());
        IndexEntryInfo entry = new IndexEntryInfo();
        // The entry row is keyed by the draft's dbid, which links it to the draft.
        entry.setId(m.getDbid());
        DataBaseHelper.getDbUtilsInstance(c).save(entry);
        // The start values are stored under the fixed prefix followed by the dbid.
        // lookContinueAndDetailsOpenTheirPages expects this JSON to come back as the first CtxSom
        // of the resumed draft, with its inputValue unchanged.
        SharedPreferencesUtil.saveString(c, "index_entry_info_som101" + m.getDbid(), "[{\"ctxName\":\"单元\",\"inputValue\":\"内科一病区-感染管理科\"}]");
        return m;
    }

    /** A copy of seeded record 101 under a new resultId, removed after the test. */
    private void record(int resultId) {
        // deepCopy is needed because setting resultId on a shared JsonObject would also rename the
        // seeded row.
        JsonObject r = Stub.server().table("indexResults").get(0).getAsJsonObject().deepCopy();
        r.addProperty("resultId", resultId);
        added.add(r);
        Stub.server().table("indexResults").add(r);
    }

    private void openTab() {
        // Extra index 3 selects the records tab. setup() runs the activity through create, start
        // and resume, so the fragment is attached when it is looked up.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
        ws = (WsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Drafts load first and have a null resultId, so a non-empty list alone is not enough. The
        // wait ends only when the last row has a resultId, which means the server page has
        // arrived.
        Stub.waitFor(() -> ws.getAdapter().getCount() > 0 && resultId(ws.getAdapter().getCount() - 1) != null);
    }

    private Integer resultId(int row) {
        // Draft rows carry no resultId and give null here.
        return ((CtxParamsModel) ws.getAdapter().getItem(row)).getResultId();
    }

    private int row(Integer resultId) {
        for (int i = 0; i < ws.getAdapter().getCount(); i++) {
            // Objects.equals lets a null resultId find the draft row.
            if (java.util.Objects.equals(resultId(i), resultId)) {
                return i;
            }
        }
        // -1 when no row matches, which the tests use to check that a row is gone.
        return -1;
    }

    private Intent tap(Integer resultId, int viewId) {
        // Each call inflates a fresh row view for the current data and clicks the child view
        // directly, so no list layout pass is needed.
        ws.getAdapter().getView(row(resultId), null, new ListView(main)).findViewById(viewId).performClick();
        // The intent of the activity the click started, or null if the click started none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void recordsTabListsDraftsFirstThenServerRecordsByPage() throws Exception {
        draft(RuntimeEnvironment.getApplication(), 1, 11, 21, "2", 0, "2024-06-20 08:00");
        // Tops the table up to 11 server rows with ids 900 + i. If one row is seeded, ids 901 to
        // 910 are added, which makes 910 the newest.
        int stored = Stub.server().table("indexResults").size(); // all of hospital 1001
        for (int i = stored; i < 11; i++) {
            record(900 + i);
        }
        openTab();
        PullToRefreshListView list = main.findViewById(R.id.listView);
        // 1 draft plus a first server page of 10 rows. The 11th server row is left for the next
        // page.
        assertEquals(11, ws.getAdapter().getCount());
        assertNull(resultId(0));
        assertEquals(Integer.valueOf(910), resultId(1)); // newest first
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        // Pulling up loads the next page. It holds only the oldest row, 101, after which the list
        // allows only pull-down refresh.
        list.pullUp();
        Stub.waitFor(() -> ws.getAdapter().getCount() == 12);
        assertEquals(Integer.valueOf(101), resultId(11));
        assertEquals(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH, list.getMode());
        // Leaving the tab and coming back keeps the 12 loaded rows rather than reloading page one.
        main.selectTab(1);
        main.selectTab(3);
        assertEquals(12, ws.getAdapter().getCount());
    }

    @Test
    public void filterButtonFiltersDraftsAndRecords() throws Exception {
        draft(RuntimeEnvironment.getApplication(), 1, 11, 21, "2", 0, "2024-06-20 08:00");
        openTab();
        main.findViewById(R.id.tv_filter).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ComonFilterVo sent = (ComonFilterVo) intent.getSerializableExtra("data");
        // The filter screen is opened with flags for this tab, without the tool choice.
        assertTrue(sent.isWhS() && sent.isIsshowData() && !sent.isShowTools());

        // The filter activity is built from the same intent, so it receives the ComonFilterVo that
        // was sent.
        FeedbackFilterActivity filter = Robolectric.buildActivity(FeedbackFilterActivity.class, intent).setup().get();
        ListView types = filter.findViewById(R.id.lv_type);
        ListView options = filter.findViewById(R.id.lv_option);
        assertEquals(7, types.getAdapter().getCount()); // 状态 督导类型 科室 病区 附件 数据范围 分值/日期
        // Picks type row 4 and then option 1 within it. The result carries hasAttach 1.
        types.performItemClick(null, 4, 0);
        assertEquals("附件", types.getAdapter().getItem(4));
        options.performItemClick(null, 1, 0); // 有附件
        filter.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(1, ((ComonFilterVo) shadowOf(filter).getResultIntent().getSerializableExtra("data")).getHasAttach());

        // Hands the filter's result back to MainActivity as an activity result, which reloads the
        // tab with the filter.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Stub.waitFor(() -> ws.getAdapter().getCount() > 0);
        // The draft was saved with hasAttach 0, so it is filtered out, while record 101 stays and
        // every remaining row has hasAttach above 0.
        assertEquals(-1, row(null));
        assertTrue(row(101) >= 0);
        for (int i = 0; i < ws.getAdapter().getCount(); i++) {
            assertTrue(((CtxParamsModel) ws.getAdapter().getItem(i)).getHasAttach() > 0);
        }
    }

    @Test
    public void lookContinueAndDetailsOpenTheirPages() throws Exception {
        CtxParamsModel d = draft(RuntimeEnvironment.getApplication(), 1, 11, 21, "2", 0, "2024-06-20 08:00");
        openTab();
        Intent look = tap(101, R.id.tv_look);
        assertEquals(WebMainActivity.class.getName(), look.getComponent().getClassName());
        assertTrue(look.getStringExtra("url").startsWith(WebUrl.SAMPLE_REPORT + "?"));
        assertTrue(look.getStringExtra("url").contains("resultId=101"));

        // tv_ing opens a different screen depending on the row. For record 101 it is
        // WorkWebActivity with entryResultId, for record 103 the nurse task page with its toolsId,
        // and for the draft SheetDetailActivity.
        Intent details = tap(101, R.id.tv_ing); // 督查详情
        assertEquals(WorkWebActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("url").contains("entryResultId=101"));

        Intent server = tap(103, R.id.tv_ing); // 继续督导, a server record in progress
        assertEquals(WebMainActivity.class.getName(), server.getComponent().getClassName());
        assertTrue(server.getStringExtra("url").startsWith(WebUrl.TASK_NURSE_DETAILS_KS));
        assertEquals(1, server.getIntExtra("toolsId", 0));

        Intent resume = tap(null, R.id.tv_ing); // 继续督导, the draft
        assertEquals(SheetDetailActivity.class.getName(), resume.getComponent().getClassName());
        // The resumed draft carries its dbid and the start values written by draft(), read back
        // from SharedPreferences.
        assertTrue(resume.getBooleanExtra("is_delet", false));
        CtxParamsModel model = (CtxParamsModel) resume.getSerializableExtra("indexEntryInfos");
        assertEquals(d.getDbid(), model.getDbid());
        CtxSom unit = model.getCtxStartInputOptionList().get(0);
        assertEquals("内科一病区-感染管理科", unit.getInputValue());
    }

    @Test
    public void deleteAsksThenRemovesDraftOrServerRecord() throws Exception {
        draft(RuntimeEnvironment.getApplication(), 1, 11, 21, "2", 0, "2024-06-20 08:00");
        record(950);
        openTab();
        // Row count before both deletions, used to check that exactly two rows go.
        int rows = ws.getAdapter().getCount();
        tap(null, R.id.delete);
        // Deleting the draft is confirmed in a dialog and finishes without waiting. The database
        // is then empty and the draft row is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(DataBaseHelper.getDbUtilsInstance(main).findAll(CtxParamsModel.class).isEmpty());
        assertEquals(-1, row(null));

        tap(950, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Deleting a server row goes through the stub server, so the test waits until the row
        // leaves the list.
        Stub.waitFor(() -> row(950) == -1);
        assertEquals(rows - 2, ws.getAdapter().getCount());
        // The server deleted the copy added by record(950), so tearDown no longer finds it.
        assertFalse(Stub.server().table("indexResults").contains(added.get(0)));
    }
}
