/*
 * Shows IM friends by nickname in a simple list and reloads them from the friendship manager on
 * every resume. Two parallel lists are kept: friends holds the full ContactItemBean entries passed
 * to the profile and friend-search screens, while the adapter holds only display names. Both are
 * filled in the same order, so a row position indexes the matching bean.
 */
package com.zenbevia.tencent.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.GsonUtils;
import com.zenbevia.base.BaseFragment;
import com.zenbevia.gk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：联系人搜索入口、IM 好友列表及其搜索
 */
public class ContactFragment extends BaseFragment {
    /**
     * Row i of the list view corresponds to element i here; changing one list without the other
     * breaks item clicks.
     */
    private final ArrayList<ContactItemBean> friends = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contact_fragment, container, false);
        ListView lvFriends = findView(R.id.lv_friends);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        lvFriends.setAdapter(adapter);
        lvFriends.setEmptyView(findView(R.id.tv_no_friend));
        lvFriends.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
            intent.putExtra("content", friends.get(position));
            startActivity(intent);
        });
        findView(R.id.tv_search_contact).setOnClickListener(v -> StartActivity(SeacherContactActivity.class));
        findView(R.id.tv_search_friend).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SeacherFriendActivity.class);
            // The whole current list is handed over, so friend search works on what was loaded at
            // the last resume.
            intent.putExtra("data", friends);
            startActivity(intent);
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> infos) {
                friends.clear();
                // Both lists are cleared together so repeated resumes do not duplicate entries.
                adapter.clear();
                for (V2TIMFriendInfo info : infos) {
                    V2TIMUserFullInfo profile = info.getUserProfile();
                    ContactItemBean bean = new ContactItemBean(info.getUserID());
                    bean.setNickname(profile.getNickName());
                    bean.setAvatarurl(profile.getFaceUrl());
                    byte[] comName = profile.getCustomInfo().get("comName");
                    // The comName custom field, when set, is decoded with the platform default
                    // charset; otherwise the subtitle falls back to GsonUtils.Phone of the user
                    // id.
                    bean.setButtomText(comName != null ? new String(comName) : GsonUtils.Phone(info.getUserID()));
                    friends.add(bean);
                    adapter.add(profile.getNickName());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
