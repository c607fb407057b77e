/*
 * Opens a label's book list with "id" and "name" extras. It checks that the status and sort radio
 * buttons refetch and reorder the books, and that a reply for a filter already left behind is
 * dropped. Each step polls the activity's data until the expected ids appear in order.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;

import com.alritix.reader.Api;
import com.alritix.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class NovelListActivityTest {

    @Test
    public void listsTheLabelsBooksByStatusAndSort() throws Exception {
        Api.start();
        NovelListActivity activity = Robolectric.buildActivity(NovelListActivity.class,
                Screens.intent(NovelListActivity.class).putExtra("id", "7").putExtra("name", "悬疑")).setup().get();
        assertEquals("悬疑", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        // Label 7 starts with two books. radioButton3 and radioButton2 each narrow the list to one
        // book, and radioButton1 returns to both. radioButton21 and radioButton11 then give
        // opposite orders, 105,103 and 103,105.
        Api.waitFor(() -> activity.datas.size() == 2);

        activity.radioButton3.performClick();
        Api.waitFor(() -> "103".equals(Screens.ids(activity.datas)));
        activity.radioButton2.performClick();
        Api.waitFor(() -> "105".equals(Screens.ids(activity.datas)));
        activity.radioButton1.performClick();
        activity.radioButton21.performClick();
        Api.waitFor(() -> "105,103".equals(Screens.ids(activity.datas)));
        activity.radioButton11.performClick();
        Api.waitFor(() -> "103,105".equals(Screens.ids(activity.datas)));
    }

    @Test
    public void aLateReplyForTheFilterLeftBehindIsDropped() throws Exception {
        Api.start();
        // While the activity is created, the IO scheduler is replaced by a TestScheduler, so the
        // first request is held; finally resets the hook so later requests run normally.
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(io -> held);
        NovelListActivity activity;
        try {
            activity = Robolectric.buildActivity(NovelListActivity.class,
                    Screens.intent(NovelListActivity.class).putExtra("id", "7").putExtra("name", "悬疑")).setup().get();
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        // The filter change's request runs normally and its reply lands first.
        activity.radioButton3.performClick();
        Api.waitFor(() -> "103".equals(Screens.ids(activity.datas)));

        // Releasing the held request and draining the main looper delivers the old reply late; the
        // list must still show only 103.
        held.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("103", Screens.ids(activity.datas));
    }
}
