/*
 * Exercises two report screens against the local account API and checks the feedback records the
 * server stores. JBActivity sends ticked reasons; JBJBActivity sends free text. Each case notes
 * the store's feedback count first, then waits until that many new records exist and the activity
 * is finishing, so records from earlier cases are skipped. An image is attached by clicking
 * iv_head. pick answers the resulting request with a content URI served by the Gallery provider,
 * whose single row points at a temp file. The stored bytes and name are then compared with that
 * file.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.alritix.reader.Api;
import com.alritix.reader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import readerapi.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class JBActivityTest {

    /** The gallery as the picker's answer: one image row whose DATA column names a file. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by pick before each use; query returns it as the only row, whatever URI, projection
         * or selection is asked for.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single column is the media DATA column, which the screen reads to get a file
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Account API over the running server's store; its feedback list grows by one record per
     * report received.
     */
    private AccountApi account;

    @Before
    public void setUp() throws Exception {
        account = AccountApi.of(Api.start().store());
        // Stores userId 1 under the "login" preferences so the screens send it; bodiesFrom asserts
        // that every new record carries it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("userId", "1").commit();
    }

    /**
     * Builds the screen through its full create, start and resume lifecycle with an explicit
     * intent.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Picks a new image file through the screen's iv_head, as the gallery answers; returns the file. */
    private static File pick(Activity activity) throws Exception {
        // The content begins like a PNG file; its exact bytes are what the later assertions
        // compare with the uploaded ones.
        File image = File.createTempFile("pick", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Gallery.path = image.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        activity.findViewById(R.id.iv_head).performClick();
        // The click starts an activity for result; its intent is answered with RESULT_OK and a
        // media URI, as a gallery app would answer.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        return image;
    }

    /**
     * Returns the body of each feedback record from index to the end, asserting along the way that
     * each was sent with userId 1.
     */
    private List<String> bodiesFrom(int index) {
        List<String> bodies = new ArrayList<>();
        for (AccountApi.Feedback feedback : account.feedback.subList(index, account.feedback.size())) {
            bodies.add(feedback.fields.get("body"));
            assertEquals("1", feedback.fields.get("userId"));
        }
        return bodies;
    }

    @Test
    public void reportsEachTickedReason() {
        JBActivity activity = start(JBActivity.class);
        // Two ticked reasons yield two separate records, one per reason, whose order isn't fixed,
        // so the bodies are checked with contains rather than by position.
        int before = account.feedback.size();
        activity.findViewById(R.id.radioButton_strategy).performClick();
        activity.findViewById(R.id.radioButton_mine2).performClick();
        activity.findViewById(R.id.btn_login).performClick();
        Api.waitFor(() -> account.feedback.size() == before + 2 && activity.isFinishing());
        List<String> bodies = bodiesFrom(before);
        assertTrue(bodies.contains("涉嫌广告"));
        assertTrue(bodies.contains("涉标题党"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        // ll_jbjb opens the written-feedback screen.
        activity.findViewById(R.id.ll_jbjb).performClick();
        assertEquals(JBJBActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportSendsThePickedPicture() throws Exception {
        JBActivity activity = start(JBActivity.class);
        int before = account.feedback.size();
        File image = pick(activity);
        activity.findViewById(R.id.radioButton_homepage).performClick();
        activity.findViewById(R.id.btn_login).performClick();
        Api.waitFor(() -> account.feedback.size() == before + 1 && activity.isFinishing());
        // One ticked reason plus a picked picture gives one record whose img bytes equal the
        // file's.
        assertEquals("内容低俗", account.feedback.get(before).fields.get("body"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), account.feedback.get(before).img);
    }

    @Test
    public void writtenFeedbackNeedsTextAndSendsThePickedImage() throws Exception {
        JBJBActivity activity = start(JBJBActivity.class);
        int before = account.feedback.size();
        // With empty text the submit is refused with a toast and nothing reaches the server.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("建议内容不能为空", ShadowToast.getTextOfLatestToast());

        File image = pick(activity);
        ((EditText) activity.findViewById(R.id.et_feed_content)).setText("目录页打不开");
        List<String> logged = new ArrayList<>();
        // Collects every message logged through OkHttpClient's logger during the submit; the
        // feedback text must appear in none of them.
        Handler log = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(log);
        activity.findViewById(R.id.btn_login).performClick();
        Api.waitFor(() -> account.feedback.size() == before + 1 && activity.isFinishing());
        // Removed as soon as the upload is seen, so the handler does not outlive this case.
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(log);
        assertFalse(String.join("\n", logged).contains("目录页打不开"));
        AccountApi.Feedback feedback = account.feedback.get(before);
        assertEquals("目录页打不开", feedback.fields.get("body"));
        assertEquals(image.getName(), feedback.imgName);
        assertArrayEquals(Files.readAllBytes(image.toPath()), feedback.img);
        // The image must arrive as a named file part, not as a plain "img" form field.
        assertFalse(feedback.fields.containsKey("img"));
    }
}
