/*
 * Robolectric tests of the checklist search screen. Before the activity opens, the tests save
 * search history and a recent table to the app database. They then type into the search box, tap
 * search, and read the result count through the adapter that the pull-to-refresh list wraps.
 * history() reads the saved keys back in the order they are stored, which is how the tests check
 * the newest-first order and the six-key limit.
 */
package com.zenbevia.work.checklist.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.zenbevia.Stub;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.vo.CommonlyBean;
import com.zenbevia.vo.HistorySearchCache;
import com.zenbevia.work.checklist.SheetPrepairActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckSearchActivityTest {
    private DbUtils db;

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
        // This is the database the activity reads, so rows saved here show up when open() builds
        // the screen.
        db = DataBaseHelper.getDbUtilsInstance(MyAppliaction.getContext());
    }

    private static CheckSearchActivity open() {
        return Robolectric.buildActivity(CheckSearchActivity.class).setup().get();
    }

    private static PullToRefreshListView list(CheckSearchActivity a) {
        return a.findViewById(R.id.listView);
    }

    private static int count(CheckSearchActivity a) {
        // The pull-to-refresh list wraps the real adapter in a HeaderViewListAdapter, so only the
        // wrapped count excludes headers. The adapter is null until the first result arrives,
        // which makes the count 0.
        HeaderViewListAdapter h = (HeaderViewListAdapter) list(a).getRefreshableView().getAdapter();
        return h == null ? 0 : h.getWrappedAdapter().getCount();
    }

    private static void search(CheckSearchActivity a, String key) {
        ((EditText) a.findViewById(R.id.et_search)).setText(key);
        a.findViewById(R.id.btn_search).performClick();
    }

    private List<String> history() throws Exception {
        List<String> keys = new ArrayList<>();
        for (HistorySearchCache c : db.findAll(HistorySearchCache.class)) {
            keys.add(c.getKey());
        }
        return keys;
    }

    @Test
    public void emptyQueryShowsHistoryAndRecentThenSearchStartsAResult() throws Exception {
        HistorySearchCache old = new HistorySearchCache();
        old.setKey("手卫生");
        db.save(old);
        CommonlyBean recent = new CommonlyBean();
        recent.setIndexLibId(201);
        recent.setIndexName("环境清洁查核表");
        recent.setToolsId(2);
        recent.setToolsCode("HJQJ");
        recent.setUserId(1);
        recent.setAddTime("1001");
        db.save(recent);

        CheckSearchActivity a = open();
        ViewGroup tags = a.findViewById(R.id.gv_history);
        assertEquals("手卫生", ((TextView) tags.getChildAt(0)).getText());
        ViewGroup recentRows = a.findViewById(R.id.ll_commonly);
        // Tapping a recent row opens SheetPrepairActivity with the indexLibId of the saved bean,
        // 201.
        recentRows.getChildAt(0).performClick();
        Intent fromRecent = shadowOf(a).getNextStartedActivity();
        assertEquals(SheetPrepairActivity.class.getName(), fromRecent.getComponent().getClassName());
        assertEquals(201, fromRecent.getIntExtra("indexLibId", 0));

        search(a, "ICU");
        Stub.waitFor(() -> count(a) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.ll_text_null).getVisibility());
        // The new key is stored ahead of the older one: newest first.
        assertEquals(List.of("ICU", "手卫生"), history());
        // getView builds a row directly, so its labels and button can be checked without a
        // laid-out list.
        View row = a.mAdapter.getView(0, null, list(a).getRefreshableView());
        assertEquals("来源: 手卫生督导", ((TextView) row.findViewById(R.id.tv_source)).getText());
        row.findViewById(R.id.btn_add).performClick();
        Intent fromResult = shadowOf(a).getNextStartedActivity();
        // The result row's button passes 302 and FKCSC from the server result, not the 201 of the
        // recent row.
        assertEquals(302, fromResult.getIntExtra("indexLibId", 0));
        assertEquals("FKCSC", fromResult.getStringExtra("toolsCode"));
    }

    @Test
    public void fullPagesLoadMoreAndHistoryKeepsSixNewestFirst() throws Exception {
        List<HistorySearchCache> six = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            HistorySearchCache c = new HistorySearchCache();
            c.setKey("k" + i);
            six.add(c);
        }
        db.saveAll(six);
        CheckSearchActivity a = open();
        search(a, "查核表");
        // A full first page of 10 leaves the mode at BOTH, so pulling up loads another page.
        Stub.waitFor(() -> count(a) == 10);
        PullToRefreshListView list = list(a);
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        list.pullUp();
        // The second page brings only 3 rows (13 in all). A short page sets the mode to pull-down
        // only, so no further pages are asked for.
        Stub.waitFor(() -> count(a) == 13);
        assertEquals(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH, list.getMode());
        list.setRefreshing();
        // Pulling down reloads from the first page and replaces the list, so the count falls back
        // to 10.
        Stub.waitFor(() -> count(a) == 10);
        // With six keys already saved, the new key goes first and k6 is dropped, keeping six.
        assertEquals(List.of("查核表", "k1", "k2", "k3", "k4", "k5"), history());

        // The delete icon removes every saved key from the database.
        a.findViewById(R.id.iv_delete).performClick();
        assertEquals(0, history().size());
        ((EditText) a.findViewById(R.id.et_search)).setText("");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_text_null).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.history_view).getVisibility());
    }
}
