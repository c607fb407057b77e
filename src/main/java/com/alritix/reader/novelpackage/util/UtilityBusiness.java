/*
 * Opens the reader for a book at a remembered, first or given chapter, and fetches the catalog or
 * chapter text from the server when the local database lacks them. It also picks and downloads
 * chapters near the one being read. Both toRead overloads settle on a chapter id, storing a
 * freshly fetched catalog when no matching row exists, then hand off to toReadDetail, which starts
 * ReadDetailActivity only once that chapter's row holds content. Every request is signed with a
 * timestamp and the user id kept in the "login" preferences. Replies come back through Subscriber
 * callbacks, so storing data and launching the activity happen after the call has returned.
 * getAutoDownLoadChapterId chooses neighbouring chapters that have no text, and
 * startDownloadContent and downloadContent fetch and store them.
 */
package com.alritix.reader.novelpackage.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alritix.reader.activity.ReadDetailActivity;
import com.alritix.reader.model.CatalogListEntity;
import com.alritix.reader.model.NovelConEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.novelpackage.database.AppDatabase;
import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.database.tb.TbReadHistory;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.novelpackage.model.standard.BookMenuItemInfo;
import com.alritix.reader.novelpackage.model.standard.DownloadBookContentItemInfo;
import com.alritix.reader.novelpackage.model.standard.DownloadChapterRequestInfo;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.TToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UtilityBusiness {

    /**
     * Picks the chapter in this order: the read-history chapter, then the first stored chapter,
     * then the first chapter of a catalog fetched from the server. A null context or book returns
     * without any feedback.
     */
    public static void toRead(final Context mContext, final BookBaseInfo bookBaseInfo) {
        if (mContext == null || bookBaseInfo == null) {
            return;
        }

        TbReadHistory historyChapter = AppDatabase.getInstance().ReadHistoryDao().getEntity(bookBaseInfo.bookId);
        // A history row whose chapterId is 0 or negative counts as no history, so the first
        // chapter is tried next.
        if (historyChapter != null && historyChapter.chapterId > 0) {
            toReadDetail(mContext, bookBaseInfo, historyChapter.chapterId);
        } else {
            TbBookChapter firstChapter = AppDatabase.getInstance().ChapterDao().getFirstChapter(bookBaseInfo.bookId);
            if (firstChapter != null && firstChapter.chapterId > 0) {
                toReadDetail(mContext, bookBaseInfo, firstChapter.chapterId);
            } else {
                // No usable chapter row exists, so the catalog is fetched. The user id falls back
                // to the empty default when none is saved, and it is still signed.
                SharedPreferences preferences = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
                //读取用户ID
                String userId = preferences.getString("userId", "");
                HashMap<Object, Object> map = new HashMap<>();
                map.put("callTime", SignatureUtils.timeStamp());
                map.put("sign", SignatureUtils.signature(userId));
                map.put("id", bookBaseInfo.bookId);
                ApiServiceUtil.getChapterList(mContext, map)
                        .subscribe(new Subscriber<CatalogListEntity>() {
                            @Override
                            public void onError(String code, String msg) {
                                TToast.show(mContext, msg);
                            }

                            @Override
                            public void onCompleted(CatalogListEntity entityCatalog) {
                                // Only "10000" is success and "10001" shows the server message.
                                // Any other code leaves the user where they are, with no feedback.
                                if ("10000".equals(entityCatalog.getCode())) {
                                    //数据列表
                                    List<BookMenuItemInfo> itemInfoList = new ArrayList<>();
                                    // Each catalog id comes as a string and is parsed to a long,
                                    // so a non-numeric id throws NumberFormatException inside this
                                    // callback and nothing after it runs.
                                    for (int i = 0; i < entityCatalog.getData().size(); i++) {
                                        //单个数据对象
                                        BookMenuItemInfo itemInfo = new BookMenuItemInfo();
                                        itemInfo.id = Long.parseLong(entityCatalog.getData().get(i).getId());
                                        itemInfo.name = entityCatalog.getData().get(i).getTitle();
                                        itemInfoList.add(itemInfo);
                                    }
                                    // The first chapter is read back from the database after the
                                    // catalog is stored, instead of being taken from the list.
                                    AppDatabase.getInstance().ChapterDao().addChapter(bookBaseInfo.bookId, itemInfoList);

                                    TbBookChapter firstChapter = AppDatabase.getInstance().ChapterDao().getFirstChapter(bookBaseInfo.bookId);

                                    // Unlike the local check, there is no chapterId > 0 test here.
                                    // If no first chapter is found, for example because the
                                    // catalog was empty, nothing opens.
                                    if (firstChapter != null) {
                                        toReadDetail(mContext, bookBaseInfo, firstChapter.chapterId);
                                    }
                                } else if ("10001".equals(entityCatalog.getCode())) {
                                    TToast.show(mContext, entityCatalog.getMessage());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Opens the given chapter when its row exists. Otherwise it fetches and stores the catalog,
     * then tries the same id again.
     */
    public static void toRead(final Context mContext, final BookBaseInfo bookBaseInfo, final long chapterId) {
        if (mContext == null || bookBaseInfo == null) {
            return;
        }

        TbBookChapter historyChapter = AppDatabase.getInstance().ChapterDao().getEntity(bookBaseInfo.bookId, chapterId);
        if (historyChapter != null) {
            toReadDetail(mContext, bookBaseInfo, chapterId);
        } else {
            SharedPreferences preferences = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
            //读取用户ID
            String userId = preferences.getString("userId", "");
            HashMap<Object, Object> map = new HashMap<>();
            map.put("callTime", SignatureUtils.timeStamp());
            map.put("sign", SignatureUtils.signature(userId));
            map.put("id", bookBaseInfo.bookId);
            ApiServiceUtil.getChapterList(mContext, map)
                    .subscribe(new Subscriber<CatalogListEntity>() {
                        @Override
                        public void onError(String code, String msg) {
                            TToast.show(mContext, msg);
                        }

                        @Override
                        public void onCompleted(CatalogListEntity entityCatalog) {
                            // Only "10000" stores the catalog, "10001" shows the server message,
                            // and any other code does nothing.
                            if ("10000".equals(entityCatalog.getCode())) {
                                //数据列表
                                List<BookMenuItemInfo> itemInfoList = new ArrayList<>();
                                for (int i = 0; i < entityCatalog.getData().size(); i++) {
                                    //单个数据对象
                                    BookMenuItemInfo itemInfo = new BookMenuItemInfo();
                                    itemInfo.id = Long.parseLong(entityCatalog.getData().get(i).getId());
                                    itemInfo.name = entityCatalog.getData().get(i).getTitle();
                                    itemInfoList.add(itemInfo);
                                }
                                AppDatabase.getInstance().ChapterDao().addChapter(bookBaseInfo.bookId, itemInfoList);

                                // toReadDetail checks the row again, so a chapterId that is not in
                                // the fetched catalog ends quietly without opening anything.
                                toReadDetail(mContext, bookBaseInfo, chapterId);
                            } else if ("10001".equals(entityCatalog.getCode())) {
                                TToast.show(mContext, entityCatalog.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Needs a stored row for bookId and chapterId, and returns silently without one. A row with
     * text opens at once; a row without text first downloads and stores that one chapter, then
     * opens it.
     */
    private static void toReadDetail(final Context mContext, final BookBaseInfo bookBaseInfo, final long chapterId) {
        TbBookChapter historyChapter = AppDatabase.getInstance().ChapterDao().getEntity(bookBaseInfo.bookId, chapterId);
        if (historyChapter == null) {
            return;
        }

        if (!UtilitySecurity.isEmpty(historyChapter.content)) {
            mContext.startActivity(ReadDetailActivity.getIntent(mContext, bookBaseInfo, historyChapter.chapterId));
        } else {
            final TbBookChapter finalTbBookChapter = historyChapter;
            ArrayList<Long> chapterList = new ArrayList<>();
            chapterList.add(chapterId);

            SharedPreferences preferences = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
            //读取用户ID
            String userId = preferences.getString("userId", "");
            HashMap<Object, Object> map = new HashMap<>();
            map.put("callTime", SignatureUtils.timeStamp());
            map.put("sign", SignatureUtils.signature(userId));
            map.put("deviceId", DeviceUtils.getAndroidId(mContext));
            // The device id is always sent, but the user id only when one is saved, so a reader
            // who is not logged in is identified by device alone.
            if (!userId.isEmpty()) {
                map.put("userId", userId);
            }
            map.put("list_id", chapterId);

            ApiServiceUtil.getChapterContent(mContext, map)
                    .subscribe(new Subscriber<NovelConEntity>() {
                        @Override
                        public void onError(String code, String msg) {
                            TToast.show(mContext, msg);
                        }

                        @Override
                        public void onCompleted(NovelConEntity novelCon) {
                            if ("10000".equals(novelCon.getCode())) {
                                //最终数据列表
                                List<DownloadBookContentItemInfo> contentList = new ArrayList<>();
                                //单个数据列表
                                DownloadBookContentItemInfo contentItemInfo = new DownloadBookContentItemInfo();
                                // The stored id comes from the local row, not from the reply.
                                contentItemInfo.id = finalTbBookChapter.chapterId;
                                contentItemInfo.name = novelCon.getData().getTitle();
                                contentItemInfo.content = novelCon.getData().getBody();
                                //将单个数据列表添加到最终数据列表中
                                contentList.add(contentItemInfo);
                                // The body is written to the row before the activity starts, so
                                // later checks of this chapter find text and skip the download.
                                AppDatabase.getInstance().ChapterDao().addContent(bookBaseInfo.bookId, contentList);

                                Intent intent = ReadDetailActivity.getIntent(mContext, bookBaseInfo, finalTbBookChapter.chapterId);
                                mContext.startActivity(intent);
                            } else if ("10001".equals(novelCon.getCode())) {
                                TToast.show(mContext, novelCon.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Collects the ids of chapters that have no stored text. It looks at chapters after this one,
     * then chapters before it, and adds this chapter last. Example: the first chapter passes
     * afterCount 2, the last passes beforeCount 2, and a middle chapter passes 1 for each; a book
     * with a single chapter passes 2 for both. A null chapterInfo throws NullPointerException.
     */
    public static List<Long> getAutoDownLoadChapterId(TbBookChapter chapterInfo) {
        List<Long> chapterIdList = new ArrayList<>();

        TbBookChapter firstChapter = AppDatabase.getInstance().ChapterDao().getFirstChapter(chapterInfo.bookId);
        // The starting value of 2 is replaced in both branches below.
        int afterCount = 2;
        if (firstChapter != null && firstChapter.chapterId == chapterInfo.chapterId) {
            afterCount = 2;
        } else {
            afterCount = 1;
        }
        List<TbBookChapter> afterChapterList = AppDatabase.getInstance().ChapterDao().getAfterChapterId(chapterInfo.bookId, chapterInfo.chapterId, afterCount);
        // Chapters that already have text are left out, so only missing bodies are queued.
        if (!UtilitySecurity.isEmpty(afterChapterList)) {
            for (int i = 0; i < afterChapterList.size(); i++) {
                if (UtilitySecurity.isEmpty(afterChapterList.get(i).content)) {
                    chapterIdList.add(afterChapterList.get(i).chapterId);
                }
            }
        }

        int beforeCount = 1;
        TbBookChapter lastChapter = AppDatabase.getInstance().ChapterDao().getLastChapter(chapterInfo.bookId);
        // Reaching the last chapter widens the backward look, since there is nothing after it to
        // fetch.
        if (lastChapter != null && lastChapter.chapterId == chapterInfo.chapterId) {
            beforeCount = 2;
        } else {
            beforeCount = 1;
        }
        List<TbBookChapter> beforeChapterList = AppDatabase.getInstance().ChapterDao().getBeforeChapterId(chapterInfo.bookId, chapterInfo.chapterId, beforeCount);
        if (!UtilitySecurity.isEmpty(beforeChapterList)) {
            for (int i = 0; i < beforeChapterList.size(); i++) {
                if (UtilitySecurity.isEmpty(beforeChapterList.get(i).content)) {
                    chapterIdList.add(beforeChapterList.get(i).chapterId);
                }
            }
        }

        // The current chapter is added only when its own text is missing, and always after its
        // neighbours.
        if (UtilitySecurity.isEmpty(chapterInfo.content)) {
            chapterIdList.add(chapterInfo.chapterId);
        }

        return chapterIdList;
    }

    /**
     * Starts one downloadContent call per id, in list order, without waiting for earlier calls and
     * with no onDone callback, so the requests can finish in any order. An empty list sends
     * nothing.
     */
    public static void startDownloadContent(final Context mContext, final int bookId, List<Long> downloadChapterIdList, boolean isAutoDownload, boolean isShowToast) {
        DownloadChapterRequestInfo downloadChapterRequestInfo = new DownloadChapterRequestInfo();
        downloadChapterRequestInfo.bookId = bookId;
        downloadChapterRequestInfo.chapterIdList.addAll(downloadChapterIdList);
        for (int i = 0; i < downloadChapterIdList.size(); i++) {
            downloadContent(mContext, bookId, downloadChapterIdList.get(i), isShowToast, null);
        }
    }

    /**
     * Fetches one chapter body and stores it under list_id; onDone, if not null, runs after the
     * answer, whether a body was stored or not. isShowToast false keeps a failure's message quiet.
     */
    public static void downloadContent(final Context mContext, final int bookId, final long list_id, final boolean isShowToast, final Runnable onDone) {
        SharedPreferences preferences = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
        //读取用户ID
        String userId = preferences.getString("userId", "");

        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        // Unlike toReadDetail, this signs the same fields but keys the store by the list_id passed
        // in.
        map.put("list_id", list_id);
        map.put("deviceId", DeviceUtils.getAndroidId(mContext));
        if (!userId.isEmpty()) {
            map.put("userId", userId);
        }

        ApiServiceUtil.getChapterContent(mContext, map)
                .subscribe(new Subscriber<NovelConEntity>() {
                    @Override
                    public void onError(String code, String msg) {
                        // Errors never show a toast here, whatever isShowToast is; only onDone
                        // runs.
                        if (onDone != null) {
                            onDone.run();
                        }
                    }

                    @Override
                    public void onCompleted(NovelConEntity novelCon) {
                        if ("10000".equals(novelCon.getCode())) {
                            //最终数据列表
                            List<DownloadBookContentItemInfo> contentList = new ArrayList<>();
                            //单个数据列表
                            DownloadBookContentItemInfo contentItemInfo = new DownloadBookContentItemInfo();
                            // The row id is list_id from the caller, not any id in the reply.
                            contentItemInfo.id = list_id;
                            contentItemInfo.name = novelCon.getData().getTitle();
                            contentItemInfo.content = novelCon.getData().getBody();
                            //将单个数据列表添加到最终数据列表中
                            contentList.add(contentItemInfo);
                            // Replies with any code other than "10000" store nothing but still
                            // fall through to onDone below.
                            AppDatabase.getInstance().ChapterDao().addContent(bookId, contentList);
                        } else if (isShowToast && "10001".equals(novelCon.getCode())) {
                            // A "10001" reply shows a toast for every chapter that fails this
                            // way, unless toasts were turned off.
                            TToast.show(mContext, novelCon.getMessage());
                        }
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                });
    }
}
