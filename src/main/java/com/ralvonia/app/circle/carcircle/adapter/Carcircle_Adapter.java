/*
 * Feeds the car circle's view pager from two parallel lists that the caller passes in; the lists
 * are kept as given, not copied. getCount is 0 when fragments is null, and getPageTitle indexes
 * titles with the same position, so titles needs at least as many entries as fragments.
 */
package com.ralvonia.app.circle.carcircle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the car circle; titles.get(i) is the tab label of fragments.get(i).
 */
public class Carcircle_Adapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public Carcircle_Adapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
