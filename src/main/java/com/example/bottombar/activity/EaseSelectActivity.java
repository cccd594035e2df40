/*
 * Lets the user pick which files of one app, named by the "pkg" extra, to clean under the ease
 * category, using a single list backed by EaseAdapter. The adapter receives the package and the
 * handler, and it reports selection changes by sending HANDLER_UPDATE_SELECTED. That message
 * re-runs updateSelectedView, which syncs the select-all box and the confirm button's size text.
 * onCreate must run initHandler before initData so the adapter is built with a non-null handler.
 */
package com.example.bottombar.activity;

import android.content.Context;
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

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.adapter.EaseAdapter;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.StringUtils;

public class EaseSelectActivity extends AppCompatActivity {

    private String pkg;
    private ImageView back_btn;
    private CheckBox select_all;
    private Button queren_btn;
    private ListView lv_file;
    private Context mContext;

    private EaseAdapter adapter;
    private Handler handler;

    /**
     * The only message code handled; other what values are ignored.
     */
    public static final int HANDLER_UPDATE_SELECTED = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.activity_ease);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        pkg= getIntent().getStringExtra("pkg");

        initView();
        initHandler();

        initData();


    }

    public void initView(){
        back_btn= (ImageView) findViewById(R.id.file_select_back_btn);
        select_all=(CheckBox)findViewById(R.id.file_select_box);
        queren_btn= (Button) findViewById(R.id.queren_btn);
        lv_file= (ListView) findViewById(R.id.file_select_list);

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

        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick fires, so its new state is applied
                // to every item. adapter is assigned in initData, which onCreate runs before any
                // tap can arrive.
                adapter.selectAll(select_all.isChecked());
                updateSelectedView();
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.file_select_back_btn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateSelectedView(){
        long selectedSize = adapter.getSelectedSize();
        // Checked whenever the two sizes match, including an empty list where both are 0. For
        // example, 200 of 200 selected gives checked, and 150 of 200 gives unchecked.
        if(selectedSize == adapter.getAllSize()){
            select_all.setChecked(true);
        }else{
            select_all.setChecked(false);
        }
        System.out.println("selectedSize  :"+selectedSize+"===>"+adapter.getAllSize()+"---> "+(adapter.getAllSize()-selectedSize));
        // Formats the size with the application's base context rather than this activity.
        queren_btn.setText("确认（已选中"+ StringUtils.getSizeText(MyApplication.getApplication().getBaseContext(), adapter.getSelectedSize())+")");
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANDLER_UPDATE_SELECTED) {
                    updateSelectedView();
                }
            }
        };
    }


    public void initData() {

        // Needs the handler from initHandler. updateSelectedView then sets the initial checkbox
        // and button text.
        adapter = new EaseAdapter(this,pkg,handler);
        lv_file.setAdapter(adapter);
        updateSelectedView();
    }


}
