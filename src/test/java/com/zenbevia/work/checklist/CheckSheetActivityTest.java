/*
 * Robolectric tests cover CheckSheetActivity, whose ViewPager holds a platform checklist tab and
 * the hospital's own checklist tab, each a pull-to-refresh list. The helpers find a tab's list
 * among the attached fragments and unwrap its HeaderViewListAdapter to reach the row adapter. They
 * also count rows and build a fresh row view by its tv_name text. The tests cover caching and
 * offline display, adding a platform checklist, login before supervision, the empty own list and
 * the trial checklist, deleting by long press, the simple check entry, and the guide and search
 * entries. One test replaces stub server routes and restores them with CheckToolApi.register in a
 * finally block.
 */
package com.zenbevia.work.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.Stub;
import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.dialog.ComomDialog;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.services.BaseDataInitService;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.work.checklist.dialog.PlatGuideDialog;
import com.zenbevia.work.checklist.fragment.ChecklistPlatformInstituteFragment;
import com.zenbevia.work.checklist.fragment.ChecklistSupervisionInstituteFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CheckToolApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckSheetActivityTest {

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
    }

    static CheckSheetActivity open(int toolsId) {
        Intent intent = new Intent(MyAppliaction.getContext(), CheckSheetActivity.class)
                .putExtra("toolsId", toolsId).putExtra("toolCode", "FKCSC").putExtra("title", "手卫生督导");
        return Robolectric.buildActivity(CheckSheetActivity.class, intent).setup().get();
    }

    /**
     * Fails when no attached fragment is of the given class.
     */
    static PullToRefreshListView list(CheckSheetActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    static ListAdapter rows(PullToRefreshListView lv) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getRefreshableView().getAdapter();
        // The row adapter sits inside a HeaderViewListAdapter; before the tab sets one it is null,
        // so count returns 0 and the waits keep polling.
        return a == null ? null : a.getWrappedAdapter();
    }

    static int count(PullToRefreshListView lv) {
        return rows(lv) == null ? 0 : rows(lv).getCount();
    }

    /**
     * Rows are rebuilt on each call, so after any change a row must be looked up again, as the add
     * test does after its wait.
     */
    static View row(PullToRefreshListView lv, String name) {
        for (int i = 0; i < count(lv); i++) {
            View v = rows(lv).getView(i, null, lv.getRefreshableView());
            if (((TextView) v.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void platformListIsCachedAndShownWhenServerIsDown() {
        PullToRefreshListView platform = list(open(1), ChecklistPlatformInstituteFragment.class);
        Stub.waitFor(() -> count(platform) == 9);
        assertEquals("来源:感控平台", ((TextView) row(platform, "ICU手卫生查核表").findViewById(R.id.tv_source)).getText());
        // The platform list is cached under toolsId, then summary_report_beans, then 0; the own
        // tab's cache ends in 1, as in the empty own list test.
        assertTrue(SharedPreferencesUtil.getString(MyAppliaction.getContext(), "1summary_report_beans0", "").contains("ICU手卫生查核表"));

        StubServer s = Stub.server();
        s.route("index/addIndexToHospital", r -> { // an add that fails keeps the loaded list
            throw new StubServer.ApiError("添加失败");
        });
        s.route("index/getIndexListByToolsId", r -> { // a gateway page instead of the answer
            JsonObject page = new JsonObject();
            page.addProperty("html", "<html>502</html>");
            return page;
        });
        // The finally block puts the normal routes back even when an assertion fails, so later
        // tests see the usual API.
        try {
            row(platform, "ICU手卫生查核表").findViewById(R.id.btn_add).performClick();
            Stub.waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
            // After the failed add, pull-down refresh stays available.
            assertEquals(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH, platform.getMode());

            // A second screen opened while the list route returns HTML shows the 9 cached rows,
            // toasts a network message and turns pulling off.
            PullToRefreshListView offline = list(open(1), ChecklistPlatformInstituteFragment.class);
            Stub.waitFor(() -> count(offline) == 9);
            assertEquals("亲,您的网络不顺畅哦!", ShadowToast.getTextOfLatestToast());
            assertEquals(PullToRefreshBase.Mode.DISABLED, offline.getMode());
        } finally {
            CheckToolApi.register(s);
        }
    }

    /**
     * After the add, the button reads 已添加进本院, and a second click only toasts. The own tab is read
     * after the pager moves to page 1 and back to 0, and it then lists 3 checklists with the added
     * one ready to start.
     */
    @Test
    public void platformChecklistIsAddedOnceAndShowsInOwnHospital() {
        CheckSheetActivity a = open(1);
        PullToRefreshListView platform = list(a, ChecklistPlatformInstituteFragment.class);
        Stub.waitFor(() -> count(platform) == 9);
        TextView add = row(platform, "门诊手卫生查核表").findViewById(R.id.btn_add);
        assertEquals("添加进本院", add.getText());
        add.performClick();
        Stub.waitFor(() -> ((TextView) row(platform, "门诊手卫生查核表").findViewById(R.id.btn_add)).getText().toString().equals("已添加进本院"));
        row(platform, "门诊手卫生查核表").findViewById(R.id.btn_add).performClick();
        assertEquals("已添加进本院", ShadowToast.getTextOfLatestToast());

        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(0);
        PullToRefreshListView own = list(a, ChecklistSupervisionInstituteFragment.class);
        Stub.waitFor(() -> count(own) == 3);
        assertEquals("开始督导", ((TextView) row(own, "门诊手卫生查核表").findViewById(R.id.btn_add)).getText());
    }

    /**
     * With an empty token, the start button opens phone login. A RESULT_OK from it starts
     * BaseDataInitService with intentCode 28672. Once a token is set, the button opens
     * SheetPrepairActivity with the library id, the code from the "toolCode" extra under the key
     * "toolsCode", and the title.
     */
    @Test
    public void startSupervisionLogsInFirstWithoutToken() {
        MyAppliaction.getTools().putValue("token", "");
        CheckSheetActivity a = open(1);
        PullToRefreshListView own = list(a, ChecklistSupervisionInstituteFragment.class);
        Stub.waitFor(() -> count(own) >= 2);
        row(own, "手卫生依从性查核表").findViewById(R.id.btn_add).performClick();
        Intent login = next(a);
        assertEquals(LoginPhoneActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("institute", login.getStringExtra("institute"));
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(BaseDataInitService.class.getName(), service.getComponent().getClassName());
        assertEquals(28672, service.getIntExtra("intentCode", 0));

        MyAppliaction.getTools().putValue("token", "again");
        row(own, "手卫生依从性查核表").findViewById(R.id.btn_add).performClick();
        Intent start = next(a);
        assertEquals(SheetPrepairActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(101, start.getIntExtra("indexLibId", 0));
        assertEquals("FKCSC", start.getStringExtra("toolsCode"));
        assertEquals("手卫生依从性查核表", start.getStringExtra("title"));
    }

    @Test
    public void emptyOwnListClearsItsCacheAndOffersTheTrialChecklistOnce() throws Exception {
        SharedPreferencesUtil.saveString(MyAppliaction.getContext(), "3summary_report_beans1", "[{\"indexName\":\"旧表\"}]");
        CheckSheetActivity a = open(3);
        PullToRefreshListView own = list(a, ChecklistSupervisionInstituteFragment.class);
        // The default "x" lets the wait pass only once an empty string is actually stored, not
        // while the key is missing. The stale cache is overwritten when the server returns no
        // rows.
        Stub.waitFor(() -> SharedPreferencesUtil.getString(MyAppliaction.getContext(), "3summary_report_beans1", "x").isEmpty());
        assertEquals(0, count(own));
        TextView sample = own.findViewById(R.id.tv_sample);
        assertEquals(View.VISIBLE, sample.getVisibility());
        sample.performClick();
        Intent trial = next(a);
        assertEquals(ExperienceTableActivity.class.getName(), trial.getComponent().getClassName());

        // The trial screen starts SheetPrepairActivity with code FKCSCHTY and library 102, then
        // finishes itself.
        ExperienceTableActivity e = Robolectric.buildActivity(ExperienceTableActivity.class, trial).setup().get();
        Stub.waitFor(e::isFinishing);
        Intent start = next(e);
        assertEquals(SheetPrepairActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("FKCSCHTY", start.getStringExtra("toolsCode"));
        assertEquals(102, start.getIntExtra("indexLibId", 0));

        // submitted once: the server refuses the trial checklist, as my tools hides its entry
        MainBizImpl.post("index/submitIndexResult", "{\"indexLibId\":102}");
        ExperienceTableActivity again = Robolectric.buildActivity(ExperienceTableActivity.class, trial).setup().get();
        Stub.waitFor(again::isFinishing);
        assertEquals("您已体验过，体验查核表只能使用一次", ShadowToast.getTextOfLatestToast());
        // After one submission for 102 the trial screen only toasts and starts nothing.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void ownChecklistIsDeletedByLongPressAndConfirm() throws Exception {
        // Adding library 310 to tools 2 creates a copy, and its new indexLibId is read from the
        // response so the check below can look for it.
        JSONObject added = new JSONObject(MainBizImpl.post("index/addIndexToHospital", "{\"indexLibId\":310,\"toolsId\":2}"));
        int copyId = added.getJSONObject("data").getInt("indexLibId");
        CheckSheetActivity a = open(2);
        PullToRefreshListView own = list(a, ChecklistSupervisionInstituteFragment.class);
        Stub.waitFor(() -> count(own) == 2);
        ListView lv = own.getRefreshableView();
        int position = 0;
        // The rows' order is not fixed, so the loop searches for 终末消毒查核表 by name.
        while (!((TextView) rows(own).getView(position, null, lv).findViewById(R.id.tv_name)).getText().toString().equals("终末消毒查核表")) {
            position++;
        }
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position + 1, 0); // the header row is 0
        ComomDialog dialog = (ComomDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        Stub.waitFor(() -> count(own) == 1);
        assertFalse(dialog.isShowing());
        // No checklist row on the server keeps the copy's id after the delete is confirmed.
        for (JsonElement c : Stub.server().table("checklists")) {
            assertTrue(c.getAsJsonObject().get("indexLibId").getAsInt() != copyId);
        }
    }

    /**
     * The simple entry opens an androidx AlertDialog listing own checklists; picking the first
     * starts CheckListSimpleActivity with a positive indexLibId.
     */
    @Test
    public void simpleCheckEntryOpensAnOwnChecklist() {
        CheckSheetActivity a = open(1);
        PullToRefreshListView own = list(a, ChecklistSupervisionInstituteFragment.class);
        Stub.waitFor(() -> count(own) > 0);
        a.findViewById(R.id.btn_simple).performClick();
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(0);
        Intent simple = next(a);
        assertEquals(CheckListSimpleActivity.class.getName(), simple.getComponent().getClassName());
        assertTrue(simple.getIntExtra("indexLibId", 0) > 0);
    }

    @Test
    public void guideAndSearchEntriesOpen() {
        CheckSheetActivity a = open(1);
        PullToRefreshListView platform = list(a, ChecklistPlatformInstituteFragment.class);
        // tv_tips is not inside the list, so it is looked up from the list's grandparent view.
        View tips = ((View) platform.getParent().getParent()).findViewById(R.id.tv_tips);
        tips.performClick();
        PlatGuideDialog guide = (PlatGuideDialog) ShadowDialog.getLatestDialog();
        assertEquals("如何补充条目内容？", ((TextView) guide.findViewById(R.id.tv_title)).getText());
        a.findViewById(R.id.tv_search).performClick();
        // The search screen is checked by its class name string, not by a class reference.
        assertEquals("com.zenbevia.work.checklist.search.CheckSearchActivity", next(a).getComponent().getClassName());
    }
}
