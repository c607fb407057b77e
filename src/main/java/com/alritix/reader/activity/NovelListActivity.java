/*
 * Shows the books of one tag, given by the "id" and "name" extras, as a pull-to-refresh list that
 * can be filtered by status and sorted. Six radio buttons each set status (0 all, 1 serializing, 2
 * finished) or sort (0 favorites, 1 reads, 2 update time), reset the page counter and rebuild the
 * list with initListView. getLabelNovel sends the tag, status, sort and page, then appends the
 * reply. It drops replies meant for a list that has since been replaced, or for a page sent before
 * a refresh. Tapping a book opens its detail screen.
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
 * <b>主页跳转的小说列表</b>
 */
public class NovelListActivity extends BaseActivity implements IBookClick {

    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    BookListAdapter myAdapter;
    List<BookListEntity.DataBean> mData;
    List<BookListEntity.DataBean> datas;
    /**
     * Page counter, starting at 1; it is sent as the request offset and reset to 1 by every filter
     * change and refresh.
     */
    int page = 1;
    LinearLayout layout_about_container;

    private TextView title_name;
    /**
     * Tag id and title from the starting intent; id is sent as label_id.
     */
    String id;
    String name;
    /**
     * Current filter codes sent with every request; onCreate sets both to "0" before the first
     * load.
     */
    String status;
    String sort;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton10;
    RadioButton radioButton11;
    RadioButton radioButton21;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_list);
        setStatusBar();

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        title_name = findViewById(R.id.title_name);
        title_name.setText(name);

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);
        radioButton10 = findViewById(R.id.radioButton10);
        radioButton11 = findViewById(R.id.radioButton11);
        radioButton21 = findViewById(R.id.radioButton21);

        //全部状态
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only the newly checked button reloads; each of the six listeners sets one code,
                // resets page and rebuilds the list, so the other code keeps its last value.
                if(checked){
                    status = "0";
                    page = 1;
                    initListView();
                }
            }
        });
        //连载状态
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    status = "1";
                    page = 1;
                    initListView();
                }
            }
        });
        //完结状态
        radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    status = "2";
                    page = 1;
                    initListView();
                }
            }
        });
        //收藏
        radioButton10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    sort = "0";
                    page = 1;
                    initListView();
                }
            }
        });
        //阅读量
        radioButton11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    sort = "1";
                    page = 1;
                    initListView();
                }
            }
        });
        //更新时间
        radioButton21.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    sort = "2";
                    page = 1;
                    initListView();
                }
            }
        });

        // The defaults are set after the listeners are registered and are used directly by the
        // first initListView; registering a listener does not call it for a button that is already
        // checked.
        status = "0";//全部状态
        sort = "0";//收藏
        initListView();

    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(this, true);//状态栏主题
    }

    /**
     * 获取标签小说
     */
    private void getLabelNovel(final int offset) {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        // With no saved login the user id is the empty string, and it is still signed and sent.
        String userId = preferences.getString("userId", "");
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        params.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        params.put("deviceId", DeviceUtils.getAndroidId(this));
        params.put("userId", userId);
        //偏置值
        params.put("offset", offset + "");
        params.put("limit", 10 + "");
        //标签id
        params.put("label_id", id);
        //小说状态，默认为0；0-全部；1-连载中；2-完结
        params.put("status", status);
        params.put("sort", sort);
        // Captures the backing list in use at send time; initListView replaces datas, so the reply
        // can tell whether the list it was meant for is still shown.
        final List<BookListEntity.DataBean> requested = datas;
        ApiServiceUtil.getLabelNovel(this, params).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity bookListEntity) {
                // Only "10000" changes the list, and "10001" shows the server message. Other codes
                // change nothing. A reply for a list that a filter switch has since
                // replaced is dropped, and so is a later page sent before a refresh.
                if ("10000".equals(bookListEntity.getCode()) && requested == datas && offset <= page) {
                    // Clearing follows the reply's own offset, so only a page-1 reply replaces the
                    // list.
                    if (offset == 1) {
                        datas.clear();
                    }
                    mData = bookListEntity.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(bookListEntity.getCode())) {
                    TToast.show(NovelListActivity.this, bookListEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more steps the counter back, so the next one asks for that page again.
                if (offset > 1 && page == offset) {
                    page--;
                }
                TToast.show(NovelListActivity.this, msg);
            }
        });
    }


    /**
     * 获取标签小说列表
     */
    private void initListView() {
        // Runs at start and on every filter change: each call looks up the view again and swaps in
        // a new backing list, adapter and handlers, so rows from the previous filter vanish at
        // once and older replies fail the requested check.
        mPullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList<>();
        datas = new ArrayList<>();

        // The adapter holds datas itself, so replies must change that list in place.
        myAdapter = new BookListAdapter(this, datas,this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);

        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the current filters and resets only the paging.
                page = 1;
                mData.clear();
                getLabelNovel(page);
                // The pull indicator stops right after the request is issued, not when its reply
                // arrives.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // Moving the counter before the request lets onError step it back and lets the
                // reply pass the offset <= page check.
                page += 1;
                getLabelNovel(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        // Uses page as the caller left it: each filter listener sets it to 1 first, and the first
        // call relies on the field starting at 1.
        getLabelNovel(page);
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
