/*
 * Shows the order id received as the orderId extra as the exchange code. Its back button
 * broadcasts closeProductActivity so the detail and exchange screens listening for it finish
 * before this one does, and its share button opens ShareMenuActivity.
 */
package com.example.bottombar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.bottombar.R;
import com.example.bottombar.utils.StatusBarUtil;

//下单成功界面
public class ProductExchangeSuccessActivity extends AppCompatActivity {
    private TextView tx_exchange_code;
    private Button bt_back_merchants;
    private Button bt_copy_code;
    private Button bt_share;
    private String exchangeCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_exchange_success);
        Intent intent = getIntent();
        // Shown unchanged as the exchange code in initView.
        exchangeCode = intent.getStringExtra("orderId");

        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 最起码白色图标是可以看清的
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        initDate();
        initView();
    }

    public void initDate(){

    }

    public void initView(){
        tx_exchange_code = (TextView)findViewById(R.id.exchange_code);
        tx_exchange_code.setText(exchangeCode);

        bt_back_merchants = (Button)findViewById(R.id.back_merchants);
        bt_share = (Button)findViewById(R.id.share_btn);

        bt_back_merchants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发一个广播,关闭商品相关页面
                Intent intent = new Intent();
                intent.setAction("closeProductActivity");
                // Sent before finish so the product screens registered for this action close along
                // with this one.
                sendBroadcast(intent);
                finish();
            }
        });

        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(ProductExchangeSuccessActivity.this, ShareMenuActivity.class);
                startActivity(shareIntent);
            }
        });
    }
}
