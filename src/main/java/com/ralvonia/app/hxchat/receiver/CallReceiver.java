/*
 * Broadcast receiver for incoming call notifications: when the chat helper reports a logged-in
 * session, it reads the caller and call type extras and writes a debug log entry.
 */
package com.ralvonia.app.hxchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvonia.app.hxchat.DemoHelper;
import com.hyphenate.util.EMLog;

/**
 * 通话状态广播接收者
 *
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents that arrive while no one is logged in are ignored entirely.
		if(DemoHelper.getInstance().isLoggedIn()){
			String from = intent.getStringExtra("from");
			String type = intent.getStringExtra("type");
			EMLog.d("CallReceiver", "app received a incoming call");

		}
	}
}
