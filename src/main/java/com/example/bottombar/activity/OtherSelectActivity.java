/*
 * Shows a selectable list for one of four categories, chosen by the "tag" intent extra, with a
 * select-all toggle and a confirm button whose label summarises the selection. onCreate reads the
 * extras, then builds a UI-thread handler, then the adapter that receives that handler, and
 * finally the views that display the adapter. Each step uses what the one before it created, so
 * the order matters. The adapter is the shared state: both the select-all row and handler messages
 * read its selected and total counts to refresh the button label and the checkbox.
 */
package com.example.bottombar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bottombar.R;
import com.example.bottombar.adapter.OtherApkAdapter;
import com.example.bottombar.adapter.OtherBaseAdapter;
import com.example.bottombar.adapter.OtherCacheAdapter;
import com.example.bottombar.adapter.OtherMemoryAdapter;
import com.example.bottombar.adapter.OtherUninstallRemainAdapter;
import com.example.bottombar.utils.StatusBarUtil;

public class OtherSelectActivity extends AppCompatActivity {
    private Button queren_btn;
    private CheckBox select_all;
    private View select_all_ll;
    private ListView lv_file;
    private String titleName;
    private TextView tv_titleName;
    private ImageView back_btn;
    private OtherBaseAdapter adapter;
    private String tag;
    /**
     * Message code the handler reacts to; any other what value is ignored.
     */
    public static final int HANDLER_UPDATE_SELECTED=1;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ease);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // The fixed colour is applied only when switching to dark status bar icons reports
        // failure.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
        Intent intent = getIntent();
        titleName=intent.getStringExtra("title");
        tag=intent.getStringExtra("tag");
        initHandler();
        initData();
        initView();
    }
    private void  initHandler(){
        // Created on the main thread during onCreate, so handleMessage runs on the UI thread and
        // may touch views.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==HANDLER_UPDATE_SELECTED){
                    setSummary();
                }
            }
        };
    }

    public void initView() {
        tv_titleName = findViewById(R.id.title_name);
        tv_titleName.setText(titleName);
        back_btn=findViewById(R.id.file_select_back_btn);
        select_all=findViewById(R.id.file_select_box);
        select_all_ll=findViewById(R.id.file_select_box_ll);
        queren_btn=findViewById(R.id.queren_btn);
        lv_file=findViewById(R.id.file_select_list);
        lv_file.setAdapter(adapter);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queren_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The checkbox ignores direct taps and its surrounding row handles them, so its checked
        // state changes only through the code here and in setSummary.
        select_all.setClickable(false);
        select_all_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the current checkbox state: an unchecked box selects every item,
                // and a checked one clears them all.
                boolean flag=!select_all.isChecked();
                select_all.setChecked(flag);
                adapter.selectAll(flag);
                queren_btn.setText(adapter.getSummary());
            }
        });
        // Sets the initial label and checkbox from the adapter's starting selection, since no
        // handler message has arrived yet.
        setSummary();
    }
    private void setSummary(){
        System.out.println("adapter==="+adapter);
        queren_btn.setText(adapter.getSummary());
        // Equal sizes mean everything is selected. With an empty list both sizes are zero, so
        // the box shows checked.
        if(adapter.getSelectedSize()==adapter.getAllSize()){
            select_all.setChecked(true);
        }else{
            select_all.setChecked(false);
        }
    }
    public void initData() {
        // The tag picks one of four adapter types, and each gets the handler so that selection
        // changes can reach setSummary.
        if(tag.equals("cache")){
            adapter=new OtherCacheAdapter(this,handler);
        } else if(tag.equals("remain")){
            adapter=new OtherUninstallRemainAdapter(this,handler);
        } else if(tag.equals("apk")){
            adapter=new OtherApkAdapter(this,handler);
        } else if(tag.equals("memory")){
            adapter=new OtherMemoryAdapter(this,handler);
        }
    }

}
