/*
 * Shows the books on the user's shelf, stored as NovelShelfBean entries, as tiles with a shortened
 * title and a rounded cover. A tap passes the tile's entry to IBookShelfClick1.bookShelfClick1.
 * The tile layout and binding match BookListItemName2Adapter, and only the entry type and the
 * callback differ. Titles over four characters are cut so that they fit.
 */
package com.alritix.reader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alritix.reader.R;
import com.alritix.reader.inter.IBookShelfClick1;
import com.alritix.reader.model.BookSelfEntity;

import java.util.List;

public class BookListItemNameAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RequestManager mRequestManager;


    private List<BookSelfEntity.DataBean.NovelShelfBean> mData;
    IBookShelfClick1 mIBookClick;

    public BookListItemNameAdapter(Context context, List<BookSelfEntity.DataBean.NovelShelfBean> mData, IBookShelfClick1 mIBookClick) {
        this.mContext = context;
        this.mData = mData;
        mRequestManager = Glide.with(context);
        this.mIBookClick = mIBookClick;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All tiles share item_book_self because getItemViewType keeps the default.
        return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book_self, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        NormalViewHolder mHolder = (NormalViewHolder) holder;


        // A null title would fail at length(), so entries are expected to carry one.
        String title = mData.get(position).getTitle();

        // The cut keeps four UTF-16 units and adds "...". For example, "Moonlight" (9) shows as
        // "Moon...", while "Moon" (4) is unchanged.
        if (title.length() > 4) {

            title = title.substring(0, 4) + "...";
        }


        mHolder.tv_name.setText(title);


        // Glide loads the cover into the tile's ImageView with a 20-pixel corner radius.
        Glide.with(mContext)
                .load(mData.get(position).getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(mHolder.imageView);
        // The listener reports the entry at the position recorded when this tile was bound.
        mHolder.rl_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIBookClick.bookShelfClick1(mData.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns zero when no list was supplied.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Looks up each tile's name, cover and container view once, when the tile is created.
     */
    private class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView idle, tv_name,tv_coin;
        RelativeLayout rl_book;
        ImageView imageView;

        public NormalViewHolder(View view) {

            super(view);

            tv_name = view.findViewById(R.id.tv_name);
            imageView = view.findViewById(R.id.imageView);
            rl_book = view.findViewById(R.id.rl_book);

        }


    }
}
