package com.alritix.reader.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorSetUtils {

    /** Slides the view up into place while it fades in, over duration ms. */
    public static void showY(View view, long duration) {
        float distance = 20 * view.getResources().getDisplayMetrics().density;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", distance, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        set.setDuration(duration);
        set.start();
    }
}
