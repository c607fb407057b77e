/*
 * Tests CatalogListActivity2. It checks that the catalogue stored by BookInfoActivity is listed
 * and that the order button reverses it. It also checks that a tapped row starts reading at that
 * chapter, with the book's info passed along.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.alritix.reader.Api;
import com.alritix.reader.R;
import com.alritix.reader.novelpackage.database.AppDatabase;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogListActivity2Test {

    @Before
    public void clearDatabase() throws Exception {
        Screens.clearDatabase();
    }

    /**
     * Builds a fresh row view from the adapter and reads its chapter name.
     */
    private static String row(CatalogListActivity2 activity, int position) {
        return ((TextView) activity.lvWgDpMenuList.getAdapter().getView(position, null, activity.lvWgDpMenuList)
                .findViewById(R.id.tvAidobName)).getText().toString();
    }

    @Test
    public void listsTheStoredChaptersTogglesTheOrderAndReadsTheTappedOne() throws Exception {
        Api.start();
        // Opening the details of book 103 stores its three chapters; tapping the catalogue link
        // then gives the intent this screen is started with.
        BookInfoActivity detail = Robolectric.buildActivity(BookInfoActivity.class,
                Screens.intent(BookInfoActivity.class).putExtra("id", "103")).setup().get();
        Api.waitFor(() -> detail.tv_bookname.getText().length() > 0
                && AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(103).size() == 3);
        detail.tv_ml.performClick();
        Intent intent = Screens.started(detail, CatalogListActivity2.class);

        CatalogListActivity2 activity = Robolectric.buildActivity(CatalogListActivity2.class, intent).setup().get();
        // The adapter is set once the stored chapters have been read.
        Api.waitFor(() -> activity.lvWgDpMenuList.getAdapter() != null);
        assertEquals(3, activity.lvWgDpMenuList.getAdapter().getCount());
        assertEquals("第一章 旧书店", row(activity, 0));
        // the names take the reader panel's text colour, so the list takes the panel's background
        assertEquals(activity.getColor(R.color.reader_panel_bg), ((ColorDrawable) activity.lvWgDpMenuList.getBackground()).getColor());

        // Reversing the order shows the up icon and moves the first chapter to the last of the
        // three rows.
        activity.rlWgDpMenuListOrder.performClick();
        assertEquals(R.mipmap.ic_book_up, shadowOf(activity.ivWgDpMenuListOrder.getDrawable()).getCreatedFromResId());
        assertEquals("第一章 旧书店", row(activity, 2));

        // After reversing, position 0 is the last chapter, so reading starts at 103003.
        activity.lvWgDpMenuList.performItemClick(null, 0, 0);
        Intent reader = Screens.started(activity, ReadDetailActivity.class);
        assertEquals(103003, reader.getLongExtra("chapterId", 0));
        assertEquals("苏晚晴", ((BookBaseInfo) reader.getSerializableExtra("bookBaseInfo")).author);
    }

    @Test
    public void theOrderButtonOfACatalogueNotStoredYetChangesNothing() throws Exception {
        // Without opening the details screen first, no chapters are stored and the list has no
        // adapter; the order button then leaves it null.
        Intent intent = Screens.intent(CatalogListActivity2.class).putExtra("bookId", "103").putExtra("title", "长街旧梦");
        CatalogListActivity2 activity = Robolectric.buildActivity(CatalogListActivity2.class, intent).setup().get();
        activity.rlWgDpMenuListOrder.performClick();
        assertNull(activity.lvWgDpMenuList.getAdapter());
    }
}
