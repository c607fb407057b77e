/*
 * Runs the book search screen. It shows a four-column grid of hot-search books fetched from the
 * server, a search box, and a grid of past search terms kept in the private "search_history"
 * preferences file. Submitting from the keyboard's search action or the search icon records the
 * trimmed text at the front of the stored history, replaces the history adapter, and opens
 * SearchNovelListActivity with the raw text under the "searchWords" extra. Tapping a history item
 * fills the box, and every edit to the box is passed to the current history adapter's
 * performFiltering. Tapping a hot-search book opens BookInfoActivity through bookClick.
 */
package com.alritix.reader.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.alritix.reader.IBookClick;
import com.alritix.reader.R;
import com.alritix.reader.adapter.BookListAdapter;
import com.alritix.reader.adapter.BookListSearchAdapter;
import com.alritix.reader.adapter.SearchHistoryAdapter;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.BookListEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.util.TToast;
import com.alritix.reader.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNovelActivity extends BaseActivity implements IBookClick,View.OnClickListener{
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    RecyclerView mRecyclerView;
    BookListAdapter myAdapter;
    int page=1;
    List<BookListEntity.DataBean> datas;
    LinearLayout layout_about_container;
    private TextView title_name;
    List<BookListEntity.DataBean> mData;
    BookListSearchAdapter mBookListSearchAdapter;
    EditText et_search_page;//书籍搜索框
    MyGridView lab_listView3;//自定义搜索历史布局

    SearchHistoryAdapter historyAdapter;
    /**
     * Used both as the preferences file name and as the single key inside it; the value holds
     * every history term, newest first, each followed by a comma, e.g. "wolf,sword,".
     */
    public static final String SEARCH_HISTORY = "search_history";
    ImageView search_iv;

    /**
     * Holds the last submitted query; each submit overwrites it, and it is only read to build the
     * results intent.
     */
    private String searchWords = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setStatusBar();
        title_name=findViewById(R.id.title_name);
        title_name.setText("");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        // Four books per row; the adapter is attached later, when getHotSearch receives a "10000"
        // code.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        et_search_page = findViewById(R.id.de_search_textkey_ev_id);
        lab_listView3 = findViewById(R.id.mGridView);
        search_iv = findViewById(R.id.search_key_iv_id);
        search_iv.setOnClickListener(this);

        historyAdapter = new SearchHistoryAdapter(8, this);
        lab_listView3.setAdapter(historyAdapter);
        // The listener reads the historyAdapter field on each tap, so it keeps working after the
        // adapter is replaced on submit or clear; setting the text also fires mTextChangeListener,
        // which shows the clear icon.
        lab_listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                //点击历史记录填入搜索框
                et_search_page.setText(historyAdapter.mObjects.get(position).getContent());
            }
        });

        findViewById(R.id.clear_id).setOnClickListener(this);
        findViewById(R.id.search_clear_iv_id).setOnClickListener(this);
        et_search_page.addTextChangedListener(mTextChangeListener);
        //设置搜索输入监听事件
        et_search_page.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                String s = et_search_page.getText().toString();
                // Only the search action submits; every path returns false, so the editor's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // commit() writes synchronously, so the stored history is already updated when
                    // the replacement adapter below is constructed.
                    saveSearchHistory();
                    historyAdapter.notifyDataSetChanged();
                    historyAdapter = new SearchHistoryAdapter(8, SearchNovelActivity.this);
                    lab_listView3.setAdapter(historyAdapter);
                    //你输入的搜索内容
                    searchWords = s;
                    if (searchWords != null && searchWords.length() > 0){
                        Intent intent = new Intent(SearchNovelActivity.this, SearchNovelListActivity.class);
                        intent.putExtra("searchWords", searchWords);
                        startActivity(intent);
                    }

                }
                return false;
            }
        });

        // 获取热门搜索书籍列表API
        getHotSearch();

    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    /**
     * This activity is handed to BookListSearchAdapter as its IBookClick in getHotSearch; the
     * tapped book's id travels under the "id" extra.
     */
    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {//跳转书籍详情
        Intent intent = new Intent();
        intent.setClass(this, BookInfoActivity.class);
        intent.putExtra("id", dataBean.getId());
        startActivity(intent);

    }

    /**
     * String.split drops trailing empty pieces, so the trailing comma written by saveSearchHistory
     * adds no empty last entry: "a,b," gives [a, b].
     */
    public List<String> getHistoryData() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,
                MODE_PRIVATE);
        List<String> returnList = new ArrayList<String>();
        String value = sp.getString(SEARCH_HISTORY, "");

        String[] entries = value.split(",");

        for (int i = 0; i < entries.length; i++) {
            returnList.add(entries[i]);
        }
        return returnList;
    }


    public void clearHistory() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear() removes every key in the "search_history" file, not only the history entry;
        // commit() finishes before the caller installs a fresh adapter.
        editor.clear();
        editor.commit();

    }

    /**
     * Moves the trimmed box text to the front of the stored list and drops its first earlier
     * occurrence; blank text is not recorded, and this method sets no length cap.
     */
    private void saveSearchHistory() {
        String text = et_search_page.getText().toString().trim();
        if (text.length() < 1) {
            return;
        }
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,
                MODE_PRIVATE);
        String longhistory = sp.getString(SEARCH_HISTORY, "");
        String[] tmpHistory = longhistory.split(",");

        ArrayList<String> history = new ArrayList<String>(
                Arrays.asList(tmpHistory));
        if (history.size() > 0) {
            int i = 0;
            // The loop stops after the first match. For example, stored "b,a," with text "a"
            // leaves [b], and the insert at index 0 makes [a, b].
            for (; i < history.size(); i++) {
                if (text.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            history.add(0, text);
        }

        if (history.size() > 0) {
            StringBuilder tmpHistoryBuilder = new StringBuilder();

            // Every entry, the last included, gets a trailing comma, so [a, b] is stored as
            // "a,b,".
            for (int i = 0; i < history.size(); i++) {
                tmpHistoryBuilder.append(history.get(i) + ",");
            }
            sp.edit()
                    .putString(SEARCH_HISTORY, tmpHistoryBuilder.toString())
                    .commit();
        } else {
            sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
        }

    }

    /**
     * Created with the activity, but it looks up the historyAdapter field on each change, so
     * filtering follows whichever adapter is current.
     */
    private TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            historyAdapter.performFiltering(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is visible only while the box has text; the search_clear_iv_id branch
            // in onClick empties the box, which hides the icon again through this callback.
            if (s.length() == 0)
                findViewById(R.id.search_clear_iv_id).setVisibility(View.GONE);
            else
                findViewById(R.id.search_clear_iv_id).setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear_iv_id:
                et_search_page.setText("");
                break;
            case R.id.clear_id:
                // After the stored history is wiped, a new SearchHistoryAdapter replaces the old
                // one in the grid.
                clearHistory();
                historyAdapter = new SearchHistoryAdapter(8, this);
                lab_listView3.setAdapter(historyAdapter);
                break;
            case R.id.search_key_iv_id:
                // The intent carries the untrimmed text, while saveSearchHistory stores the
                // trimmed copy.
                searchWords = et_search_page.getText().toString();
                saveSearchHistory();
                historyAdapter = new SearchHistoryAdapter(8, this);
                lab_listView3.setAdapter(historyAdapter);
                Intent intent = new Intent(SearchNovelActivity.this, SearchNovelListActivity.class);
                intent.putExtra("searchWords", searchWords);
                startActivity(intent);
                break;
        }

    }

    /**
     * 获取热门搜索的书籍列表API
     */
    private void getHotSearch() {
        // The userId stored under "login" is signed together with the call time; the request also
        // reports the app version code and the Android SDK level.
        SharedPreferences loginShared = getSharedPreferences("login", MODE_PRIVATE);
        String loginUserId = loginShared.getString("userId", "");
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(loginUserId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        ApiServiceUtil.getHotSearch(this, params).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity entity) {

                String errorCode = entity.getCode();
                // "10000" builds a new BookListSearchAdapter over the returned list with this
                // activity as click handler, and "10001" shows the server message; other codes and
                // onError leave the grid as it was.
                if ("10000".equals(errorCode)) {

                    mData = entity.getData();
                    mBookListSearchAdapter = new BookListSearchAdapter(SearchNovelActivity.this, mData, SearchNovelActivity.this);
                    mRecyclerView.setAdapter(mBookListSearchAdapter);

                } else if ("10001".equals(errorCode)) {
                    TToast.show(SearchNovelActivity.this, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });

    }
}
