/*
 * Lists groups from a fixed placeholder list of one hundred entries. initParam reads the "title"
 * and "isShowDelete" extras and builds the list. When isShowDelete is true, initMenuItem adds a
 * left-swipe Delete button to the rows, and clicking it only shows a toast. setHead adds the
 * add-friend layout as a header row. If getIntent returns null, nothing is built and no title is
 * set.
 */
package com.ralvonia.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralvonia.app.R;
import com.ralvonia.entity.Group;
import com.ralvonia.tools.UIUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

public class GroupActivity extends BaseToolActivity {
    private SwipeMenuListView group_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        initParam();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            // Defaults to false when the extra is absent, so a caller that passes only a title
            // gets no swipe menu.
            boolean isShowDelete = intent.getBooleanExtra("isShowDelete", false);
            initView(isShowDelete);
            setTitle(title);
        }
    }

    private void initView(boolean isShowDelete) {
        ArrayList<Group> groups = new ArrayList<>();
        // Sample data: one hundred Group objects, all with the same display name.
        for (int i = 0; i < 100; i++) {
            groups.add(new Group("我是群聊"));
        }
        group_listview = (SwipeMenuListView) findViewById(R.id.group_listview);
        // convert binds only the group name into each item_group row.
        group_listview.setAdapter(new QuickAdapter<Group>(this, R.layout.item_group, groups) {
            @Override
            protected void convert(BaseAdapterHelper helper, Group item) {
                helper.setText(R.id.tv_group_name, item.getGroupName());
            }
        });
        if (isShowDelete) {
            initMenuItem();
        }
        // Runs whether or not the swipe menu was installed, so the header is present in both
        // modes.
        setHead();
    }

    private void initMenuItem() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(GroupActivity.this);
                // The creator builds this Delete button each time the list asks it for a menu, so
                // each menu gets the same colour, width and title.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(UIUtil.dip2px(GroupActivity.this, 67));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        group_listview.setMenuCreator(creator);

        // step 2. listener item click event
        group_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    // Index 0 is the only button the creator adds, so it is the only case handled.
                    case 0:
                        // delete
                        Toast.makeText(GroupActivity.this, "delete", Toast.LENGTH_SHORT).show();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        group_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        //设置滑动模式
        group_listview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    /**
     * Called from initView after setAdapter, so the header is added to a list that already has its
     * adapter.
     */
    public void setHead() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_add_friend, null);
        group_listview.addHeaderView(view);
    }
}
