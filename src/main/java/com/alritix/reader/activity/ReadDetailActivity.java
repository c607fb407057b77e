/*
 * Reading screen for one book: PageLoader splits chapters stored in AppDatabase into pages on a
 * PageView, and this activity feeds it chapters, fetching missing text through UtilityBusiness
 * before handing the stored row back. Every reported page change writes the position to the
 * history table and SpUtils, tells TTAdBannerShowHolder and, on a chapter change, prefetches
 * nearby chapters. The menu offers catalog, settings, refresh, shelf and whole-book download
 * actions, the last two through ApiServiceUtil with a signed parameter map. Reading time between
 * onResume and onPause is reported in whole seconds.
 */
package com.alritix.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritix.reader.AD.TTAdBannerShowHolder;
import com.alritix.reader.AD.TTAdManagerHolder;
import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.BaseModel;
import com.alritix.reader.model.RefreshTextSize;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.novelpackage.database.AppDatabase;
import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.database.tb.TbBookShelf;
import com.alritix.reader.novelpackage.database.tb.TbReadHistory;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.novelpackage.model.standard.ReadSettingInfo;
import com.alritix.reader.novelpackage.util.EditSharedPreferences;
import com.alritix.reader.novelpackage.util.UtilityBusiness;
import com.alritix.reader.novelpackage.util.UtilitySecurity;
import com.alritix.reader.novelpackage.widget.DetailOperationView;
import com.alritix.reader.novelpackage.widget.page.PageLoader;
import com.alritix.reader.novelpackage.widget.page.PageView;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.SpUtils;
import com.alritix.reader.util.TToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * 阅读页：lays the chapter out into pages, turns them, keeps the place and the reading time,
 * and shows the menu (top bar and DetailOperationView) and the ads between pages.
 */
public class ReadDetailActivity extends BaseActivity {

    /**
     * Intent keys shared by getIntent and onCreate.
     */
    private static final String EXTRA_BOOK = "bookBaseInfo";
    private static final String EXTRA_CHAPTER_ID = "chapterId";

    RelativeLayout rlCiContent;
    ImageView tvDiDownLoad;
    ImageView tvDiUpdateContent;
    ImageView tvDiAddShelf;
    PageView pvDiContent;
    RelativeLayout rlDiTop;
    TextView tvDiLeft;
    DetailOperationView dovDiOperation;

    private BookBaseInfo mBookBaseInfo;
    private ReadSettingInfo mReadSettingInfo;
    private PageLoader mPageLoader;
    private TTAdBannerShowHolder mTTAdBannerShowHolder;
    private List<TbBookChapter> mChapterList;
    /**
     * Id of the chapter whose text is being fetched, or -1 when none is. Only one id is tracked,
     * so starting a fetch for another chapter replaces it.
     */
    private long mFetchingChapterId = -1;
    /**
     * elapsedRealtime at the last onResume; onPause measures reading time from it.
     */
    private long mResumeTime;

    /**
     * A static overload with parameters, so it does not replace Activity.getIntent(), which
     * onCreate still uses to read the extras.
     */
    public static Intent getIntent(Context context, BookBaseInfo bookBaseInfo, long chapterId) {
        Intent intent = new Intent(context, ReadDetailActivity.class);
        intent.putExtra(EXTRA_BOOK, bookBaseInfo);
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_detail);
        mBookBaseInfo = (BookBaseInfo) getIntent().getSerializableExtra(EXTRA_BOOK);
        // A missing chapter extra becomes chapter 0.
        long chapterId = getIntent().getLongExtra(EXTRA_CHAPTER_ID, 0);
        mReadSettingInfo = EditSharedPreferences.getReadSettingInfo();
        // Ascending chapter list, shared with the operation view and used by saveReadHistory to
        // number the chapter.
        mChapterList = AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(mBookBaseInfo.bookId);

        // Order matters: the ad holder needs the page loader, ad native, activity and ad frame
        // before it is installed as the loader's ad measure.
        mPageLoader = new PageLoader(this, pvDiContent, mBookBaseInfo, mReadSettingInfo);
        mTTAdBannerShowHolder = new TTAdBannerShowHolder();
        mTTAdBannerShowHolder.setPageLoader(mPageLoader);
        mTTAdBannerShowHolder.setTTAdNative(TTAdManagerHolder.get().createAdNative(this));
        mTTAdBannerShowHolder.setActivity(this);
        mTTAdBannerShowHolder.setShowAdViewLayout(findViewById(R.id.flDiAd));
        mPageLoader.setAdMeasure(mTTAdBannerShowHolder);
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void onPageChange(TbBookChapter chapter, int page, boolean chapterChanged) {
                saveReadHistory(chapter, page);
                mTTAdBannerShowHolder.onScrolled();
                if (chapterChanged) {
                    downloadNearbyChapters(chapter);
                }
            }

