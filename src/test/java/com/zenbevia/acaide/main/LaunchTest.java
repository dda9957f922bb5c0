/*
 * Robolectric tests drive the splash screen and phone sign-in against the stub server, then check
 * which activity each path starts and what the app's Tools store holds afterwards. launch() builds
 * a SplashActivity and advances the main looper one second so its delayed routing can run. next()
 * takes the activity's next started intent and returns its class. Within a test, values written
 * with putValue decide how the following launches route, so the order of writes and launches in
 * each test matters.
 */
package com.zenbevia.acaide.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenbevia.Stub;
import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.services.BaseDataInitService;
import com.zenbevia.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The application's key-value store, read here to check session and first-run values and
     * written to set up a route.
     */
    private Tools tools;

    @Before
    public void setUp() {
        // Sets up the stub server whose responses the splash and sign-in requests receive.
        Stub.server();
        tools = MyAppliaction.getTools();
    }

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing one second lets the splash's delayed posts run; without it next() would report
        // no started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /**
     * Consumes the next started intent from the shadow's queue and returns its target class, or
     * null when nothing was started.
     */
    private static Class<?> next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : shadowOf(i).getIntentClass();
    }

    @Test
    public void launchRoutesByFirstRunAndToken() throws Exception {
        // With no "isfirst" value the guide pager shows, nothing opens, and a stored "notice" of 5
        // is reset to 0.
        tools.putValue("notice", 5);
        SplashActivity first = launch();
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewpager).getVisibility());
        assertNull(next(first));
        assertEquals(0, tools.getValue_int("notice"));

        // Once "isfirst" is "1" the splash routes by token instead of showing the guide.
        tools.putValue("isfirst", "1");
        // left within the first second: nothing opens after it
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(left));
        // Without a login, a completed launch opens phone sign-in and "secret_related_boolean"
        // stays empty.
        assertEquals(LoginPhoneActivity.class, next(launch()));
        assertTrue(tools.getValue("secret_related_boolean").isEmpty());

        // After a nurse login the token routes to MainActivity, the splash finishes itself, and
        // "secret_related_boolean" becomes "true".
        Stub.loginNurse();
        SplashActivity later = launch();
        assertEquals(MainActivity.class, next(later));
        assertTrue(later.isFinishing());
        assertEquals("true", tools.getValue("secret_related_boolean"));
    }

    @Test
    public void guidePagesGoBackForwardAndLeave() {
        SplashActivity splash = launch();
        ViewPager pager = splash.findViewById(R.id.viewpager);
        // Guide pages are tagged with their index; page 0's image moves forward to 1 and page 1's
        // lay1 moves back to 0.
        View page0 = pager.findViewWithTag(0);
        page0.findViewById(R.id.img).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.findViewWithTag(1).findViewById(R.id.lay1).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Page 2's image ends the guide: it stores "isfirst" as "1", opens sign-in and finishes
        // the splash.
        pager.setCurrentItem(2, false);
        pager.findViewWithTag(2).findViewById(R.id.img).performClick();
        assertEquals("1", tools.getValue("isfirst"));
        assertEquals(LoginPhoneActivity.class, next(splash));
        assertTrue(splash.isFinishing());

        // Clearing "isfirst" brings the guide back; a click on page 3 itself also opens sign-in
        // but leaves "isfirst" empty, unlike page 2's image.
        tools.putValue("isfirst", "");
        SplashActivity again = launch();
        ViewPager pager2 = again.findViewById(R.id.viewpager);
        pager2.setCurrentItem(3, false);
        pager2.findViewWithTag(3).performClick();
        assertEquals(LoginPhoneActivity.class, next(again));
        assertTrue(tools.getValue("isfirst").isEmpty());
    }

    /**
     * Fills both fields and clicks login; the request finishes later, so callers poll with
     * Stub.waitFor before checking the result.
     */
    private LoginPhoneActivity signIn(String phone, String password) {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signInStoresSessionOrShowsServerError() {
        // This phone and password pair is accepted: name, hospital and a token longer than four
        // characters are stored, and BaseDataInitService is started.
        LoginPhoneActivity login = signIn("13800000001", "123456");
        Stub.waitFor(login::isFinishing);
        assertEquals(MainActivity.class, next(login));
        assertEquals("张护士", tools.getValue("name"));
        assertEquals("1001", tools.getValue("hospital"));
        assertTrue(tools.getValue("token").length() > 4);
        assertEquals(BaseDataInitService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());

        // A wrong password keeps the screen open and shows the server's error text in a toast.
        LoginPhoneActivity wrong = signIn("13800000002", "bad");
        Stub.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!wrong.isFinishing());
    }

    @Test
    public void launchWithTokenReportsClientInfo() throws Exception {
        Stub.login("13800000002", "654321");
        // Counting rows before the launch means the new client-info row is the one at index
        // before, whatever earlier requests added.
        int before = Stub.server().table("clientInfos").size();
        launch();
        Stub.waitFor(() -> Stub.server().table("clientInfos").size() > before);
        JsonObject info = Stub.server().table("clientInfos").get(before).getAsJsonObject();
        // The reported row carries the signed-in user's id, "2" for this stub account.
        assertEquals("2", info.get("user_id").getAsString());
    }
}
