/*
 * Tests WebMainActivity, a web container opened with a url and title, and the JavaScript bridge it
 * registers under the name "gk". web() reaches the shadow of the inner WebView, whose last loaded
 * url is how bridge replies reach the page as javascript: calls. next() waits for a started
 * activity. The tests cover loading, share and back, values stored and returned through the
 * bridge, screens opened by bridge calls, photo upload, file download and share, and problem
 * detail routing by PDCA flag and account.
 */
package com.zenbevia.acaide.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zenbevia.Stub;
import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.version.WebUrl;
import com.zenbevia.vo.ProblemDataXhVo;
import com.zenbevia.web.BaseWebActivity;
import com.zenbevia.web.CommonWebInter;
import com.zenbevia.work.checklist.CheckSheetActivity;
import com.zenbevia.work.handwash.HandHygieneActivity;
import com.zenbevia.work.problems.ProblemProgressAcivity;
import com.zenbevia.work.problems_xh.ConsultingDetailAcivity;
import com.zenbevia.work.problems_xh.ProblemProgressXHAcivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebMainActivityTest {

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
        // Cleared before each test so FileProvider builds its URIs from this test's folders.
        freshFileProvider();
    }

    /** FileProvider keeps the paths of the first test's data folder; each test has its own. */
    public static void freshFileProvider() throws Exception {
        // Reads FileProvider's private static cache by reflection; a renamed field makes this
        // throw NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The page view inside the X5 stand-in. */
    public static ShadowWebView web(BaseWebActivity a) {
        // The activity's webView is a ViewGroup whose first child is the platform WebView.
        return shadowOf((android.webkit.WebView) ((ViewGroup) a.webView).getChildAt(0));
    }

    static Intent next(Activity a) {
        // Peeks without consuming while waiting, then takes the intent off the queue.
        Stub.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private WebMainActivity open(String title) {
        Intent intent = new Intent().putExtra("url", WebUrl.NEED_KNOW_URL + "?userId=1").putExtra("title", title);
        return Robolectric.buildActivity(WebMainActivity.class, intent).setup().get();
    }

    private CommonWebInter.StudyJs gk(WebMainActivity a) {
        return (CommonWebInter.StudyJs) web(a).getJavascriptInterface("gk");
    }

    @Test
    public void containerLoadsSharesAndGoesBackThenCloses() {
        WebMainActivity a = open("应知应会");
        ShadowWebView web = web(a);
        assertEquals(WebUrl.NEED_KNOW_URL + "?userId=1", web.getLastLoadedUrl());
        TextView share = a.findViewById(R.id.submit);
        assertEquals("分享", share.getText().toString());
        // Share starts a chooser; its EXTRA_INTENT is an ACTION_SEND whose text includes the page
        // url.
        share.performClick();
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(WebUrl.NEED_KNOW_URL));

        // With history, back calls goBack once and stays open; without history the activity
        // finishes.
        web.setCanGoBack(true);
        a.findViewById(R.id.rl_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        web.setCanGoBack(false);
        a.findViewById(R.id.rl_back).performClick();
        assertTrue(a.isFinishing());

        // With no active network, opening the container shows the network toast.
        shadowOf(MyAppliaction.getContext().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open("");
        assertEquals("网络连接不顺畅，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeStoresValuesAndOpensScreens() {
        // Built first so the sign-in start caused by reLogin can be read from this MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebMainActivity a = open("");
        CommonWebInter.StudyJs gk = gk(a);
        // Replies call the page function named by the key or the callback argument, posted to the
        // main looper, so each getter is followed by idle().
        gk.setToolsReport("tab", "2");
        gk.getToolsReport("tab");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:tab(\"2\")", web(a).getLastLoadedUrl());
        gk.saveCache("k", "col", "it's\nok");
        gk.getCache("k", "col");
        shadowOf(Looper.getMainLooper()).idle();
        // The apostrophe passes through unchanged and the newline arrives escaped as \n inside a
        // double-quoted argument.
        assertEquals("javascript:col(\"it's\\nok\")", web(a).getLastLoadedUrl());
        gk.request("getData");
        shadowOf(Looper.getMainLooper()).idle();
        // request("getData") answers with the user's data, including the signed-in name.
        assertTrue(web(a).getLastLoadedUrl().contains("张护士"));

        // generateReport reads toolsId 5 from the JSON into HandHygieneActivity's extras.
        gk.generateReport("{\"toolsId\":5}");
        Intent hub = next(a);
        assertEquals(HandHygieneActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(5, hub.getIntExtra("toolsId", -1));
        // startCH opens CheckSheetActivity with toolsId 7 and a color extra.
        gk.startCH(7, "WHOHH", "手卫生");
        Intent ch = next(a);
        assertEquals(CheckSheetActivity.class.getName(), ch.getComponent().getClassName());
        assertEquals(7, ch.getIntExtra("toolsId", 0));
        assertTrue(ch.hasExtra("color"));
        // jumpMainPage opens index 2; onTell opens a tel: uri for the number.
        gk.jumpMainPage();
        assertEquals(2, next(a).getIntExtra("index", -1));
        gk.onTell("120");
        assertEquals(Uri.parse("tel:120"), next(a).getData());

        // reLogin clears the token and starts sign-in.
        gk.reLogin();
        assertEquals(LoginPhoneActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(MyAppliaction.getTools().getValue("token").isEmpty());
    }

    @Test
    public void bridgePhotoIsUploadedAndShownInPage() throws Exception {
        WebMainActivity a = open("");
        // The photo request starts a pick for result; a temp file of four bytes is returned as
        // that result.
        gk(a).getPhotoCallback("cb");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("jpeg".getBytes());
        }
        int before = Stub.server().table("files").size();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Stub.waitFor(() -> web(a).getLastLoadedUrl().startsWith("javascript:showPhoto"));
        String fileId = Stub.server().table("files").get(before).getAsJsonObject().get("fileId").getAsString();
        // The page receives the uploaded content, "path" and the file id the server assigned, and
        // the progress dialog is closed.
        assertEquals("javascript:showPhoto('anBlZw==','path','" + fileId + "')", web(a).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bridgeDownloadSharesFileAndCountsIt() {
        WebMainActivity a = open("");
        int before = Stub.server().table("templateStatistics").size();
        // The shared stream's name ends with the title, percent-encoded, plus ".html", and a
        // download is recorded in templateStatistics.
        gk(a).downLoad(WebUrl.BASE_URL + "report/download.html?id=1", "1", "季度报告");
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("%E5%AD%A3%E5%BA%A6%E6%8A%A5%E5%91%8A.html"));
        Stub.waitFor(() -> Stub.server().table("templateStatistics").size() > before);
    }

    @Test
    public void pdcaDetailOpensScreenByStateAndRole() throws Exception {
        // With PDCA on, the nurse opens problem 3 in ProblemProgressXHAcivity carrying id 3, and
        // the loading dialog is closed.
        MyAppliaction.getTools().putValue("isPdcaVersion", 1);
        WebMainActivity a = open("");
        gk(a).startProblemAcivity(3);
        Intent detail = next(a);
        assertEquals(ProblemProgressXHAcivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, ((ProblemDataXhVo) detail.getSerializableExtra("data")).getId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        gk(a).goToSupervisorBookDtail("2", "");
        // The supervisor book detail opens a web page whose url begins with the entry task id.
        assertTrue(next(a).getStringExtra("url").startsWith(WebUrl.NEED_DUCHA_XHDETIAL_URL + "?entryTaskId=2"));
        gk(a).startProblemAcivity(1);
        assertEquals(ProblemProgressXHAcivity.class.getName(), next(a).getComponent().getClassName());

        // For user 2 with PDCA on, problem 1 opens ConsultingDetailAcivity with ward "21".
        Stub.login("13800000002", "654321");
        MyAppliaction.getTools().putValue("isPdcaVersion", 1);
        gk(a).startProblemAcivity(1);
        Intent consult = next(a);
        assertEquals(ConsultingDetailAcivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("21", consult.getStringExtra("wardId"));

        // With PDCA off, the start happens at once, so the intent is read without waiting.
        MyAppliaction.getTools().putValue("isPdcaVersion", 0);
        gk(a).startProblemAcivity(1);
        assertEquals(ProblemProgressAcivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
