/*
 * Decides which reader pages carry an ad, starts loading that ad in the background, and later puts
 * it on screen while the page is drawn. The page loader calls OnGetBannerAdWillBeShowHeight and
 * OnGetFullScreenWillBeShow with a page count. Each computes a page number relative to where
 * reading started; on a matching number it creates an ITTAdReaderPagerData, caches it under that
 * number and fires an SDK request whose callbacks fill the ad fields later. OnDrawBannerBitmap
 * then reads the data attached to a page model and either copies the banner view onto the page
 * canvas or posts a call that shows the interstitial or video. onScrolled and OnPressPage show or
 * hide the overlay layout. The page loader, ad native and layout setters must run before any of
 * these, because their fields are used without null checks.
 */
package com.alritix.reader.AD;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alritix.reader.novelpackage.model.PageInfoModel;
import com.alritix.reader.novelpackage.widget.page.PageLoader;
import com.alritix.reader.novelpackage.widget.page.PageView;
import com.alritix.reader.novelpackage.widget.page.ScreenUtils;
import com.alritix.reader.util.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTAdBannerShowHolder implements ITTAdBannerMeasure {
    /**
     * Supplies the page totals and the current page used in every schedule calculation.
     */
    private PageLoader mPageLoader;
    private TTAdNative mTTAdNative;
    private Activity mActivity;
    /**
     * Overlay that holds the live banner view; its pixels are copied into the page canvas, and it
     * is shown or hidden as pages change.
     */
    private FrameLayout mShowAdViewLayout;
    /**
     * Banner slots keyed by relative page count, one per count, so repeat queries for the same
     * page reuse the pending or loaded ad instead of sending a new request; nothing in this class
     * removes entries.
     */
    private Map<Integer,ITTAdReaderPagerData> mapTTBannerAdCache = new HashMap<Integer, ITTAdReaderPagerData>();
    /**
     * Interstitial slots keyed by the offset after the stored start page, not by the raw page
     * count; for example count 25 with start 5 is stored under 20.
     */
    private Map<Integer,ITTAdReaderPagerData> mapTTInsertScreenAdCache = new HashMap<Integer, ITTAdReaderPagerData>();
    /**
     * Video slots, keyed the same way as the interstitial map but using the video start page.
     */
    private Map<Integer,ITTAdReaderPagerData> mapTTFullScreenAdCache = new HashMap<Integer, ITTAdReaderPagerData>();

    /**
     * Counts banner draws since the last reset; DrawBannerBitmap draws only while it is at most 2,
     * so it draws at most three times per reset (0, 1 and 2).
     */
    private int mDrawBannerCacheBmpIndex = 0;
    public void setPageLoader(PageLoader mPageLoader) {
        this.mPageLoader = mPageLoader;
    }
    public void setTTAdNative(TTAdNative adnative) {
        this.mTTAdNative = adnative;
    }
    public void setActivity(Activity m_Activity) {
        this.mActivity = m_Activity;
    }
    public void setShowAdViewLayout(FrameLayout showAdViewLayout) {
        this.mShowAdViewLayout = showAdViewLayout;
    }
    /**
     * Returns the banner slot for the page being laid out, or null. The count is total pages plus
     * nNumberOfPage, minus the current page only when strEventCall is the same String object as
     * the literal "initReadInfo" (the check compares references). Every positive multiple of 10
     * gets a banner: 25 pages plus 10 minus start 5 gives 30, which qualifies, while 28 does not.
     */
    @Override
    public ITTAdReaderPagerData OnGetBannerAdWillBeShowHeight(String strEventCall,int nNumberOfPage) {
        int nStartReadPage = 0;
        if(strEventCall == "initReadInfo"){
            nStartReadPage = mPageLoader.getThisPage();
        }
        int nFixNumberOfPage = mPageLoader.getNumberOfPages() + nNumberOfPage - nStartReadPage;
        if(nFixNumberOfPage > 0 && (nFixNumberOfPage % 10 == 0))
        {
            ITTAdReaderPagerData ttadPagerDate =  mapTTBannerAdCache.get(nFixNumberOfPage);
            // The first query for this count creates the slot and starts the request; the caller
            // gets the slot back at once, and the ad view arrives later through the load
            // callbacks.
            if(ttadPagerDate == null){
                ttadPagerDate = new ITTAdReaderPagerData();
                ttadPagerDate.mAdType = ITTAdReaderPagerData.READERPAGER_BANNER;//不能为空
                // The height is fixed at 170 dp in pixels and set before loading, so the page
                // layout can reserve space without waiting for the ad.
                ttadPagerDate.mBannerAdHeight = ScreenUtils.dpToPx(170);
                Log.i("banner","show BANNER" +nFixNumberOfPage);
                // The slot is stored before the request is sent, so a repeat query made while the
                // ad is still loading finds it and does not load a second ad.
                mapTTBannerAdCache.put(nFixNumberOfPage,ttadPagerDate);
                loadBannerAd(ttadPagerDate,"947221673",300,170);
            }
            return ttadPagerDate;
        }
        return null;
    }

    /**
     * Returns an interstitial or video slot for the page, or null, using the same relative count
     * as the banner check. The interstitial schedule is tested first. If both schedules match the
     * same count, the interstitial is returned and no video slot is created for that count.
     */
    @Override
    public ITTAdReaderPagerData OnGetFullScreenWillBeShow(String strEventCall,int nNumberOfPage) {
        int nStartReadPage = 0;
        if(strEventCall == "initReadInfo"){
            nStartReadPage = mPageLoader.getThisPage();
        }
        Log.i("banner","OnGetFullScreenWillBeShow "+mPageLoader.getNumberOfPages() +" nNumberOfPage:" +nNumberOfPage +" startPage:" + nStartReadPage);

        // This sum is used only for the early negative check and the log; each schedule below
        // recomputes the same sum minus its own start page.
        int nFixNumber = mPageLoader.getNumberOfPages() + nNumberOfPage;
        nFixNumber -= nStartReadPage;
        if(nFixNumber < 0)
            return null;
        Log.i("banner","fixNumber " +nFixNumber);

        //插屏广告
        int nInsertScreenStartPage = (int)SpUtils.getValue("insert",5);
        int nInsertScreenStep = (int)SpUtils.getValue("insertInterval",20);
        // With the default values 5 and 20, counts 25, 45, 65 and so on qualify. Count 5 gives
        // offset 0 and is skipped. A stored step of 0 shows no interstitial.
        int nInsertScreenPage = (mPageLoader.getNumberOfPages() + nNumberOfPage - nStartReadPage - nInsertScreenStartPage);
        if(nInsertScreenPage > 0 && nInsertScreenStep > 0 && (nInsertScreenPage % nInsertScreenStep == 0))
        {
            Log.i("banner","nInsertScreenPage " +nInsertScreenPage);
            ITTAdReaderPagerData ttadPagerDate =  mapTTInsertScreenAdCache.get(nInsertScreenPage);
            if(ttadPagerDate == null){
                ttadPagerDate = new ITTAdReaderPagerData();
                ttadPagerDate.mAdType = ITTAdReaderPagerData.READERPAGER_INSERTSCREEN;//不能为空
                // The slot is cached before the request, for the same reason as the banner slot.
                mapTTInsertScreenAdCache.put(nInsertScreenPage,ttadPagerDate);
                loadInteractionAd(ttadPagerDate,"947340015",600,300);
            }
            return ttadPagerDate;
        }

        //广告全屏
        int nFullScreenStartPage = (int)SpUtils.getValue("video",15);
        int nFullScreenStep = (int)SpUtils.getValue("videoInterval",20);
        // With the default values 15 and 20, counts 35, 55 and so on qualify. A stored step of 0
        // shows no video here as well.
        int nFullScreenPage = (mPageLoader.getNumberOfPages() + nNumberOfPage - nStartReadPage - nFullScreenStartPage);
        if(nFullScreenPage > 0 && nFullScreenStep > 0 && (nFullScreenPage % nFullScreenStep == 0))
        {
            Log.i("banner","nFullScreenPage " +nFullScreenPage);
            // The lookup key is the offset after the video start page; count 35 with start 15 is
            // stored under 20.
            ITTAdReaderPagerData ttadPagerDate =  mapTTFullScreenAdCache.get(nFullScreenPage);
            if(ttadPagerDate == null){
                ttadPagerDate = new ITTAdReaderPagerData();
                ttadPagerDate.mAdType = ITTAdReaderPagerData.READERPAGER_FULLSCREEN;//不能为空
                mapTTFullScreenAdCache.put(nFullScreenPage,ttadPagerDate);
                LoadFullScreenAd(ttadPagerDate,"947340014");
            }
            return ttadPagerDate;
        }
        return null;
    }

    /**
     * Called while a page is drawn, with the ad data attached to that page's model. Every path
     * returns true except a banner page whose topPoint is 0 or less. Drawing onto the canvas and
     * showing ads happen in Runnables posted to the overlay's message queue, so they run after
     * this method returns.
     */
    @Override
    public boolean OnDrawBannerBitmap(PageView pageView,PageInfoModel pageModel,Canvas canvas, int topPoint) {
        // A null slot or a null or empty type means the page has no ad, and execution falls
        // through to the hiding step at the end.
        if (pageModel.ttAdData !=null && pageModel.ttAdData.mAdType != null && !pageModel.ttAdData.mAdType.isEmpty()) {
            // This reference comparison matches because each slot is given the constant itself
            // when it is created.
            if(pageModel.ttAdData.mAdType == ITTAdReaderPagerData.READERPAGER_BANNER) {
                if (topPoint > 0) {
                    // Resetting the counter allows the two posted draws below to run, each within
                    // the three-draw limit.
                    mDrawBannerCacheBmpIndex = 0;
                    // The first posted draw may add the banner view to the overlay and move it to
                    // topPoint; the nested post repeats the copy one message later.
                    mShowAdViewLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            DrawBannerBitmap(pageModel.ttAdData, canvas, topPoint);
                            mShowAdViewLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    DrawBannerBitmap(pageModel.ttAdData, canvas, topPoint);
                                }
                            });
                        }
                    });

                    return true;
                }
                return false;
            }else if(pageModel.ttAdData.mAdType == ITTAdReaderPagerData.READERPAGER_INSERTSCREEN){
                // The ad field is read when the message runs, not when it is posted. An
                // interstitial that finishes loading in between is still shown, and one that has
                // not loaded yet is skipped without retrying.
                mShowAdViewLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if(pageModel.ttAdData !=null && pageModel.ttAdData.mInsertScreenAd !=null ){
                            pageModel.ttAdData.mInsertScreenAd.showInteractionExpressAd(mActivity);
                        }
                    }
                });
                return true;
            }else if(pageModel.ttAdData.mAdType == ITTAdReaderPagerData.READERPAGER_FULLSCREEN){
                // Shows the video only once the cached callback has stored it; a page drawn before
                // that shows nothing.
                mShowAdViewLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if(pageModel.ttAdData !=null && pageModel.ttAdData.mFullScreenVideoAd !=null ){
                            pageModel.ttAdData.mFullScreenVideoAd.showFullScreenVideoAd(mActivity);
                        }
                    }
                });
                return true;
            }
        }
        // On a page without an ad, the overlay is hidden only if it holds a view. Its views are
        // kept here; onScrolled is what clears them.
        if (mShowAdViewLayout.getChildCount() > 0) {
            mShowAdViewLayout.setVisibility(View.INVISIBLE);
        }
        return true;
    }
    /**
     * Requests one express banner and stores it in ttadPagerData when it arrives. The accepted
     * width is the screen width in pixels divided by density, so 1080 px at density 3 gives 360.
     * Errors are only logged; mBannerAdView then stays null, and DrawBannerBitmap draws nothing
     * for that page.
     */
    private void loadBannerAd(ITTAdReaderPagerData ttadPagerData , String codeId,int nExpressViewWidth,int nExpressViewHeight){
        //banner广告请求参数，宽度取屏幕宽度
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setNativeAdType(1)
                .setExpressViewAcceptedSize(ScreenUtils.getDisplayMetrics().widthPixels / ScreenUtils.getDisplayMetrics().density, nExpressViewHeight)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("Banner", code + "---" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first returned ad is used.
                ttadPagerData.mBannerAd = list.get(0);

                ttadPagerData.mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                        // The view is stored only after rendering succeeds, and DrawBannerBitmap
                        // checks this field, so a banner that failed to render is never placed.
                        ttadPagerData.mBannerAdView = view;
                    }
                });
                ttadPagerData.mBannerAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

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
                // Rendering is started last, after both listeners are attached, so the success
                // callback reaches the listener that stores the view.
                ttadPagerData.mBannerAd.render();
            }
        });
    }
    /**
     * Requests one interstitial of the given size; when it loads, the first ad is stored and
     * rendered. OnDrawBannerBitmap later shows it. The error callback does nothing, which leaves
     * mInsertScreenAd null, so the posted show is skipped.
     */
    private void loadInteractionAd(ITTAdReaderPagerData ttadPagerData , String codeId,int nExpressViewWidth,int nExpressViewHeight) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(nExpressViewWidth, nExpressViewHeight)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                ttadPagerData.mInsertScreenAd = ads.get(0);
                ttadPagerData.mInsertScreenAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderSuccess(View adView, float viewWidth, float viewHeight) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                });
                ttadPagerData.mInsertScreenAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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

                // The show call in OnDrawBannerBitmap checks only that the ad is non-null, not
                // that this render succeeded.
                ttadPagerData.mInsertScreenAd.render();
            }
        });
    }
    /**
     * Requests a portrait full-screen video. Only the cached callback that receives the ad stores
     * it, so mFullScreenVideoAd stays null until the video is cached, even after
     * onFullScreenVideoAdLoad has fired.
     */
    private void LoadFullScreenAd(ITTAdReaderPagerData ttadPagerData ,String codeId){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500,500)
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向：竖屏
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                ttadPagerData.mFullScreenVideoAd = ad;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }
        });
    }
    /**
     * Hides the overlay without removing its views, so a later onScrolled onto a banner page can
     * show the same view again.
     */
    public void OnPressPage(){
        //关闭广告
        mShowAdViewLayout.setVisibility(View.INVISIBLE);
    }
    /**
     * After a scroll, shows the overlay if the current page carries a banner. Otherwise it removes
     * every view and hides the overlay, so the next DrawBannerBitmap has to add the banner view
     * again.
     */
    public void onScrolled(){
        //根据新的页码，判断当前页需不需要广告
        PageInfoModel pageInfo = mPageLoader.getCurPage();
        if(pageInfo.ttAdData != null && pageInfo.ttAdData.mAdType != null && pageInfo.ttAdData.mAdType == ITTAdReaderPagerData.READERPAGER_BANNER){
            mShowAdViewLayout.setVisibility(View.VISIBLE);
        }else{
            mShowAdViewLayout.removeAllViews();
            mShowAdViewLayout.setVisibility(View.INVISIBLE);
        }
    }
    public void onTurnPage(){
    }

    /**
     * Moves the overlay to topPoint, makes sure it holds this slot's banner view, then draws a
     * snapshot of the overlay into the page canvas at the same offset. It does nothing until the
     * banner has rendered.
     */
    protected void DrawBannerBitmap(ITTAdReaderPagerData ttadPagerData, Canvas canvas, int topPoint){
        if(ttadPagerData != null){
            if(ttadPagerData.mBannerAdView != null){
                if(mDrawBannerCacheBmpIndex <= 2) {
                    mDrawBannerCacheBmpIndex++;
                    // The cast requires the overlay's parent to be a FrameLayout; any other
                    // parent's layout params would throw ClassCastException here.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShowAdViewLayout.getLayoutParams();
                    layoutParams.topMargin = topPoint;
                    mShowAdViewLayout.setLayoutParams(layoutParams);
                    boolean bInLayout = false;
                    // Scans the children so the same view is not added twice. If the overlay holds
                    // another page's banner instead, all its views are removed and this one is
                    // added.
                    if (mShowAdViewLayout.getChildCount() > 0) {
                        for (int i = 0; i < mShowAdViewLayout.getChildCount(); i++) {
                            View child = mShowAdViewLayout.getChildAt(i);
                            if (child == ttadPagerData.mBannerAdView) {
                                bInLayout = true;
                                break;
                            }
                        }
                    }
                    if (!bInLayout) {
                        mShowAdViewLayout.removeAllViews();
                        mShowAdViewLayout.addView(ttadPagerData.mBannerAdView);
                    }

                    Bitmap bitmap = ScreenUtils.viewToBitmap(mShowAdViewLayout, mShowAdViewLayout.getWidth(), mShowAdViewLayout.getHeight());
                    // The bitmap is drawn at topPoint, the same offset given to the overlay's
                    // margin, so the copy on the page lines up with the live view.
                    canvas.drawBitmap(bitmap, 0, topPoint, null);
                }
            }
        }
    }
}
