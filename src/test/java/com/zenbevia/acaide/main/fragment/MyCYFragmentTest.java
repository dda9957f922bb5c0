/*
 * Tests MainActivity's common-tools tab, opened with "index" 4, where MyCYFragment lists two
 * common tables for the signed-in nurse. It checks each row's start and preview routing, the
 * trial-table entry, and unstarring a row. It also checks that an "add_listdata" event reloads the
 * list while another tab is showing. The activity is destroyed at the end so the fragment stops
 * receiving EventManager events in later tests.
 */
package com.zenbevia.acaide.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.Stub;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.gk.R;
import com.zenbevia.utils.EventManager;
import com.zenbevia.work.checklist.ExperienceTableActivity;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.SheetPrepairActivity;
import com.zenbevia.work.handwash.HandWashTasksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyCYFragmentTest {

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
    }

    /**
     * Polls until something is started and returns it; the array carries the value out of the
     * lambda.
     */
    private static Intent started(MainActivity a) {
        Intent[] next = new Intent[1];
        Stub.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void commonToolsStartPreviewRemoveTrialAndReloadOnAddListdata() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup();
        MainActivity a = main.get();
        MyCYFragment f = (MyCYFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_content);
        Stub.waitFor(() -> f.getAdapter().getCount() == 2);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // newest first: 101 (checklist), then 1 (hand hygiene)
        View checklist = f.getAdapter().getView(0, null, lv);
        checklist.findViewById(R.id.btn_add).performClick();
        Intent start = started(a);
        assertEquals(SheetPrepairActivity.class, shadowOf(start).getIntentClass());
        // The start intent carries the table's id as "indexLibId".
        assertEquals(101, start.getIntExtra("indexLibId", 0));
        checklist.findViewById(R.id.btn_preview).performClick();
        assertEquals(PreviewActivity.class, shadowOf(started(a)).getIntentClass());
        // Row 1 is the hand-hygiene table, whose start opens HandWashTasksActivity instead of
        // SheetPrepairActivity.
        f.getAdapter().getView(1, null, lv).findViewById(R.id.btn_add).performClick();
        assertEquals(HandWashTasksActivity.class, shadowOf(started(a)).getIntentClass());

        // the trial table is not submitted yet: its entry shows
        View trial = a.findViewById(R.id.tv_dc);
        assertEquals(View.VISIBLE, trial.getVisibility());
        trial.performClick();
        assertEquals(ExperienceTableActivity.class, shadowOf(started(a)).getIntentClass());

        // The star image on row 0 removes table 101, leaving only table 1.
        checklist.findViewById(R.id.image).performClick();
        Stub.waitFor(() -> f.getAdapter().getCount() == 1);
        assertEquals(1, ((TheUseBean) f.getAdapter().getItem(0)).getIndexLibId());

        // added back elsewhere while another tab shows: "add_listdata" reloads the list
        a.selectTab(2);
        // Puts the row straight into the server's commonIndexes table, then fires the event that
        // makes the list reload.
        JsonObject back = new JsonObject();
        back.addProperty("userId", "1");
        back.addProperty("indexLibId", 101);
        Stub.server().table("commonIndexes").add(back);
        EventManager.getInstance().notify("", "add_listdata");
        Stub.waitFor(() -> f.getAdapter().getCount() == 2);
        // Returns to tab 4 before destroying the activity.
        a.selectTab(4);
        main.pause().stop().destroy();
    }
}
