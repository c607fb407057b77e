/*
 * Hosts the app's three bottom-tab fragments and lays popups and template ads over them. onCreate
 * builds the fragments and hands them to FragmentTabUtils with the radio group. It also fetches
 * ad-frequency settings into SpUtils and offers to resume the last-read book if one is stored. The
 * exit popup, the resume popup and the full-screen dialog each point the shared
 * mExpressContainerDialog at their own container and then call getNewAdvert1. The server reply to
 * that call may lead loadExpressAd to render one express ad into that container, and onDestroy
 * destroys the ad held in mTTAd.
 */
package com.alritix.reader.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.alritix.reader.AD.TTAdManagerHolder;
import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.dialog.DislikeDialog;
import com.alritix.reader.fragment.BookcityFragment2;
import com.alritix.reader.fragment.BookshelfFragment;
import com.alritix.reader.fragment.MineFragment;
import com.alritix.reader.inter.OnPoisionChangedListener;
import com.alritix.reader.model.AdvertEntity;
import com.alritix.reader.model.PopupInterval;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.novelpackage.util.UtilityBusiness;
import com.alritix.reader.serivce.MyJobService;
import com.alritix.reader.serivce.ScreenBroadcastReceiver;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.ChannelUtils;
import com.alritix.reader.util.FragmentTabUtils;
import com.alritix.reader.util.ImageUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.SpUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.util.TToast;
import com.alritix.reader.novelpackage.util.UtilityException;
import com.alritix.reader.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnPoisionChangedListener so code holding this activity as a listener can move the
 * bottom tab selection.
 */
public class MainActivity extends BaseActivity implements OnPoisionChangedListener {

    RelativeLayout layout_main_container;
    RadioButton radioButton_strategy1, radioButton_homepage, radioButton_mine;
    RadioGroup radioGroup_bottom;

    private BookshelfFragment mBookshelfFragment;
    private BookcityFragment2 mBookcityFragment;
    private MineFragment mMineFragment;
    private FragmentTabUtils fragmentTabUtils;
    private List<Fragment> list;
    private ScreenBroadcastReceiver screenReceiver;
    /**
     * Overwritten with System.currentTimeMillis() on each onPause.
     */
    private long mPauseTime = 0;
    /**
     * Stamped just before each ad render so the render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;
    /**
     * Becomes true on the first onDownloadActive callback of a download-type ad.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Created once in onCreate and used by loadExpressAd for every ad request.
     */
    private TTAdNative mTTAdNative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setStatusBar();
        layout_main_container = findViewById(R.id.layout_main_container);
        radioButton_strategy1 = findViewById(R.id.radioButton_strategy1);
        radioButton_homepage = findViewById(R.id.radioButton_homepage);
        radioButton_mine = findViewById(R.id.radioButton_mine);
        radioGroup_bottom = findViewById(R.id.radioGroup_bottom);

        // One instance of each tab fragment is made per activity and kept both in these fields and
        // in list.
        mBookshelfFragment = new BookshelfFragment();
        mBookcityFragment = new BookcityFragment2();
        mMineFragment = new MineFragment();

        list = new ArrayList<>();
        list.add(mBookshelfFragment);
        list.add(mBookcityFragment);
        list.add(mMineFragment);
        // FragmentTabUtils receives the fragments in list order (bookshelf, book city, mine)
        // together with the container id and the radio group; switching between fragments happens
        // there, not in this class.
        fragmentTabUtils = new FragmentTabUtils(getSupportFragmentManager(), list, R.id.layout_main_container, radioGroup_bottom);
        // The ad loader is bound to this activity, and the permission request is made here, before
        // any ad load can start.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);


