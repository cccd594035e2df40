package com.example.bottombar.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screens whose views are bound by ButterKnife. onCreate sets the layout from
 * getLayoutId, binds the @BindView fields (through the generated *_ViewBinding class) and then
 * calls initData, initView and setListener in that order, so initView may use what initData
 * built and setListener may use the views initView set up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding searches the window's decor view, so the layout must be set first.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initData();
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 布局文件id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 设置监听
     */
    protected abstract void setListener();
}
