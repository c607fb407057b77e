/*
 * Shows a list of book entries as search-result rows in a RecyclerView and reports taps back to
 * the host. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder fills it
 * from the entry at that position: title, summary, author, score and a cover with rounded corners.
 * The adapter keeps the list reference it was given rather than a copy, so the caller's later
 * edits show up once the adapter is notified. A tap anywhere on a row passes that row's entry to
 * IBookClick.bookClick.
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
import com.alritix.reader.IBookClick;
import com.alritix.reader.R;
import com.alritix.reader.model.BookListEntity;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RequestManager mRequestManager;


    private List<BookListEntity.DataBean> mData;
    IBookClick mIBookClick;

    public BookListAdapter(Context context, List<BookListEntity.DataBean> mData, IBookClick mIBookClick) {
        this.mContext = context;
        this.mData = mData;
        mRequestManager = Glide.with(context);
        this.mIBookClick = mIBookClick;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the row itself. Every row uses
        // item_search_book because getItemViewType keeps the single default type.
        return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_book, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        NormalViewHolder mHolder = (NormalViewHolder) holder;

        mHolder.tv_name.setText(mData.get(position).getTitle());

            mHolder.tv_secname.setText(mData.get(position).getSummary());

        mHolder.tv_author.setText(mData.get(position).getAuthor());
        mHolder.tv_score.setText(mData.get(position).getScore());

        // Glide loads the cover URL into the row's ImageView, replacing any earlier request on
        // that view. RoundedCorners(20) rounds the corners with a 20-pixel radius.
        Glide.with(mContext)
                .load(mData.get(position).getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(mHolder.imageView);
        // The listener captures the position this row was bound with. The click reports
        // mData.get(position) for that index.
        mHolder.rl_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIBookClick.bookClick(mData.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be built before any data arrives.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Each holder looks up its views once, when its row is inflated, and reuses them on every
     * later bind.
     */
    private class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView idle, tv_name, tv_secname, tv_bq, tv_author, tv_score;
        RelativeLayout rl_book;
        ImageView imageView;

        public NormalViewHolder(View view) {

            super(view);

            tv_name = view.findViewById(R.id.tv_name);
            tv_secname = view.findViewById(R.id.tv_secname);
            tv_score = view.findViewById(R.id.tv_score);


            imageView = view.findViewById(R.id.imageView);
            rl_book = view.findViewById(R.id.rl_book);
            tv_author = view.findViewById(R.id.tv_author);


        }


    }
}
