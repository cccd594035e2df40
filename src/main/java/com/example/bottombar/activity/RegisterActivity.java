/*
 * Registers a new account from a phone number, a password typed twice and an SMS code. The code
 * button checks the phone field, starts a 60-second countdown that disables the button, and asks
 * the SMS controller for a code; a non-null result is written into the code field. The register
 * button runs its checks in a fixed order, then calls the login controller. On success, a stored
 * non-zero inviter id first triggers a share-info upload; either way the flow ends by opening
 * SecondActivity with "showIndex" 0 and finishing. Callbacks and the countdown thread touch views
 * only through the shared mHandler.
 */
package com.example.bottombar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.preference.MyPreference;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;
import com.example.bottombar.utils.okhttp.SmsRequestController;

public class RegisterActivity extends AppCompatActivity {

    private EditText reUserName,rePassWord,rePassWordAgain;
    private Button registerBtn;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the UI thread;
     * every view update from network callbacks and the countdown thread goes through it.
     */
    private Handler mHandler;
    private Context mContext;
    MyPreference myPreference;

    private EditText verCode;
    private Button getCodeBtn;
    /**
     * Remaining countdown seconds, written by the countdown thread and read by posted runnables
     * when they run, so a label shows the value at run time, not at post time.
     */
    private int waitSeconds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHandler = new Handler();

