/*
 * Robolectric tests that open MainActivity against the test server started through Api.start,
 * switch to the book city with radioButton_strategy1, and check its four tabbed pages. setUp
 * records the Timer threads already alive, starts the server, builds the activity and holds its
 * view_pager. page clicks a tab and waits until that page's list has a given row count. started
 * clicks a view and returns the Intent Robolectric recorded for it. timers subtracts the threads
 * recorded in setUp, so the last test counts only threads started after that point.
 */
package com.alritix.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alritix.reader.Api;
import com.alritix.reader.R;
import com.alritix.reader.activity.BdActivity;
import com.alritix.reader.activity.BookInfoActivity;
import com.alritix.reader.activity.FinishNovelActivity;
import com.alritix.reader.activity.MainActivity;
import com.alritix.reader.activity.NewNovelActivity;
import com.alritix.reader.activity.NovelListActivity;
import com.alritix.reader.activity.SearchNovelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BookcityFragment2Test {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;
    /**
     * Null only during the first timers() call in setUp, which is why that call returns every
     * Timer thread alive at that moment.
     */
    private Set<Thread> timersBefore;

    @Before
    public void openTheBookCity() throws Exception {
        // Taken before Api.start and the activity, so later timers() calls report only threads
        // started from here on.
        timersBefore = timers();
        Api.start();
        // setup() takes the activity through create, start and resume, so its views can be found
        // right away.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Every test runs on the book city, which this bottom button opens; the pager is looked up
        // after the switch.
        activity.findViewById(R.id.radioButton_strategy1).performClick();
        pager = activity.findViewById(R.id.view_pager);
    }

    /** The page of the book city, laid out once its lists are filled. */
    private View page(int index, int list, int rows) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(index).performClick();
        // This relies on getItem returning the fragment the pager already holds; that fragment's
        // view stays null until the pager creates it.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // The row count must match exactly, e.g. 6 for the hot grid on page 0, so a list that
        // grows past rows never ends the wait.
        Api.waitFor(() -> page.getView() != null && ((ViewGroup) page.getView().findViewById(list)).getChildCount() == rows);
        return page.getView();
    }

    /** The live java.util.Timer threads (the banners' timers) less those alive before the screen opened. */
    private Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a serial number by default,
            // so only unnamed timers are caught here.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        // The field is still null during the call in setUp, so nothing is removed there; later
        // calls drop the threads that were alive at setup.
        if (timersBefore != null) {
            timers.removeAll(timersBefore);
        }
        return timers;
    }

    private Intent started(View view) {
        // getNextStartedActivity removes and returns the oldest recorded intent, so each call
        // consumes one, and a click that starts nothing gives null.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsOverThePagesAndSearch() {
        // The tab layout's first child is the strip that holds one view per tab, read here as
        // TextViews.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        String[] names = {"精选", "男生", "女生", "分类"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // Clicking the third tab must move the pager to index 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The lookup starts at the pager's parent, not the activity, because the bookshelf screen
        // has its own iv_search and an activity-wide search would return the first match.
        View search = ((ViewGroup) pager.getParent()).findViewById(R.id.iv_search);
        assertEquals(SearchNovelActivity.class.getName(), started(search).getComponent().getClassName());
    }

    @Test
    public void choiceFillsBannerHotFeaturedAndLists() {
        // Six hot-grid rows mean the choice page's data has arrived, so the other views on the
        // page can be read without further waits.
        View page = page(0, R.id.mGridView, 6);
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.dot_layout)).getChildCount());
        ViewGroup hot = page.findViewById(R.id.mGridView);
        // tv_top numbers the hot rows from 1, so row 0 shows "1" and row 5 shows "6".
        assertEquals("1", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_top)).getText().toString());
        assertEquals("6", ((TextView) hot.getChildAt(5).findViewById(R.id.tv_top)).getText().toString());
        assertEquals("长街旧梦", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The first hot book opens with id "103" in its intent extras.
        assertEquals("103", started(hot.getChildAt(0).findViewById(R.id.rl_book)).getStringExtra("id"));
        assertEquals("版权：青禾书局", ((TextView) page.findViewById(R.id.tv_bq)).getText().toString());
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(3, ((ListView) page.findViewById(R.id.mListView)).getAdapter().getCount());

        ViewPager banner = page.findViewById(R.id.carrousel_viewPager);
        // Each started call consumes one intent, so the banner, rl_bd and rl_wb checks below read
        // their own clicks in turn.
        Intent book = started(banner.getChildAt(0).findViewById(R.id.bannerImage));
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(BdActivity.class.getName(), started(page.findViewById(R.id.rl_bd)).getComponent().getClassName());
        Intent finished = started(page.findViewById(R.id.rl_wb));
        assertEquals(FinishNovelActivity.class.getName(), finished.getComponent().getClassName());
    }

    @Test
    public void menAndWomenFillOneRowPerLabel() {
        // Page 1 is ready once mListView has three rows; the label rows checked next live in the
        // separate mListViewTop.
        View men = page(1, R.id.mListView, 3);
        ViewGroup top = men.findViewById(R.id.mListViewTop);
        assertEquals("玄幻", ((TextView) top.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The first label's tv_more passes that label's id and name to NovelListActivity.
        Intent label = started(top.getChildAt(0).findViewById(R.id.tv_more));
        assertEquals(NovelListActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("1", label.getStringExtra("id"));
        assertEquals("玄幻", label.getStringExtra("name"));
        // rl_bd on the men's page sends type "2", while rl_wb on the women's page below sends type
        // "1".
        Intent newBooks = started(men.findViewById(R.id.rl_bd));
        assertEquals(NewNovelActivity.class.getName(), newBooks.getComponent().getClassName());
        assertEquals("2", newBooks.getStringExtra("type"));

        // Tab 2 is opened while tab 1's page is still held, and each page is read through its own
        // returned view.
        View women = page(2, R.id.mListView, 3);
        ViewGroup first = women.findViewById(R.id.mListViewTop);
        assertEquals("言情", ((TextView) first.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Intent finished = started(women.findViewById(R.id.rl_wb));
        assertEquals(FinishNovelActivity.class.getName(), finished.getComponent().getClassName());
        assertEquals("1", finished.getStringExtra("type"));
    }

    @Test
    public void labelsListMenAndWomenAndOpenTheirBooks() {
        // The labels page is ready once mListView has four rows; mListView1 must also show four.
        View labels = page(3, R.id.mListView, 4);
        assertEquals(4, ((ViewGroup) labels.findViewById(R.id.mListView1)).getChildCount());
        // The second row of mListView1 opens NovelListActivity with id "6" and name "古言".
        Intent list = started(((ViewGroup) labels.findViewById(R.id.mListView1)).getChildAt(1).findViewById(R.id.rl_book));
        assertEquals(NovelListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("6", list.getStringExtra("id"));
        assertEquals("古言", list.getStringExtra("name"));
    }

    @Test
    public void closingTheScreenStopsEachPagesBannerTimer() {
        page(0, R.id.mGridView, 6);
        // The threads seen after page 0 and after page 2 are merged in one HashSet, so a thread
        // seen both times is counted once; 3 is the number of distinct new Timer threads.
        Set<Thread> timers = timers();
        page(2, R.id.mListView, 3);
        timers.addAll(timers());
        assertEquals(3, timers.size());
        // Closing the activity must end every one of those threads; the wait passes only when none
        // is still alive.
        controller.pause().stop().destroy();
        Api.waitFor(() -> timers.stream().noneMatch(Thread::isAlive));
    }
}
