/*
 * Tests MainActivity's message tab, opened with "index" 0, where MessageFragment shows one list
 * per message-type tab and the last tab shows contacts and the IM friend list. row() selects a
 * type's tab, waits for its page, and builds row 0. tearDown destroys the activity after each
 * test. One test checks each type's row fields and unread mark. The other checks that opening a
 * message marks it read on the server and that the swipe menu deletes it.
 */
package com.zenbevia.acaide.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.zenbevia.Stub;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.adapter.MessageAdapter;
import com.zenbevia.gk.R;
import com.zenbevia.vo.MessageDetailListVo;
import com.zenbevia.tencent.im.contact.SeacherContactActivity;
import com.zenbevia.tencent.im.contact.SeacherFriendActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Before
    public void setUp() {
        Stub.server();
    }

    /**
     * Assigned by messages(); each test here calls it, which tearDown relies on.
     */
    private ActivityController<MainActivity> main;

    /** The tables tab's lists listen to EventManager until destroyed. */
    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    private MainActivity messages() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup();
        return main.get();
    }

    private static MessageFragment fragment(MainActivity a) {
        // The fragment hosted in main_content.
        return (MessageFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The first row of a message type, once its page arrived. */
    private static View row(MainActivity a, int type) {
        MessageFragment f = fragment(a);
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(type).select();
        // A count above one is taken as the type's page having arrived; null parent and
        // convertView build a fresh row.
        Stub.waitFor(() -> f.adapter.getCount() > 1);
        return f.adapter.getView(0, null, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsRowAndUnreadMark() throws Exception {
        Stub.loginNurse();
        MainActivity a = messages();
        View system = row(a, 0);
        assertEquals("系统将于今晚22:00升级维护", text(system, R.id.title));
        assertEquals("系统通知", text(system, R.id.typeView));
        assertEquals(View.VISIBLE, system.findViewById(R.id.read_img).getVisibility());
        MessageFragment f = fragment(a);
        // Position 2 on the system tab holds the end-of-list text, not a message.
        assertEquals("已经全部加载完毕", ((TextView) f.adapter.getView(2, null, null)).getText().toString());
        View audit = row(a, 1);
        assertEquals("李医生", text(audit, R.id.userName));
        assertEquals("加入申请已通过", text(audit, R.id.title));
        assertEquals("信息完整", text(audit, R.id.audit_opinion_tv));
        assertEquals("督导本编号：PDCA2024012", text(row(a, 2), R.id.tv_serial_number));
        View study = row(a, 3);
        assertEquals("手卫生知识考试", text(study, R.id.tv_task_name));
        assertEquals("开场:2024-05-10 09:00", text(study, R.id.tv_open_time));
        // A minimal study message with only a task name, shown through a separate MessageAdapter
        // of type "3", still fills tv_task_name.
        MessageDetailListVo.DataBean bare = new Gson().fromJson("{\"msgTag\":\"EDU_TYPE_1\",\"readState\":\"0\","
                + "\"sendTimeStr\":\"2024-05-04 09:30:00\",\"msgData\":{\"taskName\":\"院感培训\"}}", MessageDetailListVo.DataBean.class);
        assertEquals("院感培训", text(new MessageAdapter(a, List.of(bare), "3").getView(0, null, null), R.id.tv_task_name));
        assertEquals("新的督导任务手卫生依从性查核", text(row(a, 4), R.id.title));
        View manager = row(a, 5);
        assertEquals("本月督导完成率92%", text(manager, R.id.title));
        // This manager message is already read, so its unread mark is gone.
        assertEquals(View.GONE, manager.findViewById(R.id.read_img).getVisibility());

        // the last tab keeps the contact search and the IM friend list, whose rows open the profile
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(6).select();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_contact).getVisibility());
        ListView friends = a.findViewById(R.id.lv_friends);
        // The friend adapter's items are display names; clicking item 1 passes a ContactItemBean
        // under "content" with its id and department.
        Stub.waitFor(() -> friends.getAdapter().getCount() == 2);
        assertEquals("李医生", friends.getAdapter().getItem(0));
        friends.performItemClick(null, 1, 1);
        ContactItemBean friend = (ContactItemBean) shadowOf(a).getNextStartedActivity().getSerializableExtra("content");
        assertEquals("13900000003", friend.getId());
        assertEquals("感染管理科", friend.getButtomText());
        a.findViewById(R.id.tv_search_contact).performClick();
        assertEquals(SeacherContactActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // after a tab switch and back, both search entries still open
        a.selectTab(2);
        a.selectTab(0);
        a.findViewById(R.id.tv_search_contact).performClick();
        assertEquals(SeacherContactActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_search_friend).performClick();
        assertEquals(SeacherFriendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openMarksReadAndSwipeMenuDeletes() throws Exception {
        // User 2's data includes message 8, unread.
        Stub.login("13800000002", "654321");
        MainActivity a = messages();
        MessageFragment f = fragment(a);
        // Opening row 0 starts WebMainActivity on message 8's detail page and hides its unread
        // mark at once; the server's readState becomes "1" later.
        row(a, 0).findViewById(R.id.ll_main).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(WebMainActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").endsWith("h5/messageDetail.html?id=8"));
        assertEquals(View.GONE, f.adapter.getView(0, null, null).findViewById(R.id.read_img).getVisibility());
        StubServer server = Stub.server();
        Stub.waitFor(() -> "1".equals(message(server, "8").get("readState").getAsString()));

        // The menu click deletes message 8 on the server, then the list empties.
        f.adapter.getView(0, null, null).findViewById(R.id.ll_menu).performClick();
        Stub.waitFor(() -> message(server, "8") == null);
        Stub.waitFor(() -> f.adapter.getCount() == 0);
    }

    /**
     * Scans the server's messages table for the given id; returns null when none matches.
     */
    private static com.google.gson.JsonObject message(StubServer s, String id) {
        for (com.google.gson.JsonElement e : s.table("messages")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