        // Each bottom button restyles only itself, bold while checked and normal otherwise, so the
        // label of the checked tab reads bold as the group toggles.
        radioButton_homepage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                radioButton_homepage.setTextAppearance(isChecked ? R.style.text_bold : R.style.text_normal);
            }
        });
        radioButton_strategy1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                radioButton_strategy1.setTextAppearance(isChecked ? R.style.text_bold : R.style.text_normal);
            }
        });
        radioButton_mine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                radioButton_mine.setTextAppearance(isChecked ? R.style.text_bold : R.style.text_normal);
            }
        });
        // Runs asynchronously; the settings reach SpUtils later and do not hold up onCreate.
        getPopupInterval(ChannelUtils.getChannel(this));
        // The resume prompt appears only when a book id was saved (the default -1 means none) and
        // isLaseRead is false. Example: BookId 42 is saved and isLaseRead was never set, so 42 !=
        // -1 and !false hold, and the popup shows the stored title, cover, author and chapter.
        int lastReadBookId = (int) SpUtils.getValue("BookId", -1);
        Boolean isLastRead = (Boolean) SpUtils.getValue("isLaseRead", false);
        if (lastReadBookId!=-1&&!isLastRead){
            BookBaseInfo bookBaseInfo = new BookBaseInfo();
            bookBaseInfo.bookId = lastReadBookId;
            bookBaseInfo.coverImg = (String) SpUtils.getValue("coverImg", "");
            bookBaseInfo.chapterStatus = (String) SpUtils.getValue("chapterStatus", "");
            bookBaseInfo.title = (String) SpUtils.getValue("title", "");
            bookBaseInfo.author = (String) SpUtils.getValue("author", "");
            showGoOnReadDialog(bookBaseInfo);
        }
    }
    /**
     * 续读弹窗
     */
    private void showGoOnReadDialog(BookBaseInfo bookBaseInfo) {
        // Outside touches and back presses are disabled, so only the popup's own buttons can close
        // it.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new GoOnReadPopup(this, bookBaseInfo))
                .show();
    }

    /**
     * An exception thrown while opening the reader is passed to UtilityException instead of
     * escaping the click handler.
     */
    private void toRead(BookBaseInfo bookBaseInfo) {
        try {
            UtilityBusiness.toRead(this, bookBaseInfo);
        } catch (Exception ex) {
            UtilityException.catchException(ex);

        }
    }
    /**
     * Listens for screen on and screen off broadcasts through a ScreenBroadcastReceiver kept in
     * screenReceiver.
     */
    private void registerReceiver() {
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);
    }
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_main_container);
    }

    /**
     * Only position 1 has an effect. It checks radioButton_strategy1, which also fires that
     * button's listener and turns its label bold. Other positions are ignored.
     */
    @Override
    public void OnPoisionChangedChanged(int position) {
        if (position == 1)
            radioButton_strategy1.setChecked(true);
    }

    /**
     * Back never closes the activity directly. It opens the exit popup, and only that popup's
     * tv_cancel button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Sends a signed request carrying a time stamp, the version code, the SDK level and the
     * channel. On code "10000" the seven banner, insert and video values are parsed with
     * Integer.valueOf and stored in SpUtils under matching keys. A null code, any other code, or
     * an error leaves the previously stored values as they were.
     */
    private void getPopupInterval(String channel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("sign", SignatureUtils.signature("0"));
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("channel", channel);
        ApiServiceUtil.getPopupInterval(this, map)
                .subscribe(new Subscriber<PopupInterval>() {
                    @Override
                    public void onCompleted(PopupInterval listEntity) {
                        if (listEntity.getCode() != null) {
                            if (listEntity.getCode().equals("10000")) {
                                SpUtils.putValue("banner", Integer.valueOf(listEntity.getData().getBanner()));
                                SpUtils.putValue("bannerInterval", Integer.valueOf(listEntity.getData().getBannerInterval()));
                                SpUtils.putValue("insert", Integer.valueOf(listEntity.getData().getInsert()));
                                SpUtils.putValue("insertInterval", Integer.valueOf(listEntity.getData().getInsertInterval()));
                                SpUtils.putValue("video", Integer.valueOf(listEntity.getData().getVideo()));
                                SpUtils.putValue("videoInterval", Integer.valueOf(listEntity.getData().getVideoInterval()));
                                SpUtils.putValue("videoTime", Integer.valueOf(listEntity.getData().getVideoTime()));
                            }
                        }
                    }

                    @Override
                    public void onError(String err, String msg) {
                    }
                });
    }


    private void showExitDialog() {
        //弹出对话框
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new ExitPopup(this))
                .show();
    }
    //退出弹窗
    public class ExitPopup extends CenterPopupView {
        public ExitPopup(Context context) {
            super(context);
        }

        /**
         * super.onCreate inflates the layout from getImplLayoutId, so the findViewById calls only
         * work after it.
         */
        @Override
        protected void onCreate() {
            super.onCreate();

            // tv_confirm and iv_close only dismiss the popup and keep the user in the app.
            findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // tv_cancel is the path that leaves the app. It clears these eight SpUtils keys,
            // including isLaseRead so the next launch may offer the resume popup again, and then
            // finishes the activity.
            findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtils.remove("MinuteTime");
                    SpUtils.remove("MinuteTwoTime");
                    SpUtils.remove("MinuteThreeTime");
                    SpUtils.remove("readTime");
                    SpUtils.remove("isOneDialog");
                    SpUtils.remove("isTwoDialog");
                    SpUtils.remove("isThreeDialog");
                    SpUtils.remove("isLaseRead");
                    MainActivity.this.finish();
                }
            });

            findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // Must be assigned before getNewAdvert1 runs, because loadExpressAd calls
            // removeAllViews on this field and would throw a NullPointerException if it were still
            // null.
            mExpressContainerDialog =  findViewById(R.id.express_container);
            getNewAdvert1(ChannelUtils.getChannel(MainActivity.this), "signIn", "","0","");

        }

        @Override
        protected int getMaxWidth() {
            return XPopupUtils.getWindowWidth(getContext());
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_app_exit;
        }
    }


    //续读弹窗
    public class GoOnReadPopup extends CenterPopupView {
        /**
         * Book to resume, filled from SpUtils by onCreate.
         */
        private BookBaseInfo mBookBaseInfo;

        public GoOnReadPopup(Context context, BookBaseInfo mBookBaseInfo) {
            super(context);
            this.mBookBaseInfo = mBookBaseInfo;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            TextView tv_title =  findViewById(R.id.tv_title);
            TextView tv_content =  findViewById(R.id.tv_content);
            TextView tv_confirm =  findViewById(R.id.tv_confirm);
            ImageView iv_close =  findViewById(R.id.iv_close);
            ImageView iv_coverImg =  findViewById(R.id.iv_coverImg);

            mExpressContainerDialog =  findViewById(R.id.express_container);
            tv_title.setText(mBookBaseInfo.title);
            tv_content.setText("上次阅读到第" + mBookBaseInfo.chapterStatus + "章");
            ImageUtils.loadImageCircle(MainActivity.this, iv_coverImg, mBookBaseInfo.coverImg, 6);
            // Setting isLaseRead before opening the reader stops this popup from appearing on
            // later launches until the exit popup's cancel path removes the key.
            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtils.putValue("isLaseRead", true);
                    toRead(mBookBaseInfo);
                    dismiss();
                }
            });

            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // Same ad request as the exit popup but with position "5", which is passed back in the
            // advertReport calls for this ad.
            getNewAdvert1(ChannelUtils.getChannel(MainActivity.this), "signIn", "","5","");

        }

        @Override
        protected int getMaxWidth() {
            return XPopupUtils.getWindowWidth(getContext());
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_goon_read;
        }
    }


    /**
     * Starts MyJobService, cancels the alarm if both manager and pi are set, and destroys the last
     * loaded ad held in mTTAd.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //唤醒该服务
        startService(new Intent(this, MyJobService.class));
        if (manager != null && pi != null) {
            manager.cancel(pi);
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * manager and pi are read only in onDestroy, and the alarm is cancelled only when both are
     * non-null.
     */
    AlarmManager manager;  //定义一个闹钟 Alarm
    PendingIntent pi;      //定义一个事物


    private RelativeLayout rl_xq;
    private ImageView gif_bg;
    CustomDialog comLoadlingDialog;

    /**
     * Inflates dialog_rda, plays the animated drawable into gif_bg with Glide, and requests an ad
     * into this view's express_container. It then shows the dialog and, after show(), stretches
     * its window to the full display width and height.
     */
    public void showComLoading() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rda, null);// 得到加载view
        rl_xq = view.findViewById(R.id.rl_xq);
        gif_bg = view.findViewById(R.id.gif_bg);

        Glide.with(this).load(R.drawable.dialog)
                .into(gif_bg);
        // rl_remove closes the dialog and finishes the activity; rl_delete below only closes the
        // dialog.
        view.findViewById(R.id.rl_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelComLoading();
                MainActivity.this.finish();
            }
        });
        view.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelComLoading();


            }
        });
        mExpressContainerDialog =  view.findViewById(R.id.express_container);
        getNewAdvert1(ChannelUtils.getChannel(this), "signIn", "","0","");
        // 创建自定义样式dialog
        comLoadlingDialog = new CustomDialog(this, R.style.customDialog1, R.layout.dialog_cw, view);
        comLoadlingDialog.setCanceledOnTouchOutside(false); //点击外部不可取消
        // Back can dismiss this dialog, but taps outside it cannot.
        comLoadlingDialog.setCancelable(true);
        comLoadlingDialog.show();
        //设置对话框的大小
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = comLoadlingDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutParams.width = d.getWidth();
        layoutParams.height = d.getHeight();
        comLoadlingDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Does nothing if the dialog was never built or is already hidden, so it can be called
     * repeatedly.
     */
    public void cancelComLoading() {
        if (comLoadlingDialog != null) {
            if (comLoadlingDialog.isShowing()) {
                comLoadlingDialog.dismiss();
            }
        }
    }
    /**
     * Container claimed by whichever popup or dialog opened last. Ad callbacks act on its value at
     * the time they run, not on the value present when the request started.
     */
    FrameLayout mExpressContainerDialog;
    /**
     * Holds the latest ad from onNativeExpressAdLoad, and this is the one that onDestroy destroys.
     */
    TTNativeExpressAd mTTAd;
    /**
     * 广告接口
     */
    public void getNewAdvert1(String channel, String type, String novelId, String position, String forceType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("channel", channel);
        map.put("type", type);
        map.put("novelId", novelId);
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        ApiServiceUtil.getAdvert(this, map)
                .subscribe(new Subscriber<AdvertEntity>() {
                    @Override
                    public void onCompleted(AdvertEntity listEntity) {
                        if ("10000".equals(listEntity.getCode())) {
                            String platformId = listEntity.getData().getPlatformId();
                            if ("1".equals(platformId)) {
                                if (type.equals("signIn")) {
                                    loadExpressAd(listEntity.getData().getAdvertId(),position,novelId);
                                }
                            }
                        } else if ("10001".equals(listEntity.getCode())) {
                            TToast.show(MainActivity.this, listEntity.getMessage());
                        }
                    }

                    @Override
                    public void onError(String err, String msg) {
                    }
                });
    }

    /**
     * Empties the container first so an old ad never stays beside the new one, then asks for a
     * single ad for codeId. When an ad arrives it is stored in mTTAd and its listeners and dislike
     * handling are bound. render() is called last so that every callback is in place before
     * rendering starts.
     */
    private void loadExpressAd(String codeId, String position, String novelId) {
        //step4:创建广告请求参数AdSlot

        mExpressContainerDialog.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)//是否支持deeplink
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(300, 0)//期望模板广告view的size,单位dp
                .build();
        //step5:请求广告，加载到广告后渲染
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load leaves the container empty.
                mExpressContainerDialog.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is ignored, and mTTAd keeps its previous value.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        advertReport(ChannelUtils.getChannel(MainActivity.this), position, "2",
                                novelId, codeId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Elapsed time is counted from startTime, which is set just before
                        // render(). For example, a startTime of 1000 and a callback at 1350 log
                        // 350.
                        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                        // The ad view enters the container only on a successful render and
                        // replaces whatever the container held.
                        mExpressContainerDialog.removeAllViews();
                        mExpressContainerDialog.addView(view);
                        advertReport(ChannelUtils.getChannel(MainActivity.this), position, "1",
                                novelId, codeId);
                    }
                });
                //dislike设置
                bindDislike(mTTAd, false);

                // Only download-type ads get a download listener. Every type is rendered below.
                if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    mTTAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // Only the first progress callback flips the flag; later callbacks
                            // find it already true.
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

                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * With customStyle true, a DislikeDialog built from the ad's filter words is attached, or
     * nothing at all if there are no words. With false, as loadExpressAd passes, the SDK's own
     * dislike callback is bound instead. In both cases choosing a reason empties the shared
     * container.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //自定义样式的dislike dialog设置
            List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainerDialog.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainerDialog.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the pause moment in milliseconds.
        mPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



}
