/*
 * Lets the user search the members of one group passed in the launching intent and act on the
 * member they tap. onCreate binds the views, reads the group and an optional member list from the
 * extras, and wires up a SearchGroupAdapter whose filter runs on every keystroke in the search
 * box. When the optional member list is non-empty, a tap returns the member to the caller as the
 * activity result. Otherwise a tap opens a chat or a profile, depending on the group's type.
 */
package com.zenbevia.tencent.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.tencent.im.inter.GroupFilterListener;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.work.checklist.search.view.SearchView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群成员页面
 */
public class SeacherGroupActivity extends BaseActivity {

    /**
     * Rows shown by the adapter; it starts empty, so nothing is listed until text is typed.
     */
    private List<GroupMemberInfo> list = new ArrayList<>();
    /**
     * Every member of the group, filled in initData; this is the set the adapter's filter
     * searches.
     */
    private List<GroupMemberInfo> gList = new ArrayList<>();
    private SearchGroupAdapter adapter = null;

    private GroupInfo mGroupInfo;
    /**
     * Stays null when the caller sends no delMembers extra, which switches item taps to opening
     * details instead of returning a result.
     */
    private List<GroupMemberInfo> memberInfoList;
    private ListView listView;
    String owiner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_friend_activity);
        // Views are bound first because setData hands listView the adapter and setListeners uses
        // mSearchView.
        setViews();
        setData();
        setListeners();
    }

    SearchView mSearchView;

    private void setData() {
        // initData must run before the adapter is built, so that gList and owiner already hold the
        // group's members and owner.
        initData();
        adapter = new SearchGroupAdapter(this, list, gList, owiner,new GroupFilterListener() {
            @Override
            public void getFilterData(List<GroupMemberInfo> infoList) {
                // Reattaches the same tap handling after every filter pass.
                setItemClick();
            }
        });
        listView.setAdapter(adapter);
    }

    protected void setItemClick() {
        adapter.setOnItemClickListener(new SearchGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GroupMemberInfo info) {
                if (!ListUtils.isEmpty(memberInfoList)) {
                    // A member already in the caller's list is refused with a toast instead of
                    // being returned.
                    if (memberInfoList.contains(info)) {
                        ToastUtils.showToast(SeacherGroupActivity.this, "已选择了该人员！");
                    } else {
                        info.setChecked(true);
                        setResultData(info);
                    }
                } else {
                    // Without a caller list, a tap opens details: type 1 opens a chat and any
                    // other value opens the profile.
                    startDetail(AbStrUtil.getNotNullInt(mGroupInfo.getGkType()), info);
                }
            }
        });
    }

    /**
     * 设置返回数据
     *
     * @param info
     */
    private void setResultData(GroupMemberInfo info) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        intent.putExtras(bundle);
        // The caller reads the member from the data extra, and finish closes the search right
        // after.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void startDetail(int oaType, GroupMemberInfo info) {
        if (oaType == 1) {
            startChatActivity(info);
        } else {
            startProfileActivity(info);
        }
    }

    private void startChatActivity(GroupMemberInfo info) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(info.getAccount());
        chatInfo.setChatName(info.getNickName());

        // Both targets are launched by class name with the same action; the chat also gets the
        // nickname as its title, while the profile only gets the account under the content key.
        Intent in = new Intent("myAction");
        in.putExtra("chatInfo", chatInfo);
        in.setClassName(this, "com.zenbevia.tencent.im.chat.ChatActivity");
        startActivity(in);
    }

    private void startProfileActivity(GroupMemberInfo info) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(info.getAccount());

        Intent in = new Intent("myAction");
        in.putExtra("content", chatInfo);
        in.setClassName(this, "com.zenbevia.tencent.im.contact.FriendProfileActivity");
        startActivity(in);
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The caller must supply the group under data, because the member list and the owner are
        // both read from it.
        mGroupInfo = (GroupInfo) bundle.getSerializable("data");

        if (bundle.getSerializable("delMembers") != null) {
            memberInfoList = (List<GroupMemberInfo>) bundle.getSerializable("delMembers");
        }
        gList = mGroupInfo.getMemberDetails();
        owiner = mGroupInfo.getOwner();
    }

    /**
     * 输入搜索
     */
    private void setListeners() {
        setItemClick();

        // Each text change reruns the filter, and an empty box empties the list.
        mSearchView.setEtSearchOnTextWatcherListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null)
                    adapter.getFilter().filter(s); // 执行过滤操作
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void setViews() {
        mSearchView = findViewById(R.id.search_view);
        listView = findViewById(R.id.auto_list);
        mSearchView.init(this);
    }

}
