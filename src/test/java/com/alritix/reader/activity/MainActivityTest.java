/*
 * Checks MainActivity's bottom tabs, its continue-reading popup and its exit dialog, with the
 * local server supplying config, ads and report records. SpUtils preferences carry state: ad
 * frequencies arrive from the server, a stored last-read book makes the popup appear at start, and
 * leaving through the exit dialog clears the reading keys. Dialogs are reached through
 * ShadowDialog's latest dialog. Their express_container slot is polled until an ad view is added.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alritix.reader.Api;
import com.alritix.reader.R;
import com.alritix.reader.fragment.BookcityFragment2;
import com.alritix.reader.fragment.BookshelfFragment;
import com.alritix.reader.fragment.MineFragment;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import readerapi.ReaderApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ReaderApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Api.start();
    }

    /**
     * Returns the last fragment in the manager's list that is not hidden; returns null if there
     * are none or all are hidden.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void bottomBarSwitchesTabsAndTheAdFrequenciesAreStored() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof BookshelfFragment);

        RadioButton city = activity.findViewById(R.id.radioButton_strategy1);
        // An unselected tab uses the ARGB colour 0xFF666666; once clicked, the city tab becomes
        // bold and larger than the shelf tab.
        assertEquals(0xFF666666, city.getCurrentTextColor());
        city.performClick();
        assertTrue(shown(activity) instanceof BookcityFragment2);
        RadioButton shelf = activity.findViewById(R.id.radioButton_homepage);
        assertEquals(Typeface.BOLD, city.getTypeface().getStyle());
        assertTrue(shelf.getTextSize() < city.getTextSize());
        activity.findViewById(R.id.radioButton_mine).performClick();
        assertTrue(shown(activity) instanceof MineFragment);

        // A videoTime of 15 is the sign that the config reply has been stored; the other keys are
        // then read, each with -1 as its missing default.
        Api.waitFor(() -> SpUtils.getValue("videoTime", -1).equals(15));
        assertEquals(1, SpUtils.getValue("banner", -1));
        assertEquals(3, SpUtils.getValue("bannerInterval", -1));
        assertEquals(5, SpUtils.getValue("insert", -1));
        assertEquals(10, SpUtils.getValue("insertInterval", -1));
        assertEquals(20, SpUtils.getValue("video", -1));
        assertEquals(30, SpUtils.getValue("videoInterval", -1));
    }

    @Test
    public void continueReadingShowsTheLastChapterAndConfirmOpensTheReader() {
        // These keys describe the last book read. With them set, setup shows the popup with the
        // title and chapter 2, taken from chapterStatus.
        SpUtils.putValue("BookId", 101);
        SpUtils.putValue("title", "青云剑歌");
        SpUtils.putValue("chapterStatus", "2");
        SpUtils.putValue("coverImg", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("青云剑歌", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("上次阅读到第2章", ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());
        ViewGroup ad = popup.findViewById(R.id.express_container);
        Api.waitFor(() -> ad.getChildCount() == 1);

        popup.findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());

        // A second activity shows the popup again. Confirming sets isLaseRead, and after an
        // asynchronous step the reader is started with bookId 101.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(true, SpUtils.getValue("isLaseRead", false));
        MainActivity main = activity;
        Api.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(101, ((BookBaseInfo) reader.getSerializableExtra("bookBaseInfo")).bookId);

        // reset drops the earlier dialogs, so a null latest dialog means the fresh activity opened
        // no popup after the confirm.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Requests of earlier tests may still arrive, so a report is looked for, not taken as the last. */
    private boolean reported(int from, String position, String action) {
        // Scans from the index taken at the start of the case, so only later reports count;
        // position and action are compared as strings.
        List<Map<String, String>> reports = server.store().advertReports;
        for (int i = from; i < reports.size(); i++) {
            if (position.equals(reports.get(i).get("position")) && action.equals(reports.get(i).get("action"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backAsksBeforeLeavingAndLeavingClearsTheReadingKeys() {
        // Count taken before the activity exists, so reports from its ads are all at or after this
        // index.
        int from = server.store().advertReports.size();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        ViewGroup ad = exit.findViewById(R.id.express_container);
        // Showing the exit dialog's ad reports position 0 with action 1; clicking the ad reports
        // action 2.
        Api.waitFor(() -> ad.getChildCount() == 1 && reported(from, "0", "1"));
        ad.getChildAt(0).performClick();
        Api.waitFor(() -> reported(from, "0", "2"));

        // tv_confirm only closes the dialog; the activity keeps running.
        exit.findViewById(R.id.tv_confirm).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // Leaving through tv_cancel resets isLaseRead to false and readTime to 0, then finishes
        // the activity.
        SpUtils.putValue("isLaseRead", true);
        SpUtils.putValue("readTime", 42);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(false, SpUtils.getValue("isLaseRead", false));
        assertEquals(0, SpUtils.getValue("readTime", 0));
        assertTrue(activity.isFinishing());
    }
}
