/*
 * Checks BookShelSefActivity's two lists for a logged-in user, and that a failed load-more on
 * either list keeps its page.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;

import com.alritix.reader.Api;
import com.alritix.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import readerapi.Store;

@RunWith(RobolectricTestRunner.class)
public class BookShelSefActivityTest {

    @Test
    public void listsHistoryAndShelfAndAFailedLoadMoreAsksForThatPageAgain() throws Exception {
        Store.User user = Screens.login();
        // Books 101 to 106 go straight into the user's record in the Store.
        for (int id = 101; id <= 106; id++) {
            user.lately.add(id);
            user.shelf.add(id);
        }
        BookShelSefActivity activity = Robolectric.buildActivity(BookShelSefActivity.class,
                Screens.intent(BookShelSefActivity.class).putExtra("type", "1")).setup().get();
        Api.waitFor(() -> activity.datas.size() == 6 && activity.datas2.size() == 6);
        // The second list shows the books newest first.
        assertEquals("106,105,104,103,102,101", Screens.ids(activity.datas2));

        Screens.offline();
        try {
            Screens.laidOut(Screens.list(activity, R.id.pullLoadMoreRecyclerView)).scrollBy(0, 2000);
            Screens.laidOut(Screens.list(activity, R.id.pullLoadMoreRecyclerView2)).scrollBy(0, 2000);
            // Each list's failed load-more shows one toast, so two are expected; both pages stay
            // at 1, and Api.start in finally points the clients back at the replacement.
            Api.waitFor(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            Api.start();
        }
        assertEquals(1, activity.page);
        assertEquals(1, activity.page2);
    }
}
