/*
 * Lists the chapters of one book stored in the local database and opens the reader at a tapped
 * chapter, with a toggle between ascending and descending order. onCreate reads the book extras,
 * starts a background query in initMenuList and wires the listeners; the query thread posts a
 * message to mHandler, whose loadMenuList builds the adapter on the main thread. The loaded list
 * stays in ascending order: sorting only tells the adapter which way to show it, and
 * getMenuListPosition maps a tapped row back to its index in that list. The three list and
 * order-row view fields are set by CatalogListActivity2_ViewBinding.
 */
package com.alritix.reader.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.novelpackage.adapters.BookDetailBottomMenuListAdapter;
import com.alritix.reader.novelpackage.database.AppDatabase;
import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.novelpackage.util.LibUtility;
import com.alritix.reader.novelpackage.util.Utility;
import com.alritix.reader.novelpackage.util.UtilityBusiness;
import com.alritix.reader.novelpackage.util.UtilitySecurity;
import com.alritix.reader.novelpackage.util.UtilitySecurityListener;
import com.alritix.reader.novelpackage.widget.MyListView;
import com.alritix.reader.util.SpUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.novelpackage.util.UtilityException;

import java.util.List;

public class CatalogListActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    LinearLayout layout_about_container;
    String bookId;
    String title;
    String author;
    String coverImg;
    private TextView title_name;
    protected RelativeLayout rlWgDpMenuListOrder;
    protected ImageView ivWgDpMenuListOrder;
    protected MyListView lvWgDpMenuList;
    private BookDetailBottomMenuListAdapter menuListAdapter;
    private List<TbBookChapter> lisMenuList;
    /**
     * Current display order; starts true to match the ascending query and is flipped on each
     * accepted order-row click.
     */
    private boolean menuListOrderAsc = true;
    private int hmWhat_loadMenuList = 1;
    private Thread thread;
    /**
     * Created on the main thread, so handleMessage, and with it loadMenuList, runs there even
     * though the message is sent from the query thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == hmWhat_loadMenuList) {
                loadMenuList();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter2);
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
        // Needs the bound view fields, since initMenuList uses lvWgDpMenuList right away.
        initMenuList();
        initListener();
    }

    private void initListener() {

        UtilitySecurityListener.setOnClickListener(rlWgDpMenuListOrder, this);
        UtilitySecurityListener.setOnItemClickListener(lvWgDpMenuList, this);
    }

    public void initMenuList() {
        try {
            lvWgDpMenuList.setMaxHeight(LibUtility.getScreenHeight() - Utility.dip2px(0f));
            // A query thread that is still running makes a second call return without starting
            // another.
            if (thread != null && thread.getState() == Thread.State.RUNNABLE)
                return;

            if (lisMenuList != null) {
                lisMenuList.clear();
            }
            thread = new Thread() {
                @Override
                public void run() {
                    // Runs off the main thread because it is a database read; the result replaces
                    // lisMenuList as a whole.
                    lisMenuList = AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(Integer.parseInt(bookId));
                    mHandler.sendEmptyMessage(hmWhat_loadMenuList);
                }
            };
            thread.start();
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    private void loadMenuList() {

        // With no chapters no adapter is set, so order-row clicks are then ignored by onClick's
        // null check.
        if (UtilitySecurity.isEmpty(lisMenuList))
            return;
        try {
            menuListAdapter = new BookDetailBottomMenuListAdapter(lisMenuList);
            lvWgDpMenuList.setAdapter(menuListAdapter);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    private void sortMenuList(boolean asc) {


        // Ascending shows the down icon, descending the up icon.
        UtilitySecurity.setImageResource(ivWgDpMenuListOrder, (asc ? R.mipmap.ic_book_down : R.mipmap.ic_book_up));
        this.menuListAdapter.setOrderByAes(asc);
        // The order row's listener stays removed until the runnable posted below runs on the list
        // view's queue, so a quick second tap cannot toggle again in between.
        UtilitySecurityListener.setOnClickListener(this.rlWgDpMenuListOrder, null);
        this.menuListAdapter.notifyDataSetChanged();
        lvWgDpMenuList.post(new Runnable() {
            @Override
            public void run() {
                UtilitySecurityListener.setOnClickListener(rlWgDpMenuListOrder, CatalogListActivity2.this);
                if (!UtilitySecurity.isEmpty(lisMenuList))
                    lvWgDpMenuList.setSelection(0);
            }
        });
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(CatalogListActivity2.this, 0, layout_about_container);
    }

    private void toRead(long chapterId) {
        try {
            BookBaseInfo bookBaseInfo = new BookBaseInfo();
            bookBaseInfo.bookId = Integer.parseInt(bookId);
            bookBaseInfo.title = title;
            bookBaseInfo.author = author;
            bookBaseInfo.coverImg = coverImg;
            UtilityBusiness.toRead(CatalogListActivity2.this, bookBaseInfo, chapterId);

        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the order row toggles sorting, and only once the chapters are listed. Clicks from
        // any other view, or before an adapter exists, return without changing anything.
        if (vId != R.id.rlWgDpMenuListOrder || menuListAdapter == null) {
            return;
        }
        menuListOrderAsc = !menuListOrderAsc;
        sortMenuList(menuListOrderAsc);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cover image is saved to SpUtils before the reader opens.
        SpUtils.putValue("coverImg", coverImg);
        toRead(this.lisMenuList.get(getMenuListPosition(position)).chapterId);
    }

    private int getMenuListPosition(int position) {
        if (UtilitySecurity.isEmpty(lisMenuList)) {
            return 0;
        }
        // Descending rows count from the end: with 5 chapters, tapped position 0 maps to index 4
        // and position 4 to index 0. An empty list returns 0.
        return menuListOrderAsc ? position : ((UtilitySecurity.size(lisMenuList) - 1) - position);
    }
}
