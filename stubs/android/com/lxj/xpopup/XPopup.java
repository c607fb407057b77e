// Stand-in for the XPopup library's XPopup (not served): the builder that shows a custom popup.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * The Builder ignores its context and keeps only the two dismiss flags.
 */
public class XPopup {

    public static class Builder {
        private boolean mDismissOnTouchOutside = true;
        private boolean mDismissOnBackPressed = true;

        public Builder(Context context) {
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            mDismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            mDismissOnBackPressed = dismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setDismissOn(mDismissOnTouchOutside, mDismissOnBackPressed);
            return popupView;
        }
    }
}
