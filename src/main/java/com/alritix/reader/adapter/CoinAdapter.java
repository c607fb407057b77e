/*
 * Shows a gold-coin history from CoinEntity records, one item_coin row per record with its
 * remarks, creation time and a signed amount. Rows are display only, and no click listeners are
 * set. The sign is chosen on each bind from the record's type string. RecyclerView reads the size
 * from getItemCount and reuses rows through one holder class.
 */
package com.alritix.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alritix.reader.R;
import com.alritix.reader.model.CoinEntity;

import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    private static final int ITEM_VIEW_TYPE_LOAD_MORE = -1;
    private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
    private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
    private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
    private static final int ITEM_VIEW_TYPE_VIDEO = 4;
    private static final int ITEM_VIEW_TYPE_VERTICAL_PIC_AD = 5;
    private static final int FOOTER_VIEW_COUNT = 1;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RequestManager mRequestManager;
    private List<CoinEntity.DataBean> mData;

    /**
     * Takes no click callback. The list is kept by reference, and a null list shows no rows.
     */
    public CoinAdapter(Context context,
                       List<CoinEntity.DataBean> data) {
        mContext = context;
        mData = data;
        this.mRequestManager = Glide.with(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ((NormalViewHolder) holder).tv_name.setText(mData.get(position).getRemarks());
        ((NormalViewHolder) holder).tv_secname.setText(mData.get(position).getCreated_at());

        // Type "1" puts a plus before the amount and type "2" a minus, so a type "2" record with
        // getGoldCoins of 30 shows "-30". Calling equals on the literal means a null type matches
        // neither branch and does not throw. For any other type the amount text is not set, so a
        // recycled row keeps the amount it showed before.
        if ("1".equals(mData.get(position).getType())) {
            ((NormalViewHolder) holder).tv_coin.setText("+" + mData.get(position).getGoldCoins());
        } else if ("2".equals(mData.get(position).getType())) {
            ((NormalViewHolder) holder).tv_coin.setText("-" + mData.get(position).getGoldCoins());
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * All positions use the default type, which the single holder class relies on.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private class NormalViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_secname, tv_coin, idle;
        RelativeLayout rl_item;
        ImageView imageView;

        /**
         * Looks up the three text views that the bind step writes.
         */
        public NormalViewHolder(View itemView) {
            super(itemView);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_secname = itemView.findViewById(R.id.tv_secname);
            this.tv_coin = itemView.findViewById(R.id.tv_coin);
        }
    }
}
