/*
 * Shows one novel's detail page. onCreate reads the book id from the launching intent, requests
 * the novel info and chapter list from the server, and binds the info into text views, a cover
 * image and a 4-column recommendation grid. The shelf and download actions post signed requests;
 * on success they re-fetch the info only to flip the "add/added" and "download/downloaded" view
 * pairs. Downloading is gated by a rewarded video ad. The popup's confirm loads the ad, the first
 * onAdShow after that click records the download, and closing the ad reopens the popup in read
 * mode.
 */
package com.alritix.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.alritix.reader.AD.TTAdManagerHolder;
import com.alritix.reader.IBookClick4;
import com.alritix.reader.R;
import com.alritix.reader.adapter.BookListRecomAdapter;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.BaseModel;
import com.alritix.reader.model.BookInfoEntity;
import com.alritix.reader.model.CatalogListEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.novelpackage.database.AppDatabase;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.novelpackage.model.standard.BookMenuItemInfo;
import com.alritix.reader.novelpackage.util.UtilityBusiness;
import com.alritix.reader.novelpackage.util.UtilitySecurity;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.ChannelUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.util.TToast;
import com.alritix.reader.novelpackage.util.UtilityException;
import com.alritix.reader.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IBookClick4 so the recommendation adapter, which is given this activity as its click
 * target, can report taps back through bookClick4.
 */
public class BookInfoActivity extends BaseActivity implements IBookClick4 {
    private long startTime = 0;
    /**
     * Server id of the book, taken from the intent extra "id". It is also parsed with
     * Integer.parseInt for the local database and for toRead, so only a numeric string works
     * there.
     */
    private String bookId;
    /**
     * coverImg, title and author are filled only by a successful getNovelInfo response. The
     * catalog click and toRead pass them on, so before the response arrives they carry null.
     */
    private String coverImg;
    private String title;
    private String author;
    /**
     * Share link built in onCreate from bookId and the stored userIdh5 value.
     */
    private String shareUrl;

    RecyclerView mRecyclerView;
    private BookListRecomAdapter mBookListRecomAdapter;
    TextView tv_bq;
    TextView tv_ml;
    TextView tv_addbookself;
    TextView tv_addbookselfed;
    TextView tv_score;
    TextView tvDpRead;
    TextView tv_content;
    TextView tv_bookname;
    TextView tv_hy;
    TextView tv_words;
    TextView tv_dqjb;
    private TextView tv_down_title;
    private TextView tv_down_confirm;
    TextView tv_jrjb;
    TextView tv_author;
    TextView tv_download;
    TextView tv_downloaded;
    ImageView imageView;
    private ImageView gif_bg;
    /**
     * Full-screen dialog built by showComLoading. Its buttons check that it is non-null and
     * showing before dismissing it.
     */
    private CustomDialog comLoadlingDialog;
    private TTNativeExpressAd mTTAd;
    private FrameLayout mExpressContainer1;
    /**
     * Reassigned to the express_container of whichever popup or dialog was built most recently.
     */
    private FrameLayout mExpressContainerDialog;
    private TTAdNative mTTAdNative;
    /**
     * Latest loaded rewarded ad. onRewardVideoCached(ad) shows this field rather than its
     * parameter, so it relies on onRewardVideoAdLoad having stored the ad first.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mHasShowDownloadActive = false;
    /**
     * Set true by the download popup's confirm click and cleared by the first onAdShow. One
     * confirm therefore triggers at most one addBookDownload, even if the ad reports being shown
     * again.
     */
    private Boolean isDownLoad = false;

    private LinearLayout layout_about_container;

