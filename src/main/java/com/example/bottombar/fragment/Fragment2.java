/*
 * Runs a tab screen with three parts: a header that turns the day's measured clean size into
 * coins, a paged product grid with pull-to-refresh, and a banner ad below the grid. onCreateView
 * builds all the views and the main-thread handler, starts the looping breathe animation and loads
 * page 1. initData requests a page, adds the results to the three shared lists the adapter reads,
 * and ends through stopAni, which releases the isLoading flag. onResume and the
 * HANDLER_UPDATE_USER_SUMMARY message both re-read today's clean size and the coin total into the
 * header.
 */
package com.example.bottombar.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.LoginActivity;
import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.activity.ProductDetailActivity;
import com.example.bottombar.activity.ShareMenuActivity;
import com.example.bottombar.adapter.ProudctAdapter;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.domain.DayCleanSize;
import com.example.bottombar.utils.BreathePreferences;
import com.example.bottombar.utils.Constant;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.StringUtils;
import com.example.bottombar.utils.greendao.entity.ClUserSummaryInfo;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;
import com.example.bottombar.utils.okhttp.TokenController;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件名：Fragment2
 */

public class Fragment2 extends RefreshBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,UnifiedBannerADListener {


    private final int PRODUCTS_UPDATE = 1;
    private TextView statusText;
    private View circle_ll;
    private View txt_ll;
    private RelativeLayout contentLayout;
    private TextView userTotalQText;

