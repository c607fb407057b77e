/*
 * Binds daily sign-in entries into list rows, inflating one item_day row per entry. getView reuses
 * a recycled row through the ViewHolder stored in its tag, then sets the icon and texts from the
 * entry's status string. Status "0" shows the coin amount and a day label, "1" shows a doubling
 * label, and "2" shows the coin amount and a claimed label.
 */
package com.alritix.reader.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritix.reader.R;
import com.alritix.reader.inter.IDaysChecked;
import com.alritix.reader.model.DaysEntity;

import java.util.List;

public class DaysAdapter extends BaseAdapter {
    private Context mContext;
    private List<DaysEntity.DataBean.SignInListBean> distEntities;
    private WindowManager wm;
    private IDaysChecked mITasksChecked;

    /**
     * Keeps the caller's list by reference, so getCount and getView read whatever that list holds
     * when the list view asks.
     */
    public DaysAdapter(Context mContext, List<DaysEntity.DataBean.SignInListBean> distEntities, IDaysChecked taskCheckedLintener) {
        this.mContext = mContext;
        this.distEntities = distEntities;
        this.mITasksChecked = taskCheckedLintener;
    }

    public int getCount() {
        return distEntities.size();// 返回数组的长度
    }

    public Object getItem(int position) {
        return distEntities.get(position);
    }

    /**
     * The position doubles as the id, so an entry's id changes whenever entries before it are
     * added or removed.
     */
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // With no row to recycle, inflate item_day and cache its child views in a ViewHolder set
        // as the tag. Later binds get those views back from the tag without searching the layout
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_day, null);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_c = view.findViewById(R.id.tv_c);
            holder.tv_ms = view.findViewById(R.id.tv_ms);
            holder.iv_head = view.findViewById(R.id.iv_head);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The literal is compared first, so a null status matches no branch. The row then keeps
        // whatever a recycled view last showed.
        if ("0".equals(distEntities.get(position).getStatus())) {
            holder.iv_head.setBackgroundResource(R.mipmap.wlq);
            holder.tv_c.setText("" + distEntities.get(position).getGoldCoin());
            holder.tv_c.setTextColor(mContext.getResources().getColor(R.color.nmb));
            // The label is the entry's type followed by the day character, e.g. type 3 gives "3天".
            holder.tv_name.setText(distEntities.get(position).getType() + "天");
            // 第七项使用单独的背景
            if (position == 6) {
                holder.iv_head.setBackgroundResource(R.mipmap.qd_close);
            }
        } else if ("1".equals(distEntities.get(position).getStatus())) {
            // This branch only swaps the icon and the label; tv_c keeps the text and color it
            // already had.
            holder.iv_head.setBackgroundResource(R.mipmap.zqlq);
            holder.tv_name.setText("可翻倍");
        } else if ("2".equals(distEntities.get(position).getStatus())) {//已领
            holder.iv_head.setBackgroundResource(R.mipmap.zq_bg1);
            holder.tv_c.setText("" + distEntities.get(position).getGoldCoin());
            holder.tv_c.setTextColor(mContext.getResources().getColor(R.color.nmb1));
            holder.tv_name.setText("已领");
        }
        Log.v("day1-----", "" + position);
        return view;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_ms;
        TextView tv_zz;
        TextView tv_ly;
        TextView tv_c;
        ImageView iv_head;
    }
}
