/*
 * Robolectric tests cover CheckListSimpleActivity, a checklist form shown as expandable groups in
 * a RecyclerView, with the stub server up and the nurse logged in. open builds the screen from the
 * given ids and keeps its controller so tearDown can destroy it after each test. The helpers lay
 * the whole list out at a fixed size to reach any row, read the private mCtx model by reflection,
 * and find an entry by entryLibId. The tests cover loading and caching, display from the cache
 * alone, filling start rows and scoring entries, and submitting.
 */
package com.zenbevia.work.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbevia.Stub;
import com.zenbevia.adapter.ExpandableAdapter;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;
import com.zenbevia.work.checklist.model.IndexEntryInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckListSimpleActivityTest {

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
    }

    /**
     * Set by open and used by tearDown, so every test here must call open before it ends.
     */
    private ActivityController<CheckListSimpleActivity> controller;

    /** The event bus outlives a test: the screen is destroyed so that it leaves the bus. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Opened with the extras SheetPrepairActivity's callers give. */
    CheckListSimpleActivity open(int toolsId, int indexLibId) {
        Intent intent = new Intent(MyAppliaction.getContext(), CheckListSimpleActivity.class)
                .putExtra("toolsId", toolsId).putExtra("indexLibId", indexLibId).putExtra("ctx_type", 1)
                .putExtra("toolsCode", "FKCSC").putExtra("title", "手卫生依从性查核表");
        controller = Robolectric.buildActivity(CheckListSimpleActivity.class, intent).setup();
        return controller.get();
    }

    CheckListSimpleActivity openLoaded() {
        CheckListSimpleActivity a = open(1, 101);
        // The server's form for 101 gives 6 groups; until then the adapter is still empty.
        Stub.waitFor(() -> adapter(a).getGroupCount() == 6);
        return a;
    }

    static ExpandableAdapter adapter(CheckListSimpleActivity a) {
        return (ExpandableAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Lays the whole list out and returns the row at `position`. */
    static View row(CheckListSimpleActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // An exact 1080 by 30000 size makes the RecyclerView bind every row. A row outside the
        // laid-out area would have no view holder, and the next line would fail on null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 30000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static CtxParamsModel ctx(CheckListSimpleActivity a) throws Exception {
        // mCtx is private, so it is read by reflection; renaming that field breaks these helpers.
        java.lang.reflect.Field f = CheckListSimpleActivity.class.getDeclaredField("mCtx");
        f.setAccessible(true);
        return (CtxParamsModel) f.get(a);
    }

    static IndexEntryInfo entry(CheckListSimpleActivity a, int entryLibId) throws Exception {
        for (IndexEntryInfo e : ctx(a).getIndexEntryInfoList()) {
            if (e.getEntryLibId() == entryLibId) return e;
        }
        // A missing entry fails the test, with the id as the message.
        throw new AssertionError(entryLibId);
    }

    static AlertDialog pickerDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Before any click, "1手卫生设施" is at row 2. Once the start rows expand into the nested list at
     * row 1, that header moves to row 3, and clicking it collapses its entries to give 16 items.
     */
    @Test
    public void loadsTheFormIntoGroupsThatExpandAndCollapseAndCachesIt() {
        CheckListSimpleActivity a = openLoaded();
        assertEquals("前言", text(row(a, 0), R.id.tv_expandable_header));
        assertEquals("1手卫生设施", text(row(a, 2), R.id.tv_expandable_header));
        assertEquals(17, adapter(a).getItemCount());
        row(a, 0).performClick(); // the start rows open as one nested list
        assertEquals(11, ((ListView) row(a, 1).findViewById(R.id.listview)).getAdapter().getCount());
        row(a, 3).performClick(); // collapse 手卫生设施
        assertEquals(16, adapter(a).getItemCount());
        // Cache keys join toolsId, the word and indexLibId: tools 1 and library 101 give
        // "1entryinfo101" and "1cfg_info101".
        assertTrue(SharedPreferencesUtil.getString(a, "1entryinfo101", "").contains("检查方式"));
        assertTrue(SharedPreferencesUtil.getString(a, "1cfg_info101", "").contains("isFull"));
    }

    @Test
    public void cachedFormAndConfigShowFirst() {
        // 999 is unknown to the server, so only the cache can fill the screen.
        SharedPreferencesUtil.saveString(MyAppliaction.getContext(), "9entryinfo999", "{\"toolsType\":\"3\",\"ctxStartInputOptionList\":[],"
                + "\"indexEntryInfoList\":[{\"entryLibId\":7,\"entryName\":\"缓存条目\",\"entryScore\":2,\"evaMethod\":5,\"prefixCode2\":\"1\",\"index2Name\":\"缓存\"}]}");
        SharedPreferencesUtil.saveString(MyAppliaction.getContext(), "9cfg_info999", "[{\"toolsType\":\"3\",\"isFull\":\"0\"}]");
        CheckListSimpleActivity a = open(9, 999);
        // Row 2's header joins the cached entry's prefixCode2 "1" and index2Name "缓存".
        assertEquals("暗访", text(row(a, 1), R.id.tv_expandable_header));
        assertEquals("1缓存", text(row(a, 2), R.id.tv_expandable_header));
        assertEquals("-2.0", text(row(a, 3), R.id.tv_maximum_points)); // deduct mode starts at minus the full score
    }

    /**
     * The start rows are addressed by their index in the nested list. 岗位性质 at 5 refuses until 岗位
     * at 4 has a value, and 岗位 fetches its options before the picker opens.
     */
    @Test
    public void startRowsAndEntriesAreFilledAndScored() throws Exception {
        CheckListSimpleActivity a = openLoaded();
        row(a, 0).performClick();
        ListView rows = row(a, 1).findViewById(R.id.listview);
        rows.performItemClick(null, 1, 0); // 检查方式: single choice
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 0);
        rows.performItemClick(null, 3, 0); // 检查时间: a date
        pickerDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the dialog button runs only once the main looper has idled, so the date
        // is not stored before this.
        shadowOf(Looper.getMainLooper()).idle();
        rows.performItemClick(null, 5, 0); // 岗位性质 before a post
        assertEquals("亲，您还没有选择岗位！", ShadowToast.getTextOfLatestToast());
        rows.performItemClick(null, 4, 0); // 岗位: fetched, then picked
        SheetPrepairActivityTest.waitForPicker(3);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 0);
        rows.performItemClick(null, 5, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        java.util.List<CtxSom> start = ctx(a).getCtxStartInputOptionList();
        assertEquals("查阅资料", start.get(1).getInputValue());
        assertTrue(start.get(3).getInputValue().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("护士", start.get(4).getInputValue());
        assertEquals("护士长", start.get(5).getInputValue());

        // Radio child 0 sets 1001 to 0, and one press on the stepper raises 1004 to 0.5.
        RadioGroup radios = row(a, 4).findViewById(R.id.radiogroup1); // 1001: yes/no
        radios.getChildAt(0).performClick();
        assertEquals(0f, entry(a, 1001).getScore(), 0);
        row(a, 8).findViewById(R.id.jia).performClick(); // 1004: stepper
        assertEquals(0.5f, entry(a, 1004).getScore(), 0);
        // In full-score mode the picker lists "-0.0" at index 0, and index 3 stores -1.5.
        // Reopening the picker preselects the stored score.
        row(a, 11).findViewById(R.id.tv_maximum_points).performClick(); // 1006: score picker, full-score mode
        assertEquals(0, pickerDialog().getListView().getCheckedItemPosition()); // "-0.0" first
        pickerDialog().getListView().performItemClick(null, 3, 0);
        pickerDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1.5f, entry(a, 1006).getScore(), 0);
        assertEquals("-1.5", text(row(a, 11), R.id.tv_maximum_points));
        row(a, 11).findViewById(R.id.tv_maximum_points).performClick();
        assertEquals(3, pickerDialog().getListView().getCheckedItemPosition()); // the stored score is preselected
    }

    /**
     * Confirming in the submit dialog stores a result row for 101 with an executeTime in
     * yyyy-MM-dd HH:mm form. The result page's url carries that row's resultId as entryResultId,
     * and the form screen finishes.
     */
    @Test
    public void submitStoresTheResultAndOpensTheResultPage() {
        CheckListSimpleActivity a = openLoaded();
        a.findViewById(R.id.btn_sbmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Stub.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkWebActivity.class.getName(), web.getComponent().getClassName());
        JsonArray results = Stub.server().table("indexResults");
        JsonObject stored = results.get(results.size() - 1).getAsJsonObject();
        assertEquals(101, stored.get("indexLibId").getAsInt());
        assertTrue(stored.get("executeTime").getAsString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertTrue(web.getStringExtra("url").contains("entryResultId=" + stored.get("resultId").getAsInt()));
        assertTrue(a.isFinishing());
    }
}
