/*
 * Shows a share menu with four platform buttons and a cancel button. A button press records a
 * platform label and asks the deep-link library for a short link carrying the user id. If the link
 * is created, a web card with that link goes to the share library. When the share reports success,
 * the share is uploaded to the server with the recorded label and user id, and the menu closes
 * only if that upload succeeds. sharePlatform carries the state from the button press to the share
 * callback.
 */
package com.example.bottombar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareMenuActivity extends Activity{

    private TextView cancel_btn;
    private ImageView qq_zone,weibo,weixin_py,weixin_friend;
    private Handler mHandler;
    /**
     * Labels sent to the server with the share upload; each button pairs one of them with its
     * share target.
     */
    private String PLATFORM_QQ = "QQ";
    private String PLATFORM_WEIBO = "WEIBO";
    private String PLATFORM_PENGYOU = "PENGYOU";
    private String PLATFORM_WEIXIN = "WEIXIN";
    /**
     * Set by share() and read in onResult, so it holds the label of the most recent button press
     * when a result arrives.
     */
    private String sharePlatform;
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            System.out.println("分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            System.out.println("分享成功");
            // Only a server success finishes the menu. A network failure or server error leaves it
            // open, so the user can share again or cancel.
            RequestController.getCleanRequestController().uploadShareInfo(mHandler, getBaseContext(), new RequestCallback() {
                @Override
                public void networkUnavailable() {

                }

                @Override
                public void onSuccess(Object data) {
                    finish();
                }

                @Override
                public void onError(String msg) {
                    System.out.println("分享失败:" + msg);
                }
            }, "share", sharePlatform, MyApplication.getApplication().getMyPreference().getUserId(), null);

        }

        // Share failure and cancel do nothing, so the menu stays open.
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {


        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
    private String H5URL = "https://linkedme.cc/h5/feature";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_menu_layout);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // Created on the main thread in onCreate and passed to the request controller with each
        // upload.
        mHandler = new Handler();
        initView();
    }

    public void initView(){
        cancel_btn  = (TextView)findViewById(R.id.share_cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        qq_zone = (ImageView)findViewById(R.id.qq_zone);
        weibo = (ImageView)findViewById(R.id.weibo);
        weixin_py = (ImageView)findViewById(R.id.weixin_py);
        weixin_friend = (ImageView)findViewById(R.id.weixin_friend);


        qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QZONE, PLATFORM_QQ);
            }
        });

        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.SINA, PLATFORM_WEIBO);
            }
        });

        weixin_py.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE, PLATFORM_PENGYOU);
            }
        });

        weixin_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN, PLATFORM_WEIXIN);
            }
        });
    }

    /**
     * Nothing is shared until the short link comes back. If link creation reports an error, the
     * press has no visible effect.
     */
    public void share(final SHARE_MEDIA share_media, String sharePlatform){
        this.sharePlatform = sharePlatform;
        LinkProperties linkProperties = new LinkProperties();
        // The channel is the enum name of the target, for example QZONE for the space button. The
        // user id travels as a control parameter of the link.
        linkProperties.setChannel(String.valueOf(share_media)).setFeature("Share").addTag("Share").setStage("Live").addControlParameter("userId", MyApplication.getApplication().getMyPreference().getUserId().toString()).setH5Url(H5URL);
        LMUniversalObject linkedMeUniversalObject = new LMUniversalObject();
        linkedMeUniversalObject.setTitle("熊猫清理");
        linkedMeUniversalObject.generateShortUrl(ShareMenuActivity.this, linkProperties,
                new LMLinkCreateListener() {
                    @Override
                    public void onLinkCreate(String url, LMError error) {
                        if (error == null) {
                            UMImage image = new UMImage(ShareMenuActivity.this, R.mipmap.logo);
                            UMWeb web = new UMWeb(url);
                            web.setTitle(getResources().getString(R.string.share_title));
                            web.setThumb(image);
                            web.setDescription(getResources().getString(R.string.share_description));
                            // The same listener serves every platform, so the label that gets
                            // uploaded comes from sharePlatform, not from the media passed back to
                            // onResult.
                            new ShareAction(ShareMenuActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
                        }
                    }
                });
    }
}
