package com.example.bottombar.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Base of the tabs with pull-to-refresh lists. The subclass builds its own view in onCreateView;
 * once that view exists, initView, setListener and processLogic run in that order. A loading
 * dialog can be shown while a refresh runs.
 */
public abstract class RefreshBaseFragment extends Fragment {

    /**
     * Log tag, the simple name of the concrete fragment class.
     */
    protected String TAG = getClass().getSimpleName();

    private SweetAlertDialog loadingDialog;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    /**
     * 初始化控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 给控件设置监听器
     */
    protected abstract void setListener();

    /**
     * 处理业务逻辑
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * Shows the loading dialog, creating it on first use. Does nothing when the fragment is not
     * attached or the dialog is already showing. Must run on the main thread.
     */
    protected void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            loadingDialog.setTitleText("加载中...");
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the loading dialog if it is showing; safe to call when it was never shown.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        super.onDestroyView();
    }
}
