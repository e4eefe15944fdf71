/*
 * Shows the special statement screen: onCreate sets the fixed layout activity_special_sound and
 * the toolbar title, with no other logic.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;

import com.ralvonia.app.R;

/**
 * 特别声明
 */
public class SpecialSoundActivity extends BaseToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_sound);
        setTitle("特别声明");
    }
}