    /**
     * Wires the page in order: layout, status bar, ad loader, book id, remote info request, click
     * handlers, read-button label, grid layout and chapter caching. The network calls are
     * asynchronous, so the views they fill stay at their layout defaults until responses arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookinfo);
        layout_about_container = findViewById(R.id.layout_about_container);
        // Runs after layout_about_container is looked up, because setStatusBar passes that view to
        // the status bar helper.
        setStatusBar();
        mExpressContainer1 = this.findViewById(R.id.express_container);
        // The ad loader is created here and used later by loadAd2, so a reward ad can only be
        // requested after onCreate has run this line.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        bookId = getIntent().getStringExtra("id");
        SharedPreferences share = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = share.getString("userIdh5", "");
        // The share link uses the userIdh5 preference, while every request below signs with the
        // separate userId preference. Both default to an empty string when missing.
        shareUrl = "http://app.novel-share.example/fiction-share.html?novelId=" + bookId + "&userId=" + userId;
        getNovelInfo();

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the catalog screen with the book's id, cover, title and author. If tapped before
        // getNovelInfo succeeds, the last three extras are null.
        tv_ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BookInfoActivity.this, CatalogListActivity2.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("coverImg", coverImg);
                intent.putExtra("title", title);
                intent.putExtra("author", author);
                startActivity(intent);
            }
        });

        tv_addbookself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBookshelf(bookId);
            }
        });

        // Synchronous local query that picks the read button's label. A recorded real read of this
        // id gives the continue-reading text; otherwise it gives the start-reading text.
        AppDatabase db = AppDatabase.getInstance();
        boolean bookRead = db.ReadHistoryDao().existsRealRead(Integer.parseInt(bookId));
        String res;
        if (bookRead) {
            res = getString(R.string.DetailPreviewActivity_continueRead);
        } else {
            res = getString(R.string.DetailPreviewActivity_startRead);
        }
        UtilitySecurity.setText(tvDpRead, res);
        tvDpRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRead();
            }
        });

        // Recommendations are laid out as a vertical grid of 4 columns. The adapter itself is only
        // attached when the info response arrives.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));


        // Opens the download popup with the ad prompt and the download label. Because that label
        // does not contain the read text, the popup's confirm starts the ad flow rather than
        // reading.
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownLoadDialog("观看视频可免费下载正本小说没有网络也能看", "立即下载");

            }
        });
        // Caches the server chapter list for this book in the local database, independently of the
        // info request.
        getChapterList(bookId);
    }


    /**
     * Makes the status bar translucent with alpha 0 over this activity, handing the helper the top
     * container view.
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(BookInfoActivity.this, 0, layout_about_container);
    }

    /**
     * Builds the signed parameter map (timestamp, signature of userId, device id, app version
     * code, SDK level, user and book id) and requests the novel info. Code "10000" fills the page
     * and "10001" shows the server message as a toast. Any other code and every onError are
     * ignored, leaving the views unchanged.
     */
    private void getNovelInfo() {
        SharedPreferences share = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = share.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("deviceId", DeviceUtils.getAndroidId(BookInfoActivity.this));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(BookInfoActivity.this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("userId", userId);
        map.put("id", bookId);
        ApiServiceUtil.getNovelInfo(BookInfoActivity.this, map).subscribe(new Subscriber<BookInfoEntity>() {
            @Override
            public void onCompleted(BookInfoEntity bookInfoEntity) {
                if ("10000".equals(bookInfoEntity.getCode())) {
                    title = bookInfoEntity.getData().getNovel().getTitle();
                    author = bookInfoEntity.getData().getNovel().getAuthor();
                    coverImg = bookInfoEntity.getData().getNovel().getImg();
                    tv_bookname.setText(title);
                    tv_dqjb.setText(bookInfoEntity.getData().getNovel().getShelf());
                    tv_jrjb.setText(bookInfoEntity.getData().getNovel().getDownload());
                    tv_hy.setText(bookInfoEntity.getData().getNovel().getHits());
                    tv_ml.setText("查看目录共" + bookInfoEntity.getData().getNovel().getChaptersCount() + "章");
                    tv_author.setText("作者：" + bookInfoEntity.getData().getNovel().getAuthor());
                    tv_words.setText(bookInfoEntity.getData().getNovel().getWords() + "字");
                    // Loads the cover from the returned URL with corners rounded by 20 pixels.
                    Glide.with(BookInfoActivity.this).load(bookInfoEntity.getData().getNovel().getImg())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                            .into(imageView);
                    tv_content.setText(bookInfoEntity.getData().getNovel().getSummary());
                    tv_bq.setText("版权：" + bookInfoEntity.getData().getNovel().getChannel_str());
                    // A new adapter is built for each response, with this activity as the click
                    // target, so repeated calls replace the grid contents rather than append to
                    // them.
                    mBookListRecomAdapter = new BookListRecomAdapter(BookInfoActivity.this,
                            bookInfoEntity.getData().getRecommend(), BookInfoActivity.this);
                    mRecyclerView.setAdapter(mBookListRecomAdapter);
                    tv_score.setText(bookInfoEntity.getData().getNovel().getScore());
                    // Only the exact string "1" counts as already shelved. Any other value,
                    // including null, shows the add button and hides the added label.
                    if ("1".equals(bookInfoEntity.getData().getNovel().getIsBookshelf())) {
                        tv_addbookself.setVisibility(View.GONE);
                        tv_addbookselfed.setVisibility(View.VISIBLE);
                    } else {
                        tv_addbookself.setVisibility(View.VISIBLE);
                        tv_addbookselfed.setVisibility(View.GONE);
                    }

                    // The same "1" rule decides between the download button and the downloaded
                    // label.
                    if ("1".equals(bookInfoEntity.getData().getNovel().getIsBookDownload())) {
                        tv_download.setVisibility(View.GONE);
                        tv_downloaded.setVisibility(View.VISIBLE);
                    } else {
                        tv_download.setVisibility(View.VISIBLE);
                        tv_downloaded.setVisibility(View.GONE);
                    }

                } else if ("10001".equals(bookInfoEntity.getCode())) {
                    TToast.show(BookInfoActivity.this, bookInfoEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /**
     * Sends the same request as getNovelInfo but reads back only the shelf and download flags.
     * addBookshelf and addBookDownload call it after success, so those buttons reflect the
     * server's state rather than a local guess.
     */
    private void refreshShelfAndDownloadState() {
        SharedPreferences share = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = share.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("deviceId", DeviceUtils.getAndroidId(BookInfoActivity.this));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(BookInfoActivity.this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("userId", userId);
        map.put("id", bookId);
        ApiServiceUtil.getNovelInfo(BookInfoActivity.this, map).subscribe(new Subscriber<BookInfoEntity>() {
            @Override
            public void onCompleted(BookInfoEntity bookInfoEntity) {
                if ("10000".equals(bookInfoEntity.getCode())) {
                    if ("1".equals(bookInfoEntity.getData().getNovel().getIsBookshelf())) {
                        tv_addbookself.setVisibility(View.GONE);
                        tv_addbookselfed.setVisibility(View.VISIBLE);
                    } else {
                        tv_addbookself.setVisibility(View.VISIBLE);
                        tv_addbookselfed.setVisibility(View.GONE);
                    }
                    if ("1".equals(bookInfoEntity.getData().getNovel().getIsBookDownload())) {
                        tv_download.setVisibility(View.GONE);
                        tv_downloaded.setVisibility(View.VISIBLE);
                    } else {
                        tv_download.setVisibility(View.VISIBLE);
                        tv_downloaded.setVisibility(View.GONE);
                    }
                } else if ("10001".equals(bookInfoEntity.getCode())) {
                    TToast.show(BookInfoActivity.this, bookInfoEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    //阅读
    private void toRead() {
        try {
            BookBaseInfo bookBaseInfo = new BookBaseInfo();
            bookBaseInfo.bookId = Integer.parseInt(bookId);
            bookBaseInfo.title = title;
            bookBaseInfo.author = author;
            bookBaseInfo.coverImg = coverImg;

            UtilityBusiness.toRead(BookInfoActivity.this, bookBaseInfo);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    /**
     * Records the book as downloaded on the server, using the same signed fields as the info
     * request. On "10000" it re-fetches the flags so the downloaded label replaces the download
     * button.
     */
    private void addBookDownload() {
        SharedPreferences share = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = share.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(BookInfoActivity.this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(BookInfoActivity.this));
        map.put("userId", userId);
        map.put("id", bookId);
        ApiServiceUtil.addBookDownload(BookInfoActivity.this, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if ("10000".equals(baseModel.getCode())) {
                    refreshShelfAndDownloadState();
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(BookInfoActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /**
     * Adds the given id to the user's shelf. On "10000" the confirmation popup is shown before the
     * flag refresh is requested, so the popup can appear while the old button is still visible.
     */
    private void addBookshelf(String bookid) {
        SharedPreferences share = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = share.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(BookInfoActivity.this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(BookInfoActivity.this));
        map.put("userId", userId);
        map.put("id", bookid);
        ApiServiceUtil.addBookshelf(BookInfoActivity.this, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if ("10000".equals(baseModel.getCode())) {
                    showAddBookshelfDialog();
                    refreshShelfAndDownloadState();
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(BookInfoActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /**
     * Opens a new instance of this activity for the tapped recommendation. Instances stack, so
     * each back press returns to the previous book.
     */
    @Override
    public void bookClick4(BookInfoEntity.DataBean.RecommendBean recommendBean) {
        Intent intent = new Intent();
        intent.setClass(this, BookInfoActivity.class);
        intent.putExtra("id", recommendBean.getId());
        startActivity(intent);
    }

    /**
     * Fetches the catalog without the deviceId and userId fields the other requests send, although
     * the signature still uses userId. Each entry becomes a BookMenuItemInfo with the id and
     * title, and the whole list is stored under this book's numeric id. An empty data list stores
     * an empty list.
     */
    private void getChapterList(String bookid) {
        SharedPreferences share = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = share.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(BookInfoActivity.this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("id", bookid);
        ApiServiceUtil.getChapterList(BookInfoActivity.this, map).subscribe(new Subscriber<CatalogListEntity>() {
            @Override
            public void onCompleted(CatalogListEntity catalogListEntity) {
                if ("10000".equals(catalogListEntity.getCode())) {
                    List<BookMenuItemInfo> mList = new ArrayList<>();
                    for (int i = 0; i < catalogListEntity.getData().size(); i++) {
                        BookMenuItemInfo bookMenuItemInfo = new BookMenuItemInfo();
                        // Chapter ids arrive as strings and are parsed as long. A non-numeric id
                        // throws inside this callback, and nothing is stored for the book.
                        bookMenuItemInfo.id = Long.parseLong(catalogListEntity.getData().get(i).getId());
                        bookMenuItemInfo.name = catalogListEntity.getData().get(i).getTitle();
                        mList.add(bookMenuItemInfo);
                    }
                    AppDatabase db = AppDatabase.getInstance();
                    db.ChapterDao().addChapter(Integer.parseInt(bookId), mList);
                } else if ("10001".equals(catalogListEntity.getCode())) {
                    TToast.show(BookInfoActivity.this, catalogListEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows DownLoadPopup with the given message and button label. Outside taps and the back key
     * are disabled, so only the close icon, the confirm button or the 5-second timer can dismiss
     * it.
     */
    private void showDownLoadDialog(String msg, String btnMsg) {
        new XPopup.Builder(BookInfoActivity.this)
                .dismissOnTouchOutside(false) //点击外部是否让弹窗消失
                .dismissOnBackPressed(false)//按返回键是否让弹窗消失
                .asCustom(new DownLoadPopup(BookInfoActivity.this, msg, btnMsg))
                .show(); // 显示
    }

    /**
     * Popup used both before the ad (download label) and after it (read label, from onAdClose). It
     * writes the activity fields tv_down_title, tv_down_confirm and mExpressContainerDialog, so
     * the most recently created popup owns them.
     */
    public class DownLoadPopup extends CenterPopupView {
        public DownLoadPopup(@NonNull Context context, String msg, String btnMsg) {
            super(context);
            this.title = msg;
            this.confirm = btnMsg;
        }

        private String title;
        private String confirm;

        @Override
        protected int getMaxWidth() {
            // Allows the popup to be as wide as the whole window.
            return XPopupUtils.getWindowWidth(getContext());
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_down_load;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tv_down_title = findViewById(R.id.tv_title);
            tv_down_confirm = findViewById(R.id.tv_confirm);
            tv_down_title.setText(title);
            tv_down_confirm.setText(confirm);

            tv_down_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooses the mode by label text. A label containing the read text passed by
                    // onAdClose reads the book and closes. Any other label starts the ad flow.
                    if (tv_down_confirm.getText().toString().contains("立即阅读")) {
                        toRead();
                        dismiss();
                    } else {
                        // The flag is set before the ad request, so the ad's first onAdShow can
                        // record the download.
                        isDownLoad = true;
                        tv_down_confirm.setText("正在下载中...");
                        // Requests the rewarded video. The popup closes 5000 ms later regardless
                        // of whether the ad loads, and a failed load records no download.
                        getNewAdvert1(ChannelUtils.getChannel(BookInfoActivity.this), "video", "", "5", "");
                        // The no-argument Handler binds to the current thread's looper, which is
                        // the main thread inside this click callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 5000);
                    }
                }
            });
            findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            mExpressContainerDialog = findViewById(R.id.express_container);
        }
    }

    /**
     * Shows AddBookshelfPopup with outside taps and the back key disabled, so it closes only
     * through its own buttons.
     */
    private void showAddBookshelfDialog() {
        new XPopup.Builder(BookInfoActivity.this)
                .dismissOnTouchOutside(false) //点击外部是否让弹窗消失
                .dismissOnBackPressed(false)//按返回键是否让弹窗消失
                .asCustom(new AddBookshelfPopup(BookInfoActivity.this))
                .show(); // 显示
    }

    /**
     * Confirmation after a successful shelf add. Its confirm button opens the reader; the close
     * icon just dismisses it.
     */
    public class AddBookshelfPopup extends CenterPopupView {
        public AddBookshelfPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getMaxWidth() {
            return XPopupUtils.getWindowWidth(getContext());
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_add_bookshelf;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toRead();
                    dismiss();
                }
            });
            findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            mExpressContainerDialog = findViewById(R.id.express_container);
        }
    }


    /**
     * Builds a full-screen dialog from dialog_bookinfo, with an animated drawable loaded into
     * gif_bg by Glide. One button opens the reader and then closes the dialog; the other only
     * closes it. It can be cancelled with back but not with an outside touch.
     */
    public void showComLoading() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_bookinfo,
                null);
        gif_bg = layout.findViewById(R.id.gif_bg);
        Glide.with(BookInfoActivity.this).load(R.drawable.dialog).into(gif_bg);

        layout.findViewById(R.id.rl_remove1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRead();
                if (null != comLoadlingDialog && comLoadlingDialog.isShowing()) {
                    comLoadlingDialog.dismiss();
                }
            }
        });

        layout.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != comLoadlingDialog && comLoadlingDialog.isShowing()) {
                    comLoadlingDialog.dismiss();
                }
            }
        });
        mExpressContainerDialog = layout.findViewById(R.id.express_container);
        comLoadlingDialog = new CustomDialog(this, R.style.customDialog1,
                R.layout.dialog_cw, layout);
        comLoadlingDialog.setCanceledOnTouchOutside(false);
        comLoadlingDialog.setCancelable(true);
        comLoadlingDialog.show();
        // 弹窗铺满屏幕
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = comLoadlingDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        comLoadlingDialog.getWindow().setAttributes(lp);
    }

    //激励视频广告位
    public void getNewAdvert1(String channel, String position, String confPageNo, String confPageSize, String condition) {
        // All five parameters are ignored: every call loads the same reward slot with an empty
        // orientation and position "5".
        loadAd2("AD_CODE_ID_PLACEHOLDER", "", "5");
    }

    /**
     * Requests one vertical rewarded video for codeId. After onRewardVideoAdLoad stores the ad and
     * attaches the listeners, onRewardVideoCached(ad) shows it over this activity. The position
     * and codeId are passed to advertReport for the show event "1" and the bar-click event "2".
     */
    public void loadAd2(String codeId, String orientation, String position) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("免费下载小说") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("USER_ID_PLACEHOLDER")//用户id,必传参数
                .setOrientation(TTAdConstant.VERTICAL)//设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
                .build();
        // Load errors are ignored, so the popup keeps its downloading label until the 5-second
        // dismiss, and no download is recorded.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Consumes the flag before calling addBookDownload, so a second show event
                        // in the same flow records nothing. The download is recorded when the ad
                        // appears, not when it is finished.
                        if (isDownLoad) {
                            isDownLoad = false;
                            addBookDownload();
                        }
                        advertReport(ChannelUtils.getChannel(BookInfoActivity.this), position, "1", "", codeId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        advertReport(ChannelUtils.getChannel(BookInfoActivity.this), position, "2", "", codeId);
                    }

                    @Override
                    public void onAdClose() {
                        // Closing the ad reopens the popup with the read label, whatever
                        // onRewardVerify reported. onRewardVerify does nothing, so reward status
                        // never blocks the flow.
                        showDownLoadDialog("全本小说已完成", "立即阅读");
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Every app-download callback of the ad is left empty, so the ad's own downloads
                // do not affect this page.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {


                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Shows the ad stored by onRewardVideoAdLoad, not the ad passed to this callback.
                mttRewardVideoAd.showRewardVideoAd(BookInfoActivity.this);
            }
        });
    }

}
