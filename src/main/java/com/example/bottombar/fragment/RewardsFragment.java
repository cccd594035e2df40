package com.example.bottombar.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.bottombar.Constants;
import com.example.bottombar.R;
import com.example.bottombar.adapter.RewardsAdapter;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 奖励: the reward tiles and a banner ad. The first two tiles (invite friends, share) open the
 * share menu through RewardsAdapter.
 */
public class RewardsFragment extends Fragment implements UnifiedBannerADListener {

    private static final String TAG = "RewardsFragment";

    View view;
    ListView lv_rewards;
    private RewardsAdapter rewardsAdapter;
    private List<Integer> rewards;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment's container,
        // not here.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rewards, container, false);
        initView();
        // Must run after initView, since it sets the adapter on lv_rewards and fills
        // bannerContainer.
        initData();
        return view;
    }

    public void initView() {
        lv_rewards = (ListView) view.findViewById(R.id.rewards_list_view);
        bannerContainer = (ViewGroup) view.findViewById(R.id.rewards_banner_container);
    }

    public void initData() {
        // One drawable per tile, in display order: 0 邀请好友 and 1 分享朋友圈 open the share menu,
        // 2 每日清理 and 3 兑换商品 have no click action.
        rewards = new ArrayList<>();
        rewards.add(R.drawable.rewards_invite);
        rewards.add(R.drawable.rewards_share);
        rewards.add(R.drawable.rewards_daily_clean);
        rewards.add(R.drawable.rewards_exchange);
        rewardsAdapter = new RewardsAdapter(getActivity(), rewards);
        lv_rewards.setAdapter(rewardsAdapter);

        getBanner().loadAD();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 广点通相关
    ///////////////////////////////////////////////////////////////////////////
    private ViewGroup bannerContainer;
    UnifiedBannerView bv;

    /**
     * The previous banner is removed and destroyed before a new one is built, so the container
     * holds at most one banner.
     */
    private UnifiedBannerView getBanner() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        Map<String, String> adParams = new HashMap<>();
        bv = new UnifiedBannerView(getActivity(), Constants.APPID, Constants.RewardsBannerPosID, this, adParams);
        bv.setRefresh(0);

        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * The banner spans the full screen width at a 6.4:1 ratio.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onDestroyView() {
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
        super.onDestroyView();
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onNoAD(AdError error) {
        // The answer may come after the fragment left its activity; there is nothing to show then.
        if (getActivity() == null) {
            return;
        }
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
