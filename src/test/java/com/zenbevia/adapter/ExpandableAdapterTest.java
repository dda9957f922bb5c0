/*
 * Tests ExpandableAdapter's entry rows by binding one expanded group, tapping the row's controls
 * and reading the score back from the IndexEntryInfo the adapter edits in place. The score rules
 * depend on the entry's evaluation method and on the isFull mode taken from the CtxParamsModel
 * passed to setCtxAdapter. Binding fills in a default score when it is null, and taps then
 * overwrite it. The picker's click listener records its group and child indexes in picked, and one
 * holder bound again for other entries checks that recycled rows hide controls that do not belong
 * to the new method.
 */
package com.zenbevia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zenbevia.gk.R;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.EntryData;
import com.zenbevia.work.checklist.model.IndexEntryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Score rules of the simplified check's entry rows, per evaluation method and mode (isFull 1 full score, 0 deduct). */
@RunWith(RobolectricTestRunner.class)
public class ExpandableAdapterTest {
    /**
     * A themed context, so that the row layouts inflate with the app theme. It also acts as parent
     * for new view holders.
     */
    private final FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    /**
     * Group and child indexes last passed to the adapter's picker listener, each -1 until it is
     * called.
     */
    private final int[] picked = {-1, -1};
    private ExpandableAdapter adapter;

    /**
     * A null score means the entry has not been scored, which leaves the adapter to set the
     * default on bind.
     */
    static IndexEntryInfo entry(int method, float entryScore, Float score) {
        IndexEntryInfo e = new IndexEntryInfo();
        e.setEvaMethod(method);
        e.setEntryScore(entryScore);
        e.setScore(score);
        return e;
    }

    /** One expanded group holding the entries; row i + 1 is entry i. */
    private void list(int isFull, IndexEntryInfo... entries) {
        CtxParamsModel ctx = new CtxParamsModel();
        ctx.setIsFull(isFull);
        ArrayList<EntryData> groups = new ArrayList<>();
        // The single group "G" is passed as expanded, so its entries are shown as rows after its
        // header.
        groups.add(new EntryData("G", "", true, new ArrayList<>(Arrays.asList(entries))));
        adapter = new ExpandableAdapter(parent.getContext(), groups, (g, c) -> { picked[0] = g; picked[1] = c; });
        // Only the model is passed. Its isFull value chooses between full-score mode and deduction
        // mode for every entry.
        adapter.setCtxAdapter(null, ctx);
    }

