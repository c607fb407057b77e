/*
 * Opens BookInfoActivity for books of the API replacement and checks the details it shows. It
 * checks that a three-chapter catalogue is stored in the database, and what reading, adding to the
 * shelf and downloading start. Tests that change a user log one in first and then check the change
 * in the replacement's Store.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alritix.reader.Api;
import com.alritix.reader.R;
import com.alritix.reader.novelpackage.database.AppDatabase;
import com.alritix.reader.novelpackage.database.tb.TbReadHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import readerapi.Store;

@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {

    /**
     * Empties the database, so chapters or read history from an earlier test cannot satisfy this
     * test's waits.
     */
    @Before
    public void clearDatabase() throws Exception {
        Screens.clearDatabase();
    }

    private static BookInfoActivity open(String id) throws Exception {
        Api.start();
        BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class,
                Screens.intent(BookInfoActivity.class).putExtra("id", id)).setup().get();
        // The screen is ready once the name shows and all three chapters of the book are stored.
        Api.waitFor(() -> activity.tv_bookname.getText().length() > 0
                && AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(Integer.parseInt(id)).size() == 3);
        return activity;
    }

    private static long chapterOf(Intent reader) {
        // Returns 0 when the intent has no chapterId.
        return reader.getLongExtra("chapterId", 0);
    }

    @Test
    public void showsTheBookItsRecommendationsAndStoresItsCatalogue() throws Exception {
        Store store = Api.start().store();
        Store.Book book = store.bookById.get(105);
        BookInfoActivity activity = open("105");

        // The expected values come from the replacement's data: the counts and hits are compared
        // with what the Store computes for the same book.
        assertEquals("雾城档案", activity.tv_bookname.getText().toString());
        assertEquals(String.valueOf(store.shelfCount(book)), activity.tv_dqjb.getText().toString());
        assertEquals(String.valueOf(store.downloadCount(book)), activity.tv_jrjb.getText().toString());
        assertEquals(String.valueOf(book.hits), activity.tv_hy.getText().toString());
        assertEquals(book.summary, activity.tv_content.getText().toString());
        assertEquals("作者：陈砚", activity.tv_author.getText().toString());
        assertEquals("查看目录共3章", activity.tv_ml.getText().toString());
        assertEquals("版权：青禾书局", activity.tv_bq.getText().toString());
        assertEquals("8.5", activity.tv_score.getText().toString());
        assertTrue(activity.tv_words.getText().toString().matches("\\d+字"));
        assertEquals("开始阅读", activity.tvDpRead.getText().toString());
        assertEquals(View.VISIBLE, activity.tv_addbookself.getVisibility());
        // The book has two recommendations; tapping the first opens the details of book 103.
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());

        Screens.row(activity.mRecyclerView, 0).performClick();
        assertEquals("103", Screens.started(activity, BookInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void continuesReadingWhereTheUserLeftOff() throws Exception {
        // A stored history row for book 104 makes the button read "继续阅读" and resume reading at its
        // chapter.
        TbReadHistory history = new TbReadHistory();
        history.bookId = 104;
        history.chapterId = 104002;
        Api.start();
        AppDatabase.getInstance().ReadHistoryDao().insert(history);
        BookInfoActivity activity = open("104");
        assertEquals("继续阅读", activity.tvDpRead.getText().toString());

        activity.tvDpRead.performClick();
        assertEquals(104002, chapterOf(Screens.started(activity, ReadDetailActivity.class)));
    }

    @Test
    public void addsToTheShelfAndReadsFromThePopup() throws Exception {
        Store.User user = Screens.login();
        BookInfoActivity activity = open("102");

        activity.tv_addbookself.performClick();
        // The add request answers on the main looper, so the test waits until the added label
        // replaces the button; the Store then has the book on the user's shelf.
        Api.waitFor(() -> activity.tv_addbookselfed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.tv_addbookself.getVisibility());
        assertTrue(user.shelf.contains(102));

        // The popup shown after adding starts reading at chapter 102001.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(102001, chapterOf(Screens.started(activity, ReadDetailActivity.class)));
    }

    @Test
    public void downloadsAfterTheRewardVideoAndOffersToRead() throws Exception {
        Store.User user = Screens.login();
        BookInfoActivity activity = open("106");

        activity.tv_download.performClick();
        // The first dialog offers the reward video, and confirming it leads to the download.
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.tv_confirm).performClick();
        // The download is done when the downloaded label shows and a new dialog has replaced the
        // offer.
        Api.waitFor(() -> activity.tv_downloaded.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != offer);
        assertTrue(user.downloads.contains(106));

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("全本小说已完成", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        done.findViewById(R.id.tv_confirm).performClick();
        assertEquals(106001, chapterOf(Screens.started(activity, ReadDetailActivity.class)));
    }
}
