/*
 * Robolectric tests of the checklist task list, which merges locally saved drafts with records
 * from the stub server. open() starts the tool screen, taps its submit button, checks that it
 * started TaskActivity, and builds that activity from the started intent. It then waits until
 * record 101 appears, because the list fills after setup returns. Tests seed drafts before calling
 * open(), and the helpers ids() and drafts() read the task field that open() sets, so open() must
 * run first.
 */
package com.zenbevia.work.checklist;

import static com.zenbevia.acaide.main.fragment.WsFragmentTest.draft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenbevia.Stub;
import com.zenbevia.dialog.FeedbackFilterActivity;
import com.zenbevia.gk.R;
import com.zenbevia.vo.ComonFilterVo;
import com.zenbevia.work.checklist.model.CtxParamsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    private TaskActivity task;

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
    }

    /** The records entry of the checklist tool screen (tool 1, 手卫生督导). */
    private void open() {
        CheckSheetActivity sheet = Robolectric.buildActivity(CheckSheetActivity.class, new Intent()
                .putExtra("toolsId", 1).putExtra("toolCode", "FKCSC").putExtra("title", "手卫生督导")).setup().get();
        sheet.findViewById(R.id.submit).performClick();
        Intent intent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), intent.getComponent().getClassName());
        task = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        // The server part of the list arrives later than setup; waiting for record 101 keeps the
        // assertions from reading a list that holds only the drafts.
        Stub.waitFor(() -> ids().contains(101));
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < task.mAdapter.getCount(); i++) {
            ids.add(task.mAdapter.getItem(i).getResultId());
        }
        return ids;
    }

    @Test
    public void toolRecordsListTheToolsDraftsThenItsRecords() throws Exception {
        // A draft for tool 2, seeded only so the test can check that it is kept out of tool 1's
        // list.
        draft(RuntimeEnvironment.getApplication(), 2, 12, 23, "1", 0, "2024-06-20 08:00");
        CtxParamsModel mine = draft(RuntimeEnvironment.getApplication(), 1, 11, 21, "2", 0, "2024-06-20 08:00");
        open();
        assertEquals("手卫生督导", ((android.widget.TextView) task.findViewById(R.id.tv_title)).getText().toString());
        // Tool 1's own draft is row 0 and records 103 then 101 are the last two rows, so drafts
        // come before server records.
        assertEquals(mine.getDbid(), task.mAdapter.getItem(0).getDbid());
        assertEquals(List.of(103, 101), ids().subList(ids().size() - 2, ids().size()));
        // The loop starts at 1 because row 0 is the draft already checked above; every later row
        // must belong to tool 1.
        for (int i = 1; i < task.mAdapter.getCount(); i++) {
            assertEquals(1, task.mAdapter.getItem(i).getToolsId()); // not tool 2's draft nor record 102
        }
    }

    @Test
    public void filterByStatusAndTableLeavesDraftsOut() throws Exception {
        draft(RuntimeEnvironment.getApplication(), 1, 11, 21, "2", 0, "2024-06-20 08:00");
        open();
        // On this screen the submit button opens the filter screen and does not submit anything.
        task.findViewById(R.id.submit).performClick(); // 筛选
        Intent intent = shadowOf(task).getNextStartedActivity();
        FeedbackFilterActivity filter = Robolectric.buildActivity(FeedbackFilterActivity.class, intent).setup().get();
        ListView types = filter.findViewById(R.id.lv_type);
        ListView options = filter.findViewById(R.id.lv_option);
        assertEquals("状态", types.getAdapter().getItem(0));
        // Option position 2 of the status type is the one that later comes back as getPos1() == 2.
        options.performItemClick(null, 2, 0); // 已完成
        types.performItemClick(null, 1, 0); // 查核表 of tool 1
        // Options for the table type are fetched when that type is chosen, so the test waits for
        // all three to arrive.
        Stub.waitFor(() -> options.getAdapter().getCount() == 3);
        assertEquals("手卫生依从性查核表", options.getAdapter().getItem(1));
        options.performItemClick(null, 1, 0);
        filter.findViewById(R.id.tv_confirm).performClick();
        ComonFilterVo vo = (ComonFilterVo) shadowOf(filter).getResultIntent().getSerializableExtra("data");
        assertEquals(Integer.valueOf(2), vo.getPos1());
        assertEquals("101", vo.getIndexLibIdStr());

        // The filter result is handed back with the same intent that started the filter, as if
        // that screen had finished.
        shadowOf(task).receiveResult(intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Stub.waitFor(() -> task.mAdapter.getCount() > 0);
        for (int i = 0; i < task.mAdapter.getCount(); i++) {
            CtxParamsModel m = task.mAdapter.getItem(i);
            // A non-null resultId marks a server record, so the seeded draft is gone; every row
            // also matches state 2 and table 101.
            assertTrue(m.getResultId() != null && m.getTaskState() == 2 && m.getIndexLibId() == 101);
        }
    }

    @Test
    public void draftFilterRules() throws Exception {
        CtxParamsModel a = draft(RuntimeEnvironment.getApplication(), 1, 11, 21, "2", 0, "2024-05-06 09:30");
        CtxParamsModel b = draft(RuntimeEnvironment.getApplication(), 1, 12, 23, "1", 1, "2024-06-10 14:00");
        open();
        // Only a is kept, because its third draft argument, 11, is in "11,13" while b's is 12.
        assertEquals(List.of(a.getDbid()), drafts(f -> f.setDepartIds("11,13")));
        assertEquals(List.of(b.getDbid()), drafts(f -> f.setAreaIds("23")));
        // a check type alone does not filter on attachments, an attachment filter alone does
        assertEquals(List.of(b.getDbid()), drafts(f -> f.setToolsType(1)));
        assertEquals(List.of(a.getDbid()), drafts(f -> f.setToolsType(2)));
        // Only b was seeded with a 1 in the attachment position.
        assertEquals(List.of(b.getDbid()), drafts(f -> f.setHasAttach(1)));
        // both dates take whole days; one date is a bound
        assertEquals(List.of(a.getDbid()), drafts(f -> {
            // Using 2024-05-06 as both begin and end still keeps a, which was saved at 09:30, so
            // the end date covers the whole day.
            f.setBeginTimeStr("2024-05-06");
            f.setEndTimeStr("2024-05-06");
        }));
        // A begin date on its own is a lower bound: b (06-10) is after 06-01 and a (05-06) is
        // before it.
        assertEquals(List.of(b.getDbid()), drafts(f -> f.setBeginTimeStr("2024-06-01")));
    }

    private List<Integer> drafts(java.util.function.Consumer<ComonFilterVo> filter) {
        // Each call starts from a fresh filter, so conditions from earlier calls never add up.
        task.mFilterVo = new ComonFilterVo();
        filter.accept(task.mFilterVo);
        List<Integer> dbids = new ArrayList<>();
        // getLocalTask applies mFilterVo to the local drafts only and returns them straight away,
        // so no wait is needed.
        task.getLocalTask().forEach(m -> dbids.add(m.getDbid()));
        return dbids;
    }
}
