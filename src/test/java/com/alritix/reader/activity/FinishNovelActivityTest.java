/*
 * Starts two book-list screens against the local API server with a "type" extra. It checks which
 * tab is preselected, which list is visible, and the order of book ids in each list's data.
 * Loading is asynchronous, so each case polls with Api.waitFor until both lists reach their
 * expected sizes before asserting.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alritix.reader.Api;
import com.alritix.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishNovelActivityTest {

    @Test
    public void womensMallOpensTheWomensFinishedBooks() throws Exception {
        Api.start();
        // Type "1" selects the second tab: rb2 is checked and its list is shown while the first is
        // hidden, yet both lists are still filled.
        FinishNovelActivity activity = Robolectric.buildActivity(FinishNovelActivity.class,
                Screens.intent(FinishNovelActivity.class).putExtra("type", "1")).setup().get();
        Api.waitFor(() -> activity.datas.size() == 1 && activity.datas2.size() == 2);
        assertTrue(activity.rb2.isChecked());
        assertEquals(View.VISIBLE, activity.mPullLoadMoreRecyclerView2.getVisibility());
        assertEquals(View.GONE, activity.mPullLoadMoreRecyclerView.getVisibility());
        assertEquals("103,106", Screens.ids(activity.datas2));
        assertEquals("101", Screens.ids(activity.datas));

        // Clicking rb1 makes the first list visible, and iv_right starts the search screen.
        activity.rb1.performClick();
        assertEquals(View.VISIBLE, activity.mPullLoadMoreRecyclerView.getVisibility());
        activity.findViewById(R.id.iv_right).performClick();
        Screens.started(activity, SearchNovelActivity.class);
    }

    @Test
    public void mensMallOpensTheMensNewBooksNewestFirst() throws Exception {
        Api.start();
        // Type "2" checks the first tab and hides the second list; ids are expected in exactly the
        // given order, e.g. 102, then 105, then 101.
        NewNovelActivity activity = Robolectric.buildActivity(NewNovelActivity.class,
                Screens.intent(NewNovelActivity.class).putExtra("type", "2")).setup().get();
        Api.waitFor(() -> activity.datas.size() == 3 && activity.datas2.size() == 3);
        assertTrue(activity.rb1.isChecked());
        assertEquals(View.GONE, activity.mPullLoadMoreRecyclerView2.getVisibility());
        assertEquals("102,105,101", Screens.ids(activity.datas));
        assertEquals("104,106,103", Screens.ids(activity.datas2));

        // Tapping the first row of the visible list opens BookInfoActivity with that row's id,
        // 102, as the "id" extra.
        Screens.row(Screens.list(activity, R.id.pullLoadMoreRecyclerView), 0).performClick();
        assertEquals("102", Screens.started(activity, BookInfoActivity.class).getStringExtra("id"));
    }
}
