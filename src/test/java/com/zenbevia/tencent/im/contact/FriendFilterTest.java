/*
 * Robolectric tests cover the screens that filter an in-memory list as text is typed:
 * SeacherFriendActivity over a list of ContactItemBean, and SeacherGroupActivity over a
 * GroupInfo's members. type first empties the box and waits for zero rows, so the wait for the new
 * count cannot pass on rows left from the previous query. tapRow builds a fresh row view and
 * clicks either the row or one child view. next reads the next intent the screen started. The
 * tests cover the friend list search started from the main screen, picker mode returning a
 * GroupMemberInfo, and group member search in chat, profile and picker modes.
 */
package com.zenbevia.tencent.im.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.zenbevia.Stub;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.gk.R;
import com.zenbevia.tencent.im.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendFilterTest {

    /** Clears the box, then types text and waits for the filter to show `rows` rows. */
    private static void type(Activity activity, String text, int rows) {
        ListView list = activity.findViewById(R.id.auto_list);
        EditText et = activity.findViewById(R.id.et_search);
        et.setText("");
        // Without this wait, a new query that yields the same count as the old one would satisfy
        // the next wait before filtering had run.
        Stub.waitFor(() -> list.getAdapter().getCount() == 0);
        et.setText(text);
        Stub.waitFor(() -> list.getAdapter().getCount() == rows);
    }

    private static void tapRow(Activity activity, int position, int clickId) {
        ListView list = activity.findViewById(R.id.auto_list);
        android.view.View row = list.getAdapter().getView(position, null, list);
        (clickId == 0 ? row : row.findViewById(clickId)).performClick();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The main screen loads two friends before the search opens. A group entry is then appended to
     * the list read from the started intent, before the screen is built from that intent, and the
     * later search for 感控 finds it.
     */
    @Test
    public void friendListSearchFiltersAndOpensProfileOrChat() throws Exception {
        Stub.loginNurse();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        ListView friends = main.findViewById(R.id.lv_friends);
        Stub.waitFor(() -> friends.getAdapter().getCount() == 2);
        main.findViewById(R.id.tv_search_friend).performClick();
        Intent started = next(main);
        List<ContactItemBean> data = (List<ContactItemBean>) started.getSerializableExtra("data");
        ContactItemBean group = new ContactItemBean("g1");
        group.setNickname("感控群");
        group.setGroup(true);
        data.add(group);

        SeacherFriendActivity sf = Robolectric.buildActivity(SeacherFriendActivity.class, started).setup().get();
        type(sf, "李", 1);
        ListView list = sf.findViewById(R.id.auto_list);
        android.widget.ImageView face = list.getAdapter().getView(0, null, list).findViewById(R.id.ivAvatar);
        Stub.waitFor(() -> face.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); // the server's picture, through Glide
        // Tapping a person opens FriendProfileActivity with the bean as "content".
        tapRow(sf, 0, R.id.selectable_contact_item);
        Intent profile = next(sf);
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("13800000002", ((ContactItemBean) profile.getSerializableExtra("content")).getId());
        type(sf, "王主任", 1);

        type(sf, "感控", 1);
        tapRow(sf, 0, R.id.selectable_contact_item);
        ChatInfo chat = (ChatInfo) next(sf).getSerializableExtra("chatInfo");
        // A group entry opens a chat instead of a profile, with chat type 2 and the group's
        // nickname as the title.
        assertEquals(2, chat.getType());
        assertEquals("感控群", chat.getChatName());

        type(sf, "没有这个人", 0);
        // The no-match message is set some time after the list empties, so the test waits for it
        // before comparing.
        Stub.waitFor(() -> ((TextView) sf.findViewById(R.id.tv)).getText().length() > 0);
        assertEquals("联系人中没有“没有这个人”", ((TextView) sf.findViewById(R.id.tv)).getText().toString());
    }

    /**
     * Picker mode comes from the "members" extra.
     */
    @Test
    public void friendFilterPickerReturnsMemberAndDropsOldHighlight() {
        ContactItemBean bean = new ContactItemBean("13600000013");
        bean.setNickname("孙丽");
        bean.setButtomText("药剂科");
        ContactItemBean other = new ContactItemBean("13700000014");
        other.setNickname("孙强");
        ArrayList<ContactItemBean> data = new ArrayList<>(List.of(bean, other, new ContactItemBean("13900000015"))); // the last has no name
        ArrayList<GroupMemberInfo> members = new ArrayList<>(List.of(new GroupMemberInfo()));
        SeacherFriendActivity sf = Robolectric.buildActivity(SeacherFriendActivity.class,
                new Intent().putExtra("data", data).putExtra("members", members)).setup().get();
        type(sf, "孙", 2);
        type(sf, " ", 3); // spaces alone match everyone, the nameless one too
        // "1360000001" is a prefix of 13600000013 and of neither other id, so only 孙丽 remains. Her
        // name carries no colour span, so the highlight from the earlier 孙 query is gone.
        type(sf, "1360000001", 1);
        ListView list = sf.findViewById(R.id.auto_list);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tvCity);
        assertEquals("孙丽", name.getText().toString());
        assertFalse(name.getText() instanceof Spanned
                && ((Spanned) name.getText()).getSpans(0, 2, ForegroundColorSpan.class).length > 0);

        tapRow(sf, 0, R.id.selectable_contact_item);
        // The returned member takes its account, nickname and comName from the bean's id, nickname
        // and bottom text.
        GroupMemberInfo picked = (GroupMemberInfo) shadowOf(sf).getResultIntent().getSerializableExtra("group_info");
        assertEquals("13600000013", picked.getAccount());
        assertEquals("孙丽", picked.getNickName());
        assertEquals("药剂科", picked.getComName());
    }

    /**
     * Builds a group owned by 13800000001 with two members in 感染管理科. delMembers is attached only
     * when non-null; these tests pass it only to open the screen in picker mode.
     */
    private static Intent groupIntent(String gkType, ArrayList<GroupMemberInfo> delMembers) {
        GroupInfo info = new GroupInfo();
        info.setOwner("13800000001");
        info.setGkType(gkType);
        List<GroupMemberInfo> members = new ArrayList<>();
        for (String[] m : new String[][]{{"13800000001", "张护士"}, {"13800000002", "李医生"}}) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.setAccount(m[0]);
            member.setNickName(m[1]);
            member.setComName("感染管理科");
            members.add(member);
        }
        info.setMemberDetails(members);
        Intent intent = new Intent().putExtra("data", info);
        return delMembers == null ? intent : intent.putExtra("delMembers", delMembers);
    }

    /**
     * gkType "1" opens a chat on tap and "0" opens a profile. In picker mode, tapping a member
     * listed in delMembers only toasts, and tapping another returns it under "data" marked as
     * checked. "1380000000" matches both accounts, so there are 2 rows.
     */
    @Test
    public void groupMemberSearchOpensChatOrProfileOrReturnsMember() {
        SeacherGroupActivity chatGroup = Robolectric.buildActivity(SeacherGroupActivity.class, groupIntent("1", null)).setup().get();
        type(chatGroup, "李", 1);
        tapRow(chatGroup, 0, 0);
        Intent chat = next(chatGroup);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("李医生", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getChatName());

        SeacherGroupActivity profileGroup = Robolectric.buildActivity(SeacherGroupActivity.class, groupIntent("0", null)).setup().get();
        type(profileGroup, "13800000002", 1);
        tapRow(profileGroup, 0, 0);
        Intent profile = next(profileGroup);
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("13800000002", ((ChatInfo) profile.getSerializableExtra("content")).getId());

        GroupMemberInfo owner = new GroupMemberInfo();
        owner.setAccount("13800000001");
        SeacherGroupActivity picker = Robolectric.buildActivity(SeacherGroupActivity.class,
                groupIntent("1", new ArrayList<>(List.of(owner)))).setup().get();
        type(picker, "1380000000", 2);
        tapRow(picker, 0, 0);
        assertEquals("已选择了该人员！", ShadowToast.getTextOfLatestToast());
        tapRow(picker, 1, 0);
        GroupMemberInfo picked = (GroupMemberInfo) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals("13800000002", picked.getAccount());
        assertTrue(picked.isChecked());
    }
}
