/*
 * Robolectric tests for the settings screens, both logged in and logged out, and for the about
 * page. The test registers itself on the default EventBus before each test and unregisters after
 * it, collecting the RefreshTextSize and updateExitLoginEvent events in arrival order. The
 * text-size dialog saves an int under "TextSize": the size_normal, size_smal and check_size_larg
 * choices store 0, 1 and 4. Each choice changes the label the screen shows and posts an event.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alritix.reader.R;
import com.alritix.reader.model.RefreshTextSize;
import com.alritix.reader.model.updateExitLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Events are appended in order, so after two size picks the logout event has to be at index 2.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void on(RefreshTextSize event) {
        posted.add(event);
    }

    @Subscribe
    public void on(updateExitLoginEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives this test instance, so without unregistering, old
        // instances would keep receiving events.
        EventBus.getDefault().unregister(this);
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String opened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call sees only the screen
        // its click started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picks a size in the text-size dialog, closes it and answers the label the screen shows. */
    private String pickSize(Activity activity, int row) {
        activity.findViewById(R.id.rl_textss).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The chosen size is stored at once; rl_delete only closes the dialog.
        dialog.findViewById(row).performClick();
        dialog.findViewById(R.id.rl_delete).performClick();
        assertFalse(dialog.isShowing());
        return text(activity, R.id.tv_text_size);
    }

    @Test
    public void loggedInSettingsStoreTheTextSizeAndLogOut() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("userId", "1").commit();
        SettingActivity activity = start(SettingActivity.class);
        // The screen sits below the status bar, which it makes see-through.
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(statusBar, ((ViewGroup.MarginLayoutParams)
                activity.findViewById(R.id.layout_setting_container).getLayoutParams()).topMargin);
        assertEquals("v1.0", text(activity, R.id.tv_version));
        assertEquals("标准", text(activity, R.id.tv_text_size));

        assertEquals("特大", pickSize(activity, R.id.check_size_larg));
        assertEquals(4, activity.getSharedPreferences("TextSize", 0).getInt("TextSize", -1));
        assertEquals("小", pickSize(activity, R.id.size_smal));
        assertEquals(1, activity.getSharedPreferences("TextSize", 0).getInt("TextSize", -1));
        // Each of the two picks posted one event.
        assertEquals(2, posted.size());
        activity.findViewById(R.id.rl_textss).performClick();
        // Opening the dialog again shows the saved choice checked.
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.check_size_smal)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(AboutActivity.class.getName(), opened(activity, R.id.rl_about));
        assertEquals(EventActivity.class.getName(), opened(activity, R.id.rl_privacy));

        activity.findViewById(R.id.rl_tuichu).performClick();
        // Logging out writes an empty userId rather than removing the key.
        assertEquals("", activity.getSharedPreferences("login", 0).getString("userId", null));
        assertTrue(posted.get(2) instanceof updateExitLoginEvent);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedOutSettingsOpenLogin() {
        // A stored 2 makes the logged-out screen start with that size's label.
        RuntimeEnvironment.getApplication().getSharedPreferences("TextSize", 0).edit().putInt("TextSize", 2).commit();
        SettingUnLoginActivity activity = start(SettingUnLoginActivity.class);
        assertEquals("v1.0", text(activity, R.id.tv_version));
        assertEquals("大", text(activity, R.id.tv_text_size));
        assertEquals(LoginActivity.class.getName(), opened(activity, R.id.rl_login));
        // While logged out, both rl_login and rl_tuichu lead to LoginActivity.
        assertEquals(LoginActivity.class.getName(), opened(activity, R.id.rl_tuichu));
        assertEquals(EventActivity.class.getName(), opened(activity, R.id.rl_ys));
        assertEquals("标准", pickSize(activity, R.id.size_normal));
        assertEquals(0, activity.getSharedPreferences("TextSize", 0).getInt("TextSize", -1));
    }

    @Test
    public void aboutShowsItsPageAndGoesBack() {
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.rl_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("关于我们", text(about, R.id.title_name));
        about.findViewById(R.id.rl_back).performClick();
        assertTrue(about.isFinishing());
    }
}
