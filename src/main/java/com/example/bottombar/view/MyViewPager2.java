package com.example.bottombar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the product detail screen (detail pictures and exchange records), declared in its
 * layout under this name.
 */
public class MyViewPager2 extends ViewPager {

    public MyViewPager2(Context context) {
        super(context);
    }

    public MyViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
