/*
 * Hosts four post lists as tabs of a ViewPager. initView creates the fragments and their tab
 * titles in matching order and hands both lists to Carcircle_Adapter. The TabLayout is then bound
 * to the pager, so tapping a tab and swiping stay in sync.
 */
package com.ralvonia.app.circle.rivercircle;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvonia.app.R;
import com.ralvonia.app.circle.carcircle.adapter.Carcircle_Adapter;

import java.util.ArrayList;

public class RivecircleActivity extends FragmentActivity {
    private ViewPager carcircle_viewpager;
    private Carcircle_Adapter adapter;
    private TabLayout circle_tablayout;
    View rootView;
    private RiverFragment riverFragment;
    private LegendFragment legendFragment;
    private LoveFragment loveFragment;
    private NearbyFragment nearbyFragment;
    ArrayList<Fragment> fragmentArrayList=new ArrayList<Fragment>();
    ArrayList<String> titles=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carcircle);
        initView();
    }

    public void initView(){
        riverFragment= new RiverFragment();
        legendFragment=new LegendFragment();
        loveFragment=new LoveFragment();
         nearbyFragment=new NearbyFragment();
        // Fragments and titles pair up by index: River with 江湖, Legend with 传说, Love with 情长 and
        // Nearby with 附近. Reordering one list means reordering the other.
        fragmentArrayList.add(riverFragment);
        fragmentArrayList.add(legendFragment);
        fragmentArrayList.add(loveFragment);
        fragmentArrayList.add(nearbyFragment);
        titles.add("江湖");
        titles.add("传说");
        titles.add("情长");
        titles.add("附近");
        adapter=new Carcircle_Adapter(getSupportFragmentManager(),fragmentArrayList,titles);
        circle_tablayout=(TabLayout)findViewById(R.id.circle_tablayout);
        // In fixed mode all four tabs are shown at once and share the width, with no scrolling.
        circle_tablayout.setTabMode(TabLayout.MODE_FIXED);
        carcircle_viewpager=(ViewPager)findViewById(R.id.carcircle_viewpager);
        carcircle_viewpager.setAdapter(adapter);
        // The pager must already have its adapter here, because the tabs are built from it.
        circle_tablayout.setupWithViewPager(carcircle_viewpager);
        circle_tablayout.setTabsFromPagerAdapter(adapter);
    }
}
