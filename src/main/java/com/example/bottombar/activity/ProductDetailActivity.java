/*
 * Shows one product's detail screen. onCreate reads the goodsId extra and asks RequestController
 * for the product detail. The success callback stores the info object, the records array and the
 * product list in fields, then posts HANDLER_DETAIL_LOADED. The handler, created in onCreate and
 * so tied to the main thread, then builds the gallery banner, the name, price and exchange count,
 * a two-page pager of detail images and exchange records, and the detail image list. These steps
 * run in a fixed order because later ones read fields set by earlier ones. The exchange button
 * passes the first product entry and the stored name, price and image on to
 * ProductExchangeActivity, and a closeProductActivity broadcast finishes this screen.
 */
package com.example.bottombar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.example.bottombar.R;
import com.example.bottombar.adapter.MyPagerAdapter;
import com.example.bottombar.adapter.ProductDetailImgAdapter;
import com.example.bottombar.adapter.ProductRecordAdapter;
import com.example.bottombar.glide.GlideApp;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;
import com.example.bottombar.view.MyViewPager2;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//查看单个商品详情详情页
public class ProductDetailActivity extends AppCompatActivity {
    /**
     * Finishes this screen when the closeProductActivity broadcast arrives;
     * ProductExchangeSuccessActivity sends that action so the whole product flow closes together.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    @BindView(R.id.banner)
    Banner banner;//广告图
    /**
     * The request callback only fills fields and leaves all view work to handleMessage, which runs
     * on the thread that created this handler.
     */
    private Handler handler;//用于异步请求的handler
    private static final int HANDLER_DETAIL_LOADED = 1;

    /**
     * Filled by the detail request's success callback; every view-building step reads them, so
     * none of those steps may run before HANDLER_DETAIL_LOADED is handled.
     */
    private JSONArray images;
    private JSONArray records;
    private JSONArray productListObj;
    private JSONObject infoObj;

    private TextView product_exchange_num;
    private MyViewPager2 product_info_viewpage;
    private ListView productDetailInfo;
    private ArrayList<View> viewList;

    private Context mContext;

    private View product_img_layout;
    private View product_record_layout;
    private TextView title_product;
    private TextView title_record;
    private View title_bg_line_one;
    private View title_bg_line_two;
    private ImageView product_back_btn;

    /**
     * Set in initView and read later by setViewPage and by the exchange click, so initView has to
     * run before setViewPage.
     */
    String product_name_str;//为考虑到该Activity中会用到此商品名称,定义成全局变量
    double product_price_str;//全局的商品价格,该Activity中需要用到该价格
    String defultImgPath;//商品图片的url
    int goodsId;//商品属性的id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail);
        mContext = this;
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 最起码白色图标是可以看清的
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing, and that 0 is then sent in the detail
        // request.
        goodsId = intent.getIntExtra("goodsId", 0);//goodsId
        System.out.println("==============================goodsId=========================" + goodsId);

        // The handler has to exist before the request starts, because the success callback posts
        // to it.
        initHandler();//初始化handle