            @Override
            public void onChapterContentMissing(TbBookChapter chapter, boolean toLastPage) {
                // The text is fetched and stored first; only then does the loader jump to the
                // chapter, passing toLastPage through unchanged.
                loadChapterContent(chapter, stored -> mPageLoader.skipToChapter(stored, toLastPage));
            }
        });
        pvDiContent.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                mTTAdBannerShowHolder.OnPressPage();
                if (rlDiTop.getVisibility() == View.VISIBLE) {
                    showMenu(false);
                    return false;
                }
                return true;
            }

            @Override
            public void center() {
                showMenu(true);
            }
        });
        dovDiOperation.setChapterList(mChapterList);
        dovDiOperation.setReadSettingInfo(mReadSettingInfo);
        dovDiOperation.setOnOperationListener(new DetailOperationView.OnOperationListener() {
            @Override
            public void onChapterSelect(TbBookChapter chapter) {
                showMenu(false);
                openChapter(chapter.chapterId, 0);
            }

            @Override
            public void onSettingChange(ReadSettingInfo settingInfo) {
                mPageLoader.setReadSettingInfo(settingInfo);
            }
        });
        tvDiLeft.setOnClickListener(v -> finish());
        tvDiDownLoad.setOnClickListener(v -> addBookDownload());
        // Re-downloads the current chapter's text and reopens it at the page captured before the
        // download started.
        tvDiUpdateContent.setOnClickListener(v -> {
            TbBookChapter chapter = mPageLoader.getCurChapter();
            if (chapter != null) {
                int page = mPageLoader.getThisPage();
                loadChapterContent(chapter, stored -> mPageLoader.openChapter(stored, page));
            }
        });
        tvDiAddShelf.setOnClickListener(v -> addBookshelf());
        EventBus.getDefault().register(this);

        TbReadHistory history = AppDatabase.getInstance().ReadHistoryDao().getEntity(mBookBaseInfo.bookId);
        // The saved page is reused only when history points at the requested chapter: history at
        // chapter 12 page 5 opens chapter 12 at page 5, but chapter 13 at page 0.
        openChapter(chapterId, history != null && history.chapterId == chapterId ? history.page : 0);
    }

    private void showMenu(boolean show) {
        rlDiTop.setVisibility(show ? View.VISIBLE : View.GONE);
        dovDiOperation.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * An id with no chapter row does nothing; a row without text is fetched before it is opened.
     */
    private void openChapter(long chapterId, int page) {
        TbBookChapter chapter = AppDatabase.getInstance().ChapterDao().getEntity(mBookBaseInfo.bookId, chapterId);
        if (chapter == null) {
            return;
        }
        if (UtilitySecurity.isEmpty(chapter.content)) {
            loadChapterContent(chapter, stored -> mPageLoader.openChapter(stored, page));
        } else {
            mPageLoader.openChapter(chapter, page);
        }
    }

    /**取章节正文存进库，再交给onStored**/
    private void loadChapterContent(final TbBookChapter chapter, final Consumer<TbBookChapter> onStored) {
        // A repeated request for the chapter already being fetched is dropped, so a quick second
        // tap does not start another download.
        if (mFetchingChapterId == chapter.chapterId) {
            return;
        }
        mFetchingChapterId = chapter.chapterId;
        // The flag is cleared whatever the result. The stored row is handed on only while the
        // activity is not finishing and the row now has text; otherwise the page stays as it was.
        UtilityBusiness.downloadContent(this, mBookBaseInfo.bookId, chapter.chapterId, true, () -> {
            mFetchingChapterId = -1;
            TbBookChapter stored = AppDatabase.getInstance().ChapterDao().getEntity(mBookBaseInfo.bookId, chapter.chapterId);
            if (!isFinishing() && stored != null && !UtilitySecurity.isEmpty(stored.content)) {
                onStored.accept(stored);
            }
        });
    }

    private void downloadNearbyChapters(TbBookChapter chapter) {
        // Nothing is started when UtilityBusiness returns no ids.
        List<Long> chapterIdList = UtilityBusiness.getAutoDownLoadChapterId(chapter);
        if (!chapterIdList.isEmpty()) {
            UtilityBusiness.startDownloadContent(this, mBookBaseInfo.bookId, chapterIdList, true, false);
        }
    }

    /**记下读到的位置：阅读历史和首页续读弹窗用的SpUtils**/
    private void saveReadHistory(TbBookChapter chapter, int page) {
        // Updates the book's single history row or inserts it; addBookShelf is set only when the
        // row is first created.
        TbReadHistory history = AppDatabase.getInstance().ReadHistoryDao().getEntity(mBookBaseInfo.bookId);
        boolean isNew = history == null;
        if (isNew) {
            history = new TbReadHistory();
            history.bookId = mBookBaseInfo.bookId;
            history.addBookShelf = AppDatabase.getInstance().BookShelfDao().getEntity(mBookBaseInfo.bookId) != null;
        }
        history.title = mBookBaseInfo.title;
        history.chapterId = chapter.chapterId;
        history.page = page;
        history.coverImg = mBookBaseInfo.coverImg;
        history.author = mBookBaseInfo.author;
        history.lastReadTime = System.currentTimeMillis();
        if (isNew) {
            AppDatabase.getInstance().ReadHistoryDao().insert(history);
        } else {
            AppDatabase.getInstance().ReadHistoryDao().update(history);
        }

        // 1-based position of the chapter in mChapterList, or 0 if it is absent; the third chapter
        // is stored as "3".
        int number = 0;
        for (int i = 0; i < mChapterList.size(); i++) {
            if (mChapterList.get(i).chapterId == chapter.chapterId) {
                number = i + 1;
                break;
            }
        }
        SpUtils.putValue("BookId", mBookBaseInfo.bookId);
        SpUtils.putValue("title", mBookBaseInfo.title);
        SpUtils.putValue("author", mBookBaseInfo.author);
        SpUtils.putValue("coverImg", mBookBaseInfo.coverImg);
        SpUtils.putValue("chapterStatus", number + "");
    }

    /**
     * Common request fields: timestamp, signature over userId, version code, SDK level, Android
     * id, userId and book id.
     */
    private HashMap<Object, Object> bookParams() {
        String userId = getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        map.put("id", mBookBaseInfo.bookId);
        return map;
    }

    private void addBookshelf() {
        ApiServiceUtil.addBookshelf(this, bookParams()).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                // "10000" counts as success and "10001" shows the server's message; any other code
                // and every error are ignored.
                if ("10000".equals(baseModel.getCode())) {
                    AppDatabase.getInstance().ReadHistoryDao().resetAddBookShelfStat(mBookBaseInfo.bookId, true);
                    // A shelf row is inserted only when none exists, so repeated taps never
                    // duplicate it.
                    if (AppDatabase.getInstance().BookShelfDao().getEntity(mBookBaseInfo.bookId) == null) {
                        TbBookShelf shelf = new TbBookShelf();
                        shelf.bookId = mBookBaseInfo.bookId;
                        shelf.title = mBookBaseInfo.title;
                        shelf.coverImg = mBookBaseInfo.coverImg;
                        shelf.author = mBookBaseInfo.author;
                        shelf.addTime = System.currentTimeMillis();
                        AppDatabase.getInstance().BookShelfDao().insert(shelf);
                    }
                    TToast.show(ReadDetailActivity.this, "已加入书架");
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(ReadDetailActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /**缓存全书：登记下载，再取没有正文的章节**/
    private void addBookDownload() {
        ApiServiceUtil.addBookDownload(this, bookParams()).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if ("10000".equals(baseModel.getCode())) {
                    List<Long> chapterIdList = new ArrayList<>();
                    // Reads the chapter list fresh from the database and queues only chapters
                    // still without text.
                    for (TbBookChapter chapter : AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(mBookBaseInfo.bookId)) {
                        if (UtilitySecurity.isEmpty(chapter.content)) {
                            chapterIdList.add(chapter.chapterId);
                        }
                    }
                    UtilityBusiness.startDownloadContent(ReadDetailActivity.this, mBookBaseInfo.bookId, chapterIdList, false, true);
                    TToast.show(ReadDetailActivity.this, "开始下载");
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(ReadDetailActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /**设置页改了字号**/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTextSize(RefreshTextSize event) {
        // Only the text size is taken from the saved settings; other in-memory settings stay as
        // they are.
        mReadSettingInfo.textSizeType = EditSharedPreferences.getReadSettingInfo().textSizeType;
        dovDiOperation.setReadSettingInfo(mReadSettingInfo);
        mPageLoader.setReadSettingInfo(mReadSettingInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = SystemClock.elapsedRealtime();
    }

    /**离开阅读页时上报这次读的秒数**/
    @Override
    protected void onPause() {
        super.onPause();
        // Integer division truncates: 1999 ms gives 1 second, and anything under 1000 ms gives 0,
        // which sends nothing.
        long seconds = (SystemClock.elapsedRealtime() - mResumeTime) / 1000;
        if (seconds <= 0) {
            return;
        }
        HashMap<Object, Object> map = bookParams();
        map.put("duration", seconds);
        // Uses the application context because the request may finish after this activity is gone.
        ApiServiceUtil.addDuration(getApplicationContext(), map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no RefreshTextSize event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
