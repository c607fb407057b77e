/*
 * Shows newly published books for two genders as two pull-to-refresh lists on one screen, with the
 * radio buttons rb1 and rb2 choosing which list is visible. Each list has its own adapter, backing
 * list and page counter, and both request their first page when the screen opens. getNewNovel
 * builds the signed request and, by the gender code it is passed, writes the reply into the first
 * list ("2") or the second ("1"). Tapping a book opens its detail screen.
 */
package com.alritix.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.alritix.reader.IBookClick;
import com.alritix.reader.R;
import com.alritix.reader.adapter.BookListAdapter;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.BookListEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.util.TToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>新出的书</b>
 */
public class NewNovelActivity extends BaseActivity implements IBookClick {

    /**
     * List for gender code "2", backed by datas and paged by page; the fields ending in 2 are the
     * same set for code "1".
     */
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    BookListAdapter myAdapter;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView2;
    BookListAdapter myAdapter2;
    /**
     * Holds only the items of the latest reply; datas holds every item shown so far.
     */
    List<BookListEntity.DataBean> mData;
    List<BookListEntity.DataBean> datas;
    List<BookListEntity.DataBean> mData2;
    List<BookListEntity.DataBean> datas2;
    /**
     * Page counters start at 1 and are sent as the request offset, so the offset counts pages, not
     * items.
     */
    int page=1;
    int page2=1;
    RadioButton rb1;
    RadioButton rb2;
    /**
     * Gender code of the visible list, kept in step by the radio listeners.
     */
    String type;
    LinearLayout layout_about_container;

    private TextView title_name;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_new);
        setStatusBar();
        title_name = findViewById(R.id.title_name);

        // Extra "2" shows the first list and "1" the second; any other value, or no extra, leaves
        // the radio buttons and list visibility as the layout sets them.
        type = getIntent().getStringExtra("type");
        if("2".equals(type)){
            rb1.setChecked(true);
            rb2.setChecked(false);
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
            rb1.setTextAppearance(R.style.text_bold);
            rb2.setTextAppearance(R.style.text_normal);
        }else if("1".equals(type)){
            rb1.setChecked(false);
            rb2.setChecked(true);
            mPullLoadMoreRecyclerView.setVisibility(View.GONE);
            mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
            rb1.setTextAppearance(R.style.text_normal);
            rb2.setTextAppearance(R.style.text_bold);
        }

        // The listeners are set after the initial selection above, so that selection does not call
        // them; this is why the branches above set visibility and text style themselves.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // An unchecked call only restyles the text to normal; a checked one also sets the
                // gender code and shows this button's list.
                if(checked){
                    type = "2";
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
                }
                rb1.setTextAppearance(checked?R.style.text_bold:R.style.text_normal);
            }
        });
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    type = "1";
                    mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
                }
                rb2.setTextAppearance(checked?R.style.text_bold:R.style.text_normal);
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both lists are set up and request their first page here, whichever one is visible.
        initListView();
        initListView2();

        //搜索
        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewNovelActivity.this,SearchNovelActivity.class);
                startActivity(intent);
            }
        });

    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }


    /**
     * 获取新书
     */
    private void getNewNovel(final int offset, final String type) {
        // With no saved login the user id is the empty string, and it is still signed and sent.
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        params.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        params.put("deviceId", DeviceUtils.getAndroidId(this));
        params.put("userId", userId);
        //偏置值
        if("2".equals(type)) {
            params.put("offset", page + "");
        }else{
            params.put("offset", page2 + "");
        }
        params.put("limit", 10+"");
        //性别  1：女生，2：男生
        params.put("gender", type);
        // Inside the callbacks, type is the final gender argument, which shadows the type field.
        ApiServiceUtil.getNewNovel(this, params).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity bookListEntity) {
                // Only code "10000" changes a list. Code "10001" shows the server message, and
                // other codes leave everything as it was.
                if ("10000".equals(bookListEntity.getCode())) {
                    if("2".equals(type)) {
                        // Whether to clear is decided by the counter at reply time, so a refresh
                        // (page 1) replaces the list with the new first page while page 2 and
                        // later pages append.
                        if (page == 1) {
                            datas.clear();
                        }
                        // addAll copies the reply's items into datas, the list the adapter holds,
                        // so a later clear of mData does not empty the shown list.
                        mData = bookListEntity.getData();
                        datas.addAll(mData);
                        myAdapter.notifyDataSetChanged();
                    }else{
                        if (page2 == 1) {
                            datas2.clear();
                        }
                        mData2 = bookListEntity.getData();
                        datas2.addAll(mData2);
                        myAdapter2.notifyDataSetChanged();
                    }
                } else if ("10001".equals(bookListEntity.getCode())) {
                    TToast.show(NewNovelActivity.this, bookListEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more steps its list's counter back, so the next one asks for that
                // page again.
                if ("2".equals(type) && offset > 1 && page == offset) {
                    page--;
                } else if (!"2".equals(type) && offset > 1 && page2 == offset) {
                    page2--;
                }
                TToast.show(NewNovelActivity.this, msg);
            }
        });
    }


    /**
     * 加载男生书籍列表
     */
    private void initListView() {
        // Gives this list a fresh backing list and adapter, sets the refresh and load-more
        // handlers, then requests the first page while page is 1.
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList<>();
        datas = new ArrayList<>();

        // The adapter keeps a reference to datas, so getNewNovel must change datas in place and
        // then notify the adapter.
        myAdapter = new BookListAdapter(this, datas, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);

        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 is what makes onCompleted clear the list before adding the reply.
                page = 1;
                mData.clear();
                getNewNovel(page,"2");
                // The pull indicator is stopped right after the request is issued, not when its
                // reply comes back.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The counter moves before the request, so onError can step it back if this page
                // fails.
                page += 1;
                getNewNovel(page,"2");
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getNewNovel(page,"2");
    }

    /**
     * 加载女生书籍列表
     */
    private void initListView2() {
        // Same setup as initListView, for gender code "1" with page2, datas2 and myAdapter2.
        mPullLoadMoreRecyclerView2.setLinearLayout();
        mPullLoadMoreRecyclerView2.setFooterViewText("loading");
        mData2 = new ArrayList<>();
        datas2 = new ArrayList<>();

        myAdapter2 = new BookListAdapter(this, datas2, this);
        mPullLoadMoreRecyclerView2.setAdapter(myAdapter2);

        mPullLoadMoreRecyclerView2.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page2 = 1;
                mData2.clear();
                getNewNovel(page2,"1");
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                page2 += 1;
                getNewNovel(page2,"1");
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }
        });
        getNewNovel(page2,"1");
    }


    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        // Passes the tapped book's id as the "id" extra to the detail screen.
        Intent intent = new Intent();
        intent.setClass(this, BookInfoActivity.class);
        intent.putExtra("id",dataBean.getId());
        startActivity(intent);
    }
}
