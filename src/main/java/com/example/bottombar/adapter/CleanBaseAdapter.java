/*
 * Base expandable-list adapter whose groups are the CleanAppInfo entries in mDatas. It draws each
 * group row and aggregates sizes across groups, while subclasses supply loading, cleaning, the
 * handler message code and extra row setup. A group row shows a progress display while the group
 * is still scanning, and a three-way selection control once its progress is stopped. Clicking a
 * row's selection area toggles every item in the group, redraws the list and posts an empty
 * message to the handler given to the constructor, so the screen above can refresh its summary.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.bottombar.R;
import com.example.bottombar.domain.SelectedStatus;
import com.example.bottombar.utils.StringUtils;
import com.mixiaoxiao.smoothcompoundbutton.SmoothRadioButton;
import com.wang.avi.AVLoadingIndicatorView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class CleanBaseAdapter extends BaseExpandableListAdapter {
    /**
     * Receives the summary messages sent by notifyListUpdateHeaderView; it must be non-null for
     * that call to work.
     */
    Handler pHandler;
    Context mContext;
    List<CleanAppInfo> mDatas;
    Handler handler;
    /**
     * ExpandableListView更新异步处理自定义值
     */
    public static final int HANDLER_UPDATE_DATAS = Integer.MAX_VALUE;
    public static final int HANDLER_DATA_LOADED = Integer.MAX_VALUE - 1;

    /**
     * 构造函数
     * @param context
     * @param handler
     */
    public CleanBaseAdapter(Context context,  Handler handler){
        super();
        this.pHandler = handler;
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * 初始化带有回调功能的handler（Message）
     */
    public abstract void initHandler();
    /**
     * 获取数据并显示
     */
    public abstract void startLoadData();

    /**
     * 一键清理操作对应的行为
     */
    public abstract Object onKeyClean();

    public List<CleanAppInfo> getmDatas(){
        return this.mDatas;
    }

    /**
     * 重新设置选中状态
     * @param status
     */
    public void setSelectedStatus(SelectedStatus status){
        for (CleanAppInfo itemInfo : mDatas){
            itemInfo.setSelectedStatus(status);
        }
    }

    /**
     * 把子项目所有文件的大小加起来
     * @return
     */
    public long getAllSize(){
        long size = 0l;
        for (CleanAppInfo item : mDatas
                ) {
            size += item.getAllSize();
        }
        return size;
    }

    /**
     * 把选中的子项目所有文件的大小加起来
     * @return
     */
    public long getSelectedSize(){
        long size = 0l;
        for (CleanAppInfo item : mDatas
                ) {
            if (item != null) {
                size += item.getSelectedSize();
            }

        }
        return size;
    }

    /**
     * 发送Handler,更新上层ListView
     */
    public void notifyListUpdateHeaderView(){
        // Only the what code from getUpdateSummaryWhat is sent, with no data attached.
        pHandler.sendEmptyMessage(getUpdateSummaryWhat());
    }


    /***
     * 获取更新上层布局标题统计数据
     * {@link #notifyListUpdateHeaderView} 更新上层ListView的统计数据
     * @return
     */
    public abstract int getUpdateSummaryWhat();

    /**
     * 获取上层ListView的统计字符串
     * @return
     */
    public String getSummary(){
        return StringUtils.getSizeText(mContext,getSelectedSize(),getAllSize());
    }

    /**
     * With no groups, or none loaded, both sums are 0, so this reports true.
     */
    public boolean isAllSelected(){
        return getAllSize() == getSelectedSize();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return  false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the group's childSize counter rather than its item count, so the child count stays
        // 0 until setChildSize is called.
        return getGroup(groupPosition).getChildSize();
    }

    @Override
    public CleanAppInfo getGroup(int groupPosition) {
        // getGroupId returns the position unchanged, so this is the mDatas entry at that position.
        return mDatas.get((int) getGroupId(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 组名
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.clean_parent_list_item, null, false);
            hodler = new ViewHodler();
            hodler.iv_icon = (ImageView) convertView.findViewById(R.id.cl_other_icon);
            hodler.tv_name = (TextView) convertView.findViewById(R.id.cl_other_name);
            hodler.tv_summary = (TextView) convertView.findViewById(R.id.cl_other_summary);
            hodler.progress = (AVLoadingIndicatorView) convertView.findViewById(R.id.avi_process);
            hodler.tb_select = (ToggleButton) convertView.findViewById(R.id.cl_other_select);
            hodler.tb_select_part = (SmoothRadioButton) convertView.findViewById(R.id.cl_other_select_part);
            hodler.tb_select_ll = convertView.findViewById(R.id.cl_other_select_ll);
            hodler.progressBar = (SmoothProgressBar) convertView.findViewById(R.id.progressBar);

            convertView.setTag(hodler);
        }else{
            hodler = (ViewHodler) convertView.getTag();
        }
        // A stopped group shows one of three selection states; a running one shows progress and
        // hides both selection controls.
        if(mDatas.get(groupPosition).isStopProgress()){
            hodler.progress.setVisibility(View.GONE);
            hodler.progressBar.setVisibility(View.GONE);
            // isAllSelected compares totals, so a group whose sizes are all 0 counts as fully
            // selected and shows a checked toggle. A group with 100 total and 40 selected shows
            // the partial button instead.
            if(mDatas.get(groupPosition).isAllSelected()){
                hodler.tb_select.setVisibility(View.VISIBLE);
                hodler.tb_select.setChecked(true);
                hodler.tb_select_part.setVisibility(View.GONE);
            }else if(mDatas.get(groupPosition).getSelectedSize() > 0){

                hodler.tb_select.setVisibility(View.GONE);
                hodler.tb_select_part.setVisibility(View.VISIBLE);
            }else{
                hodler.tb_select.setVisibility(View.VISIBLE);
                hodler.tb_select.setChecked(false);
                hodler.tb_select_part.setVisibility(View.GONE);
            }
        }else {
            hodler.progress.setVisibility(View.VISIBLE);
            hodler.tb_select.setVisibility(View.GONE);
            hodler.tb_select_part.setVisibility(View.GONE);
            // A missing layout params object is replaced with MATCH_PARENT on both axes before the
            // bar's stroke width is taken from its height.
            ViewGroup.LayoutParams layoutParams = hodler.progressBar.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
            hodler.progressBar.setLayoutParams(layoutParams);
            hodler.progressBar.setSmoothProgressDrawableStrokeWidth(layoutParams.height);
            hodler.progressBar.setSmoothProgressDrawableColors(mContext.getResources().getIntArray(R.array.gplus_colors));
            hodler.progressBar.setSmoothProgressDrawableSectionsCount(1);
            hodler.progressBar.setSmoothProgressDrawableSeparatorLength(0);
            hodler.progressBar.setSmoothProgressDrawableUseGradients(true);

            hodler.progressBar.setVisibility(View.VISIBLE);
        }
        // Refreshed on every bind, scanning or not, so the totals read 0 until the group is
        // loaded.
        hodler.tv_summary.setText(StringUtils.getSizeText(mContext, getGroup(groupPosition).getSelectedSize(),getGroup(groupPosition).getAllSize()));

        //设置图标
        hodler.iv_icon.setImageDrawable(mDatas.get(groupPosition).getIcon());
        hodler.tv_name.setText(mDatas.get(groupPosition).getAppName());
        // The toggle ignores touches; the surrounding tb_select_ll handles the click, so the
        // toggle and the model change together.
        hodler.tb_select.setClickable(false);
        final ViewHodler viewHodler = hodler;
        // A new listener is attached on every bind because the captured groupPosition changes when
        // a row is recycled.
        hodler.tb_select_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the toggle's. In the partial state the toggle is
                // hidden but keeps its last checked value, so the click sets the whole group from
                // that value.
                boolean checked = !viewHodler.tb_select.isChecked();
                viewHodler.tb_select.setChecked(checked);
                mDatas.get(groupPosition).setAllSelected(checked);
                // notifyDataSetChanged redraws the rows from the updated model, then the handler
                // message lets the summary above refresh.
                notifyDataSetChanged();
                notifyListUpdateHeaderView();
            }
        });
        // Called last so a subclass's setup can override any view state set above.
        setGroupView(convertView,hodler,groupPosition);
        return convertView;
    }

    public abstract void setGroupView(View convertView, ViewHodler hodler, int groupPosition);

    /**
     * Holds a row's views; it is stored as the row's tag so a recycled row skips the lookups.
     */
    class ViewHodler {
        public ImageView iv_icon;
        public TextView tv_name;
        public TextView tv_summary;
        public AVLoadingIndicatorView progress;
        public ToggleButton tb_select;
        public View tb_select_ll;
        public SmoothProgressBar progressBar;
        public SmoothRadioButton tb_select_part;
    }
}
