/*
 * Base fragment that lets subclasses show a full-screen gold-coin dialog with a server-chosen
 * native express ad inside it, play a rewarded video that claims doubled coins, and show banner
 * express ads. Each placement is fetched from the app's API with a signed parameter map. A "10000"
 * reply with platform "1" hands the returned ad id to the ad SDK through mTTAdNative, which
 * onCreate builds from the attached activity. The dialog, its five-second close countdown and the
 * express ad share view fields that showComLoading binds, so the ad and timer callbacks act on the
 * latest dialog. Impressions and clicks go back through advertReport, and a verified
 * rewarded-video close calls receiveDouble, which reopens the dialog with the doubled amount.
 */
package com.alritix.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.alritix.reader.AD.TTAdManagerHolder;
import com.alritix.reader.R;
import com.alritix.reader.dialog.DislikeDialog;
import com.alritix.reader.model.AdvertEntity;
import com.alritix.reader.model.BaseModel;
import com.alritix.reader.model.ReceiveDoubleEntity;
import com.alritix.reader.model.RefreshTask;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.ChannelUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.TToast;
import com.alritix.reader.view.CustomDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses inherit the ad and dialog helpers. Every helper reads mActivity, so none of them can
 * run before onAttach.
 */
public class BaseFragment extends Fragment {
    /**
     * loadBannerExpressAd and its callbacks clear and fill this container, so it must be assigned
     * before a banner is requested.
     */
    FrameLayout mExpressContainerBanner;
    /**
     * Assigned in onAttach. It is null before the fragment is attached, and every request and
     * dialog helper here dereferences it.
     */
    public Activity mActivity;
    private Context mContext;
    /**
     * Each call to showComLoading replaces this with a new dialog, so cancelComLoading only
     * reaches the most recent one.
     */
    private CustomDialog comLoadlingDialog;
    private TTRewardVideoAd mttRewardVideoAd; // 激励视频
    private boolean videoCached; // 视频是否缓存成功
    private boolean adLoaded; // 是否加载成功
    /**
     * Set by onRewardVerify and read and cleared in onAdClose, so doubled coins are only claimed
     * after the SDK has verified the view.
     */
    private boolean rewardVerified; // 奖励是否验证通过

    /**
     * Slot inside the coin dialog for the express ad. It is rebound on every showComLoading call,
     * and loadExpressAd needs it bound first.
     */
    private FrameLayout mExpressContainer;
    /**
     * Revealed together with gif_bg only when the express ad renders successfully.
     */
    private RelativeLayout rl_xq;
    private ImageView iv_close;
    private TextView tv_close;
    /**
     * Countdown of the latest dialog. The timer's callbacks write to the tv_close and iv_close
     * fields bound by the same showComLoading call.
     */
    private MyCountDownTimer tm;

    private ImageView gif_bg;


    /**
     * Created in onCreate. All express, banner and rewarded-video loads go through it, so none can
     * run earlier.
     */
    private TTAdNative mTTAdNative;
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Holds the most recently loaded express ad, shared by the dialog and banner paths. A later
     * load overwrites it, and onDestroy releases whichever ad it holds at that point.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdDislike mTTAdDislike;
    /**
     * Stamped just before render(), so the render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;
    /**
     * Flipped to true on the first download progress from either listener. Nothing here sets it
     * back.
     */
    private boolean mHasShowDownloadActive = false;

    // 动图加载完成后开始播放
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            // A static image gives no Animatable, so only animated images are started.
            if (animatable != null) {
                animatable.start();
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs after onAttach, so mActivity is already set when the SDK loader is created
        // and permissions are requested with it.
        super.onCreate(savedInstanceState);
        //step2:创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        //step3:申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
    }

    /**
     * 金币领取弹窗，5秒后可关闭
     *
     * @param goldCoins
     * @param isShowBtn 是否显示 tv_fb 和 tv_remove
     */

    public void showComLoading(String goldCoins, boolean isShowBtn, final String doubleId) {
        // The view is inflated once and passed to CustomDialog. Every field bound below is
        // overwritten on each call, so the timer and ad callbacks always update the newest dialog.
        final LayoutInflater inflater = getLayoutInflater();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cw, null);
        ImageView welcome_gif = view.findViewById(R.id.welcome_gif);
        iv_close = view.findViewById(R.id.iv_close);
        tv_close = view.findViewById(R.id.tv_close);
        rl_xq = view.findViewById(R.id.rl_xq);

