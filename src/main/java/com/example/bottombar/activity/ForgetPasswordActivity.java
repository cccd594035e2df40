/*
 * Resets a forgotten password by SMS code. The code button checks the phone entry, starts a
 * 60-second lockout through getCodeSuccess and asks the SMS controller for a MODIFY_PASSWORD code,
 * which it fills into the code field when the code comes back. The submit button runs a fixed
 * chain of input checks, then sends phone, password and code to the login controller's reset, and
 * opens LoginActivity on success. The Handler made in onCreate is shared by both requests, their
 * callbacks and the countdown thread, so that view updates run on the main thread.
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

import com.example.bottombar.LoginActivity;
import com.example.bottombar.R;
import com.example.bottombar.preference.MyPreference;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;
import com.example.bottombar.utils.okhttp.SmsRequestController;

public class ForgetPasswordActivity extends AppCompatActivity {
    /**
     * Created in onCreate on the main thread before initView sets the listeners, so every click
     * handler, callback and the countdown thread can post view changes through it.
     */
    private Handler mHandler;
    private Context mContext;
    private EditText reUserName,rePassWord,rePassWordAgain;
    private Button getCodeBtn,registerBtn;
    private EditText verCode;
    MyPreference myPreference;
    /**
     * Seconds left on the code-button lockout; the countdown thread writes it and the runnables
     * that thread posts read it.
     */
    private int waitSeconds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHandler = new Handler();
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        setContentView(R.layout.forget_password);

        // Runs after setContentView, because initView looks up its views in that layout.
        initView();
    }

    public void initView(){
        myPreference = new MyPreference(this);
        reUserName = (EditText) findViewById(R.id.re_user_name);
        rePassWord = (EditText) findViewById(R.id.re_password);
        rePassWordAgain = (EditText) findViewById(R.id.re_password_again);
        registerBtn = (Button)findViewById(R.id.bt_register);
        getCodeBtn = (Button)findViewById(R.id.getCode);
        verCode = (EditText)findViewById(R.id.et_code);

        //获取验证码按钮点击事件
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证手机号的有效性
                if(!reUserName.getText().toString().trim().equals(null)&&!reUserName.getText().toString().trim().equals("")&&reUserName.getText().toString().trim().length()>=11) {
                    String phone = reUserName.getText().toString().trim();

                    //点击获取验证码按钮后按钮不能再次点击,验证码倒计时
                    getCodeSuccess();
                    RequestController.getSmsRequestController().getSmsCode(mHandler, mContext, SmsRequestController.SmsType.MODIFY_PASSWORD, phone, new SmsRequestController.SmsCallback(){

                        @Override
                        public void onSuccess(final String code) {
                            System.out.println("获取短信验证码成功:"+code);
                            // Only a non-null code is copied into the field; otherwise the user
                            // types the received code by hand.
                            if(code != null){
                                //将返回的验证码自动填入输入框
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        verCode.setText(code);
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
                else
                {
                    Toast.makeText(ForgetPasswordActivity.this, "请输入正确格式的手机号",Toast.LENGTH_LONG).show();
                }
            }
        });



        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证手机号的有效性
                if(reUserName.getText().toString().trim().equals(null)||reUserName.getText().toString().trim().equals("")||reUserName.getText().toString().trim().length()<11){
                    Toast.makeText(ForgetPasswordActivity.this, "请输入正确格式的手机号",Toast.LENGTH_LONG).show();
                }
                //验证密码长度,长度不足或没有输入都会提示
                else if(rePassWord.getText().toString().trim().equals(null)||rePassWord.getText().toString().trim().equals("")||rePassWord.getText().toString().trim().length()<6)
                {
                    Toast.makeText(ForgetPasswordActivity.this,"请输入6-8位密码",Toast.LENGTH_LONG).show();
                }
                //再次确认密码是否为空
                else if (rePassWordAgain.getText().toString().trim().equals(null)||rePassWordAgain.getText().toString().trim().equals("")){
                    Toast.makeText(ForgetPasswordActivity.this,"请再次输入密码",Toast.LENGTH_LONG).show();
                }
                //验证两次输入密码是否一致
                else if(!rePassWord.getText().toString().trim().equals(rePassWordAgain.getText().toString().trim()))
                {
                    Toast.makeText(ForgetPasswordActivity.this, "两次密码不一致",Toast.LENGTH_LONG).show();
                }
                //验证验证码格式
                else if(verCode.getText().toString().trim().equals(null)||verCode.getText().toString().trim().equals("")||verCode.getText().toString().trim().length()!=6){
                    Toast.makeText(ForgetPasswordActivity.this,"请输入正确的验证码",Toast.LENGTH_LONG).show();
                }
                else
                //验证成功后向服务器重置密码
                {
                    //获取用户手机号 密码 验证码
                    String mobilePhone = reUserName.getText().toString().trim();
                    String password = rePassWord.getText().toString().trim();
                    String verificationCode = verCode.getText().toString().trim();
                    String rePassword = rePassWordAgain.getText().toString().trim();
                    // Sent only after every check above has passed; the callbacks run the screen
                    // change and the network toast.
                    RequestController.getLoginRequestController().reset(mHandler, mContext, mobilePhone, password, verificationCode, new RequestCallback() {
                        @Override
                        public void onSuccess(Object jsonObject) {
                            //重置成功后跳转到登录界面
                            Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                            // LoginActivity receives showIndex set to 1, and finish() removes this
                            // screen so Back does not return to the reset form.
                            intent.putExtra("showIndex", 1);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void networkUnavailable() {
                            Toast.makeText(getBaseContext(), "当前网络不可用", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });



                }
            }
        });
    }

    /**
     * 获取验证码按钮点击倒计时
     */
    private void getCodeSuccess(){
        // The button is disabled here on the main thread, and a background thread counts 60 down
        // to 1, posting each value as the label and sleeping one second between steps; after about
        // 60 seconds it restores the label and enables the button again.
        waitSeconds = 60;
        getCodeBtn.setEnabled(false);
        new Thread(){
            @Override
            public void run() {
                // If the sleep is interrupted, that step's decrement is skipped and the loop
                // carries on, so an interrupt does not end the countdown.
                while(waitSeconds>0)
                {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCodeBtn.setText(waitSeconds+"S");
                        }
                    }, 0);
                    try {
                        Thread.sleep(1000);
                        waitSeconds--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Posted after the last numeric label, and the handler runs posts in order, so the
                // restored text is never overwritten by a late count.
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
