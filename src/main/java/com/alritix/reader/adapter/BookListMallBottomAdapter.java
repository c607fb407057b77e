/*
 * Turns a LabelBean's ListBean entries into item_book_self cells showing a cover and a title cut
 * to four characters. RecyclerView sizes the row with getItemCount, inflates cells in
 * onCreateViewHolder and fills them in onBindViewHolder. One holder class serves every position.
 * The list reference comes straight from the caller, so the row always reads the section's current
 * list object.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alritix.reader.IBookClick3;
import com.alritix.reader.R;
import com.alritix.reader.model.LabelBean;

import java.util.List;

/**
 * Adapter for one labelled row of books on the mall page; NewBookMallAdapter builds one per non-ad
 * entry. A tap hands the ListBean to IBookClick3.
 */
public class BookListMallBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private RecyclerView mRecyclerView;
    IBookClick3 mIBookClick;
    private RequestManager mRequestManager;
    private List<LabelBean.ListBean> mData;

    /**
     * A null list is allowed and yields an empty row, because getItemCount checks for it.
     */
    public BookListMallBottomAdapter(Context context,
                                     List<LabelBean.ListBean> data,IBookClick3 iBookClick) {
        mContext = context;
        mData = data;
        this.mRequestManager = Glide.with(context);
        this.mIBookClick = iBookClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book_self, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only titles over four characters are cut: "The Hobbit" becomes "The ..." (the space
        // counts), while "Emma" stays as it is. A null title would fail on length().
        String title = mData.get(position).getTitle();
        if (title.length() > 4) {
            title = title.substring(0, 4) + "...";
        }
        ((NormalViewHolder) holder).tv_name.setText(title);
        // Each bind starts a new image load for this cell, so a recycled cell's old cover is
        // replaced by this entry's cover with 20-pixel rounded corners.
        Glide.with(mContext)
                .load(mData.get(position).getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(((NormalViewHolder) holder).imageView);

        ((NormalViewHolder) holder).rl_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the ListBean when the tap happens, at the position captured during
                // bind, and passes it to bookClick3.
                mIBookClick.bookClick3(mData.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * The default type is used for all positions, so each holder reaching onBindViewHolder is a
     * NormalViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    private class NormalViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_book;
        TextView tv_name, tv_coin, idle;
        ImageView imageView;

        /**
         * Finds the title, cover and tap target views once for each inflated cell.
         */
        public NormalViewHolder(View itemView) {
            super(itemView);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.rl_book = itemView.findViewById(R.id.rl_book);
        }
    }
}
