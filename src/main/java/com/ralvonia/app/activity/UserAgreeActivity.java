/*
 * Shows the user agreement screen: onCreate sets the fixed layout activity_user_agree and the
 * toolbar title, with no other logic.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;

import com.ralvonia.app.R;

/**
 * 用户协议
 */
public class UserAgreeActivity extends BaseToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agree);
        setTitle("用户协议");
    }
}
