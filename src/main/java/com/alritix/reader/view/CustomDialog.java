package com.alritix.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A dialog in the given style that shows the view handed in (layoutRes names the layout it was meant to be). */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int style, int layoutRes, View view) {
        super(context, style);
        setContentView(view);
    }
}
