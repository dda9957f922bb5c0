/*
 * A Robolectric test of the table search screen: six saved keys show as tags, a search returns one
 * table, tapping it opens a preview, and the delete icon clears the history. Saved keys are read
 * back from the database to check their order and the limit of six.
 */
package com.zenbevia.work.checklist.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.zenbevia.Stub;
import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.acaide.main.fragment.model.TableBean;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.vo.PlatfromSearchCache;
import com.zenbevia.work.checklist.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TableSearchActivityTest {
    private DbUtils db;

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
        db = DataBaseHelper.getDbUtilsInstance(MyAppliaction.getContext());
    }

    private List<String> history() throws Exception {
        List<String> keys = new ArrayList<>();
        for (PlatfromSearchCache c : db.findAll(PlatfromSearchCache.class)) {
            keys.add(c.getKey());
        }
        return keys;
    }

    @Test
    public void historyKeepsSixSearchByNamePreviewsAndClears() throws Exception {
        List<PlatfromSearchCache> six = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            PlatfromSearchCache c = new PlatfromSearchCache();
            c.setKey("k" + i);
            six.add(c);
        }
        db.saveAll(six);
        // The screen is opened with an empty ComPanyLable as its "data" extra.
        TableSearchActivity a = Robolectric.buildActivity(TableSearchActivity.class,
                new Intent().putExtra("data", new ComPanyLable())).setup().get();
        ViewGroup tags = a.findViewById(R.id.gv_history);
        // All six saved keys are shown as tags.
        assertEquals(6, tags.getChildCount());

        ((EditText) a.findViewById(R.id.et_search)).setText("ICU");
        a.findViewById(R.id.btn_search).performClick();
        // mAdapter stays null until the first result comes back, so the wait checks for that
        // before counting.
        Stub.waitFor(() -> a.mAdapter != null && a.mAdapter.getCount() == 1);
        // The same rule as the check search: the new key goes first and the oldest, k6, is
        // dropped, leaving six.
        assertEquals(List.of("ICU", "k1", "k2", "k3", "k4", "k5"), history());
        View row = a.mAdapter.getView(0, null, ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView());
        assertEquals("ICU手卫生查核表", ((TextView) row.findViewById(R.id.tv_title)).getText());
        row.findViewById(R.id.ll_main).performClick();
        Intent[] next = new Intent[1];
        // The preview starts only after the row click has done further work, so the test waits.
        // The one-element array keeps the captured intent, because a lambda can only assign
        // through an effectively final reference.
        Stub.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(PreviewActivity.class, shadowOf(next[0]).getIntentClass());
        // The TableBean extra carries the tapped table's indexLibId, 302.
        assertEquals(302, ((TableBean) next[0].getSerializableExtra("tableBean")).getIndexLibId());

        a.findViewById(R.id.iv_delete).performClick();
        assertEquals(0, history().size());
        // Once the history is cleared, its panel is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.history_view).getVisibility());
    }
}
