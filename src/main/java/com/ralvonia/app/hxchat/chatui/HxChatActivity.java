/*
 * Shows one Hyphenate conversation as plain text rows and sends typed text into it. onCreate reads
 * userId and chatType from the intent, defaulting to single chat, and fetches the conversation
 * before initView, which needs it for the first showMessages. Each send rebuilds the list from the
 * conversation.
 */
package com.ralvonia.app.hxchat.chatui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;

import java.util.ArrayList;

/**
 * 环信聊天界面: 显示与 userId 的会话(chatType 1 单聊, 2 群聊), 发送文本消息
 */
public class HxChatActivity extends BaseToolActivity implements View.OnClickListener {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    private String toChatUsername;
    private int chatType;
    private EMConversation conversation;
    private EditText et_chat_input;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        // The true argument asks the SDK to create the conversation when none exists yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.Chat, true);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(toChatUsername);
        et_chat_input = (EditText) findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        // The adapter starts on an empty list of its own, which showMessages refills.
        adapter = new ArrayAdapter<>(this, R.layout.item_chat_message, R.id.tv_chat_content, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);
        showMessages();
    }

    private void showMessages() {
        adapter.clear();
        // Every message body is read as text, so this list expects only text messages.
        for (EMMessage message : conversation.getAllMessages()) {
            adapter.add(((EMTextMessageBody) message.getBody()).getMessage());
        }
    }

    /**
     * Only the send button uses this listener, so the view is not checked.
     */
    @Override
    public void onClick(View v) {
        String content = et_chat_input.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // In a group chat the message is marked GroupChat before it is sent.
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        et_chat_input.setText("");
        // The list is rebuilt after sending so the new text appears.
        showMessages();
    }
}
