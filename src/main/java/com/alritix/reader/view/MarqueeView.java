/*
 * Rotates a list of single-line texts, one visible at a time. A self-rescheduling Runnable calls
 * ViewAnimator.showNext, which wraps from the last child back to the first. startWithList rebuilds
 * the children and starts the cycle. Attaching to the window restarts the cycle and detaching
 * stops it. Each tapped line reports its position to the listener.
 */
package com.alritix.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.List;

/**
 * Shows the given texts one after another, one line each, turning every 3 s.
 */
public class MarqueeView extends ViewAnimator {
    private static final int INTERVAL = 3000;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Posts itself again after each flip, so it keeps running until removeCallbacks cancels it.
     */
    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWithList(List<? extends CharSequence> texts) {
        // Cancelling first means a second call does not leave two cycles flipping twice as fast; a
        // null list leaves the view empty and still.
        removeCallbacks(mFlip);
        removeAllViews();
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            // Captured per row, so a click reports that row's index, e.g. 2 for the third text.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(texts.get(i));
            // The size is in sp, the unit setTextSize uses by default.
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single text has nothing to flip to, so no cycle is started.
        if (texts.size() > 1) {
            postDelayed(mFlip, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a single pending flip when attaching follows
        // startWithList.
        removeCallbacks(mFlip);
        if (getChildCount() > 1) {
            postDelayed(mFlip, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle so the posted Runnable does not keep running off screen.
        removeCallbacks(mFlip);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
