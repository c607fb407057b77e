/*
 * Registers click and item-click listeners only when the view exists.
 */
package com.alritix.reader.novelpackage.util;

import android.view.View;
import android.widget.AdapterView;

/** Null-safe listener setters: a null view is left alone. */
public class UtilitySecurityListener {

    /**
     * With a null view the listener is dropped without any error or log.
     */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setOnItemClickListener(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        if (view != null) {
            view.setOnItemClickListener(listener);
        }
    }
}
