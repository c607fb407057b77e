/*
 * Loads a user's messages into MessageActivity from the local server, ten per page, checks the
 * unread markers, and marks everything read through the title dialog. Twelve messages are created
 * in the store first, so scrolling to the bottom must fetch a second page of two. In the second
 * case the server is cut off during that fetch, and a later scroll must ask again.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alritix.reader.Api;
import com.alritix.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import readerapi.AccountApi;
import readerapi.ReaderApiServer;
import readerapi.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Depth-first search for the first RecyclerView inside a view, since the pull-to-load
     * container wraps it; returns null if there is none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts attached rows whose iv_status is visible, so only rows currently laid out are
     * counted, not every adapter item.
     */
    private static int unread(RecyclerView list) {
        int unread = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            unread += list.getChildAt(i).findViewById(R.id.iv_status).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return unread;
    }

    @Test
    public void listsTenAPageMarksUnreadAndMarksAllRead() throws Exception {
        ReaderApiServer server = Api.start();
        Store.User user = server.store().users.get("1");
        for (int i = 1; i <= 12; i++) {
            AccountApi.message(server.store(), user, "消息" + i, "内容" + i);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("userId", "1").commit();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        RecyclerView list = list(activity.findViewById(R.id.pullLoadMoreRecyclerView));

        // The first page holds exactly ten of the twelve messages; scrolling far down then
        // triggers the next page.
        Api.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        Api.waitFor(() -> list.getAdapter().getItemCount() > 10);
        // Scrolling back and forcing a layout reattaches the top rows; message 12, the last one
        // created, must come first, and every attached row must be unread.
        list.scrollToPosition(0);
        list.layout(0, 0, 480, 800);
        TextView first = list.getChildAt(0).findViewById(R.id.tv);
        assertEquals("消息12", first.getText().toString());
        assertEquals(list.getChildCount(), unread(list));

        activity.findViewById(R.id.title_name).performClick();
        // rl_remove marks all messages read; the list reloads to a first page of ten with no
        // unread rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_remove).performClick();
        Api.waitFor(() -> unread(list) == 0 && list.getAdapter().getItemCount() == 10);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        // Once the unread markers are gone, the text must start right at the row's left padding.
        assertEquals(row.getPaddingLeft(), row.findViewById(R.id.tv).getLeft());
    }

    @Test
    public void aFailedLoadOfMoreIsToldAndAskedForAgain() throws Exception {
        ReaderApiServer server = Api.start();
        Store.User user = Screens.login();
        for (int i = 1; i <= 12; i++) {
            AccountApi.message(server.store(), user, "消息" + i, "内容" + i);
        }
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        RecyclerView list = list(activity.findViewById(R.id.pullLoadMoreRecyclerView));
        Api.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // The server is down only for the load-more; finally restarts it even if the wait for the
        // error toast fails.
        Screens.offline();
        try {
            list.scrollBy(0, 100000);
            Api.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            Api.start();
        }
        // Scrolling up and back down fires a new load-more, which now returns the remaining two
        // messages.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        Api.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
