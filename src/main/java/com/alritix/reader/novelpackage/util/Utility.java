/*
 * Converts dp to whole pixels by the screen density.
 */
package com.alritix.reader.novelpackage.util;

import com.alritix.reader.MyApplication;

public class Utility {

    public static int dip2px(float dpValue) {
        float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest before the cast: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
