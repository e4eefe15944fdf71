/*
 * Hosts two tabs, each running its own circle activity, under a shared header with a back icon and
 * a publish button. onCreate builds both tabs and styles them. It then switches to the tab named
 * by the launching intent. Every later tab switch re-runs updateTab, so only the current title is
 * highlighted. The publish button reads the current tab index to pick a publish screen, so tab
 * order and the index checks in onClick must change together.
 */
package com.ralvonia.app.circle;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.circle.carcircle.CarCircleActivity;
import com.ralvonia.app.circle.carcircle.PublishCircleActivity;
import com.ralvonia.app.circle.rivercircle.PublishcircleActivity;
import com.ralvonia.app.circle.rivercircle.RivecircleActivity;

public class CircleMainActivity extends TabActivity implements View.OnClickListener{
	private CircleMainActivity mainActivity;
	private FrameLayout publish_circle;
	private ImageView circle_main_back;
	private TabHost tabHost;
	private TabWidget tabWidget;
	int tabIndex=0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circlemain);
		// Starting tab from the "tabIndex" extra, default 0. It follows the addTab order below: 0
		// is the car-circle tab and 1 the second tab.
		tabIndex=getIntent().getExtras().getInt("tabIndex",0);
		publish_circle=(FrameLayout)findViewById(R.id.publish_circle);
		circle_main_back=(ImageView)findViewById(R.id.circle_main_back);
		mainActivity = this;
		tabHost = getTabHost();
		tabWidget=tabHost.getTabWidget();
		// 车友圈
		Intent intent = new Intent();
		intent.setClass(mainActivity, CarCircleActivity.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("firstActivity").setIndicator("车友圈", null)
				.setContent(intent); //setIndicator(显示的文本内容,图片)
		tabHost.addTab(spec);
		Intent intent2 =new Intent();
		intent2.setClass(mainActivity, RivecircleActivity.class);
		spec=tabHost.newTabSpec("secondActivity").setIndicator("江湖事", null)
				.setContent(intent2);
		tabHost.addTab(spec);
		// Tab 0 is made current and styled before the listener exists. The listener is registered
		// before setCurrentTab(tabIndex), so a start index of 1 restyles through onTabChanged. A
		// start index of 0 keeps the styling done here.
		tabHost.setCurrentTabByTag("firstActivity");
		updateTab(tabHost);
		tabHost.setOnTabChangedListener(new OnTabChangedListener());
		tabHost.setCurrentTab(tabIndex);
		publish_circle.setOnClickListener(this);
		circle_main_back.setOnClickListener(this);
	}
    class OnTabChangedListener implements TabHost.OnTabChangeListener {

		@Override
		public void onTabChanged(String tabId) {
			// The tab is already current here; selecting it again is not needed, and under a
			// TabHost that reports every selection it would call back here without end.
			updateTab(tabHost);
		}

		
	}

	@Override
	public void onClick(View v) {
		Intent intent =new Intent();
		switch(v.getId()){
		case R.id.circle_main_back:
			finish();
			break;
		case R.id.publish_circle:
			// Indexes follow the addTab order: 0 opens the car-circle publish screen and 1 opens
			// the river-circle one, a separate class whose name differs only in letter case.
			if(tabHost.getCurrentTab()==0){
				intent.setClass(CircleMainActivity.this,PublishCircleActivity.class);
			}else if(tabHost.getCurrentTab()==1){
				intent.setClass(CircleMainActivity.this,PublishcircleActivity.class);
			}
			startActivity(intent);
			break;
		}
	}
	/**
	 * Restyles every tab indicator with a white background and a title size taken from px_34 in
	 * pixels. Only the child whose index equals the current tab gets the highlight color. Children
	 * come from the tabWidget field; the parameter supplies only the current index.
	 */
	private void updateTab(TabHost tabHost) {

		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View view = tabWidget.getChildAt(i);
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
			TextView tv = (TextView) tabWidget.getChildAt(i) .findViewById(android.R.id.title);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_34));
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(Color.parseColor("#ff33b5e5"));
			} else {
				tv.setTextColor(Color.parseColor("#333333"));
		}
	   }
	
	   }
    
}
