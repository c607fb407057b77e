/*
 * Binds hot-list books into item_book rows in a RecyclerView, filling title, summary, author and a
 * rounded cover. Every position reports the default view type, so onCreateViewHolder always builds
 * a NormalViewHolder and the cast in onBindViewHolder holds. A null list counts as empty.
 */
package com.alritix.reader.adapter;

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
import com.alritix.reader.model.BookMallEntity;

import java.util.List;

public class BookHotListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<BookMallEntity.DataBean.HotListBean> mData;
    private RequestManager mRequestManager;
    IBookClick mIBookClick;

    public BookHotListAdapter(Context context,List<BookMallEntity.DataBean.HotListBean> mData) {
        this.mContext = context;
        this.mData = mData;
        mRequestManager = Glide.with(mContext);
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the base class's default for every position, which gives a single view type that
        // the cast in onBindViewHolder depends on.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false lets the row take the RecyclerView's layout params, while
        // attaching it is left to the RecyclerView.
        return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        normalViewHolder.tv_name.setText( mData.get(position).getTitle());
        normalViewHolder.tv_secname.setText( mData.get(position).getSummary());
        normalViewHolder.tv_author.setText(mData.get(position).getAuthor());
        // The cover gets corners rounded to a 20-pixel radius, and the new request replaces any
        // earlier one on this recycled ImageView.
        Glide.with(mContext).load(mData.get(position).getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(normalViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row's views once per inflated row; bind only sets text and images on them.
     */
    private class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_secname,tv_author,idle;
        ImageView imageView;
        RelativeLayout rl_book;

        public NormalViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_secname=itemView.findViewById(R.id.tv_secname);
            imageView=itemView.findViewById(R.id.imageView);
            rl_book=itemView.findViewById(R.id.rl_book);
            tv_author=itemView.findViewById(R.id.tv_author);
        }
    }

}
