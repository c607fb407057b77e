/*
 * Shows two paged lists of finished books, one for gender code "2" under rb1 and one for "1" under
 * rb2, with only one list visible at a time. Each list has its own page counter, last server page,
 * row list and adapter, and both lists load their first page in onCreate. getFinishNovel sends a
 * signed request for ten books at a page offset. Its callbacks append the new rows, clear the old
 * rows first when the counter is 1, or step a failed load-more counter back. Tapping a book opens
 * its detail screen by id, and the right-hand icon opens search.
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

public class FinishNovelActivity extends BaseActivity implements IBookClick {

    LinearLayout layout_about_container;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView2;
    RadioButton rb1, rb2;
    /**
     * Offset sent for the gender "2" list, counted in pages from 1. Load-more raises it, a failed
     * load-more lowers it again, and refresh sets it back to 1.
     */
    int page = 1;
    /**
     * The same counter for the gender "1" list. For that list getFinishNovel reads this field, not
     * its page argument.
     */
    int page2 = 1;
    private TextView title_name;
    /**
     * mData and mData2 hold the last page the server returned, while datas and datas2 are the rows
     * the two adapters show. Clearing mData does not remove rows already copied into datas.
     */
    List<BookListEntity.DataBean> mData, mData2;
    BookListAdapter myAdapter, myAdapter2;
    List<BookListEntity.DataBean> datas;
    List<BookListEntity.DataBean> datas2;

    /**
     * Gender code of the list on screen: "2" means rb1 and the first list, "1" means rb2 and the
     * second. It starts from the intent extra and then follows the radio buttons.
     */
    String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_wan);
        setStatusBar();
        title_name = findViewById(R.id.title_name);
        type = getIntent().getStringExtra("type");
        // An extra other than "1" or "2", or no extra at all, matches neither branch. The check
        // state and visibility then stay as the layout defines them.
        if ("2".equals(type)) {
            rb1.setChecked(true);
            rb2.setChecked(false);
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
            rb1.setTextAppearance(R.style.text_bold);
            rb2.setTextAppearance(R.style.text_normal);
        } else if ("1".equals(type)) {
            rb1.setChecked(false);
            rb2.setChecked(true);
            mPullLoadMoreRecyclerView.setVisibility(View.GONE);
            mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
            rb1.setTextAppearance(R.style.text_normal);
            rb2.setTextAppearance(R.style.text_bold);
        }
        // Each listener restyles its button on both check and uncheck, but only a check swaps
        // which list is visible.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    type = "2";
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
                }
                rb1.setTextAppearance(checked ? R.style.text_bold : R.style.text_normal);
            }
        });
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    type = "1";
                    mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
                }
                rb2.setTextAppearance(checked ? R.style.text_bold : R.style.text_normal);
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both lists load their first page here, whichever one is shown, so switching tabs later
        // sends no request by itself.
        initListView();
        initListView2();
        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinishNovelActivity.this, SearchNovelActivity.class);
                startActivity(intent);
            }
        });

    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    /**
     * Requests one page of ten finished books of the given gender and merges the reply into that
     * gender's list. The parameter type shadows the field, so the callbacks act on the list the
     * request was for even if the user switches tabs meanwhile. For "2" the offset is the page
     * argument; for any other type it is the page2 field.
     */
    private void getFinishNovel(int page, String type) {
        final SharedPreferences sharedPreferences = this.getSharedPreferences("login",
                Context.MODE_PRIVATE); //私有数据
        String userId = sharedPreferences.getString("userId", "");
        // Every request carries a time stamp, a signature over userId, the app version, the SDK
        // level, the device id and userId. userId is empty when nothing is stored under "login".
        HashMap maps = new HashMap();
        maps.put("callTime", SignatureUtils.timeStamp());
        maps.put("sign", SignatureUtils.signature(userId));
        maps.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        maps.put("moblieSdk", Build.VERSION.SDK_INT + "");
        maps.put("deviceId", DeviceUtils.getAndroidId(this));
        maps.put("userId", userId);
        if ("2".equals(type)) {
            maps.put("offset", page + "");//偏移值
        } else {
            maps.put("offset", page2 + "");//偏移值
        }
        maps.put("limit", "10");
        maps.put("gender", type);
        ApiServiceUtil.getFinishNovel(this, maps).subscribe(new Subscriber<BookListEntity>() {

            @Override
            public void onCompleted(BookListEntity model) {
                // Only code "10000" changes the rows and "10001" shows the server message. Other
                // codes are ignored, so the current rows stay on screen.
                if ("10000".equals(model.getCode())) {
                    // The current counter, not the requested page, decides whether to clear. At 1
                    // the old rows are dropped before the ten new ones are added; at 2 the ten new
                    // rows follow the first ten.
                    if ("2".equals(type)) {
                        if (FinishNovelActivity.this.page == 1) {
                            datas.clear();
                        }
                        mData = model.getData();
                        datas.addAll(mData);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        if (FinishNovelActivity.this.page2 == 1) {
                            datas2.clear();
                        }
                        mData2 = model.getData();
                        datas2.addAll(mData2);
                        myAdapter2.notifyDataSetChanged();
                    }
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(FinishNovelActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more steps its list's counter back, so the next one asks for that
                // page again.
                if ("2".equals(type) && page > 1 && FinishNovelActivity.this.page == page) {
                    FinishNovelActivity.this.page--;
                } else if (!"2".equals(type) && page > 1 && page2 == page) {
                    page2--;
                }
                TToast.show(FinishNovelActivity.this, msg);
            }
        });
    }

    /**
     * Sets up the gender "2" list over datas, which only getFinishNovel fills. Refresh maps to
     * page 1 and load-more to the next page.
     */
    private void initListView() {
        mPullLoadMoreRecyclerView.setLinearLayout();

        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList();
        datas = new ArrayList();
        myAdapter = new BookListAdapter(this, datas, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        //下拉刷新上拉加载的监听
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // This only empties the last server page, so the old rows stay on screen until the
                // page-1 reply clears datas.
                mData.clear();
                getFinishNovel(page, "2");
                // The pull indicator ends as soon as the request is sent, not when the reply
                // arrives.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The counter advances before the request; a request that fails steps it back.
                page = page + 1;
                getFinishNovel(page, "2");
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getFinishNovel(page, "2");
    }

    /**
     * Mirror of initListView for the gender "1" list, using page2, mData2, datas2 and myAdapter2.
     */
    private void initListView2() {
        mPullLoadMoreRecyclerView2.setLinearLayout();

        mPullLoadMoreRecyclerView2.setFooterViewText("loading");
        mData2 = new ArrayList();
        datas2 = new ArrayList();
        myAdapter2 = new BookListAdapter(this, datas2, this);
        mPullLoadMoreRecyclerView2.setAdapter(myAdapter2);
        //下拉刷新上拉加载的监听
        mPullLoadMoreRecyclerView2.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page2 = 1;
                mData2.clear();
                getFinishNovel(page2, "1");
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                page2 = page2 + 1;
                getFinishNovel(page2, "1");
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }
        });
        getFinishNovel(page2, "1");
    }

    @Override
    public void bookClick(BookListEntity.DataBean bookInfoModel) {
        Intent intent = new Intent();
        intent.setClass(this, BookInfoActivity.class);
        intent.putExtra("id", bookInfoModel.getId());
        startActivity(intent);
    }
}
