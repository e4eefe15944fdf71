/*
 * Hosts four tabs in a ViewPager: the circle feed, the recommend list and two NewsFragment pages
 * built with arguments 2 and 1, labelled by a parallel titles list.
 */
package com.ralvonia.app.circle.carcircle;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvonia.app.R;
import com.ralvonia.app.circle.carcircle.adapter.Carcircle_Adapter;

import java.util.ArrayList;

public class CarCircleActivity extends FragmentActivity {


    private TabLayout circle_tablayout;
    private ViewPager carcircle_viewpager;
    private CircleFragment circleFragment;
    private RecommendFragment recommendFragment;
    private Carcircle_Adapter adapter;
    ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carcircle);
        initView();
    }

    public void initView() {
        circleFragment = new CircleFragment();
        recommendFragment = new RecommendFragment();

        // Fragments and titles are paired by index, so the two lists must keep the same order and
        // length.
        fragmentArrayList.add(circleFragment);
        fragmentArrayList.add(recommendFragment);
        fragmentArrayList.add(NewsFragment.getInstance(2));
        fragmentArrayList.add(NewsFragment.getInstance(1));

        titles.add("圈子");
        titles.add("推荐");
        titles.add("新闻");
        titles.add("知识");

        adapter = new Carcircle_Adapter(getSupportFragmentManager(), fragmentArrayList, titles);
        circle_tablayout = (TabLayout) findViewById(R.id.circle_tablayout);
        circle_tablayout.setTabMode(TabLayout.MODE_FIXED);
        carcircle_viewpager = (ViewPager) findViewById(R.id.carcircle_viewpager);
        carcircle_viewpager.setAdapter(adapter);
        // Tying the TabLayout to the pager keeps tab clicks and page swipes in step.
        circle_tablayout.setupWithViewPager(carcircle_viewpager);
        circle_tablayout.setTabsFromPagerAdapter(adapter);



    }
}
