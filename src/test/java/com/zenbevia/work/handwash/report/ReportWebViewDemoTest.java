/*
 * Robolectric tests of the report web screen, which loads the "url" extra into a WebView and
 * exposes a ReportJs bridge under the name "gk". The tests call bridge methods as page script
 * would and check which screens start. They also check that results, such as a chosen unit, are
 * passed back to the page through a javascript: URL load.
 */
package com.zenbevia.work.handwash.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenbevia.Stub;
import com.zenbevia.acaide.main.fragment.WebMainActivityTest;
import com.zenbevia.acaide.main.setting.SelectedCellActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.version.WebUrl;
import com.zenbevia.web.CommonWebInter;
import com.zenbevia.work.checklist.CheckSheetActivity;
import com.zenbevia.work.handwash.HandApplyRoomActivity;
import com.zenbevia.work.handwash.HandHygieneActivity;
import com.zenbevia.work.problems_xh.ProblemProgressXHAcivity;
import com.zenbevia.work.report.model.TemplateLabelBean;
import com.zenbevia.work.report.view.CreatReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReportWebViewDemoTest {

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
        WebMainActivityTest.freshFileProvider();
    }

    private static String next(Activity a) {
        // Bridge calls can start their screen after returning, so this waits with a peek before
        // taking the intent.
        Stub.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void reportBridgeOpensScreensChoosesUnitsAndShares() {
        Intent intent = new Intent().putExtra("url", WebUrl.REPORT_URL + "?id=1").putExtra("title", "季度报告");
        ReportWebViewDemo a = Robolectric.buildActivity(ReportWebViewDemo.class, intent).setup().get();
        ShadowWebView web = WebMainActivityTest.web(a);
        assertEquals(WebUrl.REPORT_URL + "?id=1", web.getLastLoadedUrl());
        CommonWebInter.ReportJs gk = (CommonWebInter.ReportJs) web.getJavascriptInterface("gk");

        gk.generateReport("{\"toolsId\":5}");
        // JSON with a toolsId opens the hub and passes that id, 5, on.
        Intent hub = shadowOf(a).getNextStartedActivity();
        assertEquals(HandHygieneActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(5, hub.getIntExtra("toolsId", -1));
        // JSON with an indexLibId instead opens the room screen.
        gk.generateReport("{\"indexLibId\":2,\"indexLibName\":\"实验室\"}");
        assertEquals(HandApplyRoomActivity.class.getName(), next(a));
        gk.startCH(7, "WHOHH", "手卫生");
        assertEquals(CheckSheetActivity.class.getName(), next(a));
        // With isPdcaVersion set to 1, the supervisor-book call opens ProblemProgressXHAcivity.
        MyAppliaction.getTools().putValue("isPdcaVersion", 1);
        gk.goToSupervisorBookDtail("3", "301");
        assertEquals(ProblemProgressXHAcivity.class.getName(), next(a));

        gk.selectTheUnit("", "科室", "unit", true);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Clearing the queue means later waits see only activities started after this point.
        shadowOf(a).clearNextStartedActivities();
        SelectedCellActivity cell = Robolectric.buildActivity(SelectedCellActivity.class, pick).setup().get();
        ListView units = cell.findViewById(R.id.select_list);
        Stub.waitFor(() -> units.getAdapter() != null);
        shadowOf(units).performItemClick(1);
        // The unit picked at row 1 is handed back, and the activity passes it to the page by
        // loading a chooseKs javascript call that contains 心内科.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(cell).getResultIntent());
        Stub.waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:chooseKs("));
        assertTrue(web.getLastLoadedUrl().contains("心内科"));

        gk.showShareViewLink("其他", "季度报告", "手卫生依从率", "http://x/r");
        Stub.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The share is wrapped in a chooser, so the real send intent is inside EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("季度报告", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text joins the title, the summary and the link, one per line.
        assertEquals("季度报告\n手卫生依从率\nhttp://x/r", send.getStringExtra(Intent.EXTRA_TEXT));

        // The statistics table is counted before the download, so the wait below can tell that a
        // new row was added.
        int before = Stub.server().table("templateStatistics").size();
        gk.downLoad(WebUrl.BASE_URL + "report/download.html?id=1", "1", "季度报告");
        Stub.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Stub.waitFor(() -> Stub.server().table("templateStatistics").size() > before);
    }

    @Test
    public void sampleReportMakesAReportFromTheSample() {
        TemplateLabelBean sample = new TemplateLabelBean();
        Intent intent = new Intent().putExtra("url", WebUrl.REPORT_URL + "?id=3").putExtra("title", "样例").putExtra("data", sample);
        ReportWebViewDemo a = Robolectric.buildActivity(ReportWebViewDemo.class, intent).setup().get();
        // On a sample report, the right button opens report creation with the sample as the "step"
        // extra and finishes the web screen.
        a.findViewById(R.id.btn_right).performClick();
        Intent make = shadowOf(a).getNextStartedActivity();
        assertEquals(CreatReportActivity.class.getName(), make.getComponent().getClassName());
        assertTrue(make.getParcelableExtra("step") instanceof TemplateLabelBean);
        assertTrue(a.isFinishing());
    }
}
