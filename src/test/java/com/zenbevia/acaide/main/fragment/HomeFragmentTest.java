/*
 * Tests MainActivity's home tab, opened with "index" 1, against the stub server. home() builds
 * that screen, text() reads a TextView, and banner() waits for the banner row and requires exactly
 * one entry. Signed in, the tab loads the banner, module grid, compliance statistics and recent
 * list, and then shows a guide once. Signed out, or with hospital "999", it uses bundled
 * statistics. The branch switch dialog stores the chosen branch and reloads its areas.
 */
package com.zenbevia.acaide.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevia.Stub;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.MoreToolsActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.work.checklist.CheckSheetActivity;
import com.zenbevia.work.handwash.HandHygieneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        Stub.server();
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String banner(MainActivity a) {
        LinearLayout banners = a.findViewById(R.id.ll_banner);
        Stub.waitFor(() -> banners.getChildCount() > 0);
        assertEquals(1, banners.getChildCount());
        return ((TextView) banners.getChildAt(0)).getText().toString();
    }

    @Test
    public void signedInLoadsBannerModulesStatisticsThenGuideOnce() throws Exception {
        Stub.loginNurse();
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup();
        MainActivity a = main.get();
        assertEquals("手卫生宣传周：正确洗手六步法", banner(a));
        GridView grid = a.findViewById(R.id.gv_module);
        // Three modules load, then the compliance circle shows 88%.
        Stub.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        Stub.waitFor(() -> text(a, R.id.tv_cicle).contains("88%"));
        ListView recent = a.findViewById(R.id.lv_recent);
        Stub.waitFor(() -> recent.getAdapter().getCount() > 0);
        // the guide follows the statistics: next page, then exit on the last
        Stub.waitFor(() -> a.findViewById(R.id.btn_next) != null);
        a.findViewById(R.id.btn_next).performClick();
        a.findViewById(R.id.btn_exit).performClick();
        // Idling after exit lets the guide's removal run before btn_exit is checked as gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(a.findViewById(R.id.btn_exit));
        a.findViewById(R.id.tv_type).performClick(); // 上月: no statistics for this post, shown as 0
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("依从率\n0", text(a, R.id.tv_cicle));
        assertFalse(text(a, R.id.tv_statistics).contains("null"));

        // After tab 4 and back, grid item 0 opens CheckSheetActivity with toolsId 1 and item 2
        // opens HandHygieneActivity with tool code WHOHH.
        a.selectTab(4);
        a.selectTab(1);
        grid.performItemClick(null, 0, 0);
        Intent check = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckSheetActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(1, check.getIntExtra("toolsId", 0));
        assertEquals("手卫生督导", check.getStringExtra("title"));
        grid.performItemClick(null, 2, 2);
        Intent hand = shadowOf(a).getNextStartedActivity();
        assertEquals(HandHygieneActivity.class.getName(), hand.getComponent().getClassName());
        assertEquals("WHOHH", hand.getStringExtra("toolCode"));
        a.findViewById(R.id.tv_more).performClick();
        assertEquals(MoreToolsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A second home screen still shows statistics but no guide, because the guide was already
        // finished.
        MainActivity again = home();
        Stub.waitFor(() -> text(again, R.id.tv_cicle).contains("88%"));
        assertNull(again.findViewById(R.id.btn_next));
        main.pause().stop().destroy(); // its tools tab stops hearing later tests' events
    }

    @Test
    public void signedOutAndTrialHospitalUseBundledStatistics() throws Exception {
        // Signed out: the join banner and the bundled 85% figure.
        MainActivity out = home();
        assertEquals("感控督导：扫码加入您的医院", banner(out));
        assertTrue(text(out, R.id.tv_cicle).contains("85%"));

        Stub.loginNurse();
        // Hospital "999" also gets bundled statistics; the type picker lists three entries, and
        // item 2 shows 83%.
        MyAppliaction.getTools().putValue("hospital", "999");
        MainActivity trial = home();
        assertTrue(text(trial, R.id.tv_cicle).contains("85%"));
        // the type picker switches among the bundled statistics
        trial.findViewById(R.id.tv_type).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, picker.getListView().getAdapter().getCount());
        picker.getListView().performItemClick(null, 2, 2);
        assertTrue(text(trial, R.id.tv_cicle).contains("83%"));
    }

    @Test
    public void switchBranchLoadsItsAreas() throws Exception {
        Stub.loginNurse();
        MainActivity a = home();
        a.findViewById(R.id.tv_switch).performClick();
        // The branch dialog appears only after its request completes, hence the wait for an
        // AlertDialog.
        Stub.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog branches = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 1 stores branch "1002", shows its areas and hospital name, and stores the
        // areas under "areaData".
        branches.getListView().performItemClick(null, 1, 1);
        Stub.waitFor(() -> text(a, R.id.tv_area).contains("东院综合病区"));
        assertEquals("1002", MyAppliaction.getTools().getValue("currentBrachId"));
        assertTrue(text(a, R.id.tv_hospital).endsWith("东院区"));
        assertNotNull(MyAppliaction.getTools().getValue("areaData"));
    }
}
