/*
 * Settings screen: a title bar whose left button closes it, plus rows for changing the password,
 * the about page, clearing the cache and logging out. The clear-cache row only opens a
 * confirm/cancel action sheet, whose button taps show a toast with the position. Back closes that
 * sheet before it can leave the screen.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.view.ActivityManagers;

/**
 * 类名：SettingActivity<br/>
 * 描述：设置<br/>
 */

public class SettingActivity extends Activity implements View.OnClickListener, OnItemClickListener {

    /**
     * Action sheet with one confirm and one cancel button, built once in initView and reused on
     * every clear-cache tap.
     */
    private AlertView mAlertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_setting);

        initView();
        initTitle();
        initData();
    }

    public void initView() {
        this.findViewById(R.id.layout_loginout).setOnClickListener(this);
        this.findViewById(R.id.layout_about_ralvonia).setOnClickListener(this);
        this.findViewById(R.id.layout_clear_cache).setOnClickListener(this);
        this.findViewById(R.id.layout_update_password).setOnClickListener(this);

        mAlertView =
            new AlertView(null, null, null, new String[]{"确定"}, new String[]{"取消"}, this,
                AlertView.Style.ActionSheet, this);
    }

    public void initTitle() {
        this.findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE rather than GONE, so the right slot keeps its space in the layout.
        this.findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("设置");
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_clear_cache:
                mAlertView.show();
                break;
            case R.id.layout_update_password:
                ActivityManagers.startActivity(this, EditPasswordActivity.class);
                break;
            case R.id.layout_about_ralvonia:
                ActivityManagers.startActivity(this, AboutRalvoNiaActivity.class);
                break;
            case R.id.layout_loginout:

                // Clears the stored user and the login flag before opening LoginActivity; this
                // screen is not finished here.
                UserManager.getInstance().deleteUserFormSp();
                UserManager.getInstance().saveLoginSuccess(false);
                ActivityManagers.startActivity(this, LoginActivity.class);

                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // position is the index AlertView reports for the tapped button.
        Toast.makeText(this, "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // Back closes an open sheet and, by skipping super, keeps the screen.
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
