// Part of the ad SDK stand-in (the ad service is not served): the plain view that every placeholder ad shows.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class AdPlaceholder {
    static final int INTERACTION_TYPE = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** A solid view with the word 广告, heightDp tall (0 or less: 90 dp, MATCH_PARENT passes through). */
    static TextView create(Context context, float heightDp) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(18);
        view.setTextColor(Color.parseColor("#5D4037"));
        view.setBackgroundColor(Color.parseColor("#FFE0B2"));
        view.setGravity(Gravity.CENTER);
        int height;
        if (heightDp == ViewGroup.LayoutParams.MATCH_PARENT) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            height = dp(context, heightDp > 0 ? heightDp : 90);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Runs onShow once, when the view is first attached to a window. */
    static void onFirstAttach(View view, final Runnable onShow) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
