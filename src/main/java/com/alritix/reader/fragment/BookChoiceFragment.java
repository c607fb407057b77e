/*
 * Builds the book-mall home tab from one network call: a rotating banner with indicator dots, a
 * hot-list grid, a featured book with a horizontal strip of further recommendations, and a bottom
 * list. The fetch starts in onCreateView, and its callback creates all four adapters. The three
 * list adapters receive this fragment, so taps come back through the click interfaces it
 * implements. A Timer thread posts a message every five seconds to mHandler, which moves the
 * ViewPager forward one page. The page-change listener then re-marks the dot for the new position.
 */
package com.alritix.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alritix.reader.IBookClick2;
import com.alritix.reader.IBookClick3;
import com.alritix.reader.IMallPoiChecked;
import com.alritix.reader.IPoiChecked;
import com.alritix.reader.R;
import com.alritix.reader.activity.BdActivity;
import com.alritix.reader.activity.BookInfoActivity;
import com.alritix.reader.activity.FinishNovelActivity;
import com.alritix.reader.adapter.BannerAdapter;
import com.alritix.reader.adapter.BookChoiceHotListAdapter;
import com.alritix.reader.adapter.BookChoiceHotListBottomAdapter;
import com.alritix.reader.adapter.BookListMallAdapter;
import com.alritix.reader.adapter.NewBookMallAdapter;
import com.alritix.reader.model.BannerBean;
import com.alritix.reader.model.BookMallEntity;
import com.alritix.reader.model.LabelBean;
import com.alritix.reader.model.LabelEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.snap.ScrollLinearHelper;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.ChannelUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.TToast;
import com.alritix.reader.view.MyGridView;
import com.alritix.reader.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookChoiceFragment extends BaseFragment implements IBookClick2, IBookClick3, IMallPoiChecked {
    private View mLayout;


    private MyListView mListView;
    private MyGridView mGridView;
    private RecyclerView mRecyclerView;
    private TextView tv_name, tv_secname, tv_score, tv_author, tv_bq;
    private ImageView imageView;


    private List<LabelEntity.DataBean> lists;
    private List<BookMallEntity.DataBean.RecommendBean> listRecommend;
    private List<BookMallEntity.DataBean.RecommendBean> hotList;
    /**
     * Recommendations from index 1 onward, copied out of listRecommend for the horizontal strip;
     * it is recreated in each onCreateView so a new view starts empty.
     */
    private List<BookMallEntity.DataBean.RecommendBean> recommendBeans;
    private NewBookMallAdapter mBookMallAdapter;
    private BookListMallAdapter mBookListMallAdapter;
    private BookChoiceHotListAdapter mBookHotListAdapter;
    private BookChoiceHotListBottomAdapter mBookChoiceHotListBottomAdapter;

    private Activity mActivity;


    /**
     * Built in onCreateView and cancelled in onDestroyView; a cancelled java.util.Timer cannot
     * schedule again, so each view needs a fresh one.
     */
    private Timer mTimer;
    /**
     * Receives selections forwarded by poiMallChecked; set from the parent fragment in
     * onCreateView.
     */
    private IPoiChecked mIPoiChecked;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity or this cast throws; the stored reference is used for
        // intents, preferences, Glide and the adapters.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_bookcity1, container, false);
        mExpressContainerBanner = mLayout.findViewById(R.id.express_container);
        viewPager = mLayout.findViewById(R.id.carrousel_viewPager);
        mDotLayout = mLayout.findViewById(R.id.dot_layout);
        // The parent fragment must implement IPoiChecked, otherwise this cast throws
        // ClassCastException.
        mIPoiChecked = (IPoiChecked) getParentFragment();
        recommendBeans = new ArrayList<>();
        mListView = mLayout.findViewById(R.id.mListView);
        mGridView = mLayout.findViewById(R.id.mGridView);

        mRecyclerView = mLayout.findViewById(R.id.recyclerView);
        // The layout manager and snap helper go on first, so the strip is ready when the fetch
        // callback sets its adapter.
        initRecyclerView();
        getBookMall();


        mTimer = new Timer();
        // Delay 0 and period 5000 ms: the first tick fires at once, then every five seconds.
        // TimerTask runs on the timer's own thread, so it only posts message 0 and leaves the
        // ViewPager to mHandler.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 0, 5000);


        tv_name = mLayout.findViewById(R.id.tv_name);
        tv_secname = mLayout.findViewById(R.id.tv_secname);
        tv_score = mLayout.findViewById(R.id.tv_score);
        tv_author = mLayout.findViewById(R.id.tv_author);
        tv_bq = mLayout.findViewById(R.id.tv_bq);
        imageView = mLayout.findViewById(R.id.imageView);

        mLayout.findViewById(R.id.rl_bd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, BdActivity.class);
                startActivity(intent);
            }
        });
        mLayout.findViewById(R.id.rl_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, FinishNovelActivity.class);
                startActivity(intent);
            }
        });

        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        return mLayout;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        ScrollLinearHelper mSnap = new ScrollLinearHelper();
        mSnap.attachToRecyclerView(mRecyclerView);
    }

    private LinearLayout mDotLayout;
    private ViewPager viewPager;
    private List<BannerBean> listBanner;

    /**
     * Dots are built before the adapter is set and the dot is marked, so updateIntroAndDot finds
     * one child per banner to enable or disable.
     */
    private void initBanner(List<BannerBean> listBanner) {
        // 动态生成轮播图上的点的实例对象
        this.initDots(listBanner);
        // 使用数据填充轮播图的控件
        bannerAdapter = new BannerAdapter(listBanner, mActivity);
        viewPager.setAdapter(bannerAdapter);
        // 设置当前位置对应的点为选中
        updateIntroAndDot(listBanner);
    }

    private void updateIntroAndDot(List<BannerBean> listBanner) {
        // Returning on an empty list also keeps the modulo below from dividing by zero.
        if (listBanner.isEmpty()) {
            return;
        }
        // 判断当前的位置
        int currentItem = viewPager.getCurrentItem();
        // The page index is folded onto the banner count; with 3 banners and currentItem 7,
        // position is 1, so only the second dot is enabled.
        int position = currentItem % listBanner.size();
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            View childAt = mDotLayout.getChildAt(i);
            // 判断是否跟当前的位置一致
            if (i == position) {
                childAt.setEnabled(true);
            } else {
                childAt.setEnabled(false);
            }
        }
    }

    private void initDots(List<BannerBean> listBanner) {
        mDotLayout.removeAllViews();
        for (int i = 0; i < listBanner.size(); i++) {
            View view = new View(mActivity);
            // LinearLayout.LayoutParams take pixels, so each dot is 33 by 12 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(33, 12);// 表示在LinearLayout中的布局参数
            if (i != 0) {
                // Only dots after the first get a 20 px gap; three dots span 3 × 33 + 2 × 20 = 139
                // px.
                layoutParams.leftMargin = 20;
            }
            view.setLayoutParams(layoutParams);
            // Dots differ only by their enabled state, which updateIntroAndDot switches.
            view.setBackgroundResource(R.drawable.selector_dot);
            mDotLayout.addView(view);
        }
    }

    /**
     * Called after initBanner with the same list. setOnPageChangeListener keeps a single listener,
     * so a later call replaces this one.
     */
    private void setLinstener(final List<BannerBean> listBanner) {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.v("--------", position + "");
                // The position argument is not used; updateIntroAndDot reads getCurrentItem, which
                // already holds the selected page.
                updateIntroAndDot(listBanner);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * setCurrentItem runs there rather than on the timer thread. Only what 0 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Advances one page per tick; the dot update follows through onPageSelected.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
            }
        }
    };


    private BannerAdapter bannerAdapter;


    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests banner adverts again through the inherited getNewAdvert, passing
        // the app channel.
        getNewAdvert(ChannelUtils.getChannel(mActivity), "banner", "", "2","");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer drives this view's banner; onCreateView starts a new one with the next view.
        mTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getBookMall() {
        // Empty string when no userId is stored; that empty id is still signed and sent.
        String userID = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");

        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("callTime", SignatureUtils.timeStamp());
        mHashMap.put("sign", SignatureUtils.signature(userID));
        mHashMap.put("userId", userID);
        mHashMap.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        mHashMap.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        mHashMap.put("moblieSdk", Build.VERSION.SDK_INT + "");

        ApiServiceUtil.getBookMall(mActivity, mHashMap).subscribe(new Subscriber<BookMallEntity>() {
            @Override
            public void onCompleted(BookMallEntity mBookMallEntity) {
                // Code 10000 fills every section and code 10001 shows the server message. Any
                // other code changes nothing on screen.
                if ("10000".equals(mBookMallEntity.getCode())) {
                    listBanner = mBookMallEntity.getData().getBanner();
                    initBanner(listBanner);
                    setLinstener(listBanner);

                    hotList = mBookMallEntity.getData().getHotList();
                    mBookHotListAdapter = new BookChoiceHotListAdapter(mActivity, hotList, BookChoiceFragment.this);
                    mGridView.setAdapter(mBookHotListAdapter);

                    listRecommend = mBookMallEntity.getData().getRecommend();
                    // The first recommendation fills the featured header. With 4 items, the header
                    // shows item 0 and the strip gets items 1 to 3.
                    if (listRecommend.size() > 0) {
                        tv_name.setText(listRecommend.get(0).getTitle());
                        tv_secname.setText(listRecommend.get(0).getSummary());
                        tv_score.setText(listRecommend.get(0).getScore());
                        tv_author.setText(listRecommend.get(0).getAuthor());
                        tv_bq.setText("版权：" + listRecommend.get(0).getChannel_str());
                        Glide.with(mActivity).load(listRecommend.get(0).getImg())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                .into(imageView);

                        // The listener reads listRecommend when tapped, so it opens whatever is at
                        // index 0 then.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, BookInfoActivity.class);
                                intent.putExtra("id", listRecommend.get(0).getId());
                                startActivity(intent);
                            }
                        });
                        // With only one recommendation, no adapter is set on the strip.
                        if (listRecommend.size() > 1) {
                            for (int i = 1; i < listRecommend.size(); i++) {
                                recommendBeans.add(listRecommend.get(i));
                            }
                            mBookListMallAdapter = new BookListMallAdapter(mActivity, recommendBeans, BookChoiceFragment.this);
                            mRecyclerView.setAdapter(mBookListMallAdapter);
                        }
                    }


                    // The good-book list is filled regardless of how many recommendations arrived.
                    mBookChoiceHotListBottomAdapter = new BookChoiceHotListBottomAdapter(mActivity, mBookMallEntity.getData().getGoodBook(), BookChoiceFragment.this);
                    mListView.setAdapter(mBookChoiceHotListBottomAdapter);
                } else if ("10001".equals(mBookMallEntity.getCode())) {
                    TToast.show(mActivity, mBookMallEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
                // Failures only show the message; the sections keep whatever they held before.
                TToast.show(mActivity, message);
            }
        });

    }


    @Override
    public void bookClick2(BookMallEntity.DataBean.RecommendBean bean) {
        Intent mIntent = new Intent();
        mIntent.setClass(mActivity, BookInfoActivity.class);
        mIntent.putExtra("id", bean.getId());
        startActivity(mIntent);
    }

    @Override
    public void bookClick3(LabelBean.ListBean bean) {
        Intent mIntent = new Intent();
        mIntent.setClass(mActivity, BookInfoActivity.class);
        mIntent.putExtra("id", bean.getId());
        startActivity(mIntent);
    }

    @Override
    public void poiMallChecked(String poiId, String poiName) {
        // 将选中项转交给父Fragment
        mIPoiChecked.poiChecked(poiId);
    }

}
