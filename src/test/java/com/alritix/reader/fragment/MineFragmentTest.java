/*
 * Robolectric tests of the mine tab of MainActivity: the login-dependent header, daily sign-in,
 * reading tasks and coin record, each against the server that setUp starts through Api.start.
 * openMine builds the activity and clicks radioButton_mine, so tests that need a logged-in user
 * call TestUser.login before it. The first test instead logs in after opening and posts
 * RefreshLogin on the default EventBus to make the open screen reload. Coin rewards appear in
 * dialogs found with ShadowDialog.getLatestDialog, which closeCoinDialog reads and then dismisses.
 */
package com.alritix.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alritix.reader.Api;
import com.alritix.reader.R;
import com.alritix.reader.TestUser;
import com.alritix.reader.activity.DownloadNovelActivity;
import com.alritix.reader.activity.JBActivity;
import com.alritix.reader.activity.LoginActivity;
import com.alritix.reader.activity.MainActivity;
import com.alritix.reader.activity.MessageActivity;
import com.alritix.reader.activity.SettingActivity;
import com.alritix.reader.activity.SettingUnLoginActivity;
import com.alritix.reader.model.RefreshLogin;
import com.alritix.reader.model.updateExitLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by openMine, so it is null in any test until that call.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Api.start();
    }

    private void openMine() {
        // setup() takes the activity through resume, so the mine tab can be clicked at once.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.radioButton_mine).performClick();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one recorded intent; a click that starts nothing gives null, and
     * getComponent then throws.
     */
    private String opened(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The coin dialog: its amount, then closed once its countdown lets it be. */
    private String closeCoinDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The amount is read before the dialog is closed, since its views are gone afterwards.
        String coins = text(dialog.getWindow().getDecorView(), R.id.tv_gold_coins);
        // Idling the main looper for 6 seconds of virtual time runs every task posted for that
        // span, so a countdown of up to 6 seconds has finished before iv_close is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        dialog.findViewById(R.id.iv_close).performClick();
        return coins;
    }

    @Test
    public void headerFollowsLoginAndLogoutAndTheEntriesOpenTheirScreens() throws Exception {
        openMine();
        // While logged out, rl_login is shown, and both it and settings lead to the logged-out
        // screens.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login).getVisibility());
        assertEquals(LoginActivity.class.getName(), opened(R.id.rl_login));
        assertEquals(SettingUnLoginActivity.class.getName(), opened(R.id.rl_setting));

        TestUser.login();
        // The login happens after the screen opened, so this event makes the screen reload; a
        // balance of "0金币" marks that the refreshed data has arrived.
        EventBus.getDefault().post(new RefreshLogin("刷新任务"));
        Api.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_coin).equals("0金币"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_login).getVisibility());
        // The new account's name starts with "书友".
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_name).startsWith("书友"));
        assertEquals(SettingActivity.class.getName(), opened(R.id.rl_setting));
        assertEquals(MessageActivity.class.getName(), opened(R.id.rl_message));
        assertEquals(DownloadNovelActivity.class.getName(), opened(R.id.rl_download));
        assertEquals(JBActivity.class.getName(), opened(R.id.rl_jb));

        // userId is cleared before the event is posted. The check right after the post has no
        // wait, so the header must switch back within the post call itself.
        activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("userId", "").commit();
        EventBus.getDefault().post(new updateExitLoginEvent("退出登录"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login).getVisibility());
    }

    @Test
    public void signingInCreditsTheDayAndDoublingAfterTheVideoCreditsItAgain() throws Exception {
        TestUser.login();
        openMine();
        // The day grid is ready once it holds seven cells; day 1 reads "1天" with 10 coins.
        ViewGroup days = activity.findViewById(R.id.mGridView);
        Api.waitFor(() -> days.getChildCount() == 7);
        assertEquals("1天", text(days.getChildAt(0), R.id.tv_name));
        assertEquals("10", text(days.getChildAt(0), R.id.tv_c));

        // Signing in opens a reward dialog for 10 coins.
        activity.findViewById(R.id.tv_sign).performClick();
        Api.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得10枚金币", text(reward.getWindow().getDecorView(), R.id.tv_gold_coins));
        // tv_remove on the first dialog must lead to a second dialog, which is told apart only by
        // being a different latest dialog. That dialog hides tv_remove and announces 20.
        reward.findViewById(R.id.tv_remove).performClick();
        Api.waitFor(() -> ShadowDialog.getLatestDialog() != reward);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove).getVisibility());
        assertEquals("恭喜获得20枚金币", closeCoinDialog());

        // After both dialogs the balance is awaited at "20金币", and day 1 must read "已领".
        Api.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_coin).equals("20金币")
                && text(days.getChildAt(0), R.id.tv_name).equals("已领"));
        // A second sign-in on the same day only shows the toast "今天已经签到过了".
        activity.findViewById(R.id.tv_sign).performClick();
        Api.waitFor(() -> "今天已经签到过了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReadingTaskReadyToClaimPaysAndAnUnfinishedOneLeadsToTheBookCity() throws Exception {
        TestUser user = TestUser.login();
        // The duration posted before opening leaves the 5-minute task complete at 5/5 with "立即领取",
        // and the 30-minute one at 6/30 with "去完成".
        user.call("api/addDuration", "duration", "400");
        openMine();
        ViewGroup tasks = activity.findViewById(R.id.mListView);
        Api.waitFor(() -> tasks.getChildCount() == 3);
        assertEquals("阅读5分钟(5/5)", text(tasks.getChildAt(0), R.id.tv_name));
        assertEquals("立即领取", text(tasks.getChildAt(0), R.id.tv_qwc));
        assertEquals("阅读30分钟(6/30)", text(tasks.getChildAt(1), R.id.tv_name));
        assertEquals("去完成", text(tasks.getChildAt(1), R.id.tv_qwc));

        // Claiming the complete task pays 20 coins and turns its button to "已完成".
        tasks.getChildAt(0).findViewById(R.id.tv_qwc).performClick();
        Api.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("恭喜获得20枚金币", closeCoinDialog());
        Api.waitFor(() -> text(tasks.getChildAt(0), R.id.tv_qwc).equals("已完成"));

        // The unfinished task's button switches to the book city instead of paying.
        tasks.getChildAt(1).findViewById(R.id.tv_qwc).performClick();
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton_strategy1)).isChecked());
    }

    /** Also the sign-in row of a day signed and not yet doubled: 可翻倍 and its +N金币. */
    @Test
    public void theCoinRecordListsEachCredit() throws Exception {
        TestUser user = TestUser.login();
        // Signing in through the API alone, without doubling, gives one coin record of +10.
        user.call("api/receiveSignIn");
        openMine();
        ViewGroup coins = activity.findViewById(R.id.recyclerView_coin);
        Api.waitFor(() -> coins.getChildCount() == 1);
        assertEquals("签到奖励（第1天）", text(coins.getChildAt(0), R.id.tv_name));
        assertEquals("+10", text(coins.getChildAt(0), R.id.tv_coin));
        ViewGroup days = activity.findViewById(R.id.mGridView);
        ViewGroup rewards = activity.findViewById(R.id.recyclerView_days);
        // The day grid and recyclerView_days both need seven children before day 0 is read: "可翻倍"
        // there, "+10金币" in the reward row.
        Api.waitFor(() -> days.getChildCount() == 7 && rewards.getChildCount() == 7);
        assertEquals("可翻倍", text(days.getChildAt(0), R.id.tv_name));
        assertEquals("+10金币", text(rewards.getChildAt(0), R.id.tv_ms1));
    }
}
