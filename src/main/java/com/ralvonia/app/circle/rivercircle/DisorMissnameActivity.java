/*
 * Screen that only shows the activity_dismiss_name layout; initView merely calls the base version,
 * and this onCreate does not call it.
 */
package com.ralvonia.app.circle.rivercircle;

import android.os.Bundle;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;

public class DisorMissnameActivity extends BaseToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dismiss_name);
    }

    @Override
    public void initView() {
        super.initView();
    }
}
