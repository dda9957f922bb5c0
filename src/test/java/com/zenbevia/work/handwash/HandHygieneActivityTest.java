/*
 * Robolectric tests of the hand hygiene hub, which each test opens with toolsId 5 and tool code
 * WHOHH. The stored isRepot value decides what the hub shows. With 1 it shows report fragments
 * under orderTab, where the chosen tab and the dismissed bubble are remembered in Tools. With 0 it
 * shows a ProductionReportFragment of tools. Launcher tabs and tool rows send the user to login
 * until Stub.loginNurse() has run. After a login result, the app starts BaseDataInitService, which
 * the test runs by hand.
 */
package com.zenbevia.work.handwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.Stub;
import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.main.ScreeningToolsActivity;
import com.zenbevia.acaide.main.business.ExistingReportFragment;
import com.zenbevia.acaide.main.business.SampleReportFragment;
import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.services.BaseDataInitService;
import com.zenbevia.utils.Tools;
import com.zenbevia.version.WebUrl;
import com.zenbevia.work.handwash.report.ReportWebViewDemo;
import com.zenbevia.work.problems.ProblemRemindActivity;
import com.zenbevia.work.report.model.SearchManageBean;
import com.zenbevia.work.task.HistoryTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HandHygieneActivityTest {
    /**
     * The app-wide key/value store that the hub also reads. Values written in a test are still
     * there for a second hub built in the same test, which the remembered-tab test relies on.
     */
    private Tools tools;

    @Before
    public void setUp() {
        Stub.server();
        tools = MyAppliaction.getTools();
    }

    private static ActivityController<HandHygieneActivity> hub() {
        Intent intent = new Intent().putExtra("toolsId", 5).putExtra("toolCode", "WHOHH");
        return Robolectric.buildActivity(HandHygieneActivity.class, intent).setup();
    }

    /**
     * Returns null if nothing was started, and otherwise takes the intent off the queue.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static ListView rows(Fragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.listView)).getRefreshableView();
    }

    private static int count(ListView list) {
        // The pull-to-refresh list adds header and footer views, so these are subtracted. It also
        // makes position 1 the first data row in the item clicks below.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void launcherTabsOpenScreensAfterLogin() throws Exception {
        HandHygieneActivity a = hub().get();
        // Before login, a launcher tab opens the phone login screen and not its own screen.
        a.tablelay.getTabAt(0).getCustomView().performClick();
        assertEquals(LoginPhoneActivity.class.getName(), next(a));

        Stub.loginNurse();
        // Launcher tabs 0 to 3 in order; the first and last both open the web screen, with
        // different URLs.
        Class<?>[] screens = {WebMainActivity.class, HistoryTaskActivity.class, ProblemRemindActivity.class, WebMainActivity.class};
        for (int i = 0; i < 4; i++) {
            a.tablelay.getTabAt(i).getCustomView().performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 2) {
                assertEquals(5, started.getIntExtra("toolsId", 0));
            }
            if (i == 3) {
                assertTrue(started.getStringExtra("url").startsWith(WebUrl.NEED_KNOW_URL));
                // The toolsCode value in the URL is 5, which matches the toolsId extra rather than
                // the WHOHH code.
                assertTrue(started.getStringExtra("url").contains("toolsCode=5"));
            }
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text widths
    public void reportTabsSwitchAndRememberAndBubbleClosesForGood() {
        tools.putValue("isRepot", 1);
        ActivityController<HandHygieneActivity> c = hub();
        HandHygieneActivity a = c.get();
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof ExistingReportFragment);
        // Selecting tab 1 stores who_sel = 1, which is checked below.
        a.orderTab.getTabAt(1).select();
        // The bubble popup is shown when the window gains focus, not at setup.
        c.windowFocusChanged(true);
        for (int i = 0; i < 3; i++) { // each label fits its tab whole
            android.widget.TextView label = (android.widget.TextView) a.orderTab.getTabAt(i).getCustomView();
            // The measured text must fit in the width left after padding, so no label is cut.
            assertTrue(label.getWidth() > 0 && label.getPaint().measureText(label.getText().toString()) <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
        }
        assertEquals(1, tools.getValue_int("who_sel"));
        assertTrue(a.popupWindow.isShowing());
        a.popupWindow.getContentView().findViewById(R.id.iv_close).performClick();
        // Closing the bubble sets popupWindow to null and stores is_buddle = 1, so the bubble is
        // not shown again.
        assertNull(a.popupWindow);
        assertEquals(1, tools.getValue_int("is_buddle"));

        ActivityController<HandHygieneActivity> c2 = hub();
        // A new hub restores tab 1 from who_sel and shows SampleReportFragment; the loop keeps the
        // last fragment that is not hidden.
        assertEquals(1, c2.get().orderTab.getSelectedTabPosition());
        Fragment shown = null;
        for (Fragment f : c2.get().getSupportFragmentManager().getFragments()) {
            shown = f.isHidden() ? shown : f;
        }
        assertTrue(shown instanceof SampleReportFragment);
        c2.windowFocusChanged(true);
        // Because is_buddle is already 1, gaining focus does not create the popup.
        assertNull(c2.get().popupWindow);
    }

    @Test
    public void reportListOpensReportsAndFilters() throws Exception {
        Stub.loginNurse();
        tools.putValue("isRepot", 1);
        HandHygieneActivity a = hub().get();
        Fragment existing = a.getSupportFragmentManager().getFragments().get(0);
        ListView list = rows(existing);
        // The stub server returns two reports for the existing-report list.
        Stub.waitFor(() -> count(list) == 2);
        shadowOf(list).performItemClick(1);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportWebViewDemo.class.getName(), report.getComponent().getClassName());
        // The report URL is REPORT_URL plus a query carrying the tapped report's id=1.
        assertTrue(report.getStringExtra("url").startsWith(WebUrl.REPORT_URL + "?"));
        assertTrue(report.getStringExtra("url").contains("id=1"));

        existing.getView().findViewById(R.id.tv_filter).performClick();
        // The filter is started for a result, so it is taken from the for-result queue.
        Intent filter = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ScreeningToolsActivity.class.getName(), filter.getComponent().getClassName());
        SearchManageBean bean = new SearchManageBean();
        bean.setIndexLibIdList(new ArrayList<>(Arrays.asList(2)));
        // A result with indexLibIdList [2] reloads the list down to the one matching report.
        shadowOf(a).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("data", bean));
        Stub.waitFor(() -> count(list) == 1);
        assertEquals("2024年第一季度实验室手卫生报告", ((com.zenbevia.work.report.model.TemplateLabelBean) list.getItemAtPosition(1)).getTabName());
    }

    @Test
    public void toolListRowsOpenTheirScreensAndLoginReloadsBaseData() throws Exception {
        tools.putValue("isRepot", 0);
        HandHygieneActivity a = hub().get();
        Fragment tools0 = a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(tools0 instanceof ProductionReportFragment);
        ListView list = rows(tools0);
        shadowOf(list).performItemClick(1);
        // Before login, tapping a tool row starts login for a result rather than opening the tool.
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginPhoneActivity.class.getName(), login.getComponent().getClassName());
        Stub.loginNurse();
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent());
        // After the login result, the app starts BaseDataInitService. Robolectric only records the
        // start, so the test creates the service and runs its command itself.
        Intent service = shadowOf(MyAppliaction.getInstance()).getNextStartedService();
        assertEquals(BaseDataInitService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BaseDataInitService.class, service).create().startCommand(0, 1);
        // Running the service sets isRepot to 1, which is what this wait detects.
        Stub.waitFor(() -> tools.getValue_int("isRepot") == 1);

        String[] titles = {"手卫生依从性观察-WHO通用", "手卫生依从性观察-实验室", "手卫生依从性观察-供应室"};
        Class<?>[] screens = {HandWashTasksActivity.class, HandApplyRoomActivity.class, HandWashTasksAllHosActivity.class};
        // Rows 1 to 3 each open a different screen and pass their own position as taskType,
        // together with the matching title.
        for (int i = 1; i <= 3; i++) {
            shadowOf(list).performItemClick(i);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i - 1].getName(), started.getComponent().getClassName());
            assertEquals(i, started.getIntExtra("taskType", 0));
            assertEquals(titles[i - 1], started.getStringExtra("title"));
        }
        // Opening the tool screens leaves the hub open.
        assertFalse(a.isFinishing());
    }
}
