/*
 * Shows the conversation with one peer and sends text messages to it. The peer comes from the
 * TARGET intent extra, initView sets the title for it, and showMessages fills the list from the
 * chat manager's stored messages. After each send the input is cleared and the whole list is
 * rebuilt from the chat manager.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvonia.app.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.custom.provider.ECCustomProviderController;

import java.util.ArrayList;

/**
 * 容联云通讯聊天界面: 显示与 target 的会话, 发送文本消息
 */
public class ChattingActivity extends BaseToolActivity implements View.OnClickListener {

    /**
     * 会话对象(对方号码)
     */
    public static final String TARGET = "com.yuntongxun.kitsdk.conversation.target";

    /**
     * Read in onCreate before initView, which needs it for the title and the message list.
     */
    private String target;
    private EditText et_chat_input;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        target = getIntent().getStringExtra(TARGET);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(ECCustomProviderController.getChattingTitle(target));
        et_chat_input = (EditText) findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        // Starts empty, and showMessages fills it.
        adapter = new ArrayAdapter<>(this, R.layout.item_chat_message, R.id.tv_chat_content, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);
        showMessages();
    }

    private void showMessages() {
        // Cleared first so that each reload lists the stored messages once instead of appending
        // them to the previous ones.
        adapter.clear();
        for (ECMessage message : ECDevice.getECChatManager().getMessages(target)) {
            // Each message body is read as a text body, and its string is shown.
            adapter.add(((ECTextMessageBody) message.getBody()).getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        String text = et_chat_input.getText().toString().trim();
        // Blank input, including input of only spaces, sends nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo(target);
        message.setBody(new ECTextMessageBody(text));
        ECDevice.getECChatManager().sendMessage(message);
        et_chat_input.setText("");
        // Reloads the list from the chat manager after the send call.
        showMessages();
    }
}
