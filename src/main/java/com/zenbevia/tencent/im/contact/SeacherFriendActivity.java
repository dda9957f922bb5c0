/*
 * Filters a contact or group list handed in through the "data" extra as the user types, and opens
 * what is tapped. onCreate binds the views, then setData reads the extras and builds
 * SearchFriendAdapter, then setListeners sends each text change to the adapter's filter. The
 * filter callback shows either the list or an empty message worded for groups or contacts. Tapping
 * a group opens a group chat. Tapping a person opens their profile, or, when a "members" list was
 * passed, returns that person as a GroupMemberInfo result.
 */
package com.zenbevia.tencent.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.tencent.im.chat.ChatActivity;
import com.zenbevia.tencent.im.inter.FilterListener;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.work.checklist.search.view.SearchView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SeacherFriendActivity extends BaseActivity {

    SearchView mSearchView;
    LinearLayout empty;
    TextView textView;
    private ListView listView;
    private List<ContactItemBean> list = new ArrayList<>();
    /**
     * Source list read from the "data" extra in initData. The adapter filters it and gets the
     * result back through FilterListener.
     */
    private List<ContactItemBean> gList = new ArrayList<>();
    private SearchFriendAdapter adapter = null;
    /**
     * Read from the "group_type" extra, default 0. The value 1 switches the hint and the empty
     * message to group wording.
     */
    private int groupType;
    List<GroupMemberInfo> memberInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_friend_activity);
        setViews();
        setData();
        setListeners();

    }

    private void setData() {
        // Must run before the adapter is built, because it assigns gList, the list the adapter
        // receives.
        initData();
        adapter = new SearchFriendAdapter(this, list, gList, new FilterListener() {
            @Override
            public void getFilterData(List<ContactItemBean> list) {
                // The click listener is set again after every filter result, not only in
                // setListeners.
                setItemClick();
                // With no matches the list is hidden. The "not found" message appears only when
                // the box has text, so clearing the box shows neither the list nor the message.
                if (ListUtils.isEmpty(list)) {
                    listView.setVisibility(View.GONE);
                    if (!AbStrUtil.isEmpty(mSearchView.getEtSearch())){
                        empty.setVisibility(View.VISIBLE);
                        if (groupType==1){
                           textView.setText("群组名称中没有“"+mSearchView.getEtSearch()+"”");
                        }else {
                            textView.setText("联系人中没有“"+mSearchView.getEtSearch()+"”");
                        }
                    }else{
                        empty.setVisibility(View.GONE);
                    }
                } else {
                    empty.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    protected void setItemClick() {
        adapter.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                //群组会话
                if (contact.isGroup())
                {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(2);
                    String chatName = contact.getId();
                    if(!TextUtils.isEmpty(contact.getRemark())){
                        chatName = contact.getRemark();
                    }else if(!TextUtils.isEmpty(contact.getNickname())){
                        chatName = contact.getNickname();
                    }
                    chatInfo.setChatName(chatName);
                    chatInfo.setId(contact.getId());
                    Intent intent = new Intent(SeacherFriendActivity.this, ChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {

                    // Without a "members" list, tapping a person opens their profile. With one,
                    // the person is checked against it and, if new, returned to the caller with
                    // RESULT_OK.
                    if (ListUtils.isEmpty(memberInfoList)){
                        Intent intent = new Intent(SeacherFriendActivity.this, FriendProfileActivity.class);
                        intent.putExtra("content", contact);
                        startActivity(intent);
                    }else {
                        GroupMemberInfo memberInfo = new GroupMemberInfo();
                        memberInfo.setAccount(contact.getId());
                        // This duplicate check depends on GroupMemberInfo equality, because only
                        // the account is set at this point. A duplicate shows a toast and keeps
                        // the screen open.
                        if (memberInfoList.indexOf(memberInfo) >= 0) {
                            ToastUtil.toastShortMessage("您已选择了该人员！");
                            return;
                        }
                        memberInfo.setNickName(contact.getNickname());
                        memberInfo.setIconUrl(AbStrUtil.getNotNullStr( contact.getAvatarurl()));
                        memberInfo.setPostName(AbStrUtil.getNotNullStr(contact.getPostName()));
                        // The bottom text of the contact item is used as the company name.
                        memberInfo.setComName(AbStrUtil.getNotNullStr(contact.getButtomText()));
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("group_info", memberInfo);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            }
        });
    }

    private void initData() {
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("members") != null) {
            memberInfoList = (List<GroupMemberInfo>) getIntent().getExtras().getSerializable("members");
        }
        // The intent must carry extras here, since getExtras() is used directly and "data"
        // supplies the whole search source.
        gList = (List<ContactItemBean>) getIntent().getExtras().getSerializable("data");
        groupType=getIntent().getIntExtra("group_type",0);
        if (groupType==1){
            mSearchView.setEtSearchHint("按群组名称搜索");
        }else{
            mSearchView.setEtSearchHint("通过姓名或手机号搜索");
        }
    }


    private void setListeners() {
        setItemClick();
        mSearchView.setEtSearchOnTextWatcherListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Every keystroke refilters the list. The guard skips filtering while the
                    // adapter does not exist yet.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setViews() {
        mSearchView = (SearchView) findViewById(R.id.search_view);
        listView = (ListView) findViewById(R.id.auto_list);
        empty = (LinearLayout) findViewById(R.id.empty);
        textView= (TextView) findViewById(R.id.tv);
        mSearchView.setImgBackVisi(View.GONE);
        // The search button is relabelled "取消" and only closes the screen.
        mSearchView.setBtnSearchText("取消");
        mSearchView.setBtnSearchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
