// Stand-in for the ad SDK's TTSplashAd (the ad service is not served): a full-size placeholder view
// whose countdown ends (onAdTimeOver) COUNTDOWN_MS after the listener is set.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The countdown is a fixed 2000 ms from the first setSplashInteractionListener call. No skip
 * button is shown, so onAdSkip never fires, and setDownloadListener drops its listener.
 */
public class TTSplashAd {
    public static final long COUNTDOWN_MS = 2000;
    private final View mView;
    private AdInteractionListener mListener;
    private boolean mCounting;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        mView = AdPlaceholder.create(context, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(v, getInteractionType());
                }
            }
        });
        AdPlaceholder.onFirstAttach(mView, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdShow(mView, getInteractionType());
                }
            }
        });
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
        if (mCounting) {
            return;
        }
        mCounting = true;
        AdPlaceholder.main().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdTimeOver();
                }
            }
        }, COUNTDOWN_MS);
    }

    public int getInteractionType() {
        return AdPlaceholder.INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
