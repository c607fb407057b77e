/*
 * Makes the status bar transparent and lets the window content lay out under it.
 */
package com.alritix.reader.novelpackage.widget.page;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarUtils {

    /** Lets the content reach under a transparent status bar. */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and bar backgrounds are enabled; setStatusBarColor takes
        // effect only with these window flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // ORs in the new bits so existing visibility flags survive. LAYOUT_FULLSCREEN places
        // content under the bar, and LAYOUT_STABLE keeps insets steady when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
