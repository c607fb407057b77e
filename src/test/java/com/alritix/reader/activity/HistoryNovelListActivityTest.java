/*
 * Checks the history list screen against a logged-in user in the local store. Books in user.lately
 * fill the first list with the last one added first, and shelved books fill the second. Each row's
 * buttons either shelve the book or open it for reading. The database is cleared before each case,
 * so users and lists from earlier cases don't leak in.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alritix.reader.Api;
import com.alritix.reader.R;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import readerapi.Store;

@RunWith(RobolectricTestRunner.class)
public class HistoryNovelListActivityTest {

    @Before
    public void clearDatabase() throws Exception {
        Screens.clearDatabase();
    }

    @Test
    public void addsAHistoryBookToTheShelfAndReadsAShelvedOne() throws Exception {
        // Screens.login returns the user whose lists the screen reads. Book 102 is both read and
        // shelved, while 101 is only read, so the second list expects a single book.
        Store.User user = Screens.login();
        user.lately.add(101);
        user.lately.add(102);
        user.shelf.add(102);
        HistoryNovelListActivity activity = Robolectric.buildActivity(HistoryNovelListActivity.class,
                Screens.intent(HistoryNovelListActivity.class).putExtra("type", "0")).setup().get();
        assertEquals("阅读历史", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        Api.waitFor(() -> activity.datas.size() == 2 && activity.datas2.size() == 1);
        assertEquals("102,101", Screens.ids(activity.datas));
        assertEquals(View.VISIBLE, activity.mPullLoadMoreRecyclerView.getVisibility());

        // Row 1 is book 101, the one not on the shelf: its shelved marker is hidden and its add
        // button is the one to click.
        View notShelved = Screens.row(Screens.list(activity, R.id.pullLoadMoreRecyclerView), 1);
        assertEquals(View.GONE, notShelved.findViewById(R.id.tv_isselfed).getVisibility());
        notShelved.findViewById(R.id.tv_isself).performClick();
        // Once the add request succeeds, the row's data flips its bookshelf flag to "1", a toast
        // is shown and the store's shelf holds 101.
        Api.waitFor(() -> "1".equals(activity.datas.get(1).getIsBookshelf()));
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(user.shelf.contains(101));

        activity.rb2.performClick();
        assertEquals(View.VISIBLE, activity.mPullLoadMoreRecyclerView2.getVisibility());
        // The shelved marker in the second list opens the reader and passes the book as a
        // serialized BookBaseInfo.
        Screens.row(Screens.list(activity, R.id.pullLoadMoreRecyclerView2), 0).findViewById(R.id.tv_isselfed).performClick();
        BookBaseInfo book = (BookBaseInfo) Screens.started(activity, ReadDetailActivity.class).getSerializableExtra("bookBaseInfo");
        assertEquals(102, book.bookId);
    }
}
