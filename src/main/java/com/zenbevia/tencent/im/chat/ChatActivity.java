/*
 * Minimal conversation screen that reads the ChatInfo extra and closes at once if it is absent.
 * Otherwise it shows the chat name, or the id when there is no name, as the title, plus a line
 * labelling the chat as group (type 2) or one-to-one with its id.
 */
package com.zenbevia.tencent.im.chat;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.view.CommonTopView;

/**
 * 会话页：extra "chatInfo"（ChatInfo）给出会话对象，标题为会话名称
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        CommonTopView topView = findView(R.id.chat_titlebar);
        topView.init(this);
        TextView tvInfo = findView(R.id.tv_chat_info);
        if (chatInfo == null) {
            finish();
            return;
        }
        topView.setTitle(chatInfo.getChatName() == null ? chatInfo.getId() : chatInfo.getChatName());
        tvInfo.setText((chatInfo.getType() == 2 ? "群聊：" : "单聊：") + chatInfo.getId());
    }
}
