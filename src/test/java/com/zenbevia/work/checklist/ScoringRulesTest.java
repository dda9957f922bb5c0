/*
 * Checks the default score and the visible controls the check screen gives each of the eleven
 * seeded entries, in both values of the isFull flag, and then how single entries score when a user
 * drives them. Each test opens the screen through open, which reuses the start-form flow of
 * SheetDetailActivityTest with skip set and changes only isFull in the CtxParamsModel extra.
 * Scores are read back from mIndexEntryInfos by entry position, after onItemNum has moved the
 * screen to that entry.
 */
package com.zenbevia.work.checklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevia.Stub;
import com.zenbevia.gk.R;
import com.zenbevia.work.checklist.model.CtxParamsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Scoring by evaluation method, in full-score (isFull 1) and deduct (isFull 0) mode. */
@RunWith(RobolectricTestRunner.class)
public class ScoringRulesTest {
    // seeded entries in order: methods 1,4,2,3,10,5,14,7,11,15,16; entry scores 2,2,5,5,5,2,2,1,1,1,1
    static final float[] FULL = {2, 2, 5, 5, 5, 0, 0, 1, 1, 0, 0};
    /**
     * Deduct-mode defaults by position. The delta of 0 in the checks means each stored score must
     * match exactly, as with -2 for entry 5.
     */
    static final float[] DEDUCT = {0, 0, 0, 0, 0, -2, -2, 0, 0, 1, 1};
    /**
     * Expected cell count of gv_selet for each entry. An expected 0 is never checked against the
     * grid, because the assertion then compares 0 with 0.
     */
    static final int[] CELLS = {2, 2, 4, 0, 0, 0, 0, 3, 3, 2, 3};

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
    }

    static SheetDetailActivity open(int isFull) {
        Intent intent = SheetDetailActivityTest.startCheck(101, "FKCSC", true);
        CtxParamsModel model = (CtxParamsModel) intent.getSerializableExtra("indexEntryInfos");
        // The changed model goes back under the same key, so the launched screen reads the
        // overridden flag.
        model.setIsFull(isFull);
        return SheetDetailActivityTest.detail(intent.putExtra("indexEntryInfos", model));
    }

    @Test
    public void defaultScoresAndControlsFollowTheMethodAndMode() {
        for (int mode = 0; mode <= 1; mode++) {
            SheetDetailActivity a = open(mode);
            for (int i = 0; i < 11; i++) {
                a.onItemNum(i);
                assertEquals("entry " + i, (mode == 1 ? FULL : DEDUCT)[i], a.mIndexEntryInfos.get(i).getScore(), 0);
                GridView cells = a.findViewById(R.id.gv_selet);
                // For entry 2 the grid must be visible and hold 4 cells. A hidden grid counts as 0
                // cells.
                assertEquals("entry " + i, CELLS[i], cells.getVisibility() == View.VISIBLE && CELLS[i] > 0 ? cells.getAdapter().getCount() : 0);
            }
        }
    }

    @Test
    public void eachMethodScoresItsOwnWay() {
        SheetDetailActivity a = open(1);
        a.onItemNum(9); // 15: 是 scores 0, 否 scores 1
        SheetDetailActivityTest.tapChoice(a, 1);
        assertEquals(1f, a.mIndexEntryInfos.get(9).getScore(), 0);
        assertEquals(View.VISIBLE, a.etDescription.getVisibility());

        a.onItemNum(10); // 16: 不适用 scores 2 and hides the answer fields
        SheetDetailActivityTest.tapChoice(a, 2);
        assertEquals(2f, a.mIndexEntryInfos.get(10).getScore(), 0);
        assertEquals(View.GONE, a.etReason.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mygridview_upload_attachments).getVisibility());

        a.onItemNum(4); // 10: stepper of 0.5 with a grade
        // One tap on the minus button from the full-mode default of 5 gives 4.5, so the step is
        // 0.5.
        a.findViewById(R.id.my_jiajian_view).findViewById(R.id.jian).performClick();
        assertEquals(4.5f, a.mIndexEntryInfos.get(4).getScore(), 0);
        assertEquals("B 良好", ((TextView) a.findViewById(R.id.tv_text)).getText().toString());

        a.onItemNum(6); // 14: not applicable is 999; a picked deduction clears it
        CheckBox notApply = a.findViewById(R.id.rb_points_not);
        assertEquals(View.VISIBLE, notApply.getVisibility());
        // The click happens while the box reports pressed, as it does under a finger.
        notApply.setPressed(true);
        notApply.performClick();
        notApply.setPressed(false); // released, as a tap does
        assertEquals(999f, a.mIndexEntryInfos.get(6).getScore(), 0);
        assertEquals(View.GONE, a.etDescription.getVisibility());
        a.findViewById(R.id.tv_maximum_points).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = picker.getListView();
        assertEquals(5, options.getCount()); // 0.0 … -2.0
        // Position 2 among the five options 0.0, -0.5, -1.0, -1.5 and -2.0 is -1.0, the score
        // checked below.
        options.performItemClick(null, 2, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button leaves on the main looper before the score is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1f, a.mIndexEntryInfos.get(6).getScore(), 0);
        assertEquals(View.VISIBLE, a.etDescription.getVisibility());
    }
}
