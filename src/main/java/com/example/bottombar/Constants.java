/*
 * Groups the splash, rewards banner and product banner ad position IDs and the application ID as
 * public string constants read elsewhere.
 */
package com.example.bottombar;

public class Constants {


	/**
	 * 闪屏广告位ID
	 */
	public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
	
    /**
     * Banner条广告位ID
     */
    public static final String RewardsBannerPosID = "YOUR_REWARDS_BANNER_POS_ID";
    
	 /**
     * 商品Banner条广告位ID
     */
    public static final String ProductBannerPosID = "YOUR_PRODUCT_BANNER_POS_ID";
    
    
    /**
     * 您申请的APP ID
     */
    public static final String APPID = "YOUR_APP_ID";

}
