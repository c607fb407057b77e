/*
 * Returns the display height in pixels from the application context's display metrics.
 */
package com.alritix.reader.novelpackage.util;

import com.alritix.reader.MyApplication;

public class LibUtility {

    public static int getScreenHeight() {
        return MyApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