        // The status bar is set up before setContentView; only the fallback color is applied when
        // dark status text is unsupported.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置状态栏字体为深色，则设置一个状态栏颜色为灰色，防止状态栏白色上的字体不可见
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        setContentView(R.layout.register);
        // Must follow setContentView, because initView looks up views in the inflated layout.
        initView();
    }
    public void initView(){
        myPreference = new MyPreference(this);
        reUserName = (EditText) findViewById(R.id.re_user_name);
        rePassWord = (EditText) findViewById(R.id.re_password);
        rePassWordAgain = (EditText) findViewById(R.id.re_password_again);
        registerBtn = (Button) findViewById(R.id.bt_register);

        verCode = (EditText) findViewById(R.id.et_code);
        getCodeBtn = (Button) findViewById(R.id.getCode);
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length is checked: "1380013800" (10 characters) is rejected,
                // while any 11 or more characters pass, digits or not.
                if (reUserName.getText().toString().trim().equals(null) || reUserName.getText().toString().trim().equals("")
                        ||reUserName.getText().toString().trim().length()<11){
                    Toast.makeText(RegisterActivity.this,"请输入正确格式的手机号",Toast.LENGTH_LONG).show();
                }else {
                    String mobile = reUserName.getText().toString().trim();
                    // The countdown starts before the request is sent and runs its full 60 seconds
                    // whatever the request returns.
                    getCodeSuccess();
                    RequestController.getSmsRequestController().getSmsCode(mHandler, mContext, SmsRequestController.SmsType.REGISTER, mobile,
                            new SmsRequestController.SmsCallback() {
                                @Override
                                //从网络获取返回值进行处理
                                public void onSuccess(String result) {
                                    System.out.println("获取短信验证码成功");
                                    if (result != null) {
                                        // A zero delay still defers setText to the UI thread
                                        // through mHandler, whichever thread delivers the
                                        // callback.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                verCode.setText(result);
                                            }
                                        }, 0);
                                    }
                                }
                                @Override
                                public void onError(String error) {
                                    System.out.println("获取短信验证码失败:" + error);
                                }
                            }, RequestController.getProgressDialog(mHandler, mContext));
                }
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failing one shows its toast and stops: phone
                // length at least 11, password at least 6, repeat not empty, both equal, code
                // exactly 6 characters.
                if (reUserName.getText().toString().trim().equals(null) || reUserName.getText().toString().trim().equals("")
                        ||reUserName.getText().toString().trim().length()<11){
                    Toast.makeText(RegisterActivity.this,"请输入正确格式的手机号",Toast.LENGTH_LONG).show();
                }else if (rePassWord.getText().toString().trim().equals(null) || rePassWord.getText().toString().trim().equals("")
                        ||rePassWord.getText().toString().trim().length()<6) {
                    Toast.makeText(RegisterActivity.this,"请输入6-8位密码",Toast.LENGTH_LONG).show();
                }else if (rePassWordAgain.getText().toString().trim().equals(null) || rePassWordAgain.getText().toString().trim().equals("")) {
                    Toast.makeText(RegisterActivity.this,"请再次输入密码",Toast.LENGTH_LONG).show();
                }else if (!rePassWord.getText().toString().trim().equals(rePassWordAgain.getText().toString().trim())){
                    Toast.makeText(RegisterActivity.this,"两次密码不一致",Toast.LENGTH_LONG).show();
                }else if (verCode.getText().toString().trim().equals(null) || verCode.getText().toString().trim().equals("")
                        ||verCode.getText().toString().trim().length()!=6) {
                    Toast.makeText(RegisterActivity.this,"请输入正确的验证码",Toast.LENGTH_LONG).show();
                }else {
                    String mobile = reUserName.getText().toString().trim();
                    String password = rePassWord.getText().toString().trim();
                    String code = verCode.getText().toString().trim();

                    // Sends the trimmed phone, password and code; navigation happens only in
                    // onSuccess.
                    RequestController.getLoginRequestController().register(mHandler, mContext, mobile, password, code
                            , new RequestCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    //注册成功后才上报  分享兑换
                                    if (MyApplication.getApplication().getMyPreference().getInviterId() != 0) {
                                        // Sends type "INVITATION", an empty string, the stored
                                        // inviter id and the user id, both read from preferences
                                        // at call time.
                                        RequestController.getCleanRequestController().uploadShareInfo(mHandler, getBaseContext()
                                                , new RequestCallback() {
                                                    @Override
                                                    public void onSuccess(Object result) {
                                                        // The inviter id is cleared only here, so after an
                                                        // upload error it stays stored.
                                                        Intent intent = new Intent(RegisterActivity.this,SecondActivity.class);
                                                        intent.putExtra("showIndex",0);
                                                        startActivity(intent);
                                                        finish();
                                                        MyApplication.getApplication().getMyPreference().removeInviterId();
                                                    }

                                                    @Override
                                                    public void networkUnavailable() {
                                                        System.out.println("分享兑换成功");
                                                    }

                                                    @Override
                                                    public void onError(String error) {
                                                        System.out.println("分享兑换错误");
                                                        // The user is registered and logged in, so move on as without an inviter.
                                                        startActivity(new Intent(RegisterActivity.this,SecondActivity.class).putExtra("showIndex",0));
                                                        finish();
                                                    }
                                                }, "INVITATION"
                                                , "", MyApplication.getApplication().getMyPreference().getInviterId()
                                                , MyApplication.getApplication().getMyPreference().getUserId());
                                    }else {
                                        // Same navigation as after the upload, with no inviter to
                                        // report.
                                        Intent intent = new Intent(RegisterActivity.this,SecondActivity.class);
                                        intent.putExtra("showIndex",0);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                                @Override
                                public void networkUnavailable() {
                                    // Shows a toast and stays on this screen, so the user can
                                    // retry.
                                    Toast.makeText(getBaseContext(),"当前网络不可用",Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onError(String error) {
                                }
                            });
                }
            }
        });
    }

    /**
     * Counts down from 60 on a background thread. Trace: the label shows "60S", the thread sleeps
     * one second, decrements to 59, and so on; after 60 iterations waitSeconds reaches 0, the loop
     * exits, and the label resets and the button is re-enabled.
     */
    private void getCodeSuccess() {
        waitSeconds = 60;
        // Disabling here, on the UI thread, blocks a second tap before the thread starts.
        getCodeBtn.setEnabled(false);//设置是否可用
        new Thread(){
            public void run() {
                while(waitSeconds>0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCodeBtn.setText(waitSeconds + "S");
                        }
                    }, 0);
                    try {
                        Thread.sleep(1000);
                        waitSeconds--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Posted after the loop, so it runs after every queued countdown label update.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCodeBtn.setText("获取验证码");
                        getCodeBtn.setEnabled(true);
                    }
                }, 0);
            }
        }.start();

    }
}
