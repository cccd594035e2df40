/*
 * Expandable list of per-app clean-up candidates, in which each app group shows an ease section
 * and a cautious section. startLoadData starts a 500 ms polling runnable that pulls one app at a
 * time from CleanDataSource, puts it at the top of the list and refreshes the header. When the
 * source reports loading finished, the runnable posts HANDLER_DATA_LOADED. The internal handler
 * turns its messages into header refreshes and tells the parent handler with message 4 when
 * loading ends. A section's selection is toggled through its select area, shown as all, part or
 * none, and each change is posted to the parent as message 3. onKeyClean and getAll sum cleaned or
 * selected sizes per section across every app.
 */
package com.example.bottombar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.activity.CautiousSelectActivity;
import com.example.bottombar.activity.EaseSelectActivity;
import com.example.bottombar.data.CleanDataSource;
import com.example.bottombar.domain.AppCleanSize;
import com.example.bottombar.domain.SelectedStatus;
import com.example.bottombar.utils.CrashReportUtil;
import com.example.bottombar.utils.StringUtils;
import com.mixiaoxiao.smoothcompoundbutton.SmoothRadioButton;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppListAdapter extends CleanBaseAdapter {

    /**
     * The most recently added app; setStopProgress(true) is called on it once a newer app arrives
     * or loading ends.
     */
    CleanAppInfo previousAppInfo = null;
    /**
     * MAX_VALUE - 2 = 2147483645. The load-finished message uses HANDLER_DATA_LOADED, which is
     * MAX_VALUE - 1.
     */
    private final static int HANDLER_REMOVE_DATAS = Integer.MAX_VALUE - 2;
    /**
     * 获取数据的Runnable
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // While the source is still loading, the runnable reschedules itself before
            // processing, so it pulls at most one app every 500 ms; a null result just waits for
            // the next tick.
            if (!CleanDataSource.getInstance().isApploaded()) {
                handler.postDelayed(runnable, 500);
                CleanAppInfo appInfo = CleanDataSource.getInstance().getData();
                if (appInfo != null) {
                    // Adds this app's total to the application-wide scan total as the app is
                    // pulled.
                    MyApplication.getApplication().addScanTotalSize(appInfo
                            .getAllSize());
                    if (previousAppInfo != null) {
                        previousAppInfo.setStopProgress(true);
                    }
                    previousAppInfo = appInfo;
                    // Reverse, add, reverse puts appInfo first, e.g. [A,B] becomes [B,A], then
                    // [B,A,C], then [C,A,B].
                    Collections.reverse(mDatas);
                    mDatas.add(appInfo);
                    Collections.reverse(mDatas);
                    notifyDataSetChanged();
                    notifyListUpdateHeaderView();
                }
            } else {
                // Loading has finished: the last app added also gets setStopProgress(true) and the
                // list redraws before the completion message is sent.
                if (previousAppInfo != null) {
                    previousAppInfo.setStopProgress(true);
                    notifyDataSetChanged();
                }
                CrashReportUtil.report("===applist======数据加载完成===========================："
                        + mDatas.size());
                // No postDelayed is made in this branch, so polling stops here.
                handler.sendEmptyMessage(HANDLER_DATA_LOADED);
            }
        }
    };

    public AppListAdapter(Context context, Handler pHandler) {
        super(context, pHandler);
        initHandler();
    }

    @Override
    public void startLoadData() {
        // The first poll runs after 500 ms; the runnable itself schedules each later poll.
        handler.postDelayed(runnable, 500);
    }

    /**
     * Runs oneKeyClean on every item of every app and adds the returned sizes to the ease or
     * cautious total by the item's isEase flag, e.g. ease items returning 3 and 5 and a cautious
     * item returning 2 give 8 and 2.
     */
    @Override
    public Object onKeyClean() {
        AppCleanSize appCleanSize = null;
        long easeSize = 0;
        long cautiousSize = 0;
        for (CleanAppInfo info : mDatas) {
            for (CleanAppItemInfo subInfo : info.getItems()) {
                if (subInfo.isEase()) {
                    easeSize = easeSize + subInfo.oneKeyClean(mContext);
                } else {
                    cautiousSize = cautiousSize + subInfo.oneKeyClean(mContext);
                }
            }
        }
        appCleanSize = new AppCleanSize();
        appCleanSize.setEaseSize(easeSize);
        appCleanSize.setCautiousSize(cautiousSize);
        System.out.println("常规清理:" + appCleanSize.toString());
        return appCleanSize;
    }

    /**
     * Same split as onKeyClean but sums getSelectedSize without cleaning; the map holds the ease
     * total under ea and the cautious total under ca.
     */
    public Map<String, Long> getAll() {
        long easeSize = 0;
        long cautiousSize = 0;
        Map<String, Long> size = null;
        for (CleanAppInfo info : mDatas) {
            for (CleanAppItemInfo subInfo : info.getItems()) {
                if (subInfo.isEase()) {
                    easeSize = easeSize + subInfo.getSelectedSize();
                } else {
                    cautiousSize = cautiousSize + subInfo.getSelectedSize();
                }
            }
        }
        size = new HashMap<String, Long>();
        size.put("ea", easeSize);
        size.put("ca", cautiousSize);
        return size;
    }


    @Override
    public void initHandler() {
        // The no-argument Handler binds to the looper of the thread that creates the adapter, the
        // same one the polling runnable is posted to; update and remove messages only refresh the
        // header.
        handler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                if (msg.what == HANDLER_UPDATE_DATAS) {
                    notifyListUpdateHeaderView();
                } else if (msg.what == HANDLER_REMOVE_DATAS) {
                    notifyListUpdateHeaderView();
                } else if (msg.what == HANDLER_DATA_LOADED) {
                    notifyListUpdateHeaderView();
                    pHandler.sendEmptyMessage(4);
                }

            }
        };
    }

    @Override
    public void setGroupView(View convertView, ViewHodler hodlerp,
                             int groupPosition) {
    }

    @Override
    public CleanAppInfo getGroup(int groupPosition) {
        // Indexes mDatas by getGroupId(groupPosition) rather than by the raw position.
        return mDatas.get((int) getGroupId(groupPosition));
    }

    @Override
    public int getUpdateSummaryWhat() {
        // Same value that setSelectAction sends to pHandler after a selection change.
        return 3;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, int childPositionp,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        int childPosition;
        ViewChlidHodler hodler = null;
        // Views are looked up once per inflated row and reused through the tag on recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.clean_chlid_list_item, null, false);
            hodler = new ViewChlidHodler();
            convertView.setTag(hodler);
            hodler.icon = (ImageView) convertView
                    .findViewById(R.id.cl_other_child_icon);
            hodler.chlid_tags = (TextView) convertView
                    .findViewById(R.id.cl_other_child_name);
            hodler.summary = (TextView) convertView
                    .findViewById(R.id.cl_other_child_summary);
            hodler.select = (ToggleButton) convertView
                    .findViewById(R.id.cl_other_child_select);
            hodler.selectPart = (SmoothRadioButton) convertView
                    .findViewById(R.id.cl_other_child_select_part);
            hodler.select_ll = convertView
                    .findViewById(R.id.cl_other_child_select_ll);
        } else {
            hodler = (ViewChlidHodler) convertView.getTag();
        }
        // The toggle ignores direct taps, so selection changes come only through the select_ll
        // listener.
        hodler.select.setClickable(false);

        // 只有一项时只显示有缓存的这一项
        final ViewChlidHodler viewHodler = hodler;

        // With a single child, the row shows whichever section has data: ease if its total is
        // above 0, else cautious. E.g. ease 0 and cautious 2 MB gives childPosition 1, the
        // cautious row.
        if(mDatas.get(groupPosition).getChildSize() == 1){
            if(mDatas.get(groupPosition).getEaseAllSize() > 0){
                childPosition = 0;
            }else{
                childPosition = 1;
            }
        }else {
            childPosition = childPositionp;
        }
        if (childPosition == 0) {// 安心
            hodler.chlid_tags.setText("安心清理");
            hodler.icon.setImageResource(R.drawable.ease_icon);
            hodler.summary.setText(StringUtils.getSizeText(mContext,
                    getGroup(groupPosition).getEaseSelectedSize(),
                    getGroup(groupPosition).getEaseAllSize()));

            initSelectView(hodler, groupPosition, "ease");
            // Toggles the whole ease section; notifyDataSetChanged redraws the summary and the
            // other rows for the new selection.
            hodler.select_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectAction(viewHodler, groupPosition, "ease");
                    notifyDataSetChanged();
                }
            });
        } else { // 谨慎
            hodler.chlid_tags.setText("谨慎清理");
            hodler.icon.setImageResource(R.drawable.cautious_icon);
            hodler.summary.setText(StringUtils.getSizeText(mContext,
                    getGroup(groupPosition).getCautiousSelectedSize(),
                    getGroup(groupPosition).getCautiousAllSize()));
            initSelectView(hodler, groupPosition, "cautious");
            hodler.select_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectAction(viewHodler, groupPosition, "cautious");
                    notifyDataSetChanged();
                }
            });
        }

        // Captured for the row click so it opens the section actually shown after the single-child
        // remap.
        final int index=childPosition;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == 0) { // 安心
                    // The detail screen opens only when the section has some size to show.
                    if (getGroup(groupPosition).getEaseAllSize() > 0) {
                        Intent i = new Intent(MyApplication.getApplication(),
                                EaseSelectActivity.class);
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not from an activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("pkg", getGroup(groupPosition).getPkgName());
                        MyApplication.getApplication().startActivity(i);
                    }
                } else if (index == 1) { // 谨慎
                    if (getGroup(groupPosition).getCautiousAllSize() > 0) {
                        Intent i = new Intent(MyApplication.getApplication(),
                                CautiousSelectActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("pkg", getGroup(groupPosition).getPkgName());
                        MyApplication.getApplication().startActivity(i);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Derives the next state from what the views show: partial becomes all, checked becomes none,
     * and unchecked becomes all. It writes that to the group's ease or cautious all-selected flag,
     * updates the views directly and posts 3 to the parent handler.
     */
    private void setSelectAction(ViewChlidHodler hodler, int groupPosition,
                                 String type) {
        SelectedStatus panduan = SelectedStatus.SELECTED_NULL;
        if (hodler.selectPart.getVisibility() == View.VISIBLE) {
            panduan = SelectedStatus.SELECTED_ALL;
        } else {
            if (hodler.select.isChecked()) {
                panduan = SelectedStatus.SELECTED_NULL;
            } else {
                panduan = SelectedStatus.SELECTED_ALL;
            }
        }
        // 设置安心模块或者谨慎模块全选和全不选
        if (type.equals("ease")) {
            mDatas.get(groupPosition).setEaseAllSelected(panduan == SelectedStatus.SELECTED_ALL ? true : false);
        } else if (type.equals("cautious")) {
            mDatas.get(groupPosition).setCautiousAllSelected(panduan == SelectedStatus.SELECTED_ALL ? true : false);
        }
        setupSelectView(panduan, hodler);
        pHandler.sendEmptyMessage(3);
    }

    /**
     * 按子项全选、部分选择、不选择三种状态设置选择控件
     */
    private void initSelectView(ViewChlidHodler hodler, int groupPosition, String type) {
        SelectedStatus statis = SelectedStatus.SELECTED_NULL;
        // The checks run in order, so the all-selected flag wins over a selected size above 0; a
        // type other than ease or cautious leaves SELECTED_NULL.
        if (type.equals("ease") && getGroup(groupPosition).isEaseAllSelected()) {
            statis = SelectedStatus.SELECTED_ALL;
        } else if (type.equals("ease") && getGroup(groupPosition).getEaseSelectedSize() > 0) {
            statis = SelectedStatus.SELECTED_PART;
        } else if (type.equals("ease")) {
            statis = SelectedStatus.SELECTED_NULL;
        } else if (type.equals("cautious") && getGroup(groupPosition).isCautiousAllSelected()) {
            statis = SelectedStatus.SELECTED_ALL;
        } else if (type.equals("cautious") && getGroup(groupPosition).getCautiousSelectedSize() > 0) {
            statis = SelectedStatus.SELECTED_PART;
        } else if (type.equals("cautious")) {
            statis = SelectedStatus.SELECTED_NULL;
        }
        setupSelectView(statis, hodler);
    }

    /**
     * PART hides the toggle without changing its checked state; ALL and NULL set the check and
     * hide the partial button.
     */
    private void setupSelectView(SelectedStatus panduan,
                                 ViewChlidHodler mViewChlidHodler) {
        if (panduan == SelectedStatus.SELECTED_ALL) { // 选中
            mViewChlidHodler.select.setChecked(true);
            mViewChlidHodler.select.setVisibility(View.VISIBLE);
            mViewChlidHodler.selectPart.setVisibility(View.GONE);
        } else if (panduan == SelectedStatus.SELECTED_PART) { // 部分选中
            mViewChlidHodler.select.setVisibility(View.GONE);
            mViewChlidHodler.selectPart.setVisibility(View.VISIBLE);
        } else if (panduan == SelectedStatus.SELECTED_NULL) { // 未选中
            mViewChlidHodler.select.setChecked(false);
            mViewChlidHodler.select.setVisibility(View.VISIBLE);
            mViewChlidHodler.selectPart.setVisibility(View.GONE);
        }
    }

    class ViewChlidHodler {
        public TextView chlid_tags;
        public ImageView icon;
        public TextView summary;
        public ToggleButton select;
        public SmoothRadioButton selectPart;
        public View select_ll;
    }

}
