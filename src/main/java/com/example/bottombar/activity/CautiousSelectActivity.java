/*
 * Lets the user choose which files of one app, named by the "pkg" intent extra, to clean under the
 * cautious category. initData fetches that app's scan result and splits its items by mode into
 * five lists, one per tab. initView hands each list plus a shared Handler to its fragment, in the
 * same order as the tab titles. Fragments send HANDLER_UPDATE_SELECTED to the handler to refresh
 * the confirm button's size text and the select-all checkbox for the current tab. onCreate must
 * run initData and initHandler before initView, because the fragments receive the lists and the
 * handler when they are built.
 */
package com.example.bottombar.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.bottombar.R;
import com.example.bottombar.adapter.CautiousPagerAdapter;
import com.example.bottombar.adapter.CleanAppInfo;
import com.example.bottombar.adapter.CleanAppItemInfo;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.fragment.AudioFragment;
import com.example.bottombar.fragment.CautiousBaseFragment;
import com.example.bottombar.fragment.FileFragment;
import com.example.bottombar.fragment.ImageFragment;
import com.example.bottombar.fragment.OtherFragment;
import com.example.bottombar.fragment.VideoFragment;
import com.example.bottombar.utils.ScanPathUtils;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CautiousSelectActivity extends AppCompatActivity {

    /**
     * Scan result for the package; its getCautiousSelectedSize drives the confirm button text.
     */
    CleanAppInfo appInfo;
    private String pkg;//应用包名
    private Context mContext;
    List<CleanAppItemInfo> videos;
    List<CleanAppItemInfo> images;
    List<CleanAppItemInfo> files;
    List<CleanAppItemInfo> voices;
    List<CleanAppItemInfo> others;
    private ImageView back_btn;
    private View select_all_ll;
    private CheckBox select_all;
    private Button queren_btn;
    /**
     * Indexed by ViewPager position. The casts in initEvent and initSelectAllView rely on every
     * entry being a CautiousBaseFragment.
     */
    private ArrayList<Fragment> fragments;
    private String[] titles;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Handler handler;

    /**
     * Message code the fragments send on the handler; any other what value is ignored.
     */
    public static final int HANDLER_UPDATE_SELECTED = 1;

    // 初始化数据
    {
        // The instance initializer runs before the constructor body, so both exist before
        // onCreate. titles[i] labels fragments.get(i), so their orders must match.
        fragments = new ArrayList<>();
        titles = new String[]{"视频", "图片", "文件", "音频", "其他"};
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_cautious);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        pkg = getIntent().getStringExtra("pkg");

        initData();
        // Must come before initView, because the fragments store this handler reference when they
        // are set up and would otherwise get null.
        initHandler();
        initView();
        // Runs last because it attaches listeners to views found in initView.
        initEvent();

    }

    private void initData() {
        System.out.println("=============pkg==============" + pkg);
        appInfo = LocalDataCenter.getInstance().getFileScanUtils()
                .getCleanAppInfo(CautiousSelectActivity.this, pkg);
        System.out.println("=============appInfo=========" + appInfo);
        videos = new ArrayList<>();//视频
        images = new ArrayList<>();//图片
        files = new ArrayList<>();//文件
        voices = new ArrayList<>();//音频
        others = new ArrayList<>();//其他
        List<CleanAppItemInfo> itemInfos = appInfo.getItems();
        for (CleanAppItemInfo item : itemInfos) {
            List<CleanAppItemInfo> categoryList = null;
            // Items are sorted by mode. Log and ad items are dropped, and every other mode,
            // including ScanPathUtils.other, goes to "other".
            switch (item.getMode()) {
                case ScanPathUtils.video:
                    categoryList = videos;
                    break;
                case ScanPathUtils.image:
                    categoryList = images;
                    break;
                case ScanPathUtils.file:
                    categoryList = files;
                    break;
                case ScanPathUtils.voice:
                    categoryList = voices;
                    break;
                // 这两种类型不在任何分类中显示
                case ScanPathUtils.log:
                case ScanPathUtils.ad:
                    break;
                default:
                    categoryList = others;
            }
            // categoryList stays null only for log and ad, which is how those items are dropped.
            // For example, items with modes video, ad and an unlisted mode leave one item in
            // videos, none for ad, and one in others.
            if (categoryList != null) {
                categoryList.add(item);
            }
        }

    }

    public void initView() {
        back_btn = (ImageView) findViewById(R.id.file_select_back_btn);
        select_all_ll = findViewById(R.id.file_select_box_ll);
        select_all = (CheckBox) findViewById(R.id.file_select_box);
        queren_btn = (Button) findViewById(R.id.queren_btn);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        //viewpager的内容
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Each fragment gets its category list and the shared handler. The order here (video,
        // image, file, voice, other) must match titles.
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setItemInfos(videos);
        videoFragment.setpHandler(handler);

        ImageFragment imageFragment = new ImageFragment();
        imageFragment.setItemInfos(images);
        imageFragment.setpHandler(handler);

        FileFragment fileFragment = new FileFragment();
        fileFragment.setItemInfos(files);
        fileFragment.setpHandler(handler);

        AudioFragment voiceFragment = new AudioFragment();
        voiceFragment.setItemInfos(voices);
        voiceFragment.setpHandler(handler);

        OtherFragment otherFragment = new OtherFragment();
        otherFragment.setItemInfos(others);
        otherFragment.setpHandler(handler);

        fragments.add(videoFragment);
        fragments.add(imageFragment);
        fragments.add(fileFragment);
        fragments.add(voiceFragment);
        fragments.add(otherFragment);
        //关联关系 viewpager要与tablay产生关联
        CautiousPagerAdapter adapter = new CautiousPagerAdapter(getSupportFragmentManager(), this, titles, fragments);

        // setupWithViewPager builds the tabs from the adapter, so the adapter has to be set first.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Re-evaluated on every scroll callback as well as on page selection, so the
                // checkbox follows whichever page is current.
                initSelectAllView();
            }

            @Override
            public void onPageSelected(int position) {
                initSelectAllView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the initial button text. If the first fragment has no adapter yet,
        // initSelectAllView leaves the checkbox unchanged.
        setSelectedSizeView();
    }

    private void initEvent() {
        // The checkbox itself ignores taps. The surrounding row handles them, so the new state can
        // be computed from the current one and applied to a single fragment.
        select_all.setClickable(false);
        select_all_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the box's current state: unchecked means select all and checked means
                // clear all, applied only to the current tab.
                boolean isChecked = !select_all.isChecked();
                int curPos = viewPager.getCurrentItem();
                CautiousBaseFragment baseFragment = (CautiousBaseFragment) fragments.get(curPos);
                baseFragment.selectAll(isChecked);
                // Refreshes the button text and the checkbox right after the fragment changes its
                // selection.
                setSelectedSizeView();
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queren_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm only closes the screen, like back; no result is set.
                finish();

            }
        });
    }

    public void initHandler() {
        // A no-argument Handler created in onCreate binds to the main looper, so handleMessage
        // updates views on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANDLER_UPDATE_SELECTED) {
                    setSelectedSizeView();
                }
            }
        };
    }

    private void setSelectedSizeView() {
        // The size comes from appInfo's getCautiousSelectedSize, not from the current fragment.
        queren_btn.setText("确认 (已选中" + StringUtils.getSizeText(mContext, appInfo.getCautiousSelectedSize()) + ")");
        initSelectAllView();
    }

    private void initSelectAllView() {
        int curPos = viewPager.getCurrentItem();
        CautiousBaseFragment baseFragment = (CautiousBaseFragment) fragments.get(curPos);
        if (baseFragment.getAdapter() != null) {
            // Checked only if the tab has items and all of them are selected. allSize 0 gives
            // unchecked, 500 of 500 selected gives checked, and 300 of 500 gives unchecked.
            select_all.setChecked(baseFragment.getAllSize() > 0 && baseFragment.getAllSize() == baseFragment.getSelectedSize());
        } else {
            System.out.println("baseFragment.getAdapter()==== null");
        }
    }

}
