/*
 * Feeds a list view with recommended books, one item_book_hot row each, showing cover, title,
 * score and a rank badge for the top six positions. Rows are recycled through a ViewHolder kept in
 * the view's tag, so every bind resets each field it uses. A tap on a row's book area hands that
 * position's item to the IBookClick2 callback given to the constructor.
 */
package com.alritix.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alritix.reader.IBookClick2;
import com.alritix.reader.R;
import com.alritix.reader.inter.IDaysChecked;
import com.alritix.reader.model.BookMallEntity;

import java.util.List;

public class BookChoiceHotListAdapter extends BaseAdapter {

    private Context mContext;
    private List<BookMallEntity.DataBean.RecommendBean> distEntities;
    private WindowManager wm;
    private IDaysChecked mITasksChecked;
    IBookClick2 mIBookClick;

    public BookChoiceHotListAdapter(Context context, List<BookMallEntity.DataBean.RecommendBean> mData,IBookClick2 bookClick) {
        this.mContext = context;
        this.distEntities = mData;
        mIBookClick=bookClick;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so the constructor must be given a non-null list.
        return distEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return distEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and looks up its views once, storing them in the tag; a
        // recycled row takes them back from getTag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_book_hot, null);
            holder.tv_name=convertView.findViewById(R.id.tv_name);
            holder.tv_score=convertView.findViewById(R.id.tv_score);
            holder.iv_head=convertView.findViewById(R.id.iv_head);
            holder.rl_book=convertView.findViewById(R.id.rl_book);
            holder.iv_top=convertView.findViewById(R.id.iv_top);
            holder.tv_top=convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            // Glide loads the cover with corners rounded to a 20-pixel radius; loading into the
            // same ImageView replaces that view's earlier request, so a recycled row does not end
            // up with the previous book's cover.
            Glide.with(mContext).load(distEntities.get(position).getImg())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(holder.iv_head);

        holder.tv_name.setText(distEntities.get(position).getTitle());
        holder.tv_score.setText(distEntities.get(position).getScore());

        // A fresh listener is set on every bind, and the final position it captures is the one
        // this row was last bound to, so a recycled row reports its current book.
        holder.rl_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIBookClick.bookClick2(distEntities.get(position));
            }
        });

        // Positions 0–2 get the first badge icon and positions 3–5 the second. The badge text is
        // the 1-based rank, so position 4 shows "5". Beyond position 5 the badge is cleared, as a
        // recycled row may still hold a top rank's badge.
        if(position==0){
            holder.iv_top.setImageResource(R.mipmap.icon_top_biao);
            holder.tv_top.setText("1");
        }else if(position==1){
            holder.iv_top.setImageResource(R.mipmap.icon_top_biao);
            holder.tv_top.setText("2");
        }else if(position==2){
            holder.iv_top.setImageResource(R.mipmap.icon_top_biao);
            holder.tv_top.setText("3");
        }else if(position==3){
            holder.iv_top.setImageResource(R.mipmap.icon_top_biao2);
            holder.tv_top.setText("4");
        }else if(position==4){
            holder.iv_top.setImageResource(R.mipmap.icon_top_biao2);
            holder.tv_top.setText("5");
        }else if(position==5){
            holder.iv_top.setImageResource(R.mipmap.icon_top_biao2);
            holder.tv_top.setText("6");
        }else{
            holder.iv_top.setImageDrawable(null);
            holder.tv_top.setText("");
        }

        return convertView;
    }

    /**
     * Inner class holding the row's views; it stores no data of its own.
     */
    class ViewHolder {
      TextView tv_name,tv_score,tv_top;
      ImageView iv_head,iv_top;
      RelativeLayout rl_book;

    }

}
