/*
 * Robolectric tests for the tables tab that MainActivity opens at index 2. A parent fragment in
 * main_content holds one child fragment in viewPager, and the tv_platform, tv_court and tv_recent
 * tabs swap that child between the platform list, the hospital list and the recently used list.
 * The platform list pages without login, while the other tabs, row starts and previews require
 * login and account checks. Tests reach each list through child(), tap rows bound through the
 * list's wrapping adapter, and check the intents started, the stub server tables and EventManager
 * notifications. Each test builds the activity with tables(), and tearDown destroys it again.
 */
package com.zenbevia.acaide.main.fragment.tableChind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zenbevia.Stub;
import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.dialog.ComomDialog;
import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.acaide.main.fragment.model.TableBean;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.utils.EventManager;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.SheetPrepairActivity;
import com.zenbevia.work.checklist.search.TableSearchActivity;
import com.zenbevia.work.handwash.HandWashTasksActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TableListsTest {

    @Before
    public void setUp() {
        // No login here, so a test starts logged out unless it calls loginNurse itself.
        Stub.server();
    }

    /**
     * Set by tables(), which every test calls, so that tearDown has an activity to destroy.
     */
    private ActivityController<MainActivity> main;

    /** The lists listen to EventManager until destroyed. */
    @After
    public void tearDown() {
        // The lifecycle is run in order so that the lists stop listening to EventManager before
        // the next test fires events.
        main.pause().stop().destroy();
    }

    private MainActivity tables() {
        // Extra index 2 selects the tables tab.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup();
        return main.get();
    }

    @SuppressWarnings("unchecked")
    private static <F> F child(MainActivity a) {
        // Fragment transactions from a tab click commit on the main looper, so it is idled before
        // the lookup. The unchecked cast fails at the caller's assignment if a different tab is
        // showing.
        shadowOf(Looper.getMainLooper()).idle();
        return (F) a.getSupportFragmentManager().findFragmentById(R.id.main_content).getChildFragmentManager().findFragmentById(R.id.viewPager);
    }

    /** Binds row pos as the list's wrapping adapter does (its header is at position 0). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int pos) {
        // The wrapping adapter's holder type is not known here, hence the raw types. Position pos
        // + 1 skips the header, so data row 0 binds at adapter position 1.
        RecyclerView.Adapter w = list.getAdapter();
        RecyclerView.ViewHolder h = w.createViewHolder(list, w.getItemViewType(pos + 1));
        w.bindViewHolder(h, pos + 1);
        return h.itemView;
    }

    private static int indexOf(List<TheUseBean> list, int indexLibId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIndexLibId() == indexLibId) {
                return i;
            }
        }
        // A missing table fails the test instead of yielding an index.
        throw new AssertionError("no table " + indexLibId);
    }

    private static Intent started(MainActivity a) {
        // The one-element array lets the lambda hand the intent out. The wait covers starts that
        // happen only after a server reply, and each intent taken is consumed.
        Intent[] next = new Intent[1];
        Stub.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void platformPagesLoggedOutAndTheOtherListsNeedLogin() throws Exception {
        MainActivity a = tables();
        PlatfromFragment pf = child(a);
        // The platform holds 10 tables, so page 1 is full.
        Stub.waitFor(() -> pf.viewModel.getDataList().size() == 10);
        // header, 10 rows and the load-more footer
        assertEquals(12, pf.binding.recyclerList.getAdapter().getItemCount());
        // the platform has 10 tables: page 2 answers 没有更多数据 and the page stays
        pf.onLoadMore();
        // The second page brings nothing, so the rows stay at 10 while the page counter has moved
        // to 2.
        Stub.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, pf.viewModel.getDataList().size());
        assertEquals(2, pf.viewModel.getPage());

        // Logged out, the hospital tab starts the login screen and the platform tab stays
        // selected.
        a.findViewById(R.id.tv_court).performClick();
        assertEquals(LoginPhoneActivity.class, shadowOf(shadowOf(a).getNextStartedActivity()).getIntentClass());
        assertTrue(a.findViewById(R.id.tv_platform).isSelected());

        Stub.loginNurse();
        // Submitting a result for table 201 through the client makes it the first table on the
        // recent list.
        MainBizImpl.post("index/submitIndexResult", new JSONObject().put("indexLibId", 201).put("indexName", "环境清洁查核表").toString());
        a.findViewById(R.id.tv_court).performClick();
        TheCurFragment tc = child(a);
        // The hospital list has at least 5 tables.
        Stub.waitFor(() -> tc.viewModel.getTheCurList().size() >= 5);
        assertTrue(a.findViewById(R.id.tv_court).isSelected());
        // fewer than 10 rows: no load-more footer
        assertEquals(tc.viewModel.getTheCurList().size() + 1, tc.binding.recyclerList.getAdapter().getItemCount());
        a.findViewById(R.id.tv_recent).performClick();
        RecentlyUsedFragment ru = child(a);
        Stub.waitFor(() -> !ru.viewModel.getTheCurList().isEmpty());
        assertEquals(201, ru.viewModel.getTheCurList().get(0).getIndexLibId());

        // With the recent tab showing, the search screen receives a ComPanyLable whose isSys is 2.
        a.findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(TableSearchActivity.class, shadowOf(search).getIntentClass());
        assertEquals(2, ((ComPanyLable) search.getSerializableExtra("data")).getIsSys());
    }

    @Test
    public void tableListStaysInItsTabWhenTheScreenIsRecreated() {
        tables();
        // After recreation, main_content and viewPager each hold exactly one child, so the
        // restored fragments are not added a second time.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.main_content)).getChildCount()); // no second set of tabs
        View tab = main.get().getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        assertEquals(1, ((ViewGroup) tab.findViewById(R.id.viewPager)).getChildCount());
    }

    @Test
    public void hospitalRowsPreviewStarAndStartByTool() throws Exception {
        Stub.loginNurse();
        MainActivity a = tables();
        a.findViewById(R.id.tv_court).performClick();
        TheCurFragment tc = child(a);
        Stub.waitFor(() -> tc.viewModel.getTheCurList().size() >= 5);
        List<TheUseBean> list = tc.viewModel.getTheCurList();
        RecyclerView rv = tc.binding.recyclerList;

        int clean = indexOf(list, 201);
        // The preview button opens PreviewActivity with a non-empty list, and the add button on
        // the same row starts a screen with indexLibId 201.
        row(rv, clean).findViewById(R.id.btn_preview).performClick();
        Intent preview = started(a);
        assertEquals(PreviewActivity.class, shadowOf(preview).getIntentClass());
        assertFalse(((List<?>) preview.getSerializableExtra("list")).isEmpty());
        row(rv, clean).findViewById(R.id.btn_add).performClick();
        assertEquals(201, started(a).getIntExtra("indexLibId", 0));

        // The start target depends on the table. 401 opens the web page with that H5 path, and 1
        // opens the hand-wash tasks with taskType 1.
        Intent web = startFrom(a, rv, indexOf(list, 401));
        assertEquals(WebMainActivity.class, shadowOf(web).getIntentClass());
        assertTrue(web.getStringExtra("url").contains("h5/hjwb.html"));
        Intent hand = startFrom(a, rv, indexOf(list, 1));
        assertEquals(HandWashTasksActivity.class, shadowOf(hand).getIntentClass());
        assertEquals(1, hand.getIntExtra("taskType", 0));
        // This bean is built outside the list and passed straight to startItem, which sends a
        // toolsType of 2 to the hand-wash tasks as well.
        TheUseBean other = new TheUseBean();
        other.setToolsType(2);
        other.setIndexLibId(4);
        TheCurFragment.startItem(a, other);
        assertEquals(HandWashTasksActivity.class, shadowOf(started(a)).getIntentClass());

        // star 201 into my common tables, then take it out again
        int[] events = new int[1];
        // Counts only "add_listdata" notifications. Each star tap sends one, so adding and
        // removing give 2.
        EventManager.OnNotifyListener l = (o, key) -> events[0] += "add_listdata".equals(key) ? 1 : 0;
        EventManager.getInstance().registerListener(l);
        row(rv, clean).findViewById(R.id.image).performClick();
        // The wait reads the same list object the view model updates, so isCommon flips in place
        // from 0 to 1 and back.
        Stub.waitFor(() -> list.get(clean).getIsCommon() == 1);
        // A rebound row shows the selected star drawable.
        assertEquals(R.drawable.iv_sc_sel, shadowOf(((ImageView) row(rv, clean).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        // The server side is checked too. isCommon looks for a commonIndexes row with userId "1"
        // and table 201.
        assertTrue(isCommon(201));
        row(rv, clean).findViewById(R.id.image).performClick();
        Stub.waitFor(() -> list.get(clean).getIsCommon() == 0);
        assertFalse(isCommon(201));
        assertEquals(2, events[0]);
        // Unregistered so the listener does not count events from later tests.
        EventManager.getInstance().unRegisterListener(l);
    }

    private static Intent startFrom(MainActivity a, RecyclerView rv, int pos) {
        // Taps the add button of data row pos and waits for the screen it starts.
        row(rv, pos).findViewById(R.id.btn_add).performClick();
        return started(a);
    }

    private static boolean isCommon(int indexLibId) {
        for (JsonElement e : Stub.server().table("commonIndexes")) {
            // Only rows whose userId is "1" count.
            if (e.getAsJsonObject().get("userId").getAsString().equals("1") && e.getAsJsonObject().get("indexLibId").getAsInt() == indexLibId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anEmptyReloadOnUpdataClearsTheShownRows() throws Exception {
        Stub.loginNurse();
        MainActivity a = tables();
        a.findViewById(R.id.tv_court).performClick();
        TheCurFragment tc = child(a);
        Stub.waitFor(() -> tc.viewModel.getTheCurList().size() >= 5);
        boolean[] told = new boolean[1];
        // onChanged fires on a full data-set change, which is how the empty reload is seen.
        tc.recyclerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // A table name that no table has, so the next reload comes back empty.
        tc.lable.setIndexName("没有这张表");
        // The reload event is sent while the tables tab is hidden, to show that the hidden list
        // still reloads.
        a.selectTab(3); // fired while another tab shows
        EventManager.getInstance().notify("", "updata");
        Stub.waitFor(() -> told[0]);
        a.selectTab(2);
        assertTrue(tc.viewModel.getTheCurList().isEmpty());
        // Only the header is left, and there is no footer for an empty list.
        assertEquals(1, tc.binding.recyclerList.getAdapter().getItemCount());
    }

    @Test
    public void previewGatesWelcomePendingOrHospitallessAccountsButNotTrialOnes() throws Exception {
        Stub.loginNurse();
        MainActivity a = tables();
        PlatfromFragment pf = child(a);
        Stub.waitFor(() -> pf.viewModel.getDataList().size() == 10);
        // With account state "0", tapping a platform row shows a dialog whose message contains
        // "审核" instead of opening anything.
        MyAppliaction.getTools().putValue("state", "0");
        row(pf.binding.recyclerList, 0).findViewById(R.id.ll_main).performClick();
        Dialog pending = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) pending.findViewById(R.id.tv_message)).getText().toString().contains("审核"));
        pending.findViewById(R.id.btn_confirm).performClick();
        // An empty hospital value gives the other message, and idling the looper shows that
        // nothing was started.
        MyAppliaction.getTools().putValue("hospital", "");
        row(pf.binding.recyclerList, 0).findViewById(R.id.ll_main).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString().contains("还没有加入医院"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());

        // With a hospital set and the dialog record reset, the tap opens the preview with no
        // ComomDialog, passing the tapped TableBean.
        MyAppliaction.getTools().putValue("hospital", "999");
        ShadowDialog.reset();
        row(pf.binding.recyclerList, 0).findViewById(R.id.ll_main).performClick();
        Intent preview = started(a);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ComomDialog);
        assertEquals(pf.viewModel.getDataList().get(0).getIndexLibId(),
                ((TableBean) preview.getSerializableExtra("tableBean")).getIndexLibId());

        // Without a token, the same tap opens the login screen.
        MyAppliaction.getTools().remove("token");
        row(pf.binding.recyclerList, 0).findViewById(R.id.ll_main).performClick();
        assertEquals(LoginPhoneActivity.class, shadowOf(shadowOf(a).getNextStartedActivity()).getIntentClass());
    }
}
