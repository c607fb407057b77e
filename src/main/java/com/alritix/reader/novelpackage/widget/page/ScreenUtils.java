/*
 * Converts dp and sp to pixels with the system display metrics, and draws a view into a new bitmap
 * of a given size.
 */
package com.alritix.reader.novelpackage.widget.page;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class ScreenUtils {

    public static int dpToPx(int dp) {
        // Uses the system metrics, not an activity's own resources, and the cast truncates.
        // Example: at density 1.5, 3 dp gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**把view画成width x height的图**/
    public static Bitmap viewToBitmap(View view, int width, int height) {
        // Each size is clamped to at least 1 because createBitmap rejects zero. The view is drawn
        // with whatever layout it already has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
