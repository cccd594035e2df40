/*
 * Pager adapter over a fixed list of views, one page for each view. instantiateItem adds the view
 * at a position to the container and returns that same view as the page key. destroyItem removes
 * it, and isViewFromObject matches page and key by identity.
 */
package com.example.bottombar.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager显示的适配器
 * 根据不同的position加载不同的view
 */

public class MyPagerAdapter extends PagerAdapter {
    private ArrayList<View> viewArrayList;

    public MyPagerAdapter(ArrayList<View> list) {
        // The list is kept by reference, so changing it later changes the pages.
        this.viewArrayList = list;
    }

    @Override
    public int getCount() {
        return viewArrayList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(viewArrayList.get(position));
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(viewArrayList.get(position));
        return viewArrayList.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
