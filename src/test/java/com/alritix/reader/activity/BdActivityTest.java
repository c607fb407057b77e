/*
 * Drives BdActivity against the API replacement, waiting on the main looper for each answer. It
 * checks the list's first page, load-more, refresh and row taps, and what a failed load-more does.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.alritix.reader.Api;
import com.alritix.reader.R;
import com.alritix.reader.model.BookListEntity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BdActivityTest {

    @Test
    public void ranksByHitsLoadsMoreRefreshesAndOpensTheTappedBook() throws Exception {
        Api.start();
        BdActivity activity = Robolectric.buildActivity(BdActivity.class, Screens.intent(BdActivity.class)).setup().get();
        // The first page brings six books, led by the book the replacement ranks highest.
        Api.waitFor(() -> activity.datas.size() == 6);
        assertEquals("长街旧梦", activity.datas.get(0).getTitle());

        RecyclerView list = Screens.list(activity, R.id.pullLoadMoreRecyclerView);
        Screens.laidOut(list).scrollBy(0, 2000);
        // Scrolling to the end asks for page 2; the half-second wait then shows that this page
        // adds no rows.
        assertEquals(2, activity.page);
        long end = System.currentTimeMillis() + 500;
        Api.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(6, activity.datas.size());

        BookListEntity.DataBean first = activity.datas.get(0);
        ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).refresh();
        // A refresh replaces the row objects, so the old first item is gone, and the page goes
        // back to 1.
        Api.waitFor(() -> activity.datas.size() == 6 && activity.datas.get(0) != first);
        assertEquals(1, activity.page);

        Screens.row(list, 1).performClick();
        assertEquals(activity.datas.get(1).getId(), Screens.started(activity, BookInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void aFailedLoadMoreSaysSoAndAsksForThatPageAgain() throws Exception {
        Api.start();
        BdActivity activity = Robolectric.buildActivity(BdActivity.class, Screens.intent(BdActivity.class)).setup().get();
        Api.waitFor(() -> activity.datas.size() == 6);
        // With requests failing, load-more shows one toast and the page stays at 1; calling
        // Api.start in finally points the clients back at the replacement for later tests.
        Screens.offline();
        try {
            Screens.laidOut(Screens.list(activity, R.id.pullLoadMoreRecyclerView)).scrollBy(0, 2000);
            Api.waitFor(() -> ShadowToast.shownToastCount() == 1);
        } finally {
            Api.start();
        }
        assertEquals(1, activity.page);
    }
}
