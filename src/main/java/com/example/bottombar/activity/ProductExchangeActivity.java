/*
 * Confirms an exchange. initDate reads the product name, price, ids and image path passed by
 * ProductDetailActivity, and initView compares the price with the user's balance from
 * LocalDataCenter to choose the hint and button text. Tapping the button asks the server through
 * checkExchange whether this user may still exchange the product. On a passing check, the same
 * balance test sends the user either to ShippingAddress with the ids and price or, when coins are
 * short, to ShareMenuActivity. A refused check shows a toast, a request error shows an app-level
 * toast, and a closeProductActivity broadcast finishes the screen.
 */
package com.example.bottombar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

//确认兑换界面
public class ProductExchangeActivity extends AppCompatActivity {

    String product_name_str;//商品名称
    double product_price_str;//价格
    int productId;//某种类商品的id
    int goodsId;//某个商品的唯一id
    String defultImgPath;//图片
    ImageView ex_product_img;
    TextView ex_product_name;
    TextView ex_coins;
    TextView my_coins_count;
    TextView ex_hint;
    Button exchange_btn;
    ImageView btn_finsh;

    /**
     * A balance snapshot taken once in initView; neither the label nor the click test sees later
     * changes.
     */
    double myCoinsCount = 0;
    String myCoinsCountShow = "";
    private Context mContext;
    /**
     * Created on the main thread in onCreate, so toasts posted to it from request callbacks show
     * there.
     */
    private Handler mHandler;//handler

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.product_exchange);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 最起码白色图标是可以看清的
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        initHandler();//初始化handler
        // initDate has to run before initView, which reads the path, price and name that initDate
        // sets.
        initDate();
        initView();
    }

    /***初始化****************************************/
    private void initHandler() {
        mHandler = new Handler();
    }

    public void initDate(){
        Intent intent = getIntent();
        product_name_str = intent.getStringExtra("productName");//商品名字
        // The default Double.MAX_VALUE makes a missing price fail the balance test for any finite
        // balance.
        product_price_str = intent.getDoubleExtra("productPrice",Double.MAX_VALUE);//商品价格
        productId = intent.getIntExtra("productId",0);//某种类商品的id
        goodsId = intent.getIntExtra("goodsId",0);//某个商品的唯一id
        defultImgPath = intent.getStringExtra("defultImgPath");
        // The literal text "null" is treated the same as a missing extra.
        if(defultImgPath == null || defultImgPath.equals("null"))
            defultImgPath = "images/defaultImage.jpg";//默认使用的图片
    }

    public void initView(){
        // 获得我的钱包信息,显示时保留两位小数
        myCoinsCount = LocalDataCenter.getInstance().getUserInfo(mHandler, mContext).getTotalQ();
        // new BigDecimal(double) keeps the exact binary value before rounding to two places; for
        // example 3.125 becomes 3.13 and 7 becomes 7.00.
        myCoinsCountShow = "" + new BigDecimal(myCoinsCount).setScale(2, RoundingMode.HALF_UP);
        //商品图片
        ex_product_img = (ImageView)findViewById(R.id.ex_product_img);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(150), DensityUtil.dip2px(150))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher).build();
        // Full URLs load as they are; other paths get the server prefix, with a slash added unless
        // the path starts with one, so the default images/defaultImage.jpg becomes
        // prefix/images/defaultImage.jpg.
        if(defultImgPath.startsWith("http://") || defultImgPath.startsWith("https://")){
            x.image().bind(ex_product_img,defultImgPath,imageOptions);
        }else if(defultImgPath.startsWith("/")){
            x.image().bind(ex_product_img,"http://www.shop.example:8080"+defultImgPath,imageOptions);
        }else{
            x.image().bind(ex_product_img,"http://www.shop.example:8080/"+defultImgPath,imageOptions);
        }

        //初始化
        ex_product_name = (TextView)findViewById(R.id.ex_product_name);
        ex_coins = (TextView)findViewById(R.id.ex_coins);
        my_coins_count = (TextView)findViewById(R.id.my_coins_count);
        ex_hint = (TextView)findViewById(R.id.ex_hint);
        exchange_btn = (Button)findViewById(R.id.exchange_btn);

        //赋值
        ex_product_name.setText(product_name_str);
        ex_coins.setText(product_price_str + "清理币");
        my_coins_count.setText(myCoinsCountShow + "清理币");
        // A balance equal to the price is enough. The click handler repeats the same test.
        if(myCoinsCount >= product_price_str){
            ex_hint.setText("将抵扣"+product_price_str+"清理币，是否兑换");
            exchange_btn.setText("确定兑换");
        }else{
            ex_hint.setText("您当前的清理币不够");
            exchange_btn.setText("邀请好友赚金币");
        }

        exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server check runs on every tap, even when coins are short, so the share
                // screen is reached only after a passing check.
                RequestController.getProductRequestController().checkExchange(mHandler, mContext, goodsId, productId, new RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject result = (JSONObject) object;
                        System.out.println("==========检查成功:" + result);
                        // A false check means the server refuses this exchange for the user, and
                        // the code skips both navigations.
                        boolean check = result.getBoolean("check");
                        if (check) {
                            //判断清理币的多少,若多则跳转到收货地址界面,少则跳转到邀请好友界面
                            if(myCoinsCount>=product_price_str){
                                //携带数据跳转到收货地址界面
                                Intent shippingAddressIntent = new Intent(ProductExchangeActivity.this, ShippingAddress.class);
                                shippingAddressIntent.putExtra("goodsId",goodsId);//某个商品的唯一id
                                shippingAddressIntent.putExtra("productId",productId);//商品id
                                shippingAddressIntent.putExtra("productPrice",product_price_str);//商品价格
                                startActivity(shippingAddressIntent);
                            }else{
                                //跳转到邀请好友界面
                                Intent shareIntent = new Intent(ProductExchangeActivity.this, ShareMenuActivity.class);
                                startActivity(shareIntent);
                            }
                        } else {
                            // A zero delay still queues the toast on the handler instead of
                            // showing it directly inside the callback.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "抱歉!此款商品每名用户只能兑换一次!", Toast.LENGTH_LONG).show();
                                }
                            }, 0);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        MyApplication.getApplication().showToastMessage("兑换失败,请稍后重试!");
                    }

                    @Override
                    public void networkUnavailable() {

                    }
                });
            }
        });

        btn_finsh = (ImageView)findViewById(R.id.btn_finsh);
        btn_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Finishes this screen on the closeProductActivity broadcast, alongside the detail screen.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("closeProductActivity");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
