/*
 * Shows a book-mall page filled by one signed request to the getBookMallWoman endpoint, made when
 * the view is created. It inflates the same layout as BookChoiceMFragment. Banners drive a
 * ViewPager with indicator dots that a five-second Timer advances through mHandler, and the first
 * label fills the top list while the remaining labels fill the lower one. The fragment is the
 * callback for both list adapters, and its click methods open book details, label lists and the
 * shortcut activities with type "1".
 */
package com.alritix.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alritix.reader.IBookClick2;
import com.alritix.reader.IBookClick3;
import com.alritix.reader.IMallPoiChecked;
import com.alritix.reader.IPoiChecked;
import com.alritix.reader.R;
import com.alritix.reader.activity.BookInfoActivity;
import com.alritix.reader.activity.FinishNovelActivity;
import com.alritix.reader.activity.NewNovelActivity;
import com.alritix.reader.activity.NovelListActivity;
import com.alritix.reader.adapter.BannerAdapter;
import com.alritix.reader.adapter.BookListMallAdapter;
import com.alritix.reader.adapter.NewBookMallAdapter;
import com.alritix.reader.model.BannerBean;
import com.alritix.reader.model.BookMallEntity;
import com.alritix.reader.model.BookMallManEntity;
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
import com.alritix.reader.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BookChoiceWFragment extends BaseFragment implements IBookClick2,IBookClick3,IMallPoiChecked {

    MyListView mListViewTop;

    MyListView mListView;
    ViewPager mViewPager;
    ImageView imageView;
    TextView tv_name,tv_secname;
    List<LabelEntity.DataBean> lists;
    List<LabelBean> listLabel;
    BookListMallAdapter mBookListMallAdapter;
    NewBookMallAdapter mBookMallAdapter;
    List<BookMallEntity.DataBean.RecommendBean> recommendBeans;
    IPoiChecked mIPoiChecked;
    /**
     * Holds the banners from the most recent successful reply; the listener built by setLinstener
     * keeps the same list.
     */
    List<BannerBean> listBanner;
    /**
     * Runs on a background thread, so it only posts message 0 and never changes views itself.
     */
    Timer mTimer;

    private View view;
    private LinearLayout mDotLayout;
    BannerAdapter bannerAdapter;
    private RecyclerView mRecyclerView;
    private Activity mActivity;
    /**
     * Bound to the thread that constructs the fragment through the no-argument Handler
     * constructor, so pager changes from timer ticks happen there. Any message other than 0 does
     * nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //更新ViewPager显示的item项
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        }
    };


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the context is an Activity. The stored Activity backs
        // later preference reads, toasts, adapters and intents.
        mActivity = (Activity) context;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bookcity_m, container, false);
        mExpressContainerBanner = view.findViewById(R.id.express_container);
        mViewPager = view.findViewById(R.id.carrousel_viewPager);
        mDotLayout = view.findViewById(R.id.dot_layout);

        // This is null when no parent fragment exists, and the cast fails if the parent does not
        // implement IPoiChecked.
        mIPoiChecked = (IPoiChecked) getParentFragment();
        recommendBeans=new ArrayList<>();

        mListView = view.findViewById(R.id.mListView);
        mListViewTop = view.findViewById(R.id.mListViewTop);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Depends on mRecyclerView having been found on the line above.
        initRecyclerView();


        // The asynchronous reply later sets the adapters on the pager and lists found above, so
        // those lookups must come first.
        getBookMallWoman();

        //创建定时器 定时更新图片
        mTimer = new Timer();
        // The zero delay posts the first advance at once; after that, one advance follows every
        // 5000 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 0, 5000);

        tv_name=view.findViewById(R.id.tv_name);
        tv_secname=view.findViewById(R.id.tv_secname);
        imageView=view.findViewById(R.id.imageView);


        // Both shortcut rows pass type "1" to the activity they start.
        view.findViewById(R.id.rl_bd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mActivity, NewNovelActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.rl_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mActivity, FinishNovelActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        mViewPager.setFocusable(true);
        mViewPager.setFocusableInTouchMode(true);
        // Puts focus on the banner pager when the view is created.
        mViewPager.requestFocus();

        return view;
    }

    private void initRecyclerView() {
        // Lays the list out horizontally and attaches a ScrollLinearHelper to it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        ScrollLinearHelper helper = new ScrollLinearHelper();
        helper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Creates one dot per banner before attaching the adapter, then enables the dot that matches
     * the pager's current item.
     */
    private void initBanner(final List<BannerBean> list) {
        initDots(list);
        bannerAdapter = new BannerAdapter(list, mActivity);
        mViewPager.setAdapter(bannerAdapter);

        updateIntroAndDot(list);
    }

    /**
     * Reduces the current item modulo the banner count; for example, 5 banners and item 12 give
     * dot 2. Only that dot is enabled. An empty list returns early, avoiding a modulo by zero.
     */
    private void updateIntroAndDot(final List<BannerBean> list) {
        if (list.isEmpty()) {
            return;
        }
        int currentPage = mViewPager.getCurrentItem() % list.size();
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            View view = mDotLayout.getChildAt(i);
            view.setEnabled(i == currentPage);
        }
    }

    /**
     * Clears old dots, then adds one 33x12 pixel view per banner, each separated from the previous
     * one by a 20 pixel left margin. For example, 2 banners take 33 + 20 + 33 = 86 pixels.
     */
    private void initDots(List<BannerBean> list) {
        mDotLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = new View(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(33, 12);
            if (i != 0) {
                params.leftMargin = 20;
            }
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.selector_dot);
            mDotLayout.addView(view);
        }
    }

    /**
     * Replaces any earlier page-change listener, because ViewPager keeps only one listener set
     * this way.
     */
    private void setLinstener(final List<BannerBean> list) {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //滑动时更新小点的位置
                Log.v("--------", position + "");
                // Called for swipes and for the timer's programmatic page changes alike.
                updateIntroAndDot(list);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested again on every resume, with the ChannelUtils channel and fixed other
        // arguments.
        getNewAdvert(ChannelUtils.getChannel(mActivity),"banner","","2","");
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

    private void getBookMallWoman() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // A logged-out user has no stored userId, so "" is sent and signed.
        String userId = sharedPreferences.getString("userId", "");

        Map<String, Object> mMap = new HashMap<String, Object>();
        // A new map is built per request, so callTime and sign always match this call's userId.
        mMap.put("callTime", SignatureUtils.timeStamp());
        mMap.put("sign", SignatureUtils.signature(userId));
        mMap.put("userId", userId);
        mMap.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        mMap.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(mActivity));
        mMap.put("moblieSdk", "" + Build.VERSION.SDK_INT);

        // The reply arrives later, after onCreateView has returned, and fills the views looked up
        // there.
        ApiServiceUtil.getBookMallWoman(mActivity, mMap).subscribe(new Subscriber<BookMallManEntity>() {
            @Override
            public void onCompleted(BookMallManEntity response) {
                // Only "10000" populates the page; "10001" shows the server message, and any other
                // code changes nothing. onError shows the error's message.
                if ("10000".equals(response.getCode())) {

                    listBanner=response.getData().getBanner();
                    initBanner(listBanner);
                    setLinstener(listBanner);

                    // The first label goes to the top list and the others keep their order in the
                    // lower list. For example, [A, B] yields top [A] and lower [B]; an empty label
                    // list leaves both lists empty.
                    listLabel=response.getData().getLabel();

                    List<LabelBean> topLabels=new ArrayList<>();
                    List<LabelBean> lowerLabels=new ArrayList<>();

                    if(listLabel.size()>0){
                        topLabels.add(listLabel.get(0));
                    }

                    if(listLabel.size()>1){
                        for(int i=1;i<listLabel.size();i++){
                            lowerLabels.add(listLabel.get(i));
                        }
                    }

                    // The fragment fills both callback parameters of each adapter, so both lists
                    // use the same handlers.
                    NewBookMallAdapter mNewBookMallAdapter=new NewBookMallAdapter(mActivity,topLabels,BookChoiceWFragment.this,BookChoiceWFragment.this);
                    mListViewTop.setAdapter(mNewBookMallAdapter);

                    mBookMallAdapter = new NewBookMallAdapter(mActivity,lowerLabels,BookChoiceWFragment.this,BookChoiceWFragment.this);
                    mListView.setAdapter(mBookMallAdapter);



                } else if ("10001".equals(response.getCode())) {
                    TToast.show(mActivity, response.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                TToast.show(mActivity, errorMsg);
            }
        });
    }

    @Override
    public void bookClick2(BookMallEntity.DataBean.RecommendBean bean) {
        Intent intent=new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        intent.putExtra("id",bean.getId());
        startActivity(intent);
    }

    @Override
    public void bookClick3(LabelBean.ListBean bean) {
        Intent intent=new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        intent.putExtra("id",bean.getId());
        startActivity(intent);
    }

    @Override
    public void poiMallChecked(String id, String name) {
        Intent intent=new Intent();
        intent.setClass(mActivity, NovelListActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        startActivity(intent);
    }


}
