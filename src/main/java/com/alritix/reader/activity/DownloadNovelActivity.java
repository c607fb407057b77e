/*
 * Shows the user's downloaded books as a pull-to-refresh list loaded from the server ten at a
 * time, opens a book's detail screen on tap and deletes a download after confirmation. The page
 * field is the shared counter: refresh sets it to 1, load-more raises it, a failed load-more can
 * step it back, and getBookDownload uses it to drop responses that a reset has made stale. datas
 * is the list the adapter holds; a page-1 response replaces its contents and later pages append. A
 * confirmed delete calls the server, then reloads from page 1.
 */
package com.alritix.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.alritix.reader.IBookClick;
import com.alritix.reader.IDelPoi;
import com.alritix.reader.R;
import com.alritix.reader.adapter.BookListAdapter1;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.BaseModel;
import com.alritix.reader.model.BookListEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.util.TToast;
import com.alritix.reader.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadNovelActivity extends BaseActivity implements IBookClick, IDelPoi {
    LinearLayout layout_about_container;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    BookListAdapter1 myAdapter;
    List<BookListEntity.DataBean> mData;
    private TextView title_name;
    private CustomDialog deleteDialog;
    /**
     * Number of the last page requested; it is sent as "offset", so offset counts pages of ten,
     * not rows.
     */
    int page = 1;
    List<BookListEntity.DataBean> datas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        setStatusBar();
        title_name = findViewById(R.id.title_name);
        title_name.setText("我的下载");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListView();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(DownloadNovelActivity.this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(DownloadNovelActivity.this, true);
    }

    private void getBookDownload(int offset) {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        // Besides the signature, each list request carries the app version code, SDK level,
        // Android id, user id, page number and a page size of 10.
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(DownloadNovelActivity.this));
        map.put("userId", userId);
        map.put("offset", offset + "");
        map.put("limit", "10");
        ApiServiceUtil.getBookDownload(DownloadNovelActivity.this, map).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity baseModel) {
                // A later page sent before a refresh or a delete reset the counter is dropped.
                if ("10000".equals(baseModel.getCode()) && offset <= page) {
                    // Page 1 replaces the rows, so a refresh or a reload after delete does not
                    // duplicate books already on screen.
                    if (offset == 1) {
                        datas.clear();
                    }
                    // mData only holds this response; datas, shared with the adapter, accumulates
                    // all pages.
                    mData = baseModel.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(DownloadNovelActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more steps the counter back, so the next one asks for that page again.
                if (offset > 1 && page == offset) {
                    // For example, page 3 fails while page is still 3: it becomes 2, and the next
                    // load-more asks for 3 again. If a refresh already reset page to 1, it is left
                    // alone.
                    page--;
                }
                TToast.show(DownloadNovelActivity.this, msg);
            }
        });
    }

    private void initListView() {
        mPullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList<>();
        datas = new ArrayList<BookListEntity.DataBean>();

        // The activity serves the adapter as both the book-click and the delete callback.
        myAdapter = new BookListAdapter1(DownloadNovelActivity.this, datas,this,this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Old rows stay visible until the page-1 response arrives and clears datas; mData
                // here only holds the last fetched page.
                mData.clear();
                getBookDownload(page);
                // The pull indicator is ended as soon as the request is sent, not when the
                // response comes back.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The counter rises before the request, which is what lets onCompleted and onError
                // compare it with the page a response belongs to.
                page++;
                getBookDownload(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getBookDownload(page);
    }

    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        Intent intent = new Intent();
        intent.setClass(DownloadNovelActivity.this, BookInfoActivity.class);
        // Only the book id is passed to BookInfoActivity, under "id".
        intent.putExtra("id", dataBean.getId());
        startActivity(intent);
    }

    @Override
    public void delPoi(String id) {
        deleteDialog(id);
    }

    public void deleteDialog(String id) {
        View layout = LayoutInflater.from(DownloadNovelActivity.this).inflate(R.layout.dialog_deletefile, null);
        // A fresh dialog and layout are built on every delete request; the deleteDialog field
        // points at the latest.
        deleteDialog = new CustomDialog(DownloadNovelActivity.this, R.style.customDialog, R.layout.dialog_deletefile, layout);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setCancelable(true);
        deleteDialog.show();
        // rl_remove confirms: it sends the delete, then closes the dialog without waiting for the
        // reply.
        layout.findViewById(R.id.rl_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delBookDownload(id);
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
        // rl_delete only closes the dialog; tapping outside or pressing back also cancels it.
        layout.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
    }

    private void delBookDownload(String id) {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(DownloadNovelActivity.this));
        map.put("userId", userId);
        // The delete request carries the same device and user fields as a list request, with the
        // download id in place of paging.
        map.put("id", id);
        ApiServiceUtil.delBookDownload(DownloadNovelActivity.this, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if ("10000".equals(baseModel.getCode())) {
                    // After a successful delete the list restarts from page 1, so the removed book
                    // disappears when that page arrives and any later page still in flight is
                    // dropped.
                    page = 1;
                    mData.clear();
                    getBookDownload(page);
                    TToast.show(DownloadNovelActivity.this, "删除成功");
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(DownloadNovelActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed delete only shows the error; the list is left as it is.
                TToast.show(DownloadNovelActivity.this, msg);
            }
        });
    }
}
