/*
 * Shows the page named by the intent's "url" in a WebView, titled with its "title" extra, and
 * exposes this activity to page scripts under the name "android". A script can open a link in
 * another app or, when no login token is stored, start LoginActivity; when that returns result
 * code 2, the original URL gets userid and token query parameters and the whole view setup runs
 * again. Navigation stays inside the WebView, shareUrl and shareTitle follow the current page, and
 * transient audio focus is held while the activity is paused.
 */
package com.alritix.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;

/*
* h5加载界面
* */
public class EventActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the LoginActivity started from JsToAndroid; onActivityResult acts only when
     * it matches and the result code is 2.
     */
    private final static int REQUESTCODE = 1;

    private WebView mWebView;
    private String shareUrl;
    private String shareTitle;
    private String title;
    private String url;
    /**
     * The URL exactly as received in the intent. url may later be rebuilt from it with login
     * parameters, while the host check in shouldOverrideUrlLoading keeps comparing against this
     * value.
     */
    String baseUrl;

    RelativeLayout rl_right;
    private SharedPreferences sp;
    public Handler handler = new Handler();
    private IntentFilter intentFilter;
    TextView title_name;

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_h5);
        // An empty string stands for no stored user.
        SharedPreferences sp1 = this.getSharedPreferences("login", MODE_PRIVATE);
        userId = sp1.getString("userId", "");
        // initData must run before initView, because initView shows title and loads url.
        initSystemStatus1();
        initData();

        initView();
    }

    /*界面参数初始化*/
    private void initData() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        baseUrl = url;

    }

    /*界面化*/
    private void initView() {

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
        title_name = findViewById(R.id.title_name);
        title_name.setVisibility(View.VISIBLE);
        title_name.setText(title);
        mWebView = findViewById(R.id.wv_aboutus);

        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用DOM存储
        ws.setDomStorageEnabled(true);
        //设置缓存模式为不使用缓存
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setJavaScriptEnabled(true);          // 设置支持javascript脚本
        ws.setGeolocationEnabled(true);         //允许获取地理位置
        ws.setSupportMultipleWindows(true);     //设置允许开启多窗口
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        /*允许js交互*/
        mWebView.addJavascriptInterface(this, "android");

        ws.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, an HTTPS page may not load HTTP sub-resources.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ws.setMediaPlaybackRequiresUserGesture(false);
        }


        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Recorded before the null check, so a null URL is stored here as well.
                shareUrl = url;

                // Returning false leaves the null URL to the WebView's default handling.
                if (url == null) return false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptThirdPartyCookies(mWebView, true);
                }


                Log.v("-------------------", url);
                // Only pages on the host this screen was opened with keep the "android" bridge.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equals(Uri.parse(baseUrl).getHost())) {
                    mWebView.addJavascriptInterface(EventActivity.this, "android");
                } else {
                    mWebView.removeJavascriptInterface("android");
                }
                // Loading the URL here and returning true keeps every link opened through this
                // callback inside this WebView, never in an external browser.
                view.loadUrl(url);

                return true;

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After redirects, shareUrl holds the URL the page actually finished on.
                shareUrl = url;
            }


            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }
        });
        // Only onReceivedTitle adds behaviour: shareTitle follows the title of the page currently
        // shown.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                shareTitle = title;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        // On the first call this is the intent URL; after a login it is the URL with userid and
        // token appended.
        mWebView.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                finish();
                break;
        }
    }


    @Override
    public void onResume() {
        // Gives back the transient focus taken in onPause. The same listener object must be
        // passed, which is why it is kept in a field.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        super.onResume();
        // A new "login" filter with priority 1 is built on each resume.
        intentFilter = new IntentFilter("login");
        intentFilter.setPriority(1);

        mWebView.onResume();
    }

    @Override
    public void onPause() {
        //暂停时申请音频焦点
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The listener ignores every focus change; it exists only so the focus can be requested
        // and later abandoned.
        listener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        audioManager.requestAudioFocus(listener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        super.onPause();
        mWebView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView after the activity's own teardown.
        mWebView.destroy();

    }


    @JavascriptInterface
    public void WeChat() {

    }

    /*跳转下载*/
    @JavascriptInterface
    public void ToDownload(String url) {
        // Hands the URL to whichever app handles ACTION_VIEW for it; if none does, startActivity
        // throws ActivityNotFoundException.
        Intent send = new Intent();
        send.setAction(Intent.ACTION_VIEW);
        send.setData(Uri.parse(url));
        startActivity(send);
    }

    /*js与android交互*/
    @JavascriptInterface
    public void JsToAndroid() {
        // Only acts when no token is stored: LoginActivity is started for a result; with a token
        // present the call does nothing.
        Intent intent = new Intent();
        SharedPreferences sp1 = getSharedPreferences("login", MODE_PRIVATE);
        String token = sp1.getString("token", "");
        if ("".equals(token)) {
            intent.setClass(EventActivity.this, LoginActivity.class);
            startActivityForResult(intent, REQUESTCODE);
        }
    }


    @JavascriptInterface
    public void onShare(final String score) {

    }

    /**
     * Copies location and login values from SharedPreferences into the page's localStorage.
     * Missing location falls back to fixed default coordinates, missing token and uuid to empty
     * strings. Note the page key 'userid' receives the stored uuid, not userId.
     */
    public void writeData() {
        String latitude = getSharedPreferences("location", MODE_PRIVATE).getString("latitude", "26.872108");
        String longitude = getSharedPreferences("location", MODE_PRIVATE).getString("longitude", "100.233026");
        String token = getSharedPreferences("login", MODE_PRIVATE).getString("token", "");
        String uuid = getSharedPreferences("login", MODE_PRIVATE).getString("uuid", "");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("window.localStorage.setItem('latitude','" + latitude + "');", null);
            mWebView.evaluateJavascript("window.localStorage.setItem('longitude','" + longitude + "');", null);
            mWebView.evaluateJavascript("window.localStorage.setItem('token','" + token + "');", null);
            mWebView.evaluateJavascript("window.localStorage.setItem('userid','" + uuid + "');", null);
        } else {
            mWebView.loadUrl("javascript:localStorage.setItem('latitude','" + latitude + "');");
            mWebView.loadUrl("javascript:localStorage.setItem('longitude','" + longitude + "');");
            mWebView.loadUrl("javascript:localStorage.setItem('token','" + token + "');");
            mWebView.loadUrl("javascript:localStorage.setItem('userid','" + uuid + "');");
        }

    }


    /**
     * 同步一下cookie
     */
    private void syncCookie(String url) {
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance has run
        // first.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a login that ends with result code 2 for this screen's request rebuilds the URL.
        if (resultCode == 2 && requestCode == REQUESTCODE) {

            // Chooses the separator: with a path "/event?a=1" the result is
            // "/event?a=1&userid=U&token=T"; with "/event" it is "/event?userid=U&token=T", where
            // U and T are the stored uuid and token.
            if (baseUrl.contains("?")) {
                url = baseUrl + "&userid=" + getSharedPreferences("login", MODE_PRIVATE).getString("uuid", "") + "&token=" + getSharedPreferences("login", MODE_PRIVATE).getString("token", "");
            } else {
                url = baseUrl + "?userid=" + getSharedPreferences("login", MODE_PRIVATE).getString("uuid", "") + "&token=" + getSharedPreferences("login", MODE_PRIVATE).getString("token", "");
            }

            // Runs the full setup again on the same WebView, re-finding views, re-attaching
            // clients and the bridge, then loading the new url.
            initView();
        }
    }

}
