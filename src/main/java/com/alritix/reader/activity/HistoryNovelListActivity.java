/*
 * Shows two paged book lists for the signed-in user, reading history and bookshelf, in two
 * PullLoadMoreRecyclerViews, switched by two radio buttons so that one of them is visible at a
 * time. The "type" intent extra picks the starting tab and title. Each list owns a page counter,
 * an accumulating row list and an adapter. initListView and initListView2 wire refresh and
 * load-more to getUserNovelLately and getUserBookshelf. Those methods post the page number and
 * replace or append rows on success. Tapping a book opens BookInfoActivity with its id.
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
import com.alritix.reader.adapter.BookListIsSelfAdapter;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.inter.IRef;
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

public class HistoryNovelListActivity extends BaseActivity implements IBookClick, IRef {

    LinearLayout layout_about_container;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView,mPullLoadMoreRecyclerView2;
    BookListIsSelfAdapter myAdapter,myAdapter2;
    /**
     * mData and mData2 end up pointing at the last page the server returned, while datas and
     * datas2 are the lists the adapters display, built up page by page.
     */
    List<BookListEntity.DataBean> mData,mData2;
    List<BookListEntity.DataBean> datas,datas2;
    String type;
    RadioButton rb1,rb2;
    /**
     * 1-based page counters for the two lists; they advance before a load-more request and are
     * compared with each response's offset to drop stale pages.
     */
    int page = 1,page2 = 1;
    private TextView title_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_history);
        setStatusBar();
        title_name=findViewById(R.id.title_name);

        // Any other value, including a missing extra, sets neither radio button, visibility nor
        // title, so the layout's defaults remain.
        type = getIntent().getStringExtra("type");
        if ("0".equals(type)) {
            rb1.setChecked(true);
            rb2.setChecked(false);
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
            title_name.setText("阅读历史");
        } else if ("1".equals(type)) {
            rb1.setChecked(false);
            rb2.setChecked(true);
            mPullLoadMoreRecyclerView.setVisibility(View.GONE);
            mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
            title_name.setText("书架收藏");
        }

        // Only the newly checked button acts; an unchecked event changes nothing, so visibility
        // follows whichever button was checked last.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
                }
            }
        });
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both lists load page 1 here whichever tab is visible, so switching tabs shows data
        // already fetched.
        initListView();
        initListView2();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    private void getUserNovelLately(final int offset){
        // userId falls back to an empty string when none is stored; it is sent as a parameter and
        // also used to compute sign.
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign",SignatureUtils.signature(userId));
        params.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        params.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        params.put("deviceId", DeviceUtils.getAndroidId(HistoryNovelListActivity.this));

        params.put("userId", userId);
        // The value sent as offset is the page counter (1, 2, 3 ...), not an item index, with ten
        // rows asked for per call.
        params.put("offset", ""+offset);
        params.put("limit", "10");
        ApiServiceUtil.getUserNovelLately(HistoryNovelListActivity.this,params).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity bookListEntity) {
                // "10000" appends the page and "10001" shows the server message. Any other code
                // leaves the list untouched and shows nothing. A later page sent before a refresh
                // reset the counter is dropped.
                if ("10000".equals(bookListEntity.getCode()) && offset <= page) {
                    // Page 1 replaces instead of appending, so a refresh after two loaded pages
                    // clears all their rows and shows only the rows of the new response.
                    if (offset == 1) {
                        datas.clear();
                    }

                    // mData is reassigned to the response's list; datas keeps its own element
                    // references after addAll, so clearing mData later leaves the displayed rows
                    // alone.
                    mData = bookListEntity.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(bookListEntity.getCode())) {
                    TToast.show(HistoryNovelListActivity.this,bookListEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more steps the counter back, so the next one asks for that page again.
                if (offset > 1 && page == offset) {
                    // Example: load-more moves page from 2 to 3, and a failed offset-3 call puts
                    // it back to 2; if a refresh has already reset page to 1, the values no longer
                    // match and page stays 1.
                    page--;
                }
                TToast.show(HistoryNovelListActivity.this, msg);
            }
        });
    }

    private void initListView() {
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");

        mData = new ArrayList<BookListEntity.DataBean>();
        datas = new ArrayList<BookListEntity.DataBean>();

        // datas is handed to the adapter once, so it must only be changed in place and followed by
        // notifyDataSetChanged, never reassigned.
        myAdapter = new BookListIsSelfAdapter(this,datas,this,this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);

        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page=1;
                // This clears only the last response list held in mData; the visible rows go away
                // when the page-1 response clears datas.
                mData.clear();
                getUserNovelLately(page);
                // The pull indicator is ended as soon as the request is sent, not when the
                // response arrives.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The page advances before the response. It is rolled back on error, not on an
                // empty page.
                page+=1;
                getUserNovelLately(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getUserNovelLately(page);
    }

    /**
     * Mirrors initListView for the bookshelf list, using page2, datas2 and myAdapter2 so the two
     * lists never share paging state.
     */
    private void initListView2() {
        mPullLoadMoreRecyclerView2.setLinearLayout();
        mPullLoadMoreRecyclerView2.setFooterViewText("loading");

        mData2 = new ArrayList<BookListEntity.DataBean>();
        datas2 = new ArrayList<BookListEntity.DataBean>();

        myAdapter2 = new BookListIsSelfAdapter(this,datas2,this,this);
        mPullLoadMoreRecyclerView2.setAdapter(myAdapter2);

        mPullLoadMoreRecyclerView2.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page2=1;
                mData2.clear();
                getUserBookshelf(page2);
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                page2+=1;
                getUserBookshelf(page2);
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }
        });
        getUserBookshelf(page2);
    }

    /**
     * Same request parameters and response handling as getUserNovelLately, but against the
     * bookshelf endpoint and the second list's state, with "10001" again showing the server
     * message.
     */
    private void getUserBookshelf(final int offset){
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign",SignatureUtils.signature(userId));
        params.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        params.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        params.put("deviceId", DeviceUtils.getAndroidId(HistoryNovelListActivity.this));

        params.put("userId", userId);
        params.put("offset", ""+offset);
        params.put("limit", "10");
        ApiServiceUtil.getUserBookshelf(HistoryNovelListActivity.this,params).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity bookListEntity) {
                // A later page sent before a refresh reset the counter is dropped.
                if ("10000".equals(bookListEntity.getCode()) && offset <= page2) {
                    if (offset == 1) {
                        datas2.clear();
                    }
                    mData2 = bookListEntity.getData();
                    datas2.addAll(mData2);
                    myAdapter2.notifyDataSetChanged();
                } else if ("10001".equals(bookListEntity.getCode())) {
                    TToast.show(HistoryNovelListActivity.this,bookListEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more steps the counter back, so the next one asks for that page again.
                if (offset > 1 && page2 == offset) {
                    page2--;
                }
                TToast.show(HistoryNovelListActivity.this, msg);
            }
        });
    }

    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        Intent intent=new Intent();
        intent.setClass(HistoryNovelListActivity.this, BookInfoActivity.class);
        // BookInfoActivity receives the book's id under the "id" extra.
        intent.putExtra("id", dataBean.getId());
        startActivity(intent);
    }

    /**
     * Called back through IRef; only the reading-history list is refreshed, and the bookshelf list
     * is left as it is.
     */
    @Override
    public void ref() {
        mPullLoadMoreRecyclerView.refresh();
    }
}
