package com.alritix.reader.AD;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * The ad that a reader page carries. mAdType is always one of the READERPAGER_* constants
 * (TTAdBannerShowHolder compares them with ==).
 */
public class ITTAdReaderPagerData {
    public static final String READERPAGER_BANNER = "banner";
    public static final String READERPAGER_INSERTSCREEN = "insertScreen";
    public static final String READERPAGER_FULLSCREEN = "fullScreen";

    public String mAdType;
    public int mBannerAdHeight;
    public TTNativeExpressAd mBannerAd;
    public View mBannerAdView;
    public TTNativeExpressAd mInsertScreenAd;
    public TTFullScreenVideoAd mFullScreenVideoAd;
}
