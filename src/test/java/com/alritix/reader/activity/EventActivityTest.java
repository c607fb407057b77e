/*
 * Drives the privacy row of the settings screen into EventActivity and checks its WebView. Mixed
 * content must never be allowed. The JavaScript interface registered under "android" must stay
 * attached only while navigation stays on the opened site's host. The WebView's client is called
 * directly, as the WebView would call it before following a link, so each navigation decision can
 * be checked in turn.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alritix.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    @Test
    public void onlyPagesOfTheOpenedSiteKeepTheBridge() {
        // SettingActivity is set up first so that EventActivity receives the exact intent the
        // privacy row starts, not one built here.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.rl_privacy).performClick();
        EventActivity page = Robolectric.buildActivity(EventActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.wv_aboutus);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // A link on the page: the WebView asks its client before it navigates.
        WebViewClient client = shadow.getWebViewClient();
        // Same host as the opened page, with a different path and a fragment: the bridge must
        // still be the activity itself.
        client.shouldOverrideUrlLoading(web, "http://www.books.example/privacy-mobile.html#top");
        assertSame(page, shadow.getJavascriptInterface("android"));
        // Another host: the URL must end up loaded in the WebView, and afterwards no interface is
        // registered under "android".
        client.shouldOverrideUrlLoading(web, "http://www.other.example/page.html");
        assertEquals("http://www.other.example/page.html", shadow.getLastLoadedUrl());
        assertNull(shadow.getJavascriptInterface("android"));
    }
}
