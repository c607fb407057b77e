/*
 * Shows the chapter catalog of one book, fetched from the server, as a vertical list and opens the
 * reader at a tapped chapter. The book id, title, author and cover image arrive as intent extras
 * in onCreate and are kept in fields. initView builds the list and starts the fetch, and the
 * fetched chapters are appended to the list the adapter holds. The adapter calls back
 * chapterClick, which packs the stored book fields into a BookBaseInfo for the reader.
 */
package com.alritix.reader.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alritix.reader.IChapterClick;
import com.alritix.reader.R;
import com.alritix.reader.adapter.CatalogListAdapter;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.CatalogListEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.novelpackage.util.UtilityBusiness;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.util.TToast;
import com.alritix.reader.novelpackage.util.UtilityException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CatalogListActivity extends BaseActivity implements IChapterClick {
    LinearLayout layout_about_container;
    RecyclerView mRecyclerView;
    CatalogListAdapter myAdapter;
    String bookId;
    String title;
    String author;
    String coverImg;
    /**
     * mData keeps only the last response's list; datas is the list the adapter was given, so only
     * changes to datas reach the screen.
     */
    List<CatalogListEntity.DataBean> mData;
    List<CatalogListEntity.DataBean> datas;
    private TextView title_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        setStatusBar();
        bookId = getIntent().getStringExtra("bookId");
        title = getIntent().getStringExtra("title");
        author = getIntent().getStringExtra("author");
        coverImg = getIntent().getStringExtra("coverImg");
        title_name = findViewById(R.id.title_name);
        title_name.setText(title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView runs after the extras are read, because it passes bookId straight to the
        // request.
        initView();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(CatalogListActivity.this, 0, layout_about_container);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mData = new ArrayList<>();
        datas = new ArrayList<CatalogListEntity.DataBean>();
        myAdapter = new CatalogListAdapter(CatalogListActivity.this, datas, this);
        mRecyclerView.setAdapter(myAdapter);
        getChapterList(bookId);
    }

    private void getChapterList(String bookId) {
        // The signature is built from the user id saved under "login", or from the empty default
        // when none is saved.
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("id", bookId);
        // The request carries the call time, the signature and the book id under "id".
        ApiServiceUtil.getChapterList(CatalogListActivity.this, map).subscribe(new Subscriber<CatalogListEntity>() {
            @Override
            public void onCompleted(CatalogListEntity baseModel) {
                // Code "10000" appends the chapters and redraws; "10001" shows the server message;
                // any other code, and onError, change nothing on screen.
                if ("10000".equals(baseModel.getCode())) {
                    mData = baseModel.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(CatalogListActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    @Override
    public void chapterClick(CatalogListEntity.DataBean dataBean) {
        // The chapter id must be a decimal string: it is parsed here, outside toRead's try block.
        toRead(Long.parseLong(dataBean.getId()));
    }

    private void toRead(long chapterId) {
        try {
            BookBaseInfo bookBaseInfo = new BookBaseInfo();
            // A non-numeric bookId throws here, and the catch below hands it to UtilityException
            // instead of opening the reader.
            bookBaseInfo.bookId = Integer.parseInt(bookId);
            bookBaseInfo.title = title;
            bookBaseInfo.author = author;
            bookBaseInfo.coverImg = coverImg;
            UtilityBusiness.toRead(CatalogListActivity.this, bookBaseInfo, chapterId);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

}
