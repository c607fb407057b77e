/*
 * Binds each sign-in day in the list to an item_day2 row in a RecyclerView, showing or hiding an
 * image and a text label according to the day's status and type strings. getItemCount reports zero
 * for a null list, so onBindViewHolder only runs with a list present. Each holder caches its two
 * views once, and every status branch sets their visibility itself.
 */
package com.alritix.reader.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alritix.reader.R;
import com.alritix.reader.model.DaysEntity;
import com.alritix.reader.util.AnimatorSetUtils;

import java.util.List;

public class AdapterForBannerType extends RecyclerView.Adapter<AdapterForBannerType.ViewHolder> {
    private List<DaysEntity.DataBean.SignInListBean> mSignInList;
    private Activity mActivity;

    public AdapterForBannerType(Activity activity, List<DaysEntity.DataBean.SignInListBean> signInList) {
        mActivity = activity;
        mSignInList = signInList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry skips all updates, so a recycled row keeps whatever its views showed for
        // the day it was last bound to.
        DaysEntity.DataBean.SignInListBean signInDay = mSignInList == null ? null : mSignInList.get(position);
        if (signInDay != null) {
            // Status "0" shows the image and a fixed label only when the type is "7", animating
            // the label through AnimatorSetUtils.showY with 500L. Any other type hides both views.
            if ("0".equals(signInDay.getStatus())) {
                if ("7".equals(signInDay.getType())) {
                    holder.iv_shang.setVisibility(View.VISIBLE);
                    holder.tv_ms1.setVisibility(View.VISIBLE);
                    holder.tv_ms1.setText("神秘大奖");
                    AnimatorSetUtils.showY(holder.tv_ms1,500L);

                } else {
                    holder.iv_shang.setVisibility(View.GONE);
                    holder.tv_ms1.setVisibility(View.GONE);
                }
            } else if ("1".equals(signInDay.getStatus())) {
                // Status "1" builds the label as "+", then the coin amount, then a fixed suffix;
                // an amount of 20 gives "+20" followed by that suffix.
                holder.iv_shang.setVisibility(View.VISIBLE);
                holder.tv_ms1.setVisibility(View.VISIBLE);
                holder.tv_ms1.setText("+" + signInDay.getSignInGoldCoins() + "金币");
                AnimatorSetUtils.showY(holder.tv_ms1,500L);
            } else if ("2".equals(signInDay.getStatus())) {
                // Status "2" and any unmatched status hide both views, so a recycled row that was
                // showing them for another day is cleared.
                holder.iv_shang.setVisibility(View.GONE);
                holder.tv_ms1.setVisibility(View.GONE);
            } else {
                holder.iv_shang.setVisibility(View.GONE);
                holder.tv_ms1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSignInList == null ? 0 : mSignInList.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; its two fields are filled once per
     * inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_shang;
        private TextView tv_ms1;

        public ViewHolder(View view) {
            super(view);

            tv_ms1 = view.findViewById(R.id.tv_ms1);
            iv_shang = view.findViewById(R.id.iv_shang);
        }

    }
}