    private BaseViewHolder bind(BaseViewHolder holder, int entry) {
        // Given a holder, the method rebinds it as a recycled row would be. Otherwise it creates a
        // holder for that row's view type.
        if (holder == null) holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(entry + 1));
        // Position entry + 1 skips the group header, so entry 0 is row 1.
        adapter.onBindViewHolder(holder, entry + 1);
        return holder;
    }

    private static RadioButton radio(BaseViewHolder h, int i) {
        // The buttons are counted in child order inside radiogroup1, starting at 0.
        return (RadioButton) ((RadioGroup) h.get(R.id.radiogroup1)).getChildAt(i);
    }

    private static String text(BaseViewHolder h, int id) {
        return ((TextView) h.get(id)).getText().toString();
    }

    @Test
    public void yesNoRadiosStartFromTheModeAndStoreTheTappedIndex() {
        IndexEntryInfo full = entry(1, 2, null), deduct = entry(1, 2, null), threeWay = entry(13, 2, null), other = entry(7, 1, null);
        list(1, full, threeWay, other);
        BaseViewHolder h = bind(null, 0);
        // Method 1 in full mode defaults to 1 and checks the second button. Tapping the first
        // button stores 0.
        assertEquals(1f, full.getScore(), 0);
        assertTrue(radio(h, 1).isChecked());
        assertEquals(View.GONE, radio(h, 2).getVisibility()); // method 1 has no 不适用
        radio(h, 0).performClick();
        assertEquals(0f, full.getScore(), 0);
        radio(bind(null, 1), 2).performClick();
        // The third button of method 13 stores 2, which equals its entry score of 2.
        assertEquals(2f, threeWay.getScore(), 0);
        BaseViewHolder badge = bind(null, 2);
        // The serial badge follows the answer: green after bind, red once the first button is
        // tapped.
        assertEquals(R.drawable.circle_green, shadowOf(((TextView) badge.get(R.id.tv_serial)).getBackground()).getCreatedFromResId());
        radio(badge, 0).performClick();
        assertEquals(R.drawable.circle_red, shadowOf(((TextView) badge.get(R.id.tv_serial)).getBackground()).getCreatedFromResId());
        list(0, deduct);
        // In deduction mode the first button starts checked and the score defaults to 0.
        assertTrue(radio(bind(null, 0), 0).isChecked());
        assertEquals(0f, deduct.getScore(), 0);
    }

    @Test
    public void methods15And16StoreOneForTheFirstButtonAndDefaultTheOtherWay() {
        IndexEntryInfo full = entry(15, 1, null), deduct = entry(16, 1, null);
        list(1, full);
        BaseViewHolder h = bind(null, 0);
        // Method 15 in full mode defaults to 0 with the second button checked, and the first
        // button stores 1. Method 16 in deduction mode starts on the first button at 1.
        assertEquals(0f, full.getScore(), 0);
        assertTrue(radio(h, 1).isChecked());
        radio(h, 0).performClick();
        assertEquals(1f, full.getScore(), 0);
        assertEquals("", text(h, R.id.tv_score)); // no score text for 15/16
        list(0, deduct);
        assertTrue(radio(bind(null, 0), 0).isChecked());
        assertEquals(1f, deduct.getScore(), 0);
    }

    @Test
    public void stepperStartsAtTheScoreAndStaysWithinTheEntryScore() {
        IndexEntryInfo plain = entry(3, 2, 1.5f), graded = entry(10, 5, null);
        list(1, plain, graded);
        BaseViewHolder h = bind(null, 0);
        // The stepper starts from the stored score of 1.5.
        assertEquals("1.5", text(h, R.id.num));
        assertEquals(View.GONE, h.get(R.id.tv_text).getVisibility());
        h.get(R.id.jia).performClick();
        h.get(R.id.jia).performClick();
        // Two increments from 1.5 stop at the entry score 2, and one decrement gives 1.5, which
        // shows a step of 0.5.
        assertEquals(2f, plain.getScore(), 0);
        h.get(R.id.jian).performClick();
        assertEquals(1.5f, plain.getScore(), 0);
        BaseViewHolder g = bind(null, 1);
        assertEquals(View.VISIBLE, g.get(R.id.tv_text).getVisibility()); // method 10 shows the grade
        for (int i = 0; i < 6; i++) g.get(R.id.jia).performClick();
        // After six increments, method 10 shows the grade text asserted here.
        assertEquals("B 良好", text(g, R.id.tv_text));
    }

    @Test
    public void pickerEntriesStartAtZeroOrMinusTheFullScoreAndMarkNotApplicable() {
        IndexEntryInfo full = entry(5, 2, null), deduct = entry(14, 2, null);
        list(1, full);
        BaseViewHolder h = bind(null, 0);
        // Method 5 in full mode defaults to 0, and its not-applicable box is hidden.
        assertEquals(0f, full.getScore(), 0);
        assertEquals(View.GONE, h.get(R.id.rb_points_not).getVisibility());
        h.get(R.id.tv_maximum_points).performClick();
        // Tapping the points field reports group 0 and child 0 to the listener.
        assertEquals(0, picked[0]);
        assertEquals(0, picked[1]);
        list(0, deduct);
        h = bind(null, 0);
        // In deduction mode the default is minus the entry score. With entry score 2, that is -2
        // and the text "-2.0".
        assertEquals(-2f, deduct.getScore(), 0);
        assertEquals("-2.0", text(h, R.id.tv_maximum_points));
        CheckBox notApplicable = (CheckBox) h.get(R.id.rb_points_not);
        notApplicable.performClick();
        // Checking the box stores 999 and shows "-0", while unchecking it leaves the score null
        // rather than restoring -2.
        assertEquals(999f, deduct.getScore(), 0);
        assertEquals("-0", text(h, R.id.tv_maximum_points));
        notApplicable.performClick();
        assertNull(deduct.getScore());
    }

    @Test
    public void recycledRowShowsOnlyItsOwnMethodsControls() {
        list(1, entry(14, 2, null), entry(1, 2, null), entry(13, 2, null), entry(3, 2, null));
        BaseViewHolder h = bind(null, 0);
        // One holder is bound in turn to methods 14, 1, 13 and 3. Each bind has to hide the
        // controls of the previous method and show its own.
        bind(h, 1);
        assertEquals(View.GONE, h.get(R.id.ll_points).getVisibility());
        assertEquals(View.GONE, h.get(R.id.rb_points_not).getVisibility());
        assertEquals(View.VISIBLE, h.get(R.id.radiogroup1).getVisibility());
        bind(h, 2);
        assertEquals(View.VISIBLE, h.get(R.id.radiobutton3).getVisibility());
        bind(h, 3);
        assertEquals(View.GONE, h.get(R.id.radiogroup1).getVisibility());
        assertEquals(View.VISIBLE, h.get(R.id.my_jiajian_view).getVisibility());
    }
}
