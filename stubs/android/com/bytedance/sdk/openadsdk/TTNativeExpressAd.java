// Stand-in for the ad SDK's TTNativeExpressAd (the ad service is not served): an express, banner or
// interstitial ad whose render() gives a placeholder view; no network call.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The placeholder is rendered locally and never fails, so onRenderFail is never called.
 * getInteractionType always gives the download type and getDislikeInfo always gives the same two
 * reasons, where the SDK takes both from the served ad. setDownloadListener drops its listener. A
 * click only calls onAdClicked and opens no page or download as the SDK does. onRenderSuccess gets
 * the requested width as given and the requested height, or 90 when none was set.
 */
public class TTNativeExpressAd {
    private final Context mContext;
    private final AdSlot mSlot;
    private ExpressAdInteractionListener mListener;
    private TTDislikeDialogAbstract mDislikeDialog;
    private Activity mDislikeActivity;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private final DislikeInfo mDislikeInfo = new DislikeInfo();
    private View mView;
    private Dialog mDialog;
    private boolean mDestroyed;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return AdPlaceholder.INTERACTION_TYPE;
    }

    public DislikeInfo getDislikeInfo() {
        return mDislikeInfo;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        mDislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeActivity = activity;
        mDislikeCallback = callback;
    }

    /** Makes the placeholder view and hands it to onRenderSuccess on the main looper. */
    public void render() {
        AdPlaceholder.main().post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                mView = AdPlaceholder.create(mContext, mSlot.mExpressHeight);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onAdClicked(v, getInteractionType());
                        }
                    }
                });
                mView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDislike();
                        return true;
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
                if (mListener != null) {
                    float height = mSlot.mExpressHeight > 0 ? mSlot.mExpressHeight : 90;
                    mListener.onRenderSuccess(mView, mSlot.mExpressWidth, height);
                }
            }
        });
    }

    /** Shows the rendered placeholder in a dialog; closing it calls onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        if (mView == null || mDestroyed || activity.isFinishing()) {
            return;
        }
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mDialog = new Dialog(activity);
        mDialog.setContentView(mView);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener instanceof AdInteractionListener) {
                    ((AdInteractionListener) mListener).onAdDismiss();
                }
            }
        });
        mDialog.show();
    }

    public void destroy() {
        mDestroyed = true;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void showDislike() {
        if (mDislikeDialog != null) {
            mDislikeDialog.show();
            return;
        }
        if (mDislikeCallback == null || mDislikeActivity == null || mDislikeActivity.isFinishing()) {
            return;
        }
        final List<FilterWord> words = mDislikeInfo.getFilterWords();
        String[] names = new String[words.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = words.get(i).getName();
        }
        final TTAdDislike.DislikeInteractionCallback callback = mDislikeCallback;
        new AlertDialog.Builder(mDislikeActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSelected(which, words.get(which).getName(), false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
        callback.onShow();
    }
}
