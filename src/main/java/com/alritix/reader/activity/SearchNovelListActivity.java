/*
 * Shows search results for the term passed in the "searchWords" extra as a vertical list and lets
 * the user search again from its own box. initListView creates the datas list, binds a
 * BookListAdapter to it and immediately requests results. getSearch then refills that same list in
 * place when a "10000" code arrives, so the adapter and datas must keep sharing one list instance.
 * The search icon reruns the query on this screen and hides the keyboard, while the keyboard's
 * search action opens another instance of this activity.
 */
package com.alritix.reader.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alritix.reader.IBookClick;
import com.alritix.reader.R;
import com.alritix.reader.adapter.BookListAdapter;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.BookListEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.util.TToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNovelListActivity extends BaseActivity implements IBookClick  {
    RecyclerView mPullLoadMoreRecyclerView;
    BookListAdapter myAdapter;
    /**
     * Passed to getSearch as the page number; at 1 a successful response replaces the list instead
     * of appending to it.
     */
    int page=1;
    List<BookListEntity.DataBean> datas;
    LinearLayout layout_about_container;
    private TextView title_name;
    List<BookListEntity.DataBean> mData;
    EditText et_search_page;//书籍搜索框

    String searchWords;

    /**
     * Text last submitted from this screen, kept apart from searchWords, which comes from the
     * intent.
     */
    private String enteredWords = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        setStatusBar();
        searchWords = getIntent().getStringExtra("searchWords");
        title_name=findViewById(R.id.title_name);
        title_name.setText("");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before the box is filled, so the first request uses the intent's searchWords
        // directly; datas and myAdapter are created here before any response can arrive.
        initListView();
        et_search_page = findViewById(R.id.de_search_textkey_ev_id);
        et_search_page.setText(searchWords);

        findViewById(R.id.search_key_iv_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = et_search_page.getText().toString();
                // Empty text shows a toast and sends no request; text made only of spaces still
                // passes.
                if (s.isEmpty()){
                    TToast.show(SearchNovelListActivity.this, "搜索内容不能为空");
                    return;
                }
                enteredWords = s;
                getSearch(page, enteredWords);
                //隐藏键盘
                hideKeyboard(et_search_page);
            }
        });

        //设置搜索输入监听事件
        et_search_page.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                String s = et_search_page.getText().toString();
                // A non-empty search action opens a new results screen on top of this one instead
                // of refreshing in place; returning false keeps the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //你输入的搜索内容
                    enteredWords = s;
                    if (enteredWords != null && enteredWords.length() > 0){
                        Intent intent = new Intent(SearchNovelListActivity.this, SearchNovelListActivity.class);
                        intent.putExtra("searchWords", enteredWords);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });

    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }


    // 获取搜索书籍列表API
    private void getSearch(int page, String searchWord) {
        // Same signed parameters as the hot-search request, plus the query under "title".
        SharedPreferences loginShared = getSharedPreferences("login", MODE_PRIVATE);
        String loginUserId = loginShared.getString("userId", "");
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(loginUserId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("title", searchWord);
        ApiServiceUtil.getSearch(this, params).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity entity) {

                String errorCode = entity.getCode();
                if ("10000".equals(errorCode)) {
                    // Uses the page value captured when the request was sent; with page 1, a new
                    // query that returns five books after ten old rows leaves exactly those five.
                    if (page == 1) {
                        datas.clear();
                    }
                    mData = entity.getData();
                    // Changes datas in place because myAdapter was built over this exact list;
                    // assigning a new list to datas would leave the adapter showing the old rows.
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(errorCode)) {
                    TToast.show(SearchNovelListActivity.this, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });

    }

    private void initListView() {
        mPullLoadMoreRecyclerView = this.findViewById(R.id.pullLoadMoreRecyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPullLoadMoreRecyclerView.setLayoutManager(mLinearLayoutManager);
        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter = new BookListAdapter(this, datas, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);

        // The first request is sent only after the adapter is attached, so a response always has a
        // list and an adapter to update.
        getSearch(page, searchWords);

    }

    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {//跳转书籍详情
        Intent intent = new Intent();
        intent.setClass(this, BookInfoActivity.class);
        intent.putExtra("id", dataBean.getId());
        startActivity(intent);

    }

    public void hideKeyboard(View v) {
        // Hides the keyboard using the view's window token; if no input method service is
        // returned, the keyboard is left as it is.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