        RequestController.getProductRequestController().getProductDetail(handler, mContext, goodsId, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                JSONObject obj = (JSONObject)object;
                System.out.println("==============================商品详情=========================" + obj);
                // Only the three parts read later are kept; the rest of the response is dropped.
                infoObj= obj.getJSONObject("info");
                records = obj.getJSONArray("records");
                productListObj = obj.getJSONArray("productList");
                // Defers view building to the handler instead of touching views inside the request
                // callback.
                handler.sendEmptyMessage(HANDLER_DETAIL_LOADED);
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void networkUnavailable() {

            }
        });

    }

    /**
     * 初始化handler
     */
    private void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Order matters: initView sets product_name_str, which setViewPage hands to
                    // the record adapter, and setViewPage inflates the detail ListView that
                    // setProductDetailInfo then fills.
                    case HANDLER_DETAIL_LOADED:
                        initbanner();
                        initView();
                        setViewPage();
                        setProductDetailInfo();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    public void initbanner() {
        //获取商品的轮播图
        images = infoObj.getJSONArray("gallery");
        // An empty gallery leaves the banner untouched.
        if (images.size() > 0) {
            System.out.println("images:" + images);
            //viewpage画廊的轮播图
            Banner mBanner = (Banner)findViewById(R.id.banner);
            // Each gallery entry is handed to GlideImageLoader as the image path, and the banner
            // switches images every 5000 ms.
            mBanner.setImages(images).setImageLoader(new GlideImageLoader()).setDelayTime(5000).start();
        }
    }

    public void setViewPage(){
/**ViewPage加载详情介绍和兑换记录******************************************************/
            //首先获取所有控件
            title_product = (TextView) findViewById(R.id.product_info_btn);
            title_record = (TextView) findViewById(R.id.product_record_btn);
            title_bg_line_one = findViewById(R.id.bg_line_one);
            title_bg_line_two = findViewById(R.id.bg_line_two);

            product_info_viewpage = (MyViewPager2)findViewById(R.id.product_info_viewpage);

            LayoutInflater inflaterProdcut = getLayoutInflater();

            //实例化产品详情和产品兑换记录的2个view
            product_img_layout = inflaterProdcut.inflate(R.layout.product_img_layout, null, false);
            productDetailInfo = (ListView) product_img_layout.findViewById(R.id.product_detail_info);

            product_record_layout = inflaterProdcut.inflate(R.layout.product_record_layout, null, false);
            ListView product_record_list = (ListView) product_record_layout.findViewById(R.id.record_list);

            //设置 record 兑换列表
            ProductRecordAdapter productRecordAdapter = new ProductRecordAdapter(this,product_name_str,records);
            product_record_list.setAdapter(productRecordAdapter);

            //实例化ArrayList并与View对象关联
            viewList = new ArrayList<View>();
            viewList.add(product_img_layout);
            viewList.add(product_record_layout);

            //实例化MypagerAdapter并将ArrayList<View>传入
            MyPagerAdapter myPagerAdapter = new MyPagerAdapter(viewList);

            //设置Adapter
            product_info_viewpage.setAdapter(myPagerAdapter);
            //产品简介页面滑动事件
            product_info_viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The selected page gets the accent colour on its title and underline, while
                    // the other title turns gray and its underline transparent.
                    switch (position){
                        case 0:
                            title_product.setTextColor(Color.parseColor("#f3ad3e"));
                            title_bg_line_one.setBackgroundColor(Color.parseColor("#f3ad3e"));
                            title_record.setTextColor(Color.parseColor("#666666"));
                            title_bg_line_two.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        case 1:
                            title_product.setTextColor(Color.parseColor("#666666"));
                            title_bg_line_one.setBackgroundColor(Color.TRANSPARENT);
                            title_record.setTextColor(Color.parseColor("#f3ad3e"));
                            title_bg_line_two.setBackgroundColor(Color.parseColor("#f3ad3e"));
                            break;
                    }
                }
            });


            // The titles act as tabs; setCurrentItem triggers onPageSelected, which restyles them.
            title_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    product_info_viewpage.setCurrentItem(0);
                }
            });


            title_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    product_info_viewpage.setCurrentItem(1);
                }
            });

    }

    /***转化商品详细信息******************************************************/
    public void setProductDetailInfo(){
        /***转化商品详细信息*/
        String productDetail = infoObj.getString("detail");
        //正则表达式提取出网页中的图片字符串
        String regex = "<img src=\"(.*?)\"";
        Pattern p_image = Pattern.compile(regex);
        Matcher m_image = p_image.matcher(productDetail);
        List<String>list = new ArrayList<String>();
        while(m_image.find()){
            list.add(m_image.group(1));
            System.out.println("---详细信息的图片:"+m_image.group(1));
        }

        // Detail text with no matching tag passes an empty list to the adapter.
        ProductDetailImgAdapter productDetailImgAdapter = new ProductDetailImgAdapter(mContext, list);
        productDetailInfo.setAdapter(productDetailImgAdapter);
    }

    public void initView(){
/**********************商品简介生成*/
        product_back_btn = (ImageView)findViewById(R.id.product_back_btn);
        product_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//关闭页面
            }
        });

        Button exchange_but = (Button)findViewById(R.id.exchange_but);//立即兑换
        exchange_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //携带数据跳转到兑换界面,
                Intent exchanIntent = new Intent(ProductDetailActivity.this,ProductExchangeActivity.class);
                // Only the first productList entry is used, and its id becomes the productId for
                // the exchange; this requires the list to have at least one entry.
                JSONObject product = productListObj.getJSONObject(0);
                exchanIntent.putExtra("productId",product.getInteger("id").intValue());//商品id
                exchanIntent.putExtra("productName",product_name_str);//商品名字
                exchanIntent.putExtra("productPrice",product_price_str);//商品价格
                exchanIntent.putExtra("defultImgPath",defultImgPath);//商品图片
                exchanIntent.putExtra("goodsId",goodsId);//商品属性的id
                startActivity(exchanIntent);
            }
        });

        // Set here, before the button can be tapped, so the click above sees them.
        defultImgPath = infoObj.getString("picUrl");
        product_name_str=infoObj.getString("name");
        TextView product_name = (TextView) findViewById(R.id.product_name);
        product_name.setText(product_name_str);

        product_price_str = infoObj.getDouble("retailPrice");
        TextView product_price = (TextView)findViewById(R.id.product_price);
        // The price is a double, so the concatenation shows, for example, 100.0 followed by the
        // currency label.
        product_price.setText(product_price_str+"清理币");

        product_exchange_num = (TextView)findViewById(R.id.product_exchange_num);//已兑换数量
        // The exchanged count is the number of records returned by the detail request.
        product_exchange_num.setText("已兑换"+records.size()+"件");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume so this screen can be closed from
        // ProductExchangeSuccessActivity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("closeProductActivity");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onResume registered.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 设置兑换记录
     */
    public void setRecordInfo(){
    }


    /**
     * 轮播图内嵌类
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loads through the application context, skips the memory cache, and shows
            // default_image until the image arrives.
            GlideApp.with(context.getApplicationContext()).asDrawable().load(path).skipMemoryCache(true).apply(new RequestOptions().placeholder(R.drawable.default_image)).into(imageView);
        }
    }

}
