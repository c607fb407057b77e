package com.alritix.reader.AD;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Keeps the one TTAdManager of the app; init runs from MyApplication.onCreate.
 */
public class TTAdManagerHolder {
    private static TTAdManager sTTAdManager;

    public static void init(Context context) {
        if (sTTAdManager == null) {
            sTTAdManager = new TTAdManager(context.getApplicationContext());
        }
    }

    public static TTAdManager get() {
        return sTTAdManager;
    }
}
