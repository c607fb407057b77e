// Stand-in for the XPopup library's BasePopupView (not served): a view that show() puts in a Dialog,
// calling onCreate once its content is in place.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * show() puts the view in a plain Dialog with a transparent background. It has no popup animation
 * and no shadow layer, which the library adds by default.
 */
public abstract class BasePopupView extends FrameLayout {
    private boolean mDismissOnTouchOutside = true;
    private boolean mDismissOnBackPressed = true;
    private boolean mCreated;
    private Dialog mDialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Puts the popup's own content into this view. */
    protected abstract void initPopupContent();

    protected void onCreate() {
    }

    public void setDismissOn(boolean touchOutside, boolean backPressed) {
        mDismissOnTouchOutside = touchOutside;
        mDismissOnBackPressed = backPressed;
    }

    public BasePopupView show() {
        if (mDialog != null) {
            return this;
        }
        if (!mCreated) {
            mCreated = true;
            initPopupContent();
            onCreate();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mDialog = new Dialog(getContext());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(this);
        mDialog.setCancelable(mDismissOnBackPressed);
        mDialog.setCanceledOnTouchOutside(mDismissOnTouchOutside);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
            }
        });
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
