/*
 * Robolectric tests for searching. The search screen keeps its history in the "search_history"
 * preference as a comma-separated list, newest first and limited to eight items. Sending a word,
 * whether by the keyboard action or by the search icon, starts SearchNovelListActivity with that
 * word in "searchWords". The list screen shows matching book ids and can search again in place.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.alritix.reader.Api;
import com.alritix.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchNovelActivityTest {

    private static String history(SearchNovelActivity activity, int position) {
        // Gives the text of the history item at the given adapter position.
        return activity.historyAdapter.mObjects.get(position).getContent();
    }

    @Test
    public void keepsTheNewestEightSearchesAndOpensTheResults() throws Exception {
        Api.start();
        // Nine stored words, with a trailing comma; only eight are shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("search_history", 0).edit()
                .putString("search_history", "a1,a2,a3,a4,a5,a6,a7,a8,a9,").commit();
        SearchNovelActivity activity = Robolectric.buildActivity(SearchNovelActivity.class,
                Screens.intent(SearchNovelActivity.class)).setup().get();
        Api.waitFor(() -> activity.mRecyclerView.getAdapter() != null);
        assertTrue(activity.mRecyclerView.getAdapter().getItemCount() > 0);
        assertEquals(8, activity.historyAdapter.getCount());

        activity.et_search_page.setText("雾城");
        activity.et_search_page.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("雾城", Screens.started(activity, SearchNovelListActivity.class).getStringExtra("searchWords"));
        activity.et_search_page.setText("a5");
        activity.findViewById(R.id.search_key_iv_id).performClick();
        assertEquals("a5", Screens.started(activity, SearchNovelListActivity.class).getStringExtra("searchWords"));
        // A word searched again moves to the front, so a1, the newest stored word, drops to third.
        assertEquals("a5", history(activity, 0));
        assertEquals("雾城", history(activity, 1));
        assertEquals("a1", history(activity, 2));

        // Clicking history row 1 puts that word into the search box.
        activity.lab_listView3.performItemClick(null, 1, 1);
        assertEquals("雾城", activity.et_search_page.getText().toString());
        activity.findViewById(R.id.clear_id).performClick();
        assertEquals(0, activity.historyAdapter.getCount());

        Screens.row(activity.mRecyclerView, 0).performClick();
        assertEquals(activity.mData.get(0).getId(), Screens.started(activity, BookInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void listsBooksWhoseTitleOrAuthorHoldsTheWordAndSearchesAgainInPlace() throws Exception {
        Api.start();
        Intent intent = Screens.intent(SearchNovelListActivity.class).putExtra("searchWords", "林");
        SearchNovelListActivity activity = Robolectric.buildActivity(SearchNovelListActivity.class, intent).setup().get();
        // Results are compared as a comma-joined id string, so both their order and their count
        // count.
        Api.waitFor(() -> "101".equals(Screens.ids(activity.datas)));

        activity.et_search_page.setText("雾城");
        activity.findViewById(R.id.search_key_iv_id).performClick();
        Api.waitFor(() -> "105".equals(Screens.ids(activity.datas)));

        activity.et_search_page.setText("");
        activity.findViewById(R.id.search_key_iv_id).performClick();
        // An empty box shows a toast instead of searching.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
