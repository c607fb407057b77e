/*
 * Base for the app's screens: it binds ButterKnife views whenever a layout is set, offers two
 * status bar styles, and sends advert events to the server. advertReport reads the signed-in user
 * id from the "login" preferences, builds the request fields around it and fires the call without
 * waiting for or using the answer.
 */
package com.alritix.reader.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.alritix.reader.model.BaseModel;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.novelpackage.widget.page.SystemBarUtils;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.StatusBarUtil;

import java.util.HashMap;

import butterknife.ButterKnife;

public class BaseActivity extends FragmentActivity {

    /** Binds the screen's ButterKnife fields, which the screens use right after this call. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /** Full-screen content under a transparent status bar. */
    protected void initSystemStatus() {
        SystemBarUtils.transparentStatusBar(this);
    }

    /** A white status bar with dark icons above the content. */
    protected void initSystemStatus1() {
        // The bar background flag has to be set for setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.WHITE);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    public void advertReport(String channel, String position, String action, String novelId, String advertId) {
        // A missing id falls back to the default "", which is then signed and sent like any other
        // id.
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        HashMap<String, String> map = new HashMap<String, String>();
        // callTime and sign are made fresh on each call, so every report carries its own timestamp
        // and signature.
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        map.put("moblieSdk", "" + android.os.Build.VERSION.SDK_INT);
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        map.put("channel", channel);
        map.put("position", position);
        map.put("action", action);
        map.put("novelId", novelId);
        map.put("advertId", advertId);
        // Both callbacks are empty: a failed report is dropped with no retry and nothing shown to
        // the user.
        ApiServiceUtil.advertReport(this, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }
}
