/*
 * Groups emptiness, size and view-setter helpers so callers can pass lists, text and views without
 * a null test of their own.
 */
package com.alritix.reader.novelpackage.util;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collection;

/** Null-safe helpers: a null list or string counts as empty, a null view is left alone. */
public class UtilitySecurity {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Only length 0 counts as empty, so text made of spaces is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Returning 0 for null lets callers use the result as a loop bound directly.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }
}
