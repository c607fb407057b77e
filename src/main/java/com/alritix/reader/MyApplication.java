/*
 * Stores the application context for static access through getAppContext and initialises the
 * shared ad manager once per process start.
 */
package com.alritix.reader;

import android.app.Application;
import android.content.Context;

import com.alritix.reader.AD.TTAdManagerHolder;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before TTAdManagerHolder.init, so getAppContext already returns the context while
        // the ad manager is being set up.
        context = getApplicationContext();
        TTAdManagerHolder.init(this);
    }

    public static Context getAppContext() {
        return context;
    }
}
