/*
 * Shows a login screen that takes a phone number plus either a password or a verification code,
 * and switches between the two modes by changing which views are visible. The login button reads
 * the mode from which link is hidden and checks that both fields are non-empty. It then passes
 * them to usernameLogin, which calls the shared login request controller with this activity's
 * handler and a progress dialog. On success, local clean items still stored with userId 0 are
 * given the stored user id, and SecondActivity replaces this screen. On failure the error text
 * goes through the handler to a toast, and the register and forgot-password links also finish this
 * activity after starting their target.
 */
package com.example.bottombar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.activity.ForgetPasswordActivity;
import com.example.bottombar.activity.RegisterActivity;
import com.example.bottombar.activity.SecondActivity;
import com.example.bottombar.preference.MyPreference;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.greendao.entity.ClCleanItem;
import com.example.bottombar.utils.greendao.entity.generate.ClCleanItemDao;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;

import java.util.List;

public class LoginActivity extends AppCompatActivity{

	
	private Context mContext;
	private ProgressDialog dialog;
	private Handler handler;
	private TextView registerBtn;
	private Button loginBtn;
	private TextView loginFromPasswrod;
	private TextView loginFromCode;
	private EditText et_password;
	/**
	 * 用户名登陆界面
	 */
	View usernameLoginView;
	/**
	 * 手机验证登陆界面
	 */
	View phoneLoginView;
	MyPreference myPreference;
	private RelativeLayout relative_code;
	/**
	 * Defaults to empty, but onCreate overwrites it with the "flag" extra, which is null when the
	 * launching intent carries none.
	 */
	private String previousFlag = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		StatusBarUtil.setRootViewFitsSystemWindows(this,false);
		//设置状态栏透明
		StatusBarUtil.setTranslucentStatus(this);
		//一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清
		//所以设置状态使用深色文字图标风格
		if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
			//如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
			//这样半透明+白=灰, 状态栏的文字能看得清
			StatusBarUtil.setStatusBarColor(this,0x55000000);
		}

		myPreference = new MyPreference(mContext);
		previousFlag = getIntent().getStringExtra("flag");
		// The layout must be set before any findViewById below, or those lookups would return
		// null.
		setContentView(R.layout.login);
		// Created before any click listener is attached, because the login callbacks post to this
		// handler and also pass it to the request controller.
		initHandler();
		usernameLoginView =  findViewById(R.id.ll_usernamelogin);
		phoneLoginView =  findViewById(R.id.ll_telephonelogin);
		relative_code = (RelativeLayout) findViewById(R.id.relative_code);
		et_password = (EditText) findViewById(R.id.et_password);
		loginFromPasswrod = (TextView) findViewById(R.id.login_form_password);
		loginFromCode = (TextView) findViewById(R.id.login_form_code);
		loginFromPasswrod.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转忘记密码页面
				Intent intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
				LoginActivity.this.startActivity(intent);
				// Finishing removes the login screen from the back stack, so pressing Back from
				// the target page does not return here.
				LoginActivity.this.finish();
			}
		});
		loginFromCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to code mode only once: afterwards the code link is GONE and the
				// forgot-password link is VISIBLE, which is the state the login button checks for
				// its code branch.
				if (loginFromCode.getVisibility() != View.GONE) {
					relative_code.setVisibility(View.VISIBLE);
					loginFromPasswrod.setVisibility(View.VISIBLE);
					et_password.setVisibility(View.GONE);
					loginFromCode.setVisibility(View.GONE);
				}
			}
		});
		loginBtn = (Button) findViewById(R.id.bt_login);
		// 登录监听事件
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode comes from visibility: a hidden forgot-password link means password
				// mode, and a hidden code link means code mode. If neither link is GONE, the click
				// does nothing.
				if (loginFromPasswrod.getVisibility() == View.GONE) {
					System.out.println("密码登陆");
					EditText et_telephone = (EditText)findViewById(R.id.ll_usernamelogin);
					EditText et_password = (EditText)findViewById(R.id.et_password);
					String mobile = et_telephone.getText().toString().trim();
					String password = et_password.getText().toString().trim();
					if(!mobile.equals(null)&&!mobile.equals("")){
						if(!password.equals(null)&&!password.equals("")){
							usernameLogin(mobile, password,false);
						}else{
							Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
					}
				} else if (loginFromCode.getVisibility() == View.GONE){//验证码登陆
					System.out.println("手机验证码登陆");
					EditText et_telephone = (EditText)findViewById(R.id.ll_usernamelogin);
					EditText et_code = (EditText)findViewById(R.id.et_code);
					String mobile = et_telephone.getText().toString().trim();
					String code = et_code.getText().toString().trim();
					if(!mobile.equals(null)&&!mobile.equals("")){
						if(!code.equals(null)&&!code.equals("")){
							// The code is sent as the password argument, so both modes reach the
							// server through the same login call.
							usernameLogin(mobile, code,false);
						}else{
							Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		registerBtn = (TextView) findViewById(R.id.register);
		registerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转注册页面
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				LoginActivity.this.startActivity(intent);
				LoginActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 用户名登陆
	 */
	private void usernameLogin(String moblie,String password,boolean previousPage){
		System.out.println("用户名登陆:"+moblie);
		// The handler, and a progress dialog built from it, are given to the controller along with
		// the callback; the controller decides which thread runs the callbacks.
		RequestController.getLoginRequestController().login(handler,mContext,moblie, password, new RequestCallback() {
			@Override
			public void networkUnavailable() {
				Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(Object result) {
				JSONObject obj = (JSONObject) result;
				System.out.println("登陆成功:"+obj);
				obj.getJSONObject("userInfo");
				// Items saved with userId 0 are claimed by the current user: each match gets the
				// id from preferences and is updated one row at a time, so three such items mean
				// three update calls.
				List<ClCleanItem> items = MyApplication.getApplication().getDaoSession().getClCleanItemDao().queryBuilder().where(ClCleanItemDao.Properties.UserId.eq(0)).list();
				for(ClCleanItem item:items){
					item.setUserId(MyApplication.getApplication().getMyPreference().getUserId());
					MyApplication.getApplication().getDaoSession().getClCleanItemDao().update(item);
					System.out.println("====登陆成功，将数据库中cleanItem userId = 0 的设置为 ："+MyApplication.getApplication().getMyPreference().getUserId());
				}
				Intent intent = new Intent(LoginActivity.this,SecondActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
			}
			@Override
			public void onError(String error) {
				System.out.println("登陆失败:"+error);
				// The error is wrapped in a message whose what is HANDLER_SHOW_MESSAGE, with the
				// text under the key "message", the same key handleMessage reads.
				Message msg = new Message();
				msg.what = HANDLER_SHOW_MESSAGE;
				Bundle data = new Bundle();
				data.putString("message",error);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		},RequestController.getProgressDialog(handler,mContext));
	}

	private final int HANDLER_SHOW_MESSAGE = 1;
	private void initHandler(){
		// A Handler made with no arguments binds to the looper of the thread that creates it,
		// which is the main thread here because onCreate calls this, so toasts are shown there.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == HANDLER_SHOW_MESSAGE){
					Bundle data = msg.getData();
					Toast.makeText(mContext,data.getString("message"),Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
}
