/*
 * Checks that DownloadNovelActivity lists a user's downloads and removes one after its dialog,
 * both in the app and in the Store.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alritix.reader.Api;
import com.alritix.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import readerapi.Store;

@RunWith(RobolectricTestRunner.class)
public class DownloadNovelActivityTest {

    @Test
    public void listsTheDownloadsAndDeletesOneAfterAsking() throws Exception {
        Store.User user = Screens.login();
        // 103 is added before 105, and the list shows them newest first.
        user.downloads.add(103);
        user.downloads.add(105);
        DownloadNovelActivity activity = Robolectric.buildActivity(DownloadNovelActivity.class,
                Screens.intent(DownloadNovelActivity.class)).setup().get();
        Api.waitFor(() -> "105,103".equals(Screens.ids(activity.datas)));

        // Deleting row 0, book 105, asks first; rl_remove goes ahead, the row disappears and a
        // toast reports success.
        Screens.row(Screens.list(activity, R.id.pullLoadMoreRecyclerView), 0).findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_remove).performClick();
        Api.waitFor(() -> "103".equals(Screens.ids(activity.datas)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(user.downloads.contains(105));
    }
}
