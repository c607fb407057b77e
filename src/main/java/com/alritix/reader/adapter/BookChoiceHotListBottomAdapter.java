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

public class BookChoiceHotListBottomAdapter extends BaseAdapter {

    private Context mContext;
    private List<BookMallEntity.DataBean.RecommendBean> distEntities;
    private WindowManager wm;
    private IDaysChecked mITasksChecked;
    IBookClick2 mIBookClick;

    public BookChoiceHotListBottomAdapter(Context context, List<BookMallEntity.DataBean.RecommendBean> mData, IBookClick2 bookClick) {
        this.mContext = context;
        this.distEntities = mData;
        mIBookClick=bookClick;
    }

    @Override
    public int getCount() {
        // No null check here, so the list given to the constructor must not be null.
        return distEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return distEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_book, null);
            holder.tv_name=convertView.findViewById(R.id.tv_name);
            holder.tv_score=convertView.findViewById(R.id.tv_score);
            holder.tv_secname=convertView.findViewById(R.id.tv_secname);
            holder.tv_author=convertView.findViewById(R.id.tv_author);
            holder.tv_bq=convertView.findViewById(R.id.tv_bq);
            holder.imageView=convertView.findViewById(R.id.imageView);
            holder.rl_book=convertView.findViewById(R.id.rl_book);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            // Rounded to a 20-pixel radius; Glide replaces any earlier load on this ImageView, so
            // a reused row does not keep a stale cover.
            Glide.with(mContext).load(distEntities.get(position).getImg())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(holder.imageView);

        holder.tv_name.setText(distEntities.get(position).getTitle());
        holder.tv_score.setText(distEntities.get(position).getScore());
        holder.tv_secname.setText(distEntities.get(position).getSummary());
        holder.tv_author.setText(distEntities.get(position).getAuthor());
        holder.tv_bq.setText("版权："+distEntities.get(position).getChannel_str());
        // The listener is replaced on each bind, and its captured position follows the row's
        // current item.
        holder.rl_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIBookClick.bookClick2(distEntities.get(position));
            }
        });

        return convertView;
    }

    class ViewHolder {
      TextView tv_name,tv_score,tv_secname,tv_author,tv_bq;
      ImageView imageView;
      RelativeLayout rl_book;
    }

}
