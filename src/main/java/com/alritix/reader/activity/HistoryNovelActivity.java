/*
 * Shows the user's download list as pages of ten, with pull-to-refresh, load-more and a confirmed
 * delete. getBookDownload loads one page and merges it into datas, the list the adapter shows. The
 * page field is a counter that refresh, load-more, failed loads and deletes all move. Confirming a
 * delete sends delBookDownload, which on success resets to page 1 and reloads. Tapping a row opens
 * the book detail screen by id.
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

public class HistoryNovelActivity extends BaseActivity implements IBookClick, IDelPoi {

    LinearLayout layout_about_container;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * Page number sent as the offset, starting at 1. Refresh and a successful delete set it back
     * to 1, load-more raises it, and a failed load-more lowers it.
     */
    int page = 1;
    private TextView title_name;
    /**
     * mData holds the last page from the server; datas is the adapter's backing list and holds the
     * rows on screen.
     */
    List<BookListEntity.DataBean> mData;
    BookListAdapter1 myAdapter;
    List<BookListEntity.DataBean> datas;
    /**
     * Kept in a field so the button handlers can dismiss it. Each delPoi call replaces it with a
     * new dialog.
     */
    private CustomDialog deleteDialog;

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
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * Loads one page of ten entries for the stored userId and merges it into datas. page is final
     * so that both callbacks can compare the requested page with the field's current value.
     */
    private void getBookDownload(final int page) {
        final SharedPreferences sharedPreferences = this.getSharedPreferences("login",
                Context.MODE_PRIVATE); //私有数据
        String userId = sharedPreferences.getString("userId", "");
        HashMap maps = new HashMap();
        maps.put("callTime", SignatureUtils.timeStamp());
        maps.put("sign", SignatureUtils.signature(userId));
        maps.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        maps.put("moblieSdk", Build.VERSION.SDK_INT + "");
        maps.put("deviceId", DeviceUtils.getAndroidId(this));
        maps.put("userId", userId);
        maps.put("offset", page + "");//偏移值
        maps.put("limit", "10");
        ApiServiceUtil.getBookDownload(this, maps).subscribe(new Subscriber<BookListEntity>() {

            @Override
            public void onCompleted(BookListEntity model) {
                // A later page sent before a refresh or a delete reset the counter is dropped.
                if ("10000".equals(model.getCode()) && page <= HistoryNovelActivity.this.page) {
                    // Here page is the requested page, so only a page-1 reply replaces the rows.
                    // For example, with the counter at 3 a refresh sets it to 1: the late page-3
                    // reply fails 3 <= 1 and is dropped, while the page-1 reply clears datas and
                    // adds ten rows.
                    if (page == 1) {
                        datas.clear();
                    }
                    mData = model.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(HistoryNovelActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more steps the counter back, so the next one asks for that page again.
                if (page > 1 && HistoryNovelActivity.this.page == page) {
                    HistoryNovelActivity.this.page--;
                }
                TToast.show(HistoryNovelActivity.this, msg);
            }
        });
    }

    private void initListView() {
        // Looks up the list view and attaches an adapter over datas, with this activity as both
        // the click handler and the delete handler. Then it loads page 1.
        mPullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();

        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList();
        datas = new ArrayList();
        myAdapter = new BookListAdapter1(this, datas, this, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        //下拉刷新上拉加载的监听
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // datas is left as it is, so the old rows stay visible until the page-1 reply
                // clears them.
                mData.clear();
                getBookDownload(page);
                // The pull indicator ends right after the request is sent, not when the reply
                // arrives.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // Advances before the request; a failed request steps it back.
                page = page + 1;
                getBookDownload(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getBookDownload(page);
    }

    @Override
    public void bookClick(BookListEntity.DataBean bookInfoModel) {
        Intent intent = new Intent();
        intent.setClass(this, BookInfoActivity.class);
        intent.putExtra("id", bookInfoModel.getId());
        startActivity(intent);
    }

    @Override
    public void delPoi(String id) {
        deleteDialog(id);
    }

    /**
     * Builds a cancellable confirm dialog. rl_remove sends the delete for id and closes the
     * dialog, rl_delete only closes it, and touching outside or pressing back also cancels it.
     */
    public void deleteDialog(final String id) {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_deletefile, null);
        deleteDialog = new CustomDialog(this, R.style.customDialog,
                R.layout.dialog_deletefile, layout);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setCancelable(true);
        deleteDialog.show();
        layout.findViewById(R.id.rl_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the dialog closes; the dialog does not wait
                // for the reply.
                delBookDownload(id);
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
        layout.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends a signed delete for one entry id. Only code "10000" resets the list to page 1 and
     * reloads it, so the removed row disappears once that reload replies.
     */
    private void delBookDownload(final String id) {
        final SharedPreferences sharedPreferences = this.getSharedPreferences("login",
                Context.MODE_PRIVATE); //私有数据
        String userId = sharedPreferences.getString("userId", "");
        HashMap maps = new HashMap();
        maps.put("callTime", SignatureUtils.timeStamp());
        maps.put("sign", SignatureUtils.signature(userId));
        maps.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        maps.put("moblieSdk", Build.VERSION.SDK_INT + "");
        maps.put("deviceId", DeviceUtils.getAndroidId(this));
        maps.put("userId", userId);
        maps.put("id", id);
        ApiServiceUtil.delBookDownload(this, maps).subscribe(new Subscriber<BaseModel>() {

            @Override
            public void onCompleted(BaseModel model) {
                if ("10000".equals(model.getCode())) {
                    // Resetting to 1 makes the reload clear datas, and getBookDownload's page
                    // check drops any later-page reply that is still in flight.
                    page = 1;
                    mData.clear();
                    getBookDownload(page);
                    TToast.show(HistoryNovelActivity.this, "删除成功");
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(HistoryNovelActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed delete leaves the counter and the rows as they are and only shows the
                // message.
                TToast.show(HistoryNovelActivity.this, msg);
            }
        });
    }

}
