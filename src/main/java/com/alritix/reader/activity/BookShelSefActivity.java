/*
 * Shows two switchable book lists on one screen: the first filled from
 * ApiServiceUtil.getUserNovelLately, the second from getUserBookshelf, with radio buttons rb1 and
 * rb2 choosing which is visible. The intent extra "type" picks the starting list. Each list has
 * its own adapter, backing lists and page counter (page with datas, page2 with datas2), and both
 * load their first page during onCreate. Refresh and load-more move a list's counter and call its
 * fetch method, whose callbacks replace or append rows, ignore stale pages and roll the counter
 * back on failure. Tapping a book in either list opens BookInfoActivity.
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

public class BookShelSefActivity extends BaseActivity implements IBookClick {
    private TextView title_name;
    //状态栏
    LinearLayout layout_about_container;
    /**
     * List for rb1, filled by getUserNovelLately; assigned by BookShelSefActivity_ViewBinding
     * rather than findViewById.
     */
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * List for rb2, filled by getUserBookshelf.
     */
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView2;

    BookListAdapter myAdapter;
    /**
     * Latest page from getUserNovelLately; datas is the adapter's list, holding all pages loaded
     * so far.
     */
    List<BookListEntity.DataBean> mData;
    List<BookListEntity.DataBean> datas;

    BookListAdapter myAdapter2;
    /**
     * Same pair for the second list, changed only by getUserBookshelf.
     */
    List<BookListEntity.DataBean> mData2;
    List<BookListEntity.DataBean> datas2;

    /**
     * Counters kept apart so each list pages on its own; page belongs to the first list and page2
     * to the second.
     */
    int page =1;
    int page2 =1;
    /**
     * Starting list chosen by the caller: "0" shows the first list, "1" the second.
     */
    String type;
    RadioButton rb1,rb2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shelf_se);
        setStatusBar();
        type = getIntent().getStringExtra("type");
        // These lines read rb1, rb2 and both lists, so the views must already be bound when
        // onCreate reaches here. Any other or missing type changes nothing here, leaving the
        // layout's own checked state and visibility.
        if ("0".equals(type)){
            rb1.setChecked(true);
            rb2.setChecked(false);
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mPullLoadMoreRecyclerView2.setVisibility(View.GONE);

        }else if("1".equals(type)){
            rb1.setChecked(false);
            rb2.setChecked(true);
            mPullLoadMoreRecyclerView.setVisibility(View.GONE);
            mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
        }

        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only a button becoming checked switches lists; the uncheck event does nothing,
                // so each listener shows its own list and hides the other.
                if (checked){
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
                }
            }
        });

        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked){
                    mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
                }
            }
        });


        title_name = findViewById(R.id.title_name);
        title_name.setText("");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both lists are configured and both request their first page now, including the hidden
        // one, rather than when its button is first chosen.
        initListView();
        initListView2();
    }


    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }


    /**
     * Fetches one page for the first list: user id from the "login" preferences, offset is the
     * page number and limit is fixed at 10; the callbacks check and adjust page, never page2.
     */
    private void getUserNovelLately(int offset){
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId","");

        HashMap<String, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(BookShelSefActivity.this) +"");
        map.put("moblieSdk", Build.VERSION.SDK_INT+"");
        map.put("deviceId", DeviceUtils.getAndroidId(BookShelSefActivity.this));
        map.put("userId", userId);
        map.put("offset", offset+"");
        map.put("limit", "10");
        ApiServiceUtil.getUserNovelLately(BookShelSefActivity.this,map).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity bookListEntity) {
                // Only "10000" changes the list. "10001" shows the server message, and other codes
                // or errors leave it unchanged. A later page sent before a refresh reset the counter
                // is dropped.
                if("10000".equals(bookListEntity.getCode()) && offset <= page){
                    // A first page replaces the rows, so after a refresh the old rows stay visible
                    // until it arrives.
                    if (offset == 1){
                        datas.clear();
                    }
                    mData = bookListEntity.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                }else if("10001".equals(bookListEntity.getCode())){
                    TToast.show(BookShelSefActivity.this,bookListEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more steps the counter back, so the next one asks for that page again.
                if (offset > 1 && page == offset) {
                    page--;
                }
                TToast.show(BookShelSefActivity.this, msg);
            }
        });
    }

    /**
     * Relies on the bound mPullLoadMoreRecyclerView; creates the adapter with this activity as
     * click handler, then loads page 1.
     */
    private void initListView(){
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter = new BookListAdapter(BookShelSefActivity.this, datas,this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        //listview的刷新，加载的监听事件
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes a pending later reply fail offset <= page: with offset 3 in
                // flight, 3 <= 1 is false and that page is dropped.
                page = 1;
                mData.clear();
                getUserNovelLately(page);
                // Stops the indicator right after sending, before the reply arrives.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();

            }
            @Override
            public void onLoadMore() {
                // Example: page 2 becomes 3 and offset 3 is requested; on failure onError sees
                // page == 3 and sets it back to 2.
                page = page +1;
                getUserNovelLately(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getUserNovelLately(page);
    }


    /**
     * Same setup as initListView but for the second list, using page2, datas2, myAdapter2 and
     * getUserBookshelf.
     */
    private void initListView2(){
        mPullLoadMoreRecyclerView2.setLinearLayout();
        mPullLoadMoreRecyclerView2.setFooterViewText("loading");
        mData2 = new ArrayList<>();
        datas2 = new ArrayList<>();
        myAdapter2 = new BookListAdapter(BookShelSefActivity.this, datas2,this);
        mPullLoadMoreRecyclerView2.setAdapter(myAdapter2);
        //listview的刷新，加载的监听事件
        mPullLoadMoreRecyclerView2.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refreshes the second list only; page2 returns to 1 while page is untouched.
                page2 = 1;
                mData2.clear();
                getUserBookshelf(page2);
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();

            }
            @Override
            public void onLoadMore() {
                page2 = page2 +1;
                getUserBookshelf(page2);
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }
        });
        getUserBookshelf(page2);
    }

    /**
     * Fetches one page for the second list with the same parameters as getUserNovelLately; only
     * "10000" changes datas2, and "10001" shows the server message.
     */
    private void getUserBookshelf(int offset){
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId","");

        HashMap<String, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(BookShelSefActivity.this) +"");
        map.put("moblieSdk", Build.VERSION.SDK_INT+"");
        map.put("deviceId", DeviceUtils.getAndroidId(BookShelSefActivity.this));
        map.put("userId", userId);
        map.put("offset", offset+"");
        map.put("limit", "10");
        ApiServiceUtil.getUserBookshelf(BookShelSefActivity.this,map).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity bookListEntity) {
                // A later page sent before a refresh reset the counter is dropped.
                if("10000".equals(bookListEntity.getCode()) && offset <= page2){
                    // Page 1 replaces the second list's rows; later pages append to them.
                    if (offset == 1){
                        datas2.clear();
                    }
                    mData2 = bookListEntity.getData();
                    datas2.addAll(mData2);
                    myAdapter2.notifyDataSetChanged();
                }else if("10001".equals(bookListEntity.getCode())){
                    TToast.show(BookShelSefActivity.this,bookListEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more steps the counter back, so the next one asks for that page again.
                if (offset > 1 && page2 == offset) {
                    page2--;
                }
                TToast.show(BookShelSefActivity.this, msg);
            }
        });
    }


    /**
     * Called by both adapters, so a tap in either list opens BookInfoActivity with the book's id
     * under the extra "id".
     */
    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        Intent intent = new Intent();
        intent.setClass(BookShelSefActivity.this, BookInfoActivity.class);
        intent.putExtra("id",dataBean.getId());
        startActivity(intent);
    }
}
