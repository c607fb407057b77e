/*
 * Lists a catalog's chapters as item_chapter text rows and reports the tapped chapter to an
 * IChapterClick. Each row shows the full chapter title with no shortening. Only the title view
 * takes taps, not the whole row. RecyclerView gets the size from getItemCount and fills recycled
 * rows through onBindViewHolder, and every position uses the same holder class.
 */
package com.alritix.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alritix.reader.IChapterClick;
import com.alritix.reader.R;
import com.alritix.reader.model.CatalogListEntity;

import java.util.List;

public class CatalogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
    IChapterClick mIChapterClick;
    private RequestManager mRequestManager;
    private List<CatalogListEntity.DataBean> mData;

    /**
     * Stores the caller's list by reference; a null list makes the catalog appear empty.
     */
    public CatalogListAdapter(Context context,
                              List<CatalogListEntity.DataBean> data,IChapterClick iChapterClick) {
        mContext = context;
        mData = data;
        this.mRequestManager = Glide.with(context);
        this.mIChapterClick = iChapterClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chapter, parent, false));
    }

    /**
     * Sets the title, then gives the title view a new listener for this position, replacing one
     * left from the row's earlier use.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ((NormalViewHolder) holder).tv_name.setText(mData.get(position).getTitle());

        ((NormalViewHolder) holder).tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the chapter when the tap happens, at the position captured during bind,
                // and passes its DataBean to chapterClick.
                mIChapterClick.chapterClick(mData.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * The default type for all positions keeps onCreateViewHolder and the NormalViewHolder cast in
     * step.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        /**
         * Looks up the single title view once per inflated row.
         */
        public NormalViewHolder(View itemView) {
            super(itemView);

            this.tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
