/*
 * Tests MoreToolsActivity's table list across its three tabs against the stub server with a
 * signed-in nurse. Helpers find a row by indexLibId in the activity's adapter and build a fresh
 * view for it, so clicks go through the row listeners the list itself uses. The test checks
 * preview and start routing, the pending-join dialog, starring with its EventManager events, and
 * the recently-used history loading as soon as a model is made.
 */
package com.zenbevia.acaide.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zenbevia.Stub;
import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.acaide.main.fragment.model.MoreToolsModel;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.utils.EventManager;
import com.zenbevia.work.checklist.PreviewActivity;
import com.zenbevia.work.checklist.SheetPrepairActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreToolsActivityTest {

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
    }

    /**
     * Polls until the activity has started something and returns that intent; the one-element
     * array carries the value out of the lambda.
     */
    private static Intent started(MoreToolsActivity a) {
        Intent[] next = new Intent[1];
        Stub.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Linear search over the adapter by indexLibId; it fails the test with an AssertionError
     * instead of returning a sentinel when the table is absent.
     */
    private static int pos(MoreToolsActivity a, int indexLibId) {
        for (int i = 0; i < a.adapter.getCount(); i++) {
            if (((TheUseBean) a.adapter.getItem(i)).getIndexLibId() == indexLibId) {
                return i;
            }
        }
        throw new AssertionError("no table " + indexLibId);
    }

    private static TheUseBean bean(MoreToolsActivity a, int indexLibId) {
        return (TheUseBean) a.adapter.getItem(pos(a, indexLibId));
    }

    /**
     * Builds a new row view with no recycled view, parented to the inner ListView of the
     * pull-to-refresh list.
     */
    private static View row(MoreToolsActivity a, int indexLibId) {
        return a.adapter.getView(pos(a, indexLibId), null, a.listView.getRefreshableView());
    }

    @Test
    public void threeTabsPreviewStartAndStar() throws Exception {
        MoreToolsActivity a = Robolectric.buildActivity(MoreToolsActivity.class).setup().get();
        // The first tab loads ten platform tables; row 0's ll_main opens the preview and hands on
        // the platform table as "tableBean".
        Stub.waitFor(() -> a.adapter.getCount() == 10);
        ListView lv = a.listView.getRefreshableView();
        a.adapter.getView(0, null, lv).findViewById(R.id.ll_main).performClick();
        Intent platform = started(a);
        assertEquals(PreviewActivity.class, shadowOf(platform).getIntentClass());
        assertNotNull(platform.getSerializableExtra("tableBean"));

        TabLayout tabs = a.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Waits until tab 1's first item is a TheUseBean before looking up table 201.
        Stub.waitFor(() -> a.adapter.getCount() > 0 && a.adapter.getItem(0) instanceof TheUseBean);
        // joining still pending: the welcome dialog stops a start, as on the tables tab
        MyAppliaction.getTools().putValue("state", "0");
        row(a, 201).findViewById(R.id.btn_add).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString().contains("审核"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // With "state" at "1" the same button opens SheetPrepairActivity.
        MyAppliaction.getTools().putValue("state", "1");
        row(a, 201).findViewById(R.id.btn_add).performClick();
        assertEquals(SheetPrepairActivity.class, shadowOf(started(a)).getIntentClass());
        // a hospital table's preview hands on no platform table
        row(a, 201).findViewById(R.id.btn_preview).performClick();
        Intent hospital = started(a);
        assertEquals(PreviewActivity.class, shadowOf(hospital).getIntentClass());
        assertNull(hospital.getSerializableExtra("tableBean"));

        // Starring: the first image click sets isCommon to 1 and fires "add_listdata" then
        // "updata" in that order, and a second click sets it back to 0; the listener is removed
        // afterwards.
        List<String> events = new ArrayList<>();
        EventManager.OnNotifyListener l = (o, key) -> events.add(key);
        EventManager.getInstance().registerListener(l);
        row(a, 201).findViewById(R.id.image).performClick();
        Stub.waitFor(() -> bean(a, 201).getIsCommon() == 1);
        assertEquals(List.of("add_listdata", "updata"), events);
        row(a, 201).findViewById(R.id.image).performClick();
        Stub.waitFor(() -> bean(a, 201).getIsCommon() == 0);
        EventManager.getInstance().unRegisterListener(l);

        // Submitting a result for table 302 puts it at the top of tab 2's recently-used list.
        MainBizImpl.post("index/submitIndexResult", new JSONObject().put("indexLibId", 302).put("indexName", "ICU手卫生查核表").toString());
        tabs.getTabAt(2).select();
        Stub.waitFor(() -> a.adapter.getCount() > 0 && ((TheUseBean) a.adapter.getItem(0)).getIndexLibId() == 302);
        // a model made on the recently-used label loads the history at once
        ComPanyLable recent = new ComPanyLable();
        recent.setIsSys(2);
        a.model = new MoreToolsModel(a, recent, "");
        // A page counter of 2 shows the new model fetched its first page without any tab being
        // selected.
        Stub.waitFor(() -> a.model.getPAGE() == 2);
        assertEquals(302, ((TheUseBean) a.adapter.getItem(0)).getIndexLibId());
    }
}