    /**
     * These four animations form a loop: the inhale pair runs on the text and circle views, then
     * the exhale pair, then inhale again. prepareAnimations creates them before anything starts
     * them.
     */
    private Animation animationInhaleInnerCircle;
    private Animation animationExhaleInnerCircle;
    private Animation animationInhaleText;
    private Animation animationExhaleText;
    /**
     * The inhale text and inhale circle animations share this listener. The end of either one
     * starts both exhale animations.
     */
    private Animation.AnimationListener inhaleAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The restart is posted to the handler with no delay, so it runs on a later turn of
            // the main loop instead of inside the end callback. The handler is created after the
            // first animations start, but it exists before any of them can end.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txt_ll.startAnimation(animationExhaleText);
                    circle_ll.startAnimation(animationExhaleInnerCircle);
                }
            }, 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * This mirrors the inhale listener: when an exhale animation ends, both inhale animations
     * start again, which closes the loop.
     */
    private Animation.AnimationListener exhaleAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txt_ll.startAnimation(animationInhaleText);
                    circle_ll.startAnimation(animationInhaleInnerCircle);
                }
            }, 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * These views are assigned in onCreateView and must be set before initData or stopAni uses
     * them. The handler is needed by every post in this class.
     */
    BGARefreshLayout mRefreshLayout;
    MyApplication myApplication;
    Handler handler;
    private RelativeLayout share_ll;

    private ProudctAdapter proudctAdapter;

    /**
     * This is the 1-based page that was last requested. Load-more raises it, pull-to-refresh sets
     * it back to 1, and a failed later page puts it back one step.
     */
    int productPage = 1;
    int productPageSize = 8;
    List<JSONObject> products;
    List<JSONObject> orderRecords;
    List<JSONObject> stocks;
    /**
     * This flag is set before each page request and cleared in stopAni. While it is set, load-more
     * clicks are ignored and pull-to-refresh is closed at once.
     */
    boolean isLoading = false;
    /**
     * This is the total product count that the server sent with the last page. It stays 0 until
     * the first answer, so an early load-more click shows "no more data" and sends no request.
     */
    int allProductCount = 0;

    private View loadMore;
    private TextView loadMoreText;
    private long dayCleanSize = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The dark status-bar theme is tried first. If that call returns false, the bar is made
        // transparent.
        if(!StatusBarUtil.setStatusBarDarkTheme(getActivity(), true)){
            StatusBarUtil.setStatusBarColor(getActivity(),Color.TRANSPARENT);
        }


        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment2, container, false);

        userTotalQText  = (TextView)layout.findViewById(R.id.userTotalQ);
        // The grid carries a header (the coin exchange panel) and a footer (the banner container
        // and the load-more button). Both are added before setAdapter.
        GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) layout.findViewById(R.id.gridView);
        //1.添加顶部快速入口视图和动画
        View exchangeq_container = LayoutInflater.from(getActivity()).inflate(R.layout.exchangeq, container, false);
        gridView.addHeaderView(exchangeq_container);

        //2.添加商品相关
        View bgf_footer_view = LayoutInflater.from(getActivity()).inflate(R.layout.product_list_footer, container, false);
        // getBanner later adds the ad view to this container, so it must be assigned before the
        // first getBanner call at the end of this method.
        bannerContainer = (ViewGroup) bgf_footer_view.findViewById(R.id.bannerContainer);
        gridView.addFooterView(bgf_footer_view);


        // The adapter keeps these same three lists. initData clears them and fills them in place,
        // and then only notifyDataSetChanged is needed.
        products = new ArrayList<JSONObject>();
        orderRecords = new ArrayList<JSONObject>();
        stocks = new ArrayList<JSONObject>();

        myApplication = (MyApplication) getActivity().getApplication();
        proudctAdapter = new ProudctAdapter(getContext(), products, orderRecords, stocks);

        gridView.setAdapter(proudctAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                System.out.println("===============================onItemClick========================");
                // A product opens only after a token is available. If there is an error or no
                // stored login, the login screen opens instead. The refresh callback does nothing.
                RequestController.getTokenController().getToken(handler, getContext(), new TokenController.TokenCallback() {
                    @Override
                    public void onSuccess(String token) {
                        System.out.println("登陆信息存在");
                        // The clicked position is used directly as the index into products. The
                        // product's integer "id" field becomes the goodsId extra.
                        JSONObject clGoodsInfo = products.get(position);
                        System.out.println("===============================onItemClick========================" + clGoodsInfo);
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        intent.putExtra("goodsId", clGoodsInfo.getInteger("id"));
                        startActivity(intent);
                    }

                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onError(String error) {
                        System.out.println("登陆信息不存在，跳转到登陆界面");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onLoginInfoUnavailable() {
                        System.out.println("登陆信息不存在，跳转到登陆界面");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        // This is initialised here so that it is ready before prepareAnimations and the views
        // below use it.
        BreathePreferences.init(getContext());
        contentLayout = (RelativeLayout) exchangeq_container.findViewById(R.id.lt_content);

        txt_ll = exchangeq_container.findViewById(R.id.txt_ll);
        circle_ll = exchangeq_container.findViewById(R.id.circle_ll);

        statusText = (TextView) exchangeq_container.findViewById(R.id.txt_status);

        share_ll = (RelativeLayout)exchangeq_container.findViewById(R.id.share_ll);
        share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShareMenuActivity.class);
                startActivity(intent);

            }
        });

        // The animations have to be loaded and given listeners before the first startAnimation.
        // Starting the inhale pair begins the loop.
        prepareAnimations();
        txt_ll.startAnimation(animationInhaleText);
        circle_ll.startAnimation(animationInhaleInnerCircle);
        circle_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The check compares the displayed text, not a number. It depends on
                // setCleanSizeView writing the size with its spaces removed, so a zero size shows
                // as "0.00B" or "0B" and stops the upload.
                if (statusText.getText().toString().equalsIgnoreCase("0.00B") || statusText.getText().toString().equalsIgnoreCase("0B")) {

                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE).
                            setTitleText("兑换失败").
                            setContentText("清理量为0,无法兑换清理币!\n扫描一下手机再来兑换吧!").
                            setConfirmText("确定");
                    sweetAlertDialog.show();
                    return;
                }


                // The upload has three outcomes. If no network is reported, the login screen opens
                // with an extra that marks the clean-item upload. On success, the coins are shown
                // and the header is refreshed. On error, a retry dialog is shown.
                LocalDataCenter.getInstance().uploadLocalCleanInfo(handler, getContext(), new RequestCallback() {
                    @Override
                    public void networkUnavailable() {

                        System.out.println("===============重新登录==============");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("flat", "uploadCleanItem");
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The result must be a Double. new BigDecimal(double) takes the exact
                        // binary value before HALF_UP rounding to two places. For example, 3.456
                        // becomes 3.46, but 2.675 is stored just below 2.675 and becomes 2.67.
                        Double amount = (Double)data;
                        //保留两位小数
                        final BigDecimal showQ = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SweetAlertDialog sweetAlertDialog =  new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE).
                                        setTitleText("兑换成功").
                                        setContentText("恭喜您成功兑换"+showQ+"清理币!").
                                        setConfirmText("确定");

                                sweetAlertDialog.show();
                                // Calling onResume again re-reads the clean size and the coin
                                // total, so the header reflects the exchange that just finished.
                                onResume();

                            }
                        }, 0);

                    }

                    @Override
                    public void onError(String error) {
                        // Both dialogs are posted to the handler. This makes them show on the main
                        // thread whatever thread the callback ran on.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SweetAlertDialog sweetAlertDialog =  new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE).
                                        setTitleText("兑换失败").
                                        setContentText("请您稍后重试!").
                                        setConfirmText("确定");

                                sweetAlertDialog.show();
                            }
                        }, 0);
                    }
                });






            }
        });

        //创建一个Handler对象，关联到主线程的消息队列。
        initHandler();


        // 初始化上拉下拉刷新控件
        initRefreshLayout(layout);

        //3.加载更多
        loadMore = bgf_footer_view.findViewById(R.id.loadMore);
        loadMoreText = (TextView) bgf_footer_view.findViewById(R.id.loadMoreText);
        // A click loads the next page only when fewer products are held than allProductCount and
        // no request is running. For example, with 16 of 20 loaded, page 3 is requested.
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("==========加载更多数据:" + products.size());
                // If the count is equal or greater, only a toast appears. productPage is not
                // raised, and no request is sent.
                if (products.size() >= allProductCount) {
                    Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_LONG).show();
                } else {
                    if (!isLoading) {
                        isLoading = true;
                        productPage++;
                        initData(productPage);
                    }

                }
            }
        });

        //初始化
        getBanner().loadAD();
        // The first page loads with productPage still at its initial 1, so the page-1 clearing in
        // initData runs. Like any page load it holds off a pull-to-refresh until it is answered.
        isLoading = true;
        initData(1);

        return layout;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 广点通相关
    ///////////////////////////////////////////////////////////////////////////
    private ViewGroup bannerContainer;
    UnifiedBannerView bv;

    /**
     * Each call removes and destroys the previous ad view before making a new one. At most one
     * banner is ever in the container. The caller still has to call loadAD.
     */
    private UnifiedBannerView getBanner() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        Map<String, String> adParams = new HashMap<>();
        adParams.put("tag_b1", "value_b1");
        adParams.put("tag_b2", "value_b2");
        bv = new UnifiedBannerView(getActivity(), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, adParams);
        bv.setRefresh(0);

        // The ad is added to the footer container at full screen width. Its height comes from
        // getUnifiedBannerLayoutParams.
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height is the width divided by 6.4 and rounded. A 1080-pixel-wide screen gives 1080
        // / 6.4 = 168.75, so the banner is 169 pixels high.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * This runs 100 ms after it is posted. If a view has focus, the keyboard is hidden first. Then
     * a fresh banner is built and loaded. Every successful page load calls it.
     */
    private void doRefreshBanner(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("==========商品列表==刷新广告");
                InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if(view != null){
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);//强制隐藏键盘
                }
                getBanner().loadAD();

            }
        }, 100);
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        // Message HANDLER_UPDATE_USER_SUMMARY re-runs onResume to refresh the clean size and total.
        // This handler is also passed to LocalDataCenter and to the request controllers, which can
        // post to it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only the summary-update message is handled here. All other message codes are
                // ignored. The Runnables posted through this handler are not affected by this
                // switch.
                super.handleMessage(msg);

                switch (msg.what) {


                    case Constant.HANDLER_UPDATE_USER_SUMMARY:
                        onResume();
                        break;

                }
            }
        };
    }

    /**
     * 初始化上拉下拉刷新控件
     */
    private void initRefreshLayout(View layout) {
        // The refresh layout reports pull-down gestures to this fragment through the delegate. The
        // stickiness header gives the pull its look.
        mRefreshLayout = (BGARefreshLayout) layout.findViewById(R.id.rl_modulename_refresh);


        mRefreshLayout.setDelegate(this);
        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(getContext(), true);
        stickinessRefreshViewHolder.setStickinessColor(R.color.colorPrimary);
        stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);


    }


    @Override
    protected void initView(Bundle savedInstanceState) {


    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    /**
     * This is called by the refresh layout when the user pulls down.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Resetting productPage to 1 makes initData clear the old list before the first page comes
        // back. While a page is loading the refresh is not started and its indicator is closed.
        if (!isLoading) {
            isLoading = true;
            showLoadingDialog();
            productPage = 1;
            initData(productPage);
        } else {
            stopRefreshing(0);
        }

    }

    /**
     * Returning false declines the layout's own load-more gesture. More pages come only from the
     * footer button.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        return false;
    }






    /**
     * The text and circle of one phase get the same duration, so both views move together and end
     * at about the same time.
     */
    private void setInhaleDuration(int duration) {
        animationInhaleText.setDuration(duration);
        animationInhaleInnerCircle.setDuration(duration);
    }

    private void setExhaleDuration(int duration) {
        animationExhaleText.setDuration(duration);
        animationExhaleInnerCircle.setDuration(duration);
    }

    /**
     * setFillAfter keeps each view at the last frame of its animation. This way the next phase
     * starts from where the last one stopped. Both phases take 1000 ms, so one full breath takes
     * about two seconds.
     */
    private void prepareAnimations() {

        animationInhaleText = AnimationUtils.loadAnimation(getContext(), R.anim.anim_text_inhale);
        animationInhaleText.setFillAfter(true);
        animationInhaleText.setAnimationListener(inhaleAnimationListener);


        animationInhaleInnerCircle = AnimationUtils.loadAnimation(getContext(), R.anim.anim_inner_circle_inhale);
        animationInhaleInnerCircle.setFillAfter(true);
        animationInhaleInnerCircle.setAnimationListener(inhaleAnimationListener);
        setInhaleDuration(1000);

        animationExhaleText = AnimationUtils.loadAnimation(getContext(), R.anim.anim_text_exhale);
        animationExhaleText.setFillAfter(true);
        animationExhaleText.setAnimationListener(exhaleAnimationListener);


        animationExhaleInnerCircle = AnimationUtils.loadAnimation(getContext(), R.anim.anim_inner_circle_exhale);
        animationExhaleInnerCircle.setFillAfter(true);
        animationExhaleInnerCircle.setAnimationListener(exhaleAnimationListener);
        setExhaleDuration(1000);

    }


    /**
     * This keeps the refresh or load indicator on screen for at least 1500 ms from the start of
     * the request. For example, a 400 ms answer waits 1100 ms more, and a 2000 ms answer closes at
     * once.
     */
    private void stopAni(int page, long start) {
        long end = System.currentTimeMillis();
        long stay = end - start;
        if (stay > 1500) {
            stay = 0;
        } else {
            stay = 1500 - stay;
        }

        // Page 1 came from the first load or a pull-to-refresh, so the refresh header is closed.
        // Later pages close the load-more state instead.
        if (page == 1) {
            stopRefreshing(stay);
        } else {
            stopLoadmore(stay);
        }

        // isLoading is cleared right away, not after the delay. A new request can start while the
        // indicator is still closing.
        isLoading = false;
    }

    /**
     * The indicator and the loading dialog are closed together on the main thread after the delay.
     * With a delay of 0, this also closes a pull that was refused because a load was running.
     */
    private void stopRefreshing(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endRefreshing();
                dismissLoadingDialog();
            }
        }, delay);
    }


    private void stopLoadmore(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endLoadingMore();
                dismissLoadingDialog();
            }
        }, delay);
    }

    // 分页获取商品
    public void initData(final int page) {


        // This reads the field productPage, not the page argument. Pull-to-refresh and the first
        // load both set it to 1, so products, orderRecords and stocks are emptied and the list is
        // replaced rather than appended to.
        if (productPage == 1) {
            products.clear();
            orderRecords.clear();
            stocks.clear();
            loadMoreText.setText("加载更多");

        }
        // This registers the handler with LocalDataCenter on every call, so summary updates can
        // reach this screen. onDestroyView takes it off again.
        LocalDataCenter.getInstance().addSummaryHandler(handler);


        // This start time is captured in each request's callbacks, so stopAni measures that
        // request alone.
        final long start = System.currentTimeMillis();
        // Each answer must hold "count", a "goodsList" array, and "orderRecords" and "stocks"
        // objects. This method reads each one without a null check.
        RequestController.getProductRequestController().findProducts(handler, getContext(), page, productPageSize, new RequestCallback() {
            @Override
            public void networkUnavailable() {
                System.out.println("网络不可用");
                // A failed next page is asked for again on the next load-more click.
                if (page > 1) productPage = page - 1;
                stopAni(page, start);
            }

            @Override
            public void onSuccess(Object data) {
                JSONObject dataObj = (JSONObject) data;
                // Every answer replaces the count, so the total follows the server. For example,
                // count 20 with a page size of 8 gives 8, 16 and then 20 products, and the third
                // page switches the footer text to "no more data".
                allProductCount = dataObj.getInteger("count");

                JSONArray productArray = dataObj.getJSONArray("goodsList");
                // orderRecords and stocks each gain one object per page, while products gains one
                // entry per product. The two kinds of list grow at different rates.
                orderRecords.add(dataObj.getJSONObject("orderRecords"));
                for (int i = 0; i < productArray.size(); i++) {
                    System.out.println("==============商品:" + productArray.getJSONObject(i));
                    products.add(productArray.getJSONObject(i));
                }
                stocks.add(dataObj.getJSONObject("stocks"));
                System.out.println("============商品数量" + products.size() + "/" + allProductCount);

                // The adapter and the footer text are updated through the handler, so list and
                // view changes reach the screen on the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (products.size() >= allProductCount) {
                            loadMoreText.setText("已无更多数据");
                        }

                        proudctAdapter.notifyDataSetChanged();
                    }
                }, 0);

                stopAni(page, start);
                // A new banner replaces the old one after each successful page, including a
                // pull-to-refresh.
                doRefreshBanner();

            }

            @Override
            public void onError(String error) {
                System.out.println("请求商品列表---失败:" + error);
                // This does the same as the network failure path: a later page that fails puts
                // productPage back one, so the same page is asked for again.
                if (page > 1) productPage = page - 1;
                stopAni(page, start);
            }
        });



    }

    /**
     * This fills the two header figures. The first is today's clean size, formatted and with
     * spaces removed, which the exchange click compares against. The second is the user's coin
     * total, rounded to two places.
     */
    private void setCleanSizeView() {

        DayCleanSize dayCleanSize = LocalDataCenter.getInstance().getDayCleanSize();
        System.out.println("======今天清理:[" + dayCleanSize + "]" + StringUtils.getSizeText(getContext(), dayCleanSize.getAll()).replace(" ", ""));
        statusText.setText(StringUtils.getSizeText(getContext(), dayCleanSize.getAll()).replace(" ", ""));


        // getUserInfo takes the handler and context, and a null result is handled. In that case
        // the total text keeps what it showed before.
        ClUserSummaryInfo summaryInfo = LocalDataCenter.getInstance().getUserInfo(handler, getContext());

        if (summaryInfo != null) {
            //保留两位小数
            BigDecimal bigDecimal = new BigDecimal(summaryInfo.getTotalQ()).setScale(2, RoundingMode.HALF_UP);
            // For example, a total of 12.345 is shown as "12.35", because toString on a BigDecimal
            // with scale 2 always prints two decimals.
            userTotalQText.setText("" + bigDecimal);
        }

    }
    /**
     * This runs when the fragment resumes, and the handler message and the exchange success path
     * also call it directly, so the header is refreshed each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        setCleanSizeView();
    }

    @Override
    public void onDestroyView() {
        // The banner and the runnables still posted (animation loop, banner reload) go with the view.
        handler.removeCallbacksAndMessages(null);
        // This assumes getBanner has already run once. onCreateView calls it before returning, so
        // bv is set by the time the view is destroyed.
        bv.destroy();
        LocalDataCenter.getInstance().removeSummaryHandler(handler);
        super.onDestroyView();
    }


    /**
     * 广告加载失败
     */
    @Override
    public void onNoAD(AdError error) {
        // When an ad fails to load, its error code and message are shown to the user in a long
        // toast.
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    /**
     * 广点通广告点击回调
     */
    @Override
    public void onADClicked() {
        // The click is logged with the "clickUrl" from the ad's extra map. When that map is
        // absent, an empty string is logged.
        Log.i(TAG, "onADClicked : " + (bv.getExt() != null ? bv.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }

}
