/*
 * Shows an about screen whose title bar has a back control and a hidden right control, and whose
 * two rows open the user agreement and special sound screens. Every tap goes to one onClick, which
 * switches on the view id.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.view.ActivityManagers;

public class AboutRalvoNiaActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_ralvonia);
        initView();
        initTitle();

    }

    public void initView() {
        findViewById(R.id.layout_user_agree).setOnClickListener(this);
        findViewById(R.id.layout_special_sound).setOnClickListener(this);

    }

    public void initTitle() {
        findViewById(R.id.layout_left).setOnClickListener(this);
        // INVISIBLE hides the right control but keeps its space in the title bar; it gets no click
        // listener, so onClick never sees it.
        findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("关于互伴");
    }

    @Override
    public void onClick(View v) {
        // Ids not wired in initView or initTitle fall to default and do nothing.
        switch (v.getId()) {
            case R.id.layout_user_agree:
                ActivityManagers.startActivity(this, UserAgreeActivity.class);
                break;
            case R.id.layout_special_sound:
                ActivityManagers.startActivity(this, SpecialSoundActivity.class);
                break;
            case R.id.layout_left:
                finish();
                break;
            default:
                break;
        }
    }
}
