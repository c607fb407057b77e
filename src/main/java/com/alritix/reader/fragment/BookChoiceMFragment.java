/*
 * Builds a book-mall page from one signed request sent in onCreateView. The reply's banners fill
 * an auto-advancing ViewPager with a row of indicator dots, and its labels are split between a top
 * list (the first label) and a lower list (the rest). A Timer ticks every five seconds and,
 * through mHandler, moves the pager one item forward; the page-change listener then re-marks the
 * matching dot. The fragment itself is handed to both list adapters as their click callback, and
 * its click methods open the book, label and shortcut activities.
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

public class BookChoiceMFragment extends BaseFragment implements IBookClick2,IBookClick3,IMallPoiChecked {


   MyListView mListViewTop;



    MyListView mListView;
    ViewPager mViewPager;
    TextView tv_name,tv_secname;
    ImageView imageView;
    List<LabelEntity.DataBean> lists;
    List<LabelBean> listLabel;
    BookListMallAdapter mBookListMallAdapter;
    NewBookMallAdapter mBookMallAdapter;
    List<BookMallEntity.DataBean.RecommendBean> recommendBeans;
    IPoiChecked mIPoiChecked;
    /**
     * Banner list from the latest successful reply; the page-change listener keeps its own
     * reference to the list it was given.
     */
    List<BannerBean> listBanner;
    /**
     * Fires on its own background thread, so it never touches views directly and only posts
     * message 0 to mHandler.
     */
    Timer mTimer;

    private View view;
    private LinearLayout mDotLayout;
    BannerAdapter bannerAdapter;
    private RecyclerView mRecyclerView;
    private Activity mActivity;
    /**
     * Uses the no-argument Handler constructor, so it is bound to the thread that creates the
     * fragment. Timer ticks therefore reach the ViewPager on that thread; message codes other than
     * 0 are ignored.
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
        // The cast needs the host context to be an Activity, otherwise it throws
        // ClassCastException. The cached Activity serves preferences, adapters, toasts and
        // intents.
        mActivity = (Activity) context;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bookcity_m, container, false);

        mExpressContainerBanner = view.findViewById(R.id.express_container);
        mViewPager = view.findViewById(R.id.carrousel_viewPager);
        mDotLayout = view.findViewById(R.id.dot_layout);

        // getParentFragment() returns null when there is no parent fragment, which leaves this
        // field null. A parent that does not implement IPoiChecked throws ClassCastException.
        mIPoiChecked = (IPoiChecked) getParentFragment();
        recommendBeans=new ArrayList<>();

        mListView = view.findViewById(R.id.mListView);
        mListViewTop = view.findViewById(R.id.mListViewTop);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Must follow the lookup of mRecyclerView, because it sets that view's layout manager.
        initRecyclerView();


        // The reply arrives asynchronously and later installs the banner adapter and both list
        // adapters, so the views must already be found at this point.
        getBookMallMan();

        //创建定时器 定时更新图片
        mTimer = new Timer();
        // With a delay of 0 and a period of 5000 ms, the first advance is posted immediately and
        // each later one five seconds apart.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 0, 5000);

        tv_name=view.findViewById(R.id.tv_name);
        tv_secname=view.findViewById(R.id.tv_secname);
        imageView=view.findViewById(R.id.imageView);


        // Both shortcut rows send the extra type "2" to the activity they open.
        view.findViewById(R.id.rl_bd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mActivity, NewNovelActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);

            }
        });
        view.findViewById(R.id.rl_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mActivity, FinishNovelActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });
        mViewPager.setFocusable(true);
        mViewPager.setFocusableInTouchMode(true);
        // Gives the banner pager focus once the view is built.
        mViewPager.requestFocus();

        return view;
    }

    private void initRecyclerView() {
        // The horizontal layout manager makes the list scroll sideways, with ScrollLinearHelper
        // attached on top of it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        ScrollLinearHelper helper = new ScrollLinearHelper();
        helper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Dots are built before the adapter is set, so updateIntroAndDot finds one dot per banner and
     * enables the one for the current item.
     */
    private void initBanner(final List<BannerBean> list) {
        initDots(list);
        bannerAdapter = new BannerAdapter(list, mActivity);
        mViewPager.setAdapter(bannerAdapter);
        updateIntroAndDot(list);
    }

    /**
     * Maps the pager's item onto the banner list with a modulo; for example, 3 banners and item 7
     * give dot 7 % 3 = 1. Only that dot is enabled, so the selector drawable shows it as current.
     * The empty check prevents a division by zero.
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
     * Rebuilds the dot row from scratch with one 33x12 pixel view per banner, each after the first
     * with a 20 pixel left margin. For example, 4 banners span 4*33 + 3*20 = 192 pixels.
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
     * setOnPageChangeListener holds a single listener, so each successful reply replaces the
     * previous listener and the list it captured.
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
                // Runs on every selection, whether it comes from a swipe or from the timer's
                // setCurrentItem.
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
        // Runs on every resume, not only the first, using the channel from ChannelUtils and fixed
        // remaining arguments.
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

    private void getBookMallMan() {
        // With no stored userId, the empty string is both sent and signed.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");

        Map<String, Object> mMap = new HashMap<String, Object>();
        // The timestamp, signature and identifiers are rebuilt for each call, so every request
        // carries a fresh callTime.
        mMap.put("callTime", SignatureUtils.timeStamp());
        mMap.put("sign", SignatureUtils.signature(userId));
        mMap.put("userId", userId);
        mMap.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        mMap.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(mActivity));
        mMap.put("moblieSdk", "" + Build.VERSION.SDK_INT);

        ApiServiceUtil.getBookMallMan(mActivity, mMap).subscribe(new Subscriber<BookMallManEntity>() {
            @Override
            public void onCompleted(BookMallManEntity response) {
                // Only "10000" fills the page; "10001" shows the server's message, while other
                // codes leave the views as they were. onError shows the error's message.
                if ("10000".equals(response.getCode())) {
                    listBanner=response.getData().getBanner();
                    initBanner(listBanner);
                    setLinstener(listBanner);

                    // Splits the labels: the first goes alone to the top list and the rest go to
                    // the lower list. For example, [A, B, C] gives top [A] and lower [B, C]; one
                    // label leaves the lower list empty, and none leaves both lists empty.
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

                    // The fragment is passed as both callback arguments of each adapter, so the
                    // two lists share the same click handlers.
                    NewBookMallAdapter mNewBookMallAdapter=new NewBookMallAdapter(mActivity,topLabels,BookChoiceMFragment.this,BookChoiceMFragment.this);
                    mListViewTop.setAdapter(mNewBookMallAdapter);


                    mBookMallAdapter = new NewBookMallAdapter(mActivity,lowerLabels,BookChoiceMFragment.this,BookChoiceMFragment.this);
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
        intent.putExtra("name",name);
        intent.putExtra("id",id);
        startActivity(intent);
    }


}
