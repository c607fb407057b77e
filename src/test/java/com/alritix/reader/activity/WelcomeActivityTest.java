/*
 * Robolectric tests for the launch screen. On a first run it shows an agreement dialog, and only
 * after agreement does it save "isfirst" as false and ask for storage and phone-state permissions.
 * If storage is denied while a rationale is allowed, an authority dialog asks again. Once both
 * permissions are granted, the screen starts MainActivity after a delay and finishes. setUp
 * removes those two permissions from the package, so they are not granted before the screen asks
 * for them.
 */
package com.alritix.reader.activity;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alritix.reader.Api;
import com.alritix.reader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Api.start();
        // Robolectric takes every permission the manifest lists as granted to the app; on a fresh
        // install these two are not yet: drop them from what the package holds.
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Matching entries are set to null rather than removed, which keeps the array's length and
        // the other permissions as they are.
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (WRITE_EXTERNAL_STORAGE.equals(info.requestedPermissions[i]) || READ_PHONE_STATE.equals(info.requestedPermissions[i])) {
                info.requestedPermissions[i] = null;
            }
        }
    }

    @Test
    public void firstRunAgreesAsksPermissionsAgainThroughTheAuthorityDialogAndEntersMainThroughTheSplash() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());

        // Declining shows a toast and leaves the dialog open.
        rule.findViewById(R.id.tv_bty).performClick();
        assertEquals(activity.getString(R.string.welcome_disagree_agreement), ShadowToast.getTextOfLatestToast());
        assertTrue(rule.isShowing());

        // The privacy link opens EventActivity with the clause title and URL taken from string
        // resources.
        rule.findViewById(R.id.tv_ys).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.getString(R.string.App_Privacy_clause_text), page.getStringExtra("title"));
        assertEquals(activity.getString(R.string.App_Privacy_clause_text_url), page.getStringExtra("url"));

        rule.findViewById(R.id.tv_ty).performClick();
        assertFalse(rule.isShowing());
        assertFalse(activity.getSharedPreferences("isfirst", 0).getBoolean("isfirst", true));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, request.requestedPermissions);

        // With a rationale allowed for storage, the denial opens the authority dialog, and
        // agreeing there asks again for both permissions.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        Dialog authority = ShadowDialog.getLatestDialog();
        assertTrue(authority.isShowing());
        authority.findViewById(R.id.tv_ty).performClick();
        assertFalse(authority.isShowing());
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);

        // The permissions are granted in the shadow application as well, so permission checks see
        // them and not only the result array.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // Idling three seconds lets the delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchEntersMainThroughTheSplashWithoutAsking() {
        RuntimeEnvironment.getApplication().getSharedPreferences("isfirst", 0).edit().putBoolean("isfirst", false).commit();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Once "isfirst" is false, neither a dialog nor a permission request appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
