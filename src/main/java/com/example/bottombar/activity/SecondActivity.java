/*
 * Hosts three fragments in a pager under a three-tab bottom bar, keeping the highlighted tab in
 * step with the visible page. initData builds the fragment list that MyAdapter serves, so it has
 * to run before the pager first asks for pages in initView. Tab clicks move the pager and
 * highlight their own tab. The start index from the intent and messages to the handler both go
 * through onPageSelected to set the highlight. The back key goes through exit(), which only
 * finishes after a second press within two seconds.
 */
package com.example.bottombar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.example.bottombar.R;
import com.example.bottombar.fragment.Fragment2;
import com.example.bottombar.fragment.Fragment4;
import com.example.bottombar.fragment.RewardsFragment;
import com.example.bottombar.view.CustomViewPager;

import java.util.ArrayList;

/**
 * 描述：整个应用主导航
 */

public class SecondActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    /**
     * List order fixes the tab positions: index 0 is the category tab, 1 service and 2 mine.
     * onClick, onPageSelected and MyAdapter all rely on this order.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Key used both for the intent extra read in initView and for the bundle int read by the
     * handler.
     */
    public static final String HANDLER_PAGE_INDEX = "showIndex";
    public static final int HANDLER_PAGE_CHANGE = 1;
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_one;
    }


    /**
     * Fragments are created once here and kept for the life of the activity, and MyAdapter hands
     * out these same instances.
     */
    protected void initData() {
        mFragments = new ArrayList<>();
        Fragment2 category = new Fragment2();
        Fragment4
                mine = new Fragment4();
        RewardsFragment service = new RewardsFragment();
        mFragments.add(category);
        mFragments.add(service);
        mFragments.add(mine);
        System.out.println("=============initData=============end");
    }

    /**
     * 初始化界面
     */
    protected void initView() {
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With three pages, a limit of two keeps every page alive from any current page, so
        // switching tabs does not destroy fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setScroll(false);
        // Default highlight. onPageSelected below replaces it for indexes 0 to 2, and any other
        // index leaves the first tab selected.
        llCategory.setSelected(true);
        // 获取首页展示的页面下标
        int index = getIntent().getIntExtra(HANDLER_PAGE_INDEX,0);
        viewPager.setCurrentItem(index);
        // Highlights the tab for the start index directly rather than waiting on the page-change
        // callback. For example, index 2 shows the mine page, and tabSelected clears the first
        // tab.
        onPageSelected(index);
        // Created on the thread running initView. A message with what 1 and a bundle int under
        // showIndex switches page and tab the same way the start index does; other what values are
        // ignored.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what ==  HANDLER_PAGE_CHANGE){
                    Bundle bundle = msg.getData();
                    int showIndex = bundle.getInt(HANDLER_PAGE_INDEX);
                    viewPager.setCurrentItem(showIndex);
                    onPageSelected(showIndex);
                }
            }
        };
        System.out.println("=============initView=============end");
    }

    protected void setListener() {
        llCategory.setOnClickListener(this);
        llService.setOnClickListener(this);
        llMine.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_category:
                viewPager.setCurrentItem(0);
                tabSelected(llCategory);
                break;
            case R.id.ll_service:
                viewPager.setCurrentItem(1);
                tabSelected(llService);
                break;
            case R.id.ll_mine:
                viewPager.setCurrentItem(2);
                tabSelected(llMine);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps a page position to its tab; a position other than 0, 1 or 2 changes nothing.
        switch (position) {
            case 0:
                tabSelected(llCategory);
                break;
            case 1:
                tabSelected(llService);
                break;
            case 2:
                tabSelected(llMine);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 更换点击的tab
     */
    private void tabSelected(LinearLayout ll) {
        // Clearing all three first leaves exactly one tab selected.
        llCategory.setSelected(false);
        llService.setSelected(false);
        llMine.setSelected(false);
        ll.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero means only the first event of a held back key counts, so holding
        // the key cannot pass both exit checks.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the prompt. It is zero at start, so the first press
     * always prompts.
     */
    private long mExitTime;

    public void exit() {
        // The first press shows a prompt and records the time, and a second press within 2000 ms
        // finishes and ends the process. For example, presses at 10000 and 11500 ms differ by 1500
        // and exit, while 10000 and 12500 only prompt again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出熊猫清理", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();

        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold a
     * fragment for that position.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
