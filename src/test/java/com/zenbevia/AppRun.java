/*
 * A Robolectric walkthrough. It starts the stub server, pages through the splash guide and logs in
 * as a seeded user, then runs the base data service by hand. From there it visits home, each tab,
 * the records filter, a checklist tool, its start form, the entry check, hand hygiene and more
 * tools. Robolectric only records the activities a click starts, so open builds each next screen
 * from the recorded intent. Stub.waitFor pumps the main looper until answers from worker threads
 * arrive, and shot saves a numbered PNG of each screen.
 */
package com.zenbevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.SplashActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.services.BaseDataInitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its users would here: the stub server, then the launcher activity, following
 * the screens it opens and saving a PNG of each under target/screens/ (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    /**
     * Counts the screenshots so files are numbered in the order taken, for example 01-guide1.png.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        // Must come first: it points gk.server at the stub and resets its data before any activity
        // sends a request.
        Stub.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the splash's delayed posts for one simulated second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = splash.findViewById(R.id.viewpager);
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            shot(splash, "guide" + (i + 1));
        }
        // The third guide page is found by its tag 2; clicking its image starts the login
        // activity.
        pager.findViewWithTag(2).findViewById(R.id.img).performClick();
        Activity login = open(splash);
        shot(login, "login");
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Waits until login has finished its activity, which happens after the stub accepts the
        // credentials.
        Stub.waitFor(login::isFinishing);
        Intent baseData = shadowOf(login).getNextStartedService(); // the base data reload it starts
        // Robolectric doesn't run started services, so BaseDataInitService is built and started by
        // hand with the captured intent.
        Robolectric.buildService(BaseDataInitService.class, baseData).create().startCommand(0, 1);
        // Waits until the service has stored a positive isRepot value.
        Stub.waitFor(() -> MyAppliaction.getTools().getValue_int("isRepot") > 0);
        Activity main = open(login);
        Stub.waitFor(() -> main.findViewById(R.id.btn_exit) != null);
        // The first shot is taken while btn_exit is on screen; the next one is taken after
        // clicking it.
        shot(main, "home-guide");
        main.findViewById(R.id.btn_exit).performClick();
        shot(main, "home");
        // Tab indexes and shot names pair by position; tab 1 is left for the module grid below.
        int[] tabs = {0, 2, 3, 4};
        String[] names = {"messages", "tables", "records", "my-tools"};
        for (int i = 0; i < tabs.length; i++) {
            ((MainActivity) main).selectTab(tabs[i]);
            // With a condition that is already true, waitFor still idles the main looper once, so
            // posted work runs.
            Stub.waitFor(() -> true);
            shot(main, names[i]);
        }
        ((MainActivity) main).selectTab(3);
        main.findViewById(R.id.tv_filter).performClick();
        shot(open(main), "records-filter");

        ((MainActivity) main).selectTab(1);
        GridView modules = main.findViewById(R.id.gv_module);
        // At least three modules are needed because positions 0 and 2 are clicked.
        Stub.waitFor(() -> modules.getCount() > 2);
        modules.performItemClick(null, 0, 0);
        Activity tool = open(main);
        PullToRefreshListView own = tool.findViewById(R.id.listView);
        Stub.waitFor(() -> own.getRefreshableView().getCount() > 2);
        shot(tool, "checklist-tool");
        // The pull-to-refresh list wraps its adapter to add header views, so rows are taken from
        // the wrapped adapter, where position 0 is the first data row.
        ListAdapter rows = ((HeaderViewListAdapter) own.getRefreshableView().getAdapter()).getWrappedAdapter();
        // A row view is built directly, and clicking its add button starts the form activity.
        rows.getView(0, null, own.getRefreshableView()).findViewById(R.id.btn_add).performClick();
        Activity form = open(tool);
        shot(form, "start-form");
        form.findViewById(R.id.btn_no).performClick();
        shot(open(form), "entry-check");

        // Returns to the grid on the still-open main activity; position 2 is clicked with an equal
        // id.
        modules.performItemClick(null, 2, 2);
        shot(open(main), "hand-hygiene");
        main.findViewById(R.id.tv_more).performClick();
        shot(open(main), "more-tools");
    }

    /**
     * Resolves the class of the next intent the given activity started, then builds it through
     * setup with that intent; a missing class becomes an IllegalStateException.
     */
    private Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            Stub.waitFor(() -> true);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void shot(Activity activity, String name) throws Exception {
        // Runs pending main-looper work for one simulated second so the screen settles before
        // drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A drawing by hand doesn't move animations on, so views removed with an exit animation go now.
        View root = activity.getWindow().getDecorView();
        ((ViewGroup) root.findViewById(android.R.id.content)).clearDisappearingChildren();
        // The bitmap matches the decor view's laid-out size, so drawing the root captures the
        // whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The two-digit counter prefix makes the files sort in the order they were taken.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " -> target/screens/" + name);
    }
}
