/*
 * Shows the user's current anonymous name, read from UserManager, with a control that opens
 * FlowersnameActivity to choose a new one. The screen listens on EventBus from onCreate until
 * onDestroy and finishes when any sender posts the CLOSEACTIVITY string, so another screen can
 * close it.
 */
package com.ralvonia.app.circle.rivercircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.FlowersnameActivity;
import com.ralvonia.entity.BeanManage.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectNameActivity extends BaseToolActivity {
    private TextView flower_name,go_new_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the UI is built so a close event posted while this screen is open is
        // received.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_selectname);
        setTitle("花名状态选择");
        flower_name= (TextView) findViewById(R.id.flower_name);
        go_new_name= (TextView) findViewById(R.id.go_new_name);
       // The name comes from the user stored in preferences at creation time and is not refreshed
       // while the screen stays open.
       flower_name.setText("花名("+UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_name()+")");

        go_new_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SelectNameActivity.this,FlowersnameActivity.class);
                startActivity(intent);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(String type) {
        // Any other string posted on the bus is ignored here.
        if (type.equals(CLOSEACTIVITY)) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
