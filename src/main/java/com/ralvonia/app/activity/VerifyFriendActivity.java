package com.ralvonia.app.activity;

import android.os.Bundle;

import com.ralvonia.app.R;

/**
 * 类名：VerifyFriendActivity<br/>
 * 描述：好友验证<br/>
 */

public class VerifyFriendActivity extends BaseToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyfriend);

        initView();
    }

    /**
     * Runs the base initView before setting the toolbar title and the send button text.
     */
    @Override
    public void initView() {
        super.initView();

        setTitle("好友验证");
        setButtonText("发送");

    }
}
