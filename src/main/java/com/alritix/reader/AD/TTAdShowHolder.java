/*
 * Loads a splash ad into a caller-supplied container and tells the caller through
 * TTSplashAdCallback.OnEnter when to move on. InitObject must run first: it stores the container
 * and creates the ad native from TTAdManagerHolder. LoadSplashAd then sends the request with a
 * 3000 ms timeout. On success it places the splash view in the container, or calls OnEnter at once
 * if the view cannot be shown; after display, skipping or the end of the ad's timer also call
 * OnEnter.
 */
package com.alritix.reader.AD;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TTAdShowHolder {
    //开屏广告加载超时时间(ms)
    private static final int AD_TIME_OUT = 3000;
    private FrameLayout mAdContainer;
    private TTAdNative mTTAdNative;
    public void InitObject(Context context, FrameLayout frameLayout){
        mAdContainer = frameLayout;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
    }
    /**
     * cb may be null, in which case no path notifies anyone. OnEnter is called on error, on
     * timeout, when the view cannot be placed, on skip and on time over. A null ad returns without
     * calling it.
     */
    public void LoadSplashAd(String codeID, Activity activity, final TTSplashAdCallback cb){
        //创建开屏广告请求参数AdSlot
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if(cb != null){
                    cb.OnEnter();
                }
            }

            @Override
            public void onTimeout() {
                if(cb != null){
                    cb.OnEnter();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is placed only while the activity is not finishing. Any old content in
                // the container is removed first, so only this splash view is shown.
                if (view != null && mAdContainer != null && !activity.isFinishing()) {
                    mAdContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mAdContainer.addView(view);
                } else {
                    // A missing view, a missing container or a finishing activity moves on at
                    // once. The interaction listener below is still attached afterwards.
                    if(cb != null){
                        cb.OnEnter();
                    }
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        if(null != cb){
                            cb.OnEnter();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if(null != cb){
                            cb.OnEnter();
                        }
                    }
                });
                //下载类广告
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

}
