/*
 * Single eager instance that registers CallReceiver for ACTION_INCOMING_CALL and reports login
 * state from UserManager.
 */
package com.ralvonia.app.hxchat;

import android.content.Context;
import android.content.IntentFilter;

import com.ralvonia.app.hxchat.receiver.CallReceiver;
import com.ralvonia.entity.BeanManage.UserManager;

/**
 * 聊天帮助类：注册来电广播，判断是否已登录
 */
public class DemoHelper {
    public static final String ACTION_INCOMING_CALL = "com.ralvonia.app.action.INCOMING_CALL";
    private static final DemoHelper instance = new DemoHelper();
    private CallReceiver callReceiver;
    /** 已注册来电广播的 Context: 换了新的 Application 要再注册 */
    private Context registeredContext;

    public static DemoHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Registers only when the context differs from the last one, so calling init twice with
        // the same context adds no second receiver; each new context gets a new receiver.
        if (registeredContext != context) {
            registeredContext = context;
            callReceiver = new CallReceiver();
            context.registerReceiver(callReceiver, new IntentFilter(ACTION_INCOMING_CALL));
        }
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoginSuccess();
    }
}
