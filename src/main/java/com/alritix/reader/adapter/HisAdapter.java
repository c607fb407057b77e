/*
 * Shows a list of plain strings, one search_history_item row per string, with each string set as
 * that row's only text.
 */
package com.alritix.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alritix.reader.R;

import java.util.List;

public class HisAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> distEntities;
    private WindowManager wm;

    /**
     * The list is kept by reference, so getCount and getView reflect the caller's current
     * contents.
     */
    public HisAdapter(Context mContext, List<String> distEntities) {
        this.mContext = mContext;
        this.distEntities = distEntities;
    }

    public int getCount() {
        return distEntities.size();// 返回数组的长度
    }

    public Object getItem(int position) {
        return distEntities.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // The first bind inflates the row and stores its ViewHolder in the tag. Later binds reuse
        // that row and only set its text.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.search_history_item, null);
            holder.tv_name = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Text is set on every bind, including for recycled rows, so a row never shows an earlier
        // string.
        holder.tv_name.setText(distEntities.get(position));
        return view;
    }

    class ViewHolder {
        TextView tv_name;

    }
}
