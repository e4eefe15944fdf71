/*
 * Serves as a menu screen: each of five rows starts a circle screen, and the left title button
 * closes the activity. Three rows open MyCircleNoticeActivity and tell it which list to show
 * through an int "type" extra: 3 for discussions, 1 for car-circle history and 2 for river
 * history.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.circle.MyCarCircleActivity;
import com.ralvonia.app.circle.MyCircleNoticeActivity;
import com.ralvonia.app.circle.MyRiverCircleActivity;

public class MyRiverActivity extends Activity implements View.OnClickListener {
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myriver);
        initView();
        // initTitle runs after initView; both only attach listeners and set static title content.
        initTitle();
        initData();
    }

    public void initView() {
        this.findViewById(R.id.layout_car_circle).setOnClickListener(this);
        this.findViewById(R.id.layout_discuss).setOnClickListener(this);
        this.findViewById(R.id.layout_circle_history).setOnClickListener(this);
        this.findViewById(R.id.layout_river_thing).setOnClickListener(this);
        this.findViewById(R.id.layout_river_history).setOnClickListener(this);
    }

    public void initTitle() {
        this.findViewById(R.id.layout_left).setOnClickListener(this);
        this.findViewById(R.id.layout_right).setOnClickListener(this);
        this.findViewById(R.id.iv_right).setBackgroundResource(R.drawable.publish_edit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的伴在江湖");
    }

    /**
     * Has no body, so onCreate loads no data for this screen.
     */
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // A single intent is prepared and its target set per case; ids with no case start nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_car_circle:     //车圈动态
                intent.setClass(this, MyCarCircleActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_discuss:        //我的讨论
                intent.setClass(this, MyCircleNoticeActivity.class);
                // The type value is the only thing that separates the three rows that share
                // MyCircleNoticeActivity.
                intent.putExtra("type", 3);
                startActivity(intent);
                break;

            case R.id.layout_circle_history:     //车圈回顾
                intent.setClass(this, MyCircleNoticeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            case R.id.layout_river_thing:        //江湖事
                intent.setClass(this, MyRiverCircleActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_river_history:      //江湖回顾
                intent.setClass(this, MyCircleNoticeActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.layout_left:
                finish();
                break;
        }
    }
}
