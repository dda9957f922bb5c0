/*
 * Tests the start form SheetPrepairActivity: loading its rows for a library, caching them, and
 * filling each kind of input. open launches the form with toolsId 1, a library id and a tools
 * code, then waits for its adapter and config list. fillRequired fills the unit, way-of-checking
 * and time rows by row position, and the other two test classes reuse it. Rows are read back from
 * the start option list of mCtxParamsModel. Pickers are driven through the latest dialog's
 * listview. Activities that rows start are completed by feeding their results back through
 * receiveResult.
 */
package com.zenbevia.work.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zenbevia.Stub;
import com.zenbevia.acaide.main.setting.SelectedCellActivity;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.work.checklist.adapter.PrepairAdapter;
import com.zenbevia.work.checklist.azlist.CenterHintActivity;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SheetPrepairActivityTest {

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.loginNurse();
    }

    static SheetPrepairActivity open(int indexLibId, String toolsCode) {
        Intent intent = new Intent(MyAppliaction.getContext(), SheetPrepairActivity.class)
                .putExtra("toolsId", 1).putExtra("indexLibId", indexLibId).putExtra("toolsCode", toolsCode)
                .putExtra("title", "手卫生依从性查核表").putExtra("ctx_type", 1);
        SheetPrepairActivity a = Robolectric.buildActivity(SheetPrepairActivity.class, intent).setup().get();
        // open returns only once the adapter exists and the config list is non-empty, which can
        // happen after setup returns.
        Stub.waitFor(() -> a.mAdapter != null && a.mCfgInfoList != null && !a.mCfgInfoList.isEmpty());
        return a;
    }

    static List<CtxSom> rows(SheetPrepairActivity a) {
        return a.mCtxParamsModel.getCtxStartInputOptionList();
    }

    static void tapRow(SheetPrepairActivity a, int position) {
        a.mListview.performItemClick(null, position, 0);
    }

    /** Picks item `position` of the list in the latest dialog (option, post and class pickers). */
    static void pickInDialog(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.listview)).performItemClick(null, position, 0);
    }

    /** Waits until the latest dialog is showing a picker list of `count` items (lists the server sends). */
    static void waitForPicker(int count) {
        // All three conditions are needed, because the dialog may show before its list exists or
        // before the list is filled.
        Stub.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getCount() == count);
    }

    /** Fills every required row of the seeded form: unit, way of checking, time. */
    static void fillRequired(SheetPrepairActivity a) {
        // Row 0 opens the unit picker. Its result is fed back as one unit, with ward 23 and dept
        // 12.
        tapRow(a, 0);
        Intent unit = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectedCellActivity.class.getName(), unit.getComponent().getClassName());
        Intent back = new Intent().putExtra("radio_unit_list", new java.util.ArrayList<>(List.of(unitOf(23, 12, "外科二病区", "外科"))));
        shadowOf(a).receiveResult(unit, Activity.RESULT_OK, back);
        tapRow(a, 2);
        // Picks option 1 of row 2's picker, 查阅资料 in the seeded data.
        pickInDialog(1);
        tapRow(a, 4);
        for (int i = 0; i < 2; i++) { // date, then time
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static com.zenbevia.vo.NewDepartVos.DataBean.ChildrenBean unitOf(int ward, int dept, String wardName, String deptName) {
        // The JSON sets id to the dept and wordDepartId to the ward, so unitOf(23, 12, ...) gives
        // id 12, the deptId checked in the first test.
        return com.zenbevia.logic.TaskUtils.gson.fromJson("{\"id\":" + dept + ",\"name\":\"" + deptName + "\",\"wordDepartId\":" + ward
                + ",\"wordName\":\"" + wardName + "\"}", com.zenbevia.vo.NewDepartVos.DataBean.ChildrenBean.class);
    }

    @Test
    public void startFormLoadsCachesAndFillsEachInputType() {
        SheetPrepairActivity a = open(101, "FKCSC");
        // Twelve rows, indexed 0 to 11 in the taps below.
        assertEquals(12, a.mListview.getAdapter().getCount());
        assertEquals("抽查", a.tvType.getText().toString());
        // The loaded rows are cached in shared preferences under 1entryinfo101.
        assertTrue(SharedPreferencesUtil.getString(a, "1entryinfo101", "").contains("检查方式"));

        fillRequired(a);
        // The unit row joins the ward and dept names with a hyphen.
        assertEquals("外科二病区-外科", rows(a).get(0).getInputValue());
        assertEquals(12, a.mCtxParamsModel.getDeptId());
        assertEquals("查阅资料", rows(a).get(2).getInputValue());
        assertTrue(rows(a).get(4).getInputValue().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // Row 1 is the bed number: saveEditData stores its text in the model's patientBedNo.
        a.saveEditData(1, "12床");
        assertEquals("12床", a.mCtxParamsModel.getPatientBedNo());

        tapRow(a, 3); // multiple choice: tick two, confirm
        pickInDialog(0);
        pickInDialog(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The ticked options 0 and 2 are joined by a comma.
        assertEquals("手卫生设施,洗手方法", rows(a).get(3).getInputValue());

        tapRow(a, 6); // post nature before a post
        assertEquals("亲，您还没有选择岗位！", ShadowToast.getTextOfLatestToast());
        tapRow(a, 5);
        // The post list arrives after the tap, so the test waits for its three items.
        waitForPicker(3);
        pickInDialog(1);
        assertEquals("护士", rows(a).get(5).getInputValue());
        tapRow(a, 6);
        pickInDialog(0);
        // Row 6's natures follow the post picked in row 5.
        assertEquals("护士长", rows(a).get(6).getInputValue());

        tapRow(a, 7); // class list from the server, then its child list
        waitForPicker(2);
        pickInDialog(0);
        tapRow(a, 8);
        pickInDialog(1);
        assertEquals("侵入性操作", rows(a).get(7).getInputValue());
        assertEquals("中心静脉置管", rows(a).get(8).getInputValue());
        // The whole class list is cached under class_codeczlb, including options that were not
        // picked.
        assertTrue(SharedPreferencesUtil.getString(a, "class_codeczlb", "").contains("留置导尿"));

        tapRow(a, 9); // contact picker fills the linked rows by their keys
        Intent contact = shadowOf(a).getNextStartedActivity();
        assertEquals(CenterHintActivity.class.getName(), contact.getComponent().getClassName());
        CenterHintActivity picker = Robolectric.buildActivity(CenterHintActivity.class, contact).setup().get();
        // Six contacts are listed. Picking item 1 fills rows 9 to 11.
        Stub.waitFor(() -> ((ListView) picker.findViewById(R.id.listview)).getCount() == 6);
        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 1, 0);
        shadowOf(a).receiveResult(contact, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("李医生", rows(a).get(9).getInputValue());
        assertEquals("N1002", rows(a).get(10).getInputValue());
        assertEquals("13800000002", rows(a).get(11).getInputValue());
        // Row 10 is flagged by isEalse after the contact fill.
        assertTrue(rows(a).get(10).isEalse());

        // posts whose ids are not their positions plus one
        a.mList = com.zenbevia.utils.GsonUtils.getList("[{\"id\":\"7\",\"name\":\"药师\",\"children\":[{\"name\":\"主管药师\"}]},"
                + "{\"id\":\"9\",\"name\":\"检验师\",\"children\":[{\"name\":\"主管检验师\"}]}]", com.zenbevia.vo.JobListVo.class);
        // Picking index 1 (id 9) and then nature 0 must give that post's own child, so the natures
        // are found through the picked entry.
        tapRow(a, 5);
        pickInDialog(1);
        tapRow(a, 6);
        pickInDialog(0);
        assertEquals("主管检验师", rows(a).get(6).getInputValue());

        int[] saved = {0}; // a recycled bed-number row saves each change once
        PrepairAdapter adapter = new PrepairAdapter(a, rows(a), (position, text) -> saved[0]++);
        android.view.View row = adapter.getView(1, null, a.mListview);
        // Binds the same row view twice, as a recycling list does. One later edit must then be
        // saved once, not once per bind.
        adapter.getView(1, row, a.mListview);
        // Binding may itself save, so the counter is reset before the edit.
        saved[0] = 0;
        ((android.widget.EditText) row.findViewById(R.id.tv_people)).setText("15床");
        assertEquals(1, saved[0]);
    }

    @Test
    public void resumedFormOffersTheChosenPostsNatures() {
        SheetPrepairActivity a = open(101, "FKCSC");
        tapRow(a, 5);
        waitForPicker(3);
        // Picks 护士 as the post, then skips, so the check starts with no unit.
        pickInDialog(1);
        a.findViewById(R.id.btn_no).performClick();
        SheetDetailActivity d = SheetDetailActivityTest.detail(shadowOf(a).getNextStartedActivity());
        SheetDetailActivityTest.endCheck(d); // no unit yet: back to the start form, resumed
        Stub.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        SheetPrepairActivity p = Robolectric.buildActivity(SheetPrepairActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // The reopened form offers the natures of the post picked before, without that post being
        // picked again.
        tapRow(p, 6);
        pickInDialog(0);
        assertEquals("护士长", rows(p).get(6).getInputValue());
    }
}
