/*
 * Robolectric tests drive the contact search screen against the stub server, logged in as the
 * nurse. The helpers open the screen and wait for its contact list to load, type a query and press
 * the search key, then wait until no dialog is showing. They also read the displayed names from
 * the adapter and build row views to click. The tests cover the path from the main screen to chat,
 * picker mode, friend requests, short and repeated queries, paging, and the search history kept in
 * the database. The paging test adds its rows to the server's contacts table only when the first
 * one is missing, so it can run after other tests on the same data.
 */
package com.zenbevia.tencent.im.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.zenbevia.Stub;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.tencent.im.chat.ChatActivity;
import com.zenbevia.vo.ContactSearchCache;
import com.zenbevia.work.report.model.FriendChildren;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts logged in as the stub nurse, so searches and friend requests run under
        // that account.
        Stub.loginNurse();
    }

    /**
     * setup() runs the activity through its start-up callbacks; the wait then holds until
     * contactList is filled, so no search starts before the initial load.
     */
    private SeacherContactActivity open(Intent intent) {
        SeacherContactActivity sc = Robolectric.buildActivity(SeacherContactActivity.class, intent).setup().get();
        Stub.waitFor(() -> !sc.contactList.isEmpty());
        return sc;
    }

    private static void search(SeacherContactActivity sc, String text) {
        EditText et = sc.findViewById(R.id.et_search);
        et.setText(text);
        // The search key action starts the search, as the keyboard's search button would; setting
        // the text alone is not what these tests rely on.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The end of a search is taken to be the moment no shown dialog is still showing; a search
        // that shows no dialog passes this wait at once.
        Stub.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
    }

    /**
     * Collects getCnName for every adapter item, including section header rows such as 院内联系人 and
     * 好友联系人, and any highlight markup the adapter put into a name.
     */
    private static List<String> names(SeacherContactActivity sc) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sc.autoAdapter.getCount(); i++) {
            names.add(sc.autoAdapter.getItem(i).getCnName());
        }
        return names;
    }

    private static View row(SeacherContactActivity sc, int position) {
        PullToRefreshListView list = sc.findViewById(R.id.auto_list);
        // A null convertView makes the adapter build and bind a fresh row for that position, so
        // its click listeners match the current data.
        return sc.autoAdapter.getView(position, null, list.getRefreshableView());
    }

    /**
     * Matches for 王 come in two sections, with the hospital match in plain text and the friend
     * match wrapped in a font tag around the query.
     */
    @Test
    public void searchFromMainShowsHospitalContactsAndFriendsThenOpensChat() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        main.findViewById(R.id.tv_search_contact).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SeacherContactActivity.class.getName(), started.getComponent().getClassName());

        SeacherContactActivity sc = open(started);
        search(sc, "王");
        assertEquals(List.of("院内联系人", "王主任", "好友联系人", "<font size='15px' color='#26b4ff'>王</font>主任"), names(sc));
        // Row 1 is the first hospital match, because the section header takes row 0.
        assertEquals(View.GONE, row(sc, 1).findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.VISIBLE, sc.findViewById(R.id.auto_list).getVisibility());

        search(sc, "张");
        List<String> names = names(sc);
        assertEquals("院内联系人", names.get(0));
        assertTrue(names.contains("张护士") && names.contains("张伟"));
        assertFalse(names.contains("张敏"));

        // 张伟 has no IM account yet: it is created, then the chat opens
        int zhangWei = names.indexOf("张伟");
        row(sc, zhangWei).findViewById(R.id.ll_content).performClick();
        // The chat is started on the application, not on the screen, and only after an
        // asynchronous step, so the test waits and then reads the application's started intents.
        Stub.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals("13900000005", info.getId());
        assertEquals("张伟", info.getChatName());
        // The server record for 张伟 now has isTxUser 1, so the click reached the server before the
        // chat opened.
        assertEquals(1, contact("13900000005").get("isTxUser").getAsInt());
    }

    /**
     * A "members" extra puts the screen in picker mode. Row 3 is the friend match: the hospital
     * header is row 0, 王主任 row 1, the friend header row 2. The returned member's nickname has no
     * font markup.
     */
    @Test
    public void pickerModeReturnsThePlainMember() {
        ArrayList<GroupMemberInfo> members = new ArrayList<>();
        GroupMemberInfo chosen = new GroupMemberInfo();
        chosen.setAccount("13800000002");
        members.add(chosen);
        SeacherContactActivity sc = open(new Intent().putExtra("members", members));
        search(sc, "王");
        row(sc, 3).findViewById(R.id.ll_content).performClick();
        assertTrue(sc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sc).getResultCode());
        GroupMemberInfo member = (GroupMemberInfo) shadowOf(sc).getResultIntent().getSerializableExtra("group_info");
        assertEquals("13900000003", member.getAccount());
        assertEquals("王主任", member.getNickName());
    }

    @Test
    public void friendRequestMarksTheContactRowAsSent() {
        SeacherContactActivity sc = open(new Intent());
        search(sc, "赵护士长");
        assertEquals("赵护士长", names(sc).get(1));
        row(sc, 1).findViewById(R.id.btn_add).performClick();
        Stub.waitFor(() -> shadowOf(sc).peekNextStartedActivityForResult() != null);
        Intent join = shadowOf(sc).getNextStartedActivityForResult().intent;
        assertEquals(1, join.getExtras().getInt("position"));

        FriendJoinActivity fj = Robolectric.buildActivity(FriendJoinActivity.class, join).setup().get();
        ((EditText) fj.findViewById(R.id.et_join)).setText("我是张护士");
        fj.findViewById(R.id.btn_chat).performClick();
        Stub.waitFor(fj::isFinishing);
        JsonObject request = null;
        // The loop keeps the last request found for 13900000004, so the newest request is the one
        // checked.
        for (JsonElement e : Stub.server().table("friendRequests")) {
            if (e.getAsJsonObject().get("userName").getAsString().equals("13900000004")) {
                request = e.getAsJsonObject();
            }
        }
        assertEquals("我是张护士", request.get("addWording").getAsString());
        assertEquals("1", request.get("fromUserId").getAsString());

        // This hands FriendJoinActivity's result back to the search screen, as a finished activity
        // would.
        shadowOf(sc).receiveResult(join, Activity.RESULT_OK, shadowOf(fj).getResultIntent());
        // Item 0 is the header and keeps isTxFriend 0, so only the row at the passed position
        // changes.
        assertEquals(0, sc.autoAdapter.getItem(0).getIsTxFriend());
        TextView add = row(sc, 1).findViewById(R.id.btn_add);
        assertEquals("已申请", add.getText().toString());
        assertFalse(add.isEnabled());

        // A fresh search rebuilds the rows, and row 1 then carries isTxFriend 2.
        search(sc, "13900000004");
        assertEquals(2, sc.autoAdapter.getItem(1).getIsTxFriend());
    }

    /**
     * "138" gives no rows at all, not even headers, while "13800" gives results. 李医生 is listed in
     * both the hospital and the friend section.
     */
    @Test
    public void shortNumbersAreIgnoredAndRepeatedSearchesStillMatchFriends() {
        SeacherContactActivity sc = open(new Intent());
        search(sc, "138");
        assertEquals(0, sc.autoAdapter.getCount());
        search(sc, "13800");
        assertEquals(List.of("院内联系人", "张护士", "李医生", "好友联系人", "李医生"), names(sc));
        assertEquals("<font size='15px' color='#26b4ff'>13800</font>000002", sc.autoAdapter.getItem(4).getMobile());

        // If the friend name still held the markup from the search for 王, "王主" could not match
        // "<font…>王</font>主任". The highlight for 王主 shows that the second search matches against
        // unmarked names.
        search(sc, "王");
        search(sc, "王主");
        assertEquals("<font size='15px' color='#26b4ff'>王主</font>任", names(sc).get(3));
    }

    @Test
    public void laterPagesFollowTheRowsOfANewSearch() {
        if (contact("13500000001") == null) {
            for (int i = 1; i <= 32; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", "t" + i);
                c.addProperty("comId", "1001");
                c.addProperty("userName", String.format("135%08d", i));
                c.addProperty("mobile", String.format("135%08d", i));
                c.addProperty("cnName", i <= 12 ? "测试员" + i : "副主任" + (i - 12));
                c.addProperty("isTxUser", 0);
                Stub.server().table("contacts").add(c);
            }
        }
        SeacherContactActivity sc = open(new Intent());
        // The search for 张 runs first, so the 测试员 results replace an earlier result set instead of
        // filling an empty screen.
        search(sc, "张");
        search(sc, "测试员");
        // The first page holds the header plus 10 contacts, so 测试员i sits at index i. Pulling up
        // adds 测试员11 and 测试员12, which makes 13 rows.
        assertEquals(11, sc.autoAdapter.getCount());
        ((PullToRefreshListView) sc.findViewById(R.id.auto_list)).pullUp();
        Stub.waitFor(() -> sc.autoAdapter.getCount() == 13);
        assertEquals("测试员12", names(sc).get(12));
        assertEquals("测试员10", names(sc).get(10));

        // "主任" finds 王主任 and 副主任1..20 (3 pages) and the friend 王主任: page 3 still goes before the friends
        search(sc, "主任");
        ((PullToRefreshListView) sc.findViewById(R.id.auto_list)).pullUp();
        // 21 hospital contacts match: 王主任 at index 1 and 副主任k at index k+1. Page one gives 13 rows
        // (2 headers, 10 hospital matches and the friend), page two makes it 23, and page three
        // adds only 副主任20, before the friend header.
        Stub.waitFor(() -> sc.autoAdapter.getCount() == 23);
        ((PullToRefreshListView) sc.findViewById(R.id.auto_list)).pullUp();
        Stub.waitFor(() -> sc.autoAdapter.getCount() == 24);
        assertEquals(List.of("副主任19", "副主任20", "好友联系人"), names(sc).subList(20, 23));
    }

    @Test
    public void historyKeepsTenNewestFirstAndClears() throws Exception {
        SeacherContactActivity sc = open(new Intent());
        for (int i = 0; i <= 10; i++) {
            // toSearch is called directly, bypassing the edit text, and each call waits for its
            // dialog to close before the next one starts.
            sc.toSearch("张" + i);
            Stub.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
        }
        sc.toSearch("张10");
        Stub.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
        List<ContactSearchCache> stored = DataBaseHelper.getDbUtilsInstance(sc).findAll(ContactSearchCache.class);
        assertEquals(10, stored.size());
        assertEquals("张10", stored.get(0).getKey());
        assertEquals("张1", stored.get(9).getKey());

        ((EditText) sc.findViewById(R.id.et_search)).setText("");
        assertEquals(View.VISIBLE, sc.findViewById(R.id.history_view).getVisibility());
        // The delete icon hides the history and empties the ContactSearchCache table.
        sc.findViewById(R.id.iv_delete).performClick();
        assertEquals(View.GONE, sc.findViewById(R.id.history_view).getVisibility());
        assertTrue(ListUtils.isEmpty(DataBaseHelper.getDbUtilsInstance(sc).findAll(ContactSearchCache.class)));
    }

    /**
     * A linear scan of the server's contacts table that returns the first row with this userName,
     * or null when there is none. The paging test uses the null case to decide whether to seed
     * rows.
     */
    private static JsonObject contact(String userName) {
        for (JsonElement e : Stub.server().table("contacts")) {
            if (e.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
