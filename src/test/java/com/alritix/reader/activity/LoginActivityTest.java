/*
 * Logs in by SMS code through LoginActivity against the local server, which prints each code it
 * sends to System.out. setUp swaps System.out for an in-memory stream so codeSentTo can read the
 * codes. It also registers on the default EventBus to record RefreshLogin posts and notes the
 * store's device count before the activity starts. tearDown restores the stream and the
 * registration. The agreement box, the phone format and the code are each checked before a login
 * succeeds.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alritix.reader.Api;
import com.alritix.reader.R;
import com.alritix.reader.model.RefreshLogin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import readerapi.AccountApi;
import readerapi.ReaderApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * RefreshLogin events received while registered; a successful login must post exactly one.
     */
    private final List<RefreshLogin> posted = new ArrayList<>();
    /**
     * Autoflushed UTF-8 copy of everything printed, including the server's SMS lines.
     */
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
    private PrintStream out;
    private ReaderApiServer server;
    private LoginActivity activity;
    private int devices;

    @Subscribe
    public void on(RefreshLogin event) {
        posted.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = Api.start();
        out = System.out;
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        EventBus.getDefault().register(this);
        // Taken before the activity is built, so the first case can wait for the activity's own
        // device registration to raise it.
        devices = AccountApi.of(server.store()).devices.size();
        // SettingUnLoginActivity's rl_login opens it so
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        System.setOut(out);
        EventBus.getDefault().unregister(this);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String smsLabel() {
        return ((TextView) activity.findViewById(R.id.tv_sms)).getText().toString();
    }

    /**
     * Scans all printed SMS lines for this number and keeps the last six-digit code, so a resend's
     * newer code wins; returns null if none was sent. Example: 123456 then 654321 for the same
     * number gives 654321.
     */
    private String codeSentTo(String mobile) throws Exception {
        Matcher m = Pattern.compile("SMS to " + mobile + ": 验证码 (\\d{6})").matcher(sms.toString("UTF-8"));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    @Test
    public void logsInWithTheCodeSentBySms() throws Exception {
        Api.waitFor(() -> AccountApi.of(server.store()).devices.size() > devices);

        type(R.id.et_phone, "13900000001");
        click(R.id.tv_sms);
        // The label changes once the code request succeeds; after 61 seconds of main-looper time
        // it must show its resend text again.
        Api.waitFor(() -> smsLabel().endsWith("秒后重发"));
        String code = codeSentTo("13900000001");
        assertNotNull(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("点击重新发送", smsLabel());

        type(R.id.et_sms, code);
        // cb_login is the agreement box and rl_qr submits the form.
        click(R.id.cb_login);
        click(R.id.rl_qr);
        Api.waitFor(() -> activity.isFinishing());

        SharedPreferences login = activity.getSharedPreferences("login", 0);
        // On success the user id and the h5 id are stored under "login", MainActivity is started
        // and one RefreshLogin is posted.
        String userId = login.getString("userId", "");
        assertTrue(server.store().users.containsKey(userId));
        assertEquals("13900000001", server.store().users.get(userId).mobile);
        assertFalse(login.getString("userIdh5", "").isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, posted.size());
    }

    @Test
    public void refusesWithoutAgreementOrWithAWrongCodeOrPhone() throws Exception {
        // A five-digit number fails the local phone check: a toast is shown, no code is sent and
        // the label is unchanged.
        type(R.id.et_phone, "12345");
        click(R.id.tv_sms);
        Api.waitFor(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发送验证码", smsLabel());

        type(R.id.et_phone, "13900000002");
        click(R.id.tv_sms);
        Api.waitFor(() -> smsLabel().endsWith("秒后重发"));
        String code = codeSentTo("13900000002");
        type(R.id.et_sms, code);
        // A valid code is still refused until the agreement box is ticked.
        click(R.id.rl_qr);
        assertEquals("请阅读服务协议和隐私条款", ShadowToast.getTextOfLatestToast());

        click(R.id.cb_login);
        // Picks a six-digit code that surely differs from the one sent, e.g. a sent 000000 becomes
        // 000001.
        type(R.id.et_sms, code.equals("000000") ? "000001" : "000000");
        click(R.id.rl_qr);
        Api.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused code leaves the activity open with no userId stored.
        assertEquals("", activity.getSharedPreferences("login", 0).getString("userId", ""));
    }

    @Test
    public void agreementLinksOpenTheirPageInEventActivity() {
        // tv_ys opens EventActivity. Built from that intent, the page shows the clause title,
        // loads the clause URL from string resources, and rl_back closes it.
        click(R.id.tv_ys);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());

        EventActivity page = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.App_Privacy_clause_text),
                ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertEquals(activity.getString(R.string.App_Privacy_clause_text_url),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_aboutus)).getLastLoadedUrl());
        page.findViewById(R.id.rl_back).performClick();
        assertTrue(page.isFinishing());
    }
}
