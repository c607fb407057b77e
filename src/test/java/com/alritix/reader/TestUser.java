/*
 * Creates test users through the running API replacement. login picks a fresh phone number and
 * requests a code while standard output is captured. It reads the six-digit code printed for that
 * number, logs in with it, and saves the returned userId where the app reads the logged-in user.
 * call and login both go through post, which sends JSON to the replacement and fails the test on
 * any reply code other than "10000".
 */
package com.alritix.reader;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper: a new user of the API replacement, logged in by phone as a person would (the code
 * read from the replacement's output), and requests that set up what the user has done.
 */
public final class TestUser {

    /**
     * Seeded from the clock, so runs that share the replacement get different numbers.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final String userId;

    private TestUser(String userId) {
        this.userId = userId;
    }

    /** Logs a new phone number in and stores the user as the app's logged-in user. */
    public static TestUser login() throws Exception {
        // "139" followed by eight digits: a counter of 123457 gives 13900123457.
        String mobile = String.format("139%08d", NEXT.incrementAndGet() % 100000000);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The replacement prints the code to standard output, so output is captured in memory;
        // finally restores the real stream even when the request fails.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            post("api/getVerificationCode", "mobile", mobile);
        } finally {
            System.setOut(out);
        }
        // Finds the number, then any non-digits, then six digits; the first match is taken.
        Matcher code = Pattern.compile(mobile + "\\D*(\\d{6})").matcher(printed.toString("UTF-8"));
        if (!code.find()) {
            throw new AssertionError("no SMS code printed for " + mobile);
        }
        JsonObject data = post("api/mobileLogin", "mobile", mobile, "code", code.group(1)).getAsJsonObject("data");
        TestUser user = new TestUser(data.get("userId").getAsString());
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("userId", user.userId).commit();
        return user;
    }

    /** Posts a request as this user. */
    public JsonObject call(String path, String... keysAndValues) throws Exception {
        // userId goes first, followed by the caller's key-value pairs.
        String[] all = new String[keysAndValues.length + 2];
        all[0] = "userId";
        all[1] = userId;
        System.arraycopy(keysAndValues, 0, all, 2, keysAndValues.length);
        return post(path, all);
    }

    private static JsonObject post(String path, String... keysAndValues) throws Exception {
        JsonObject body = new JsonObject();
        // Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Api.start starts the replacement only on its first call and returns the same server
        // after that.
        Request request = new Request.Builder().url(Api.start().url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!"10000".equals(reply.get("code").getAsString())) {
                throw new AssertionError(path + ": " + reply);
            }
            return reply;
        }
    }
}
