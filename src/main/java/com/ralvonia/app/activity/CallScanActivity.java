/*
 * Shows a matching screen with a pulsing WhewView around the user's photo. Tapping the photo
 * toggles both the animation and a self-repeating handler tick. Tapping the checklist view returns
 * to the main activity with MainActivity.firstFlag set, then closes this screen.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.common.PublicViewManage;
import com.ralvonia.control.RoundImageView;
import com.ralvonia.control.WhewView;
import com.ralvonia.view.ActivityManagers;

public class CallScanActivity extends Activity implements View.OnClickListener{

	private SoundPool sp;
	private int music;
	private WhewView wv;
	private RoundImageView my_photo;
	
	private static final int MSG_SCANNING = 1; 
	private TextView checklist;

	/**
	 * Each MSG_SCANNING re-posts itself after 5000 ms, so once sent it keeps ticking every five
	 * seconds until removeMessages clears the queue; it does no other work per tick.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SCANNING:
				handler.sendEmptyMessageDelayed(MSG_SCANNING, 5000);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_scan);
		initView();
	}

	private void initView() {
		PublicViewManage.regBackButton(this);
		PublicViewManage.hideRightButton(this);
		checklist = (TextView) findViewById(R.id.checklist);
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setText("匹配中");
		LinearLayout ll=(LinearLayout) findViewById(R.id.title_ll);
		ll.setBackgroundResource(R.color.transparent);

		wv = (WhewView) findViewById(R.id.wv);
		wv.start();
		my_photo = (RoundImageView) findViewById(R.id.my_photo);

		checklist.setOnClickListener(this);
		my_photo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// isStarting() decides the toggle: a running animation is stopped and its pending
				// tick removed, while a stopped one restarts with an immediate tick that then
				// repeats.
				if(wv.isStarting()){
					wv.stop();
					handler.removeMessages(MSG_SCANNING);
					
				}else{
					wv.start();
					handler.sendEmptyMessage(MSG_SCANNING);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued tick so the repeating handler stops posting once the activity is gone.
		handler.removeMessages(MSG_SCANNING);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.checklist:
			ActivityManagers.GoMainActivity(this, 10);
			MainActivity.firstFlag=true;
			finish();
			break;
		}
	}
}
