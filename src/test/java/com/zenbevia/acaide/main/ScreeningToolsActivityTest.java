/*
 * Tests ScreeningToolsActivity, which keeps a SearchManageBean of chosen tool ids and returns it
 * as the "data" result when confirmed. The choice comes from the server on start, from
 * SelectToolActivity's result, or from the incoming intent; reset clears it. confirm() clicks the
 * confirm button and reads back what the activity returned.
 */
package com.zenbevia.acaide.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.zenbevia.Stub;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.work.report.model.SearchManageBean;
import com.zenbevia.work.report.view.SelectToolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreeningToolsActivityTest {

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
    }

    /**
     * Asserts RESULT_OK before reading, so a missing result fails here rather than as a null bean
     * later.
     */
    private static SearchManageBean confirm(ScreeningToolsActivity a) {
        a.findViewById(R.id.comfirmBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return (SearchManageBean) shadowOf(a).getResultIntent().getSerializableExtra("data");
    }

    @Test
    public void choiceLoadedFromServerIsChosenResetAndReturned() {
        ScreeningToolsActivity a = Robolectric.buildActivity(ScreeningToolsActivity.class).setup().get();
        // The server's stored choice fills indexLibIdList; the tool button then asks
        // SelectToolActivity for a result.
        Stub.waitFor(() -> a.searchManageBean.getIndexLibIdList() != null);
        a.findViewById(R.id.tooltype_txt).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectToolActivity.class.getName(), pick.getComponent().getClassName());

        // The picker is built by hand from the captured intent, with the three loaded ids
        // pre-checked; unchecking items 0 and 2 leaves one, and the result delivered back shows
        // that count.
        SelectToolActivity select = Robolectric.buildActivity(SelectToolActivity.class, pick).setup().get();
        ListView list = select.findViewById(R.id.select_list);
        Stub.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getCheckedItemCount());
        list.setItemChecked(0, false);
        list.setItemChecked(2, false);
        select.findViewById(R.id.submit).performClick();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Button tools = a.findViewById(R.id.tooltype_txt);
        assertEquals("已选择1个督导工具", tools.getText().toString());

        // Reset empties the button text and the list, so confirm returns an empty list rather than
        // null.
        a.findViewById(R.id.resetBtn).performClick();
        assertEquals("", tools.getText().toString());
        assertTrue(confirm(a).getIndexLibIdList().isEmpty());
    }

    @Test
    public void resetAfterTheQueryFailedKeepsTheScreen() {
        // Without a token the load fails with a toast; after reset the id list is still null.
        MyAppliaction.getTools().remove("token");
        ScreeningToolsActivity a = Robolectric.buildActivity(ScreeningToolsActivity.class).setup().get();
        Stub.waitFor(() -> ShadowToast.getLatestToast() != null);
        a.findViewById(R.id.resetBtn).performClick();
        assertNull(confirm(a).getIndexLibIdList());
    }

    @Test
    public void choicePassedInIsShownWithoutAsking() {
        // Ids passed in the intent show without a dialog and come back unchanged.
        SearchManageBean bean = new SearchManageBean();
        bean.setIndexLibIdList(new ArrayList<>(Arrays.asList(1, 2)));
        Intent intent = new Intent().putExtra("data", bean);
        ScreeningToolsActivity a = Robolectric.buildActivity(ScreeningToolsActivity.class, intent).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("已选择2个督导工具", ((Button) a.findViewById(R.id.tooltype_txt)).getText().toString());
        assertEquals(Arrays.asList(1, 2), confirm(a).getIndexLibIdList());
    }
}