        gif_bg = view.findViewById(R.id.gif_bg);
        // Glide loads the two drawables into their image views. gif_bg's visibility is changed
        // only when the ad renders.
        Glide.with(mActivity).load(R.drawable.gif_bg).into(welcome_gif);
        Glide.with(mActivity).load(R.drawable.dialog).into(gif_bg);
        //5秒倒计时
        tm = new MyCountDownTimer(5000, 1000);
        // Started before the dialog is shown. cancelComLoading is the only place in this class
        // that stops it.
        tm.start();

        TextView tv_fb = view.findViewById(R.id.tv_fb);
        TextView tv_remove = view.findViewById(R.id.tv_remove);
        // Both buttons are toggled together. receiveDouble passes false, so the dialog showing the
        // doubled result offers no second doubling.
        if (isShowBtn) {
            tv_remove.setVisibility(View.VISIBLE);
            tv_fb.setVisibility(View.VISIBLE);
        } else {
            tv_remove.setVisibility(View.GONE);
            tv_fb.setVisibility(View.GONE);
        }
        tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server for a "video" placement at position "4" and closes this dialog
                // at once, before the ad arrives. doubleId travels through getNewAdvert into
                // loadAd2 as media extra, and back to receiveDouble after a verified close.
                getNewAdvert(ChannelUtils.getChannel(mActivity), "video", "", "4", doubleId);
                cancelComLoading();
            }
        });
        // onFinish is what makes this icon visible. Closing here also posts a RefreshTask on
        // EventBus so subscribers can reload their task state.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelComLoading();
                EventBus.getDefault().post(new RefreshTask("刷新任务")); //刷新任务
            }
        });
        TextView tv_gold_coins = view.findViewById(R.id.tv_gold_coins);
        // For example, goldCoins "20" displays as 恭喜获得20枚金币.
        tv_gold_coins.setText("恭喜获得" + goldCoins + "枚金币");

        mExpressContainer = view.findViewById(R.id.express_container);
        // On a "10000" reply with platform "1", the returned ad id goes to loadExpressAd, which
        // fills mExpressContainer. That is why this request comes after the container is bound
        // above.
        getAdvert2(ChannelUtils.getChannel(mActivity), "signIn", "", doubleId);

        comLoadlingDialog = new CustomDialog(mActivity, R.style.customDialog1,
                R.layout.dialog_cw, view);
        // Outside touches do not close the dialog, but the back key still can, because the dialog
        // stays cancelable.
        comLoadlingDialog.setCanceledOnTouchOutside(false);
        comLoadlingDialog.setCancelable(true);
        comLoadlingDialog.show();
        // Window attributes are applied after show(). Using the display's pixel width and height
        // makes the dialog cover the whole screen.
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = comLoadlingDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        p.height = d.getHeight(); // 高度设置为屏幕
        comLoadlingDialog.getWindow().setAttributes(p); // 设置生效

    }

    public void cancelComLoading() {
        // Guards against a call before any dialog exists and against a dialog that is already
        // dismissed. tm is assigned in the same call as the dialog, so it is non-null here.
        if (comLoadlingDialog != null && comLoadlingDialog.isShowing()) {
            comLoadlingDialog.dismiss();
            tm.cancel();
        }
    }

    /**
     * 加载广告
     *
     * @param codeId
     */
    private void loadExpressAd(String codeId) {
        //step4:创建广告请求参数AdSlot
        mExpressContainer.removeAllViews();

        // Parsing "320" and "0" sets the size passed to setExpressViewAcceptedSize. The 350
        // default would apply only if parsing threw.
        float expressViewWidth = 350;
        float expressViewHeight = 0;
        try {

            expressViewWidth = Float.parseFloat("320");
            expressViewHeight = Float.parseFloat("0");
        } catch (Exception e) {

        }

        // Requests one ad with deep-link support for the server-supplied code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error clears the slot so no earlier ad stays on screen.
                mExpressContainer.removeAllViews();

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves the slot untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is kept, and it is stored in mTTAd so onDestroy can release
                // it. Listeners are bound before render() because render reports its outcome
                // through them.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });

    }

    /**
     * 广告监听设置
     *
     * @param ad
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // Of these callbacks, only render success has an effect: it puts the ad view in the slot
        // and reveals the dialog's background and detail area.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                // Clearing first keeps at most one ad view in the slot, even if an earlier render
                // is still attached.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
                gif_bg.setVisibility(View.VISIBLE);
                rl_xq.setVisibility(View.VISIBLE);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 4: 下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads that are not downloads stop here, so the download listener below is attached
            // only to download-type ads.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress callback changes state; later ones see the flag already
                // set.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }



    /**
     * 模板广告dislike弹窗
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Called with false in this class, so the SDK's own dislike callback below is what takes
        // effect. The custom branch builds a DislikeDialog from the filter words and returns early
        // when there are none.
        if (customStyle) {
            //使用自定义样式

            List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;

        }

        // Choosing any dislike reason removes the ad from the dialog slot. Cancel and show do
        // nothing.
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value,boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }




    /**
     * 激励视频
     *
     * @param codeId
     * @param doubleId 作为透传信息随广告请求发送，关闭视频后用于领取翻倍
     */

    public void loadAd2(final String codeId, final int orientation, final String video_type, final String doubleId, final String position, final String novelId) {
        // Slot for one rewarded video of 3 "金币". The user id comes from the "login" preferences
        // and is empty when none is stored. doubleId is attached as media extra so it can be
        // matched to the claim.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)
                .setUserID(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))//用户id
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向
                .setMediaExtra(doubleId ) //透传信息
                .build();

        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures only toast the SDK's message; no claim or report is made.
                TToast.show(mActivity, message);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {


                // The new ad replaces any earlier one, and rewardVerified is reset so a
                // verification from a previous video cannot carry over to this one.
                mttRewardVideoAd = ad;
                rewardVerified = false;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // An impression is reported with action "1", an empty novelId, and the
                        // slot code id as advertId.
                        advertReport(ChannelUtils.getChannel(mActivity), position, "1", "", codeId);

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // A tap on the video's bar is reported with action "2".
                        advertReport(ChannelUtils.getChannel(mActivity), position, "2", "", codeId);
                    }

                    @Override
                    public void onAdClose() {
                        // The flag is cleared before claiming, so a repeated close callback cannot
                        // submit the same doubleId twice.
                        if (rewardVerified) {
                            rewardVerified = false;
                            receiveDouble(doubleId);
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        // Stores the SDK's verdict; a false result means the close that follows
                        // claims nothing.
                        rewardVerified = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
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
                    public void onInstalled(String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }
                });

            }

            @Override
            public void onRewardVideoCached() {
            }

            // Playback starts from this overload only, using the ad stored in onRewardVideoAdLoad.
            // The no-argument overload above does nothing.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                //视频缓存完成后直接播放
                mttRewardVideoAd.showRewardVideoAd(mActivity);
            }
        });
    }

    /**
     * 视频表现样式描述
     */
    private String getAdType(int ttAdLoadType) {
        // Maps the SDK's load type to a readable label. For example, 1 gives
        // "Playable全屏视频，type=1", and any value other than 0, 1 or 2 falls to the unknown label.
        switch (ttAdLoadType) {
            case 0:
                return "普通全屏视频，type=" + ttAdLoadType;
            case 1:
                return "Playable全屏视频，type=" + ttAdLoadType;
            case 2:
                return "纯Playable，type=" + ttAdLoadType;
            default:
                return "未知类型+type=" + ttAdLoadType;
        }
    }

    public void receiveDouble(String doubleId) {
        //获取本地sharedpreferences对象
        SharedPreferences sp = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(mActivity));
        map.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        map.put("userId", userId);
        map.put("doubleId", doubleId);
        ApiServiceUtil.receiveDouble(mActivity, map).subscribe(new Subscriber<ReceiveDoubleEntity>() {
            @Override
            public void onCompleted(ReceiveDoubleEntity doubleEntity) {
                // "10000" means success and "10001" shows the server message. Any other code is
                // ignored silently; a network error shows its message (onError).
                if ("10000".equals(doubleEntity.getCode())) {
                    // On success the coin dialog reopens with the doubled amount, its buttons
                    // hidden and an empty doubleId. It still requests a "signIn" ad for its slot.
                    showComLoading(doubleEntity.getData().getDoubleGoldCoins(), false,"");
                } else if ("10001".equals(doubleEntity.getCode())) {
                    TToast.show(mActivity, doubleEntity.getMessage());
                }

            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(mActivity, msg);
            }
        });
    }

    /**
     * 获取广告信息
     *
     * @param channel
     * @param type
     * @param novelId
     */
    public void getAdvert(String channel, String type, String novelId, String position) {
        // Builds the same signed placement request as getAdvert2 and getNewAdvert. It is signed
        // with "0" rather than a user id, and the position argument is not sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("channel", channel);
        map.put("type", type);
        map.put("novelId", novelId);

        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(getContext()));
        ApiServiceUtil.getAdvert(mActivity, map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity entity) {

                // Here, a "10001" reply toasts the server message, and network errors pass without
                // any feedback.
                if ("10000".equals(entity.getCode())) {
                    if ("1".equals(entity.getData().getPlatformId())) {

                    } else if ("2".equals(entity.getData().getPlatformId())) {

                    } else if ("3".equals(entity.getData().getPlatformId())) {
                    }

                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());

                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    /**
     * 获取广告信息
     *
     * @param channel
     * @param type
     * @param novelId
     */
    public void getAdvert2(String channel, String type, String novelId, String position) {
        // Placement request for the coin dialog's slot. Only platform "1" triggers a load.
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("channel", channel);
        map.put("type", type);
        map.put("novelId", novelId);

        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(getContext()));
        ApiServiceUtil.getAdvert(mActivity, map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity entity) {

                if ("10000".equals(entity.getCode())) {
                    if ("1".equals(entity.getData().getPlatformId())) {
                        // loadExpressAd writes into mExpressContainer, so this path relies on
                        // showComLoading having bound it.
                        loadExpressAd(entity.getData().getAdvertId());
                    } else if ("2".equals(entity.getData().getPlatformId())) {

                    }

                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());

                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }


    /**
     * As an inner class, the timer updates whichever tv_close and iv_close the fragment holds when
     * each tick fires.
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {#start} until the countdown is done and {#onFinish}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {#onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override//计时过程显示
        public void onTick(long millisUntilFinished) {
            // The first tick makes the countdown text visible.
            tv_close.setVisibility(View.VISIBLE);

            // Integer division of the remaining milliseconds. For example, 3400 ms left shows "3".
            tv_close.setText((millisUntilFinished / 1000) + "");
        }

        @Override//计时完毕时触发
        public void onFinish() {

            // After five seconds the close icon replaces the countdown, which makes the dialog
            // closable from iv_close.
            iv_close.setVisibility(View.VISIBLE);
            tv_close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the express ad still held in mTTAd, whichever of the dialog or banner paths
        // loaded it last.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    public int[] getData(int resid){
        // Reads an array resource of references. An entry that is not a reference yields 0, the
        // default passed to getResourceId. For example, an array of three drawables gives three
        // drawable ids.
        TypedArray ta = getResources().obtainTypedArray(resid);
        int n = ta.length();
        int[] ids = new int[ta.length()];
        for(int i=0;i<n;i++){
            ids[i] = ta.getResourceId(i,0);
        }
        // The TypedArray must be recycled after use. Doing so here, after the copy loop, keeps the
        // returned ids valid.
        ta.recycle();
        return ids;
    }



    public static boolean isDestroy(Activity mActivity) {
        // Returns true when there is no activity, when it is finishing, or when it is destroyed.
        // isDestroyed exists only from API 17, so older devices check only isFinishing.
        if (mActivity== null || mActivity.isFinishing() ||(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getClass().getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.getClass().getSimpleName();
    }

    /**
     * 获取广告信息
     *
     * @param channel
     * @param type
     * @param novelId
     */
    public void getNewAdvert(String channel, String type, String novelId, final String position, final String doubleId) {
        // Same signed placement request as getAdvert. Here, the reply's type decides which kind of
        // ad is loaded with the returned id.
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("channel", channel);
        map.put("type", type);
        map.put("novelId", novelId);

        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(getContext()));
        ApiServiceUtil.getAdvert(mActivity, map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity entity) {

                if ("10000".equals(entity.getCode())) {
                    if ("1".equals(entity.getData().getPlatformId())) {
                        // type and novelId are captured by the callback and must not be null; a
                        // null type throws when equals is called on it.
                        if (type.equals("banner")) {
                            // Banners are requested at 360 by 214 into mExpressContainerBanner,
                            // with an empty novelId for reporting.
                            loadBannerExpressAd(entity.getData().getAdvertId(), 360, 214, position, "");
                        } else if (type.equals("chapter") || type.equals("open")) {
                        } else if (type.equals("video")) {
                            // Passes the doubleId through to loadAd2, so a verified close of this
                            // video claims the doubling for the same reward.
                            loadAd2(entity.getData().getAdvertId(), 1, "1", doubleId, position, novelId);
                        } else if (type.equals("signIn")) {

                        } else if (type.equals("list")) {

                        } else if (type.equals("popup")) {

                        }

                    } else if ("2".equals(entity.getData().getPlatformId())) {

                    }

                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());

                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    /**
     * @param novelId 留存
     * @param action  操作 1展示 2点击
     * @param advertId  代码位id
     */
    public void advertReport(String channel, String position, String action, String novelId, String advertId) {
        //获取本地sharedpreferences对象
        SharedPreferences sp = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // The report carries the user id, the device's Android ID and the signature derived from
        // the user id. An empty stored user id still sends the request.
        String userId = sp.getString("userId", "");
        String androidId = DeviceUtils.getAndroidId(mActivity);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(mActivity));
        map.put("moblieSdk", "" + android.os.Build.VERSION.SDK_INT);
        map.put("deviceId", androidId);
        map.put("userId", userId);
        map.put("channel", channel);
        map.put("position", position);
        map.put("action", action);
        map.put("novelId", novelId);
        map.put("advertId", advertId);
        // The server's reply and any network error are both ignored, so reporting never affects
        // the UI.
        ApiServiceUtil.advertReport(mActivity, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if ("10000".equals(baseModel.getCode())) {

                } else if ("10001".equals(baseModel.getCode())) {

                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    /**
     * Same load flow as loadExpressAd, but into mExpressContainerBanner at a caller-chosen size,
     * with show and click reporting bound. It also overwrites the shared mTTAd.
     */
    public void loadBannerExpressAd(final String codeId, int expressViewWidth, int expressViewHeight, final String position, final String novelId) {
        //step4:创建广告请求参数AdSlot
        mExpressContainerBanner.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error clears the banner container.
                mExpressContainerBanner.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the banner container untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Listeners are bound before render(), since render success is where the banner is
                // inserted and its impression is reported.
                mTTAd = ads.get(0);
                bindBannerAdListener(mTTAd, codeId, position, novelId);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });

    }

    /**
     * 廣告展示监听
     *
     * @param ad
     */
    private void bindBannerAdListener(TTNativeExpressAd ad, final String adCode, final String position, final String novelId) {
        // A click is reported as action "2". The impression is reported on render success rather
        // than in onAdShow.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                advertReport(ChannelUtils.getChannel(mActivity), position, "2", novelId, adCode);
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                // Reports action "1" with the captured position, novelId and code id, then swaps
                // the rendered view into the banner container.
                advertReport(ChannelUtils.getChannel(mActivity), position, "1", novelId, adCode);
                mExpressContainerBanner.removeAllViews();
                mExpressContainerBanner.addView(view);

            }
        });
        //dislike设置
        bindBannerDislike(ad, false);
        // 4: 下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

            // Non-download banners get no download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Shares the same flag as the dialog path, so progress on either ad sets it.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }



    /**
     * 模板广告dislike弹窗
     */
    private void bindBannerDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Same rules as bindDislike, but applied to the banner container. The call above passes
        // false, so the SDK callback below is used.
        if (customStyle) {
            //使用自定义样式

            List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainerBanner.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;

        }

        // Choosing any dislike reason empties the banner container.
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainerBanner.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

}
