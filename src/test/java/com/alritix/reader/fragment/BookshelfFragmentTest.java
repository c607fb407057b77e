/*
 * Robolectric tests of the bookshelf that MainActivity shows on opening, run against a server
 * started through Api.start and a user logged in with TestUser. The first test seeds one shelf
 * book and one read chapter before the activity is built, so the rows appear on the first load.
 * The second test opens with nothing stored, then seeds data and pauses and resumes the activity
 * before expecting the rows. Clicks are checked through the intents Robolectric records, each read
 * once with getNextStartedActivity.
 */
package com.alritix.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alritix.reader.Api;
import com.alritix.reader.R;
import com.alritix.reader.TestUser;
import com.alritix.reader.activity.BookInfoActivity;
import com.alritix.reader.activity.HistoryNovelListActivity;
import com.alritix.reader.activity.MainActivity;
import com.alritix.reader.activity.SearchNovelActivity;
import com.alritix.reader.view.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import readerapi.ReaderApiServer;

@RunWith(RobolectricTestRunner.class)
public class BookshelfFragmentTest {

    @Test
    public void shelfAndRecentRowsOpenTheBookAndShowingTheTabLoadsTheBanner() throws Exception {
        // The server handle is kept so its store can be read later to count advert reports.
        ReaderApiServer server = Api.start();
        TestUser user = TestUser.login();
        // One book on the shelf and one fetched chapter give exactly one shelf row (id 101) and
        // one recent row, which opens id 103.
        user.call("api/addBookshelf", "id", "101");
        user.call("api/getChapterContent", "list_id", "103001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView shelf = activity.findViewById(R.id.recyclerView);
        RecyclerView lately = activity.findViewById(R.id.recyclerView1);
        MarqueeView notices = activity.findViewById(R.id.marqueeView);
        // All three lists are awaited together: one shelf row, one recent row and three marquee
        // notices.
        Api.waitFor(() -> shelf.getChildCount() == 1 && lately.getChildCount() == 1 && notices.getChildCount() == 3);
        assertEquals("新书《山海小厨娘》上架，欢迎阅读", ((TextView) notices.getChildAt(0)).getText().toString());
        // The empty-shelf hint ll_top1 stays hidden while the shelf has a book.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_top1).getVisibility());

        shelf.getChildAt(0).findViewById(R.id.rl_book).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
        lately.getChildAt(0).findViewById(R.id.rl_book).performClick();
        assertEquals("103", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        // The more link of the recent row opens the history list with type "0".
        activity.findViewById(R.id.tv_more2).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryNovelListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("0", more.getStringExtra("type"));
        activity.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchNovelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The report count is taken before switching tabs, so the wait below detects only reports
        // sent after the bookshelf is shown again.
        int reports = server.store().advertReports.size();
        // Leaving for the mine tab and coming back to the homepage is what the banner load below
        // is expected to follow.
        activity.findViewById(R.id.radioButton_mine).performClick();
        activity.findViewById(R.id.radioButton_homepage).performClick();
        ViewGroup banner = activity.findViewById(R.id.express_container);
        Api.waitFor(() -> banner.getChildCount() == 1 && server.store().advertReports.size() > reports);
        // The first new report, at index reports, must carry position "3".
        assertEquals("3", server.store().advertReports.get(reports).get("position"));
    }

    @Test
    public void emptyRowsShowTheirHintsThatLeadToTheBookCityAndFillOnReturn() throws Exception {
        Api.start();
        TestUser user = TestUser.login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View hint = activity.findViewById(R.id.ll_top1);
        View hint2 = activity.findViewById(R.id.ll_top2);
        RecyclerView shelf = activity.findViewById(R.id.recyclerView);
        RecyclerView lately = activity.findViewById(R.id.recyclerView1);
        // With an empty account both hints become visible and the shelf list stays hidden.
        Api.waitFor(() -> hint.getVisibility() == View.VISIBLE && hint2.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shelf.getVisibility());

        // The hint leads to the book city, which shows as radioButton_strategy1 being checked.
        hint.performClick();
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton_strategy1)).isChecked());
        user.call("api/addBookshelf", "id", "101");
        user.call("api/addBookshelf", "id", "102");
        user.call("api/getChapterContent", "list_id", "103001");
        // The data changes while the activity is open, so pause then resume runs its resume path
        // before the homepage tab is shown again.
        controller.pause().resume();
        activity.findViewById(R.id.radioButton_homepage).performClick();
        // Two shelf rows for 101 and 102 and one recent row are expected, both lists visible,
        // after which both hints must be hidden.
        Api.waitFor(() -> shelf.getVisibility() == View.VISIBLE && shelf.getChildCount() == 2
                && lately.getVisibility() == View.VISIBLE && lately.getChildCount() == 1);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.GONE, hint2.getVisibility());
    }
}
