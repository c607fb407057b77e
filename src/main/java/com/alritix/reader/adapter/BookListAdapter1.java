/*
 * Shows book rows from the item_book1 layout with title, summary, author and a rounded cover, plus
 * a delete icon on each row. The caller supplies the list and two callbacks. A tap on the row body
 * hands the whole entry to IBookClick.bookClick. A tap on the delete icon hands only the entry's
 * id to IDelPoi.delPoi, which leaves the host to do the removal and any refresh. The adapter never
 * edits mData itself, so rows change only when the caller updates the list and notifies the
 * adapter.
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
import com.alritix.reader.IDelPoi;
import com.alritix.reader.R;
import com.alritix.reader.model.BookListEntity;

import java.util.List;

public class BookListAdapter1 extends RecyclerView.Adapter {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RequestManager mRequestManager;


    private List<BookListEntity.DataBean> mData;
    IBookClick mIBookClick;
    IDelPoi mIDelPoi;

    public BookListAdapter1(Context context, List<BookListEntity.DataBean> mData, IBookClick mIBookClick,IDelPoi mIDelPoi) {
        this.mContext = context;
        this.mData = mData;
        mRequestManager = Glide.with(context);
        this.mIBookClick = mIBookClick;
        this.mIDelPoi = mIDelPoi;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share the item_book1 layout because getItemViewType returns the default type.
        return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        NormalViewHolder mHolder = (NormalViewHolder) holder;

        mHolder.tv_name.setText(mData.get(position).getTitle());
        mHolder.tv_secname.setText(mData.get(position).getSummary());
        mHolder.tv_author.setText(mData.get(position).getAuthor());

        // The cover goes through Glide into the row's ImageView, with a 20-pixel corner radius
        // from RoundedCorners.
        Glide.with(mContext)
                .load(mData.get(position).getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(mHolder.imageView);
        // The row body and the delete icon get separate listeners. Each captures the position from
        // this bind.
        mHolder.rl_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIBookClick.bookClick(mData.get(position));
            }
        });

        mHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the id is passed, so whatever delPoi does is keyed by that id and not by
                // the row's position.
                mIDelPoi.delPoi(mData.get(position).getId());

            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Holds the views found once per inflated row, including the delete icon iv_del.
     */
    private class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView idle, tv_name, tv_secname, tv_author;
        RelativeLayout rl_book;
        ImageView imageView,iv_del;

        public NormalViewHolder(View view) {

            super(view);

            tv_name = view.findViewById(R.id.tv_name);
            tv_secname = view.findViewById(R.id.tv_secname);


            imageView = view.findViewById(R.id.imageView);
            rl_book = view.findViewById(R.id.rl_book);
            tv_author = view.findViewById(R.id.tv_author);

            iv_del = view.findViewById(R.id.iv_del);


        }


    }
}
