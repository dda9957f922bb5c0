/*
 * Profile screen that accepts either a contact bean or a chat descriptor in the content extra. It
 * derives an id, a display name and a company line from it. The chat button starts ChatActivity as
 * a one-to-one chat with that id and name.
 */
package com.zenbevia.tencent.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.tencent.im.chat.ChatActivity;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.view.CommonTopView;

import java.io.Serializable;

/**
 * 好友资料：extra "content" 为 ContactItemBean 或 ChatInfo；“发消息”打开会话
 */
public class FriendProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_profile_activity);
        CommonTopView topView = findView(R.id.profile_titlebar);
        topView.init(this);
        topView.setTitle("详细资料");
        String id = "";
        String name = "";
        String company = "";
        Serializable content = getIntent().getSerializableExtra("content");
        if (content instanceof ContactItemBean) {
            ContactItemBean bean = (ContactItemBean) content;
            id = bean.getId();
            // A non-empty remark takes precedence over the nickname.
            name = AbStrUtil.isEmpty(bean.getRemark()) ? bean.getNickname() : bean.getRemark();
            company = bean.getButtomText();
        } else if (content instanceof ChatInfo) {
            id = ((ChatInfo) content).getId();
            // ChatInfo carries no company, so that line stays empty.
            name = ((ChatInfo) content).getChatName();
        }
        final String chatId = id;
        // The display name falls back to the id; with no usable extra, both are empty strings.
        final String chatName = AbStrUtil.isEmpty(name) ? id : name;
        ((TextView) findView(R.id.tv_name)).setText(chatName);
        ((TextView) findView(R.id.tv_id)).setText("账号：" + AbStrUtil.getNotNullStr(id));
        ((TextView) findView(R.id.tv_company)).setText(AbStrUtil.getNotNullStr(company));
        findView(R.id.btn_chat).setOnClickListener(v -> {
            ChatInfo chatInfo = new ChatInfo();
            // Type 1 is a one-to-one chat, which ChatActivity labels 单聊, as opposed to 2 for a
            // group.
            chatInfo.setType(1);
            chatInfo.setId(chatId);
            chatInfo.setChatName(chatName);
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            startActivity(intent);
        });
    }
}
