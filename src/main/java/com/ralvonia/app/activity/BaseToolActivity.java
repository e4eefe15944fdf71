/*
 * Gives subclasses a shared toolbar above their own layout. onCreate swaps the window content for
 * a vertical LinearLayout holding the toolbar, and the overridden setContentView methods put the
 * subclass layout into that LinearLayout, below the toolbar. setToolbar makes the toolbar's
 * navigation button finish the activity and looks up the title text and right button that setTitle
 * and the button setters change. Subclasses must call super.onCreate before setContentView or
 * setTitle, because the container and these views are null until then.
 */
package com.ralvonia.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.interfaces.BaseActivityInterface;

public class BaseToolActivity extends AppCompatActivity implements BaseActivityInterface {
    private Toolbar public_toolbar;
    private TextView public_toolbar_text;
    public TextView public_toolbar_button;
    private LinearLayout contentLayout;
    public static String DEFAULTIMAGE = "defaultimage";
    public static int DATA_REQUESTCODE = 1;
    public static int DATA_RESULTCODE = 2;
    public static int NAME_RESULTCODE = 3;
    public static String USERCODE = "00000000-0000-0000-0000-000000000000";
    public static String DELECIRCLE = "delecircle";
    public static String DELERECOMMENT = "delerecomment";
    public static String DELEMYCIRCLE = "delemycircle";
    public static String DELERIVER = "deleriver";
    public static String DELELEGEND = "delelegend";
    public static String DELELOVE = "delelove";
    public static String DELENEARBY = "delenearby";
    public static String DELEMYRIVER = "delemyriver";
    public static String CLOSEACTIVITY = "deleactivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        setToolbar();
    }


    // Replaces the window content with a vertical layout holding the toolbar, then the page content
    private void initContentView() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Clearing android.R.id.content drops anything already shown there, so this runs once,
        // before any subclass layout is set.
        content.removeAllViews();


        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        content.addView(contentLayout);
        LayoutInflater.from(this).inflate(R.layout.public_title_toolbar, contentLayout, true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // attachToRoot true adds the inflated tree to contentLayout and resolves its root layout
        // params against that LinearLayout.
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View customContentView) {
        // No parameters are passed, so the view is appended with the LinearLayout's default layout
        // parameters.
        contentLayout.addView(customContentView);
    }


    @Override
    public void setTitle(CharSequence title) {
        public_toolbar_text.setText(title);
    }

    @Override
    public void initView() {
    }

    @Override
    public void setToolbar() {
        public_toolbar_button = (TextView) findViewById(R.id.public_toolbar_button);
        public_toolbar_text = (TextView) findViewById(R.id.public_toolbar_text);
        public_toolbar = (Toolbar) findViewById(R.id.public_toolbar);
        // Blanks the built-in title so that only public_toolbar_text shows text.
        public_toolbar.setTitle("");
        setSupportActionBar(public_toolbar);
        public_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setImage(int imageID) {
        public_toolbar_button.setBackgroundResource(imageID);
    }

    @Override
    public void setButtonText(String text) {
        public_toolbar_button.setText(text);
    }

    @Override
    public void setButtonTextColor(String colorID) {
        // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for an unknown color.
        public_toolbar_button.setTextColor(Color.parseColor(colorID));
    }
}
