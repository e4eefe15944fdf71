/*
 * Shows the expert list. The shared group layout's list gets an ExpertAdapter built with this
 * activity, and setHead then adds the add-friend layout as a header row, after the adapter is set.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralvonia.adapter.ExpertAdapter;
import com.ralvonia.app.R;

public class ExpertActivity extends BaseToolActivity {

    private SwipeMenuListView group_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("专家");

        group_listview = (SwipeMenuListView) findViewById(R.id.group_listview);
        group_listview.setAdapter(new ExpertAdapter(this));
        setHead();
    }

    public void setHead() {
        // Inflated with no parent view, so the header is attached only through addHeaderView.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_add_friend, null);
        group_listview.addHeaderView(view);
    }
}
