/*
 * Lists labels as item_lable rows, each with an image and a name, recycling rows through a
 * ViewHolder kept in the view's tag. A tap on a row's book area opens NovelListActivity for that
 * label, passing its id and name as extras.
 */
package com.alritix.reader.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alritix.reader.R;
import com.alritix.reader.activity.NovelListActivity;
import com.alritix.reader.model.LabelManBean;

import java.util.List;

public class BookLableListAdapter extends BaseAdapter {

    private Context mContext;
    private List<LabelManBean> distEntities;

    public BookLableListAdapter(Context context, List<LabelManBean> mData) {
        this.mContext = context;
        this.distEntities = mData;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the constructor must be given a non-null list.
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
        // Inflation and view lookups happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lable, null);
            holder.tv_name=convertView.findViewById(R.id.tv_name);
            holder.rl_book=convertView.findViewById(R.id.rl_book);
            holder.iv_head=convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            // Loads the label's image with corners rounded to a 20-pixel radius; the new request
            // replaces the recycled ImageView's earlier one.
            Glide.with(mContext).load(distEntities.get(position).getUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(holder.iv_head);

        holder.tv_name.setText(distEntities.get(position).getName());
        // A listener is set on every bind, so the captured position always matches the label this
        // row currently shows.
        holder.rl_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mContext, NovelListActivity.class);
                // The id and name go under the keys "id" and "name", which the opened screen must
                // read by those same keys.
                intent.putExtra("id",distEntities.get(position).getId());
                intent.putExtra("name",distEntities.get(position).getName());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
      TextView tv_name,tv_score;
      ImageView iv_head;
      RelativeLayout rl_book;
    }

}
