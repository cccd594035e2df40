package com.example.bottombar.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the cautious file screen, one fragment per category. titles and fragments are matched
 * by index, and the titles become the TabLayout's tab texts through getPageTitle.
 */
public class CautiousPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private String[] titles;
    private List<Fragment> fragments;

    public CautiousPagerAdapter(FragmentManager fm, Context context, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.mContext = context;
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
