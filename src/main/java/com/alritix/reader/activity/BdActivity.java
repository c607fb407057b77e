/*
 * Shows a pull-to-refresh list of books from ApiServiceUtil.getHotNovel, ten per request, and
 * opens BookInfoActivity when one is tapped. onCreate sets up the title and back button, then
 * initListView attaches a BookListAdapter over datas and loads page 1. The refresh and load-more
 * listeners move the shared page counter and call getHotNovel. Its callbacks replace or append
 * rows, drop out-of-date pages by comparing against page, and roll the counter back on failure.
 */
package com.alritix.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

public class BdActivity extends BaseActivity implements IBookClick {
    private TextView title_name;
    //状态栏
    LinearLayout layout_about_container;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    BookListAdapter myAdapter;
    /**
     * Latest page returned by the server; datas is the list given to the adapter and holds every
     * page loaded so far.
     */
    List<BookListEntity.DataBean> mData;
    List<BookListEntity.DataBean> datas;
    /**
     * Highest page number requested, starting at 1; refresh resets it, load-more raises it and a
     * failed load-more lowers it again.
     */
    int page =1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd);
        setStatusBar();
        title_name = findViewById(R.id.title_name);
        title_name.setText("");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initListView();
    }


    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }


    /**
     * Sends the signed request for one page: the user id comes from the "login" preferences, or is
     * empty if none is stored; offset is the page number and limit is fixed at 10.
     */
    private void getHotNovel(int offset){
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId","");

        HashMap<String, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(BdActivity.this) +"");
        map.put("moblieSdk", Build.VERSION.SDK_INT);
        map.put("deviceId", DeviceUtils.getAndroidId(BdActivity.this));
        map.put("userId", userId);
        map.put("offset", offset+"");
        map.put("limit", "10");
        ApiServiceUtil.getHotNovel(BdActivity.this,map).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity bookListEntity) {
                // Only code "10000" changes the list. "10001" shows the server message, and any
                // other code or onError leaves the list as it is. A later page sent before a refresh
                // reset the counter is dropped.
                if("10000".equals(bookListEntity.getCode()) && offset <= page){
                    // A first page replaces the rows, so after a refresh the old rows stay visible
                    // until this response arrives.
                    if (offset == 1){
                        datas.clear();
                    }
                    mData = bookListEntity.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                }else if("10001".equals(bookListEntity.getCode())){
                    TToast.show(BdActivity.this,bookListEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more steps the counter back, so the next one asks for that page again.
                if (offset > 1 && page == offset) {
                    page--;
                }
                TToast.show(BdActivity.this, msg);
            }
        });
    }


    private void initListView(){
        mPullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter = new BookListAdapter(this, datas,this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        //listview的刷新，加载的监听事件
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mData.clear();
                getHotNovel(page);
                // Ends the pull indicator as soon as the request is sent, not when the reply comes
                // back.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();

            }
            @Override
            public void onLoadMore() {
                // Example: with page 2, this sets page to 3 and requests offset 3; if that fails,
                // onError finds page == 3 and sets it back to 2.
                page = page +1;
                getHotNovel(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getHotNovel(page);
    }

    /**
     * Adapter click callback; passes the tapped book's id to BookInfoActivity under the extra
     * "id".
     */
    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        Intent intent = new Intent();
        intent.setClass(BdActivity.this, BookInfoActivity.class);
        intent.putExtra("id",dataBean.getId());
        startActivity(intent);
    }
}
