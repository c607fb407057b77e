/*
 * Binds reward-task entries into item2 list rows, each showing a title with progress, a remarks
 * line, a coin amount and an action button. getView reuses recycled rows through a tagged
 * ViewHolder. It builds the title for ids "10" to "18" and maps the status string to a button
 * image and label. Clicking the label or the image passes the row's entry to the IGiftTasksChecked
 * listener supplied at construction, which decides what to do with it.
 */
package com.alritix.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritix.reader.IGiftTasksChecked;
import com.alritix.reader.R;
import com.alritix.reader.model.GiftTasksEntity;

import java.util.List;

public class GiftTasksAdapter extends BaseAdapter {
    private Context mContext;
    private List<GiftTasksEntity.DataBean.ReadDataBean> distEntities;
    private WindowManager wm;
    private IGiftTasksChecked mITasksChecked;

    /**
     * The list is held by reference, and click handlers read from it at click time.
     */
    public GiftTasksAdapter(Context mContext, List<GiftTasksEntity.DataBean.ReadDataBean> distEntities, IGiftTasksChecked taskCheckedLintener) {
        this.mContext = mContext;
        this.distEntities = distEntities;
        this.mITasksChecked = taskCheckedLintener;
    }

    public int getCount() {
        return distEntities.size();// 返回数组的长度
    }

    public Object getItem(int i) {
        return distEntities.get(i);
    }

    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Inflate and cache the child views only when no recycled row is offered. Otherwise reuse
        // the ViewHolder kept in the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item2, null);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_secname = view.findViewById(R.id.tv_secname);
            holder.tv_con = view.findViewById(R.id.tv_con);
            holder.tv_qwc = view.findViewById(R.id.tv_qwc);
            holder.iv_qwc = view.findViewById(R.id.iv_qwc);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // getId() is dereferenced directly, so each entry needs a non-null id. Ids "10" to "18"
        // all build the same title, the name followed by progress in parentheses: name "Read",
        // successNum 2 and num 5 give "Read(2/5)". Any other id leaves tv_name with what a
        // recycled row last showed.
        if (distEntities.get(position).getId().equals("10")) {
            holder.tv_name.setText(distEntities.get(position).getName() + "(" + distEntities.get(position).getSuccessNum() + "/" + distEntities.get(position).getNum() + ")");
        } else if (distEntities.get(position).getId().equals("11")) {
            holder.tv_name.setText(distEntities.get(position).getName() + "(" + distEntities.get(position).getSuccessNum() + "/" + distEntities.get(position).getNum() + ")");
        } else if (distEntities.get(position).getId().equals("12")) {
            holder.tv_name.setText(distEntities.get(position).getName() + "(" + distEntities.get(position).getSuccessNum() + "/" + distEntities.get(position).getNum() + ")");
        } else if (distEntities.get(position).getId().equals("13")) {
            holder.tv_name.setText(distEntities.get(position).getName() + "(" + distEntities.get(position).getSuccessNum() + "/" + distEntities.get(position).getNum() + ")");
        } else if (distEntities.get(position).getId().equals("14")) {
            holder.tv_name.setText(distEntities.get(position).getName() + "(" + distEntities.get(position).getSuccessNum() + "/" + distEntities.get(position).getNum() + ")");
        } else if (distEntities.get(position).getId().equals("15")) {
            holder.tv_name.setText(distEntities.get(position).getName() + "(" + distEntities.get(position).getSuccessNum() + "/" + distEntities.get(position).getNum() + ")");
        } else if (distEntities.get(position).getId().equals("16")) {
            holder.tv_name.setText(distEntities.get(position).getName() + "(" + distEntities.get(position).getSuccessNum() + "/" + distEntities.get(position).getNum() + ")");
        } else if (distEntities.get(position).getId().equals("17")) {
            holder.tv_name.setText(distEntities.get(position).getName() + "(" + distEntities.get(position).getSuccessNum() + "/" + distEntities.get(position).getNum() + ")");
        } else if (distEntities.get(position).getId().equals("18")) {
            holder.tv_name.setText(distEntities.get(position).getName() + "(" + distEntities.get(position).getSuccessNum() + "/" + distEntities.get(position).getNum() + ")");
        }
        // Statuses "0" and "1" share the qwc_bg image and differ only in the label, "去完成" or
        // "立即领取". Status "2" switches to wc_bg with "已完成". Any other status leaves the recycled
        // button as it was.
        if ("0".equals(distEntities.get(position).getStatus())) {//未完成
            holder.iv_qwc.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.qwc_bg));
            holder.tv_qwc.setText("去完成");
        } else if ("1".equals(distEntities.get(position).getStatus())) {//已完成未领
            holder.iv_qwc.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.qwc_bg));
            holder.tv_qwc.setText("立即领取");
        } else if ("2".equals(distEntities.get(position).getStatus())) {
            holder.iv_qwc.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wc_bg));
            holder.tv_qwc.setText("已完成");
        }
        // Both the label and the image forward the whole entry for every status, including "2".
        // position is final so the anonymous class can capture it. The entry is looked up when the
        // click happens, so it is whatever sits at that index then.
        holder.tv_qwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITasksChecked.giftTasksChecked(distEntities.get(position));
            }
        });
        // A new listener replaces the one set on an earlier bind, so a recycled row never reports
        // the entry it showed before.
        holder.iv_qwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITasksChecked.giftTasksChecked(distEntities.get(position));
            }
        });
        holder.tv_secname.setText(distEntities.get(position).getRemarks());
        // Prefixes the coin value with a plus sign, e.g. goldCoins "50" shows "+50".
        holder.tv_con.setText("+"+distEntities.get(position).getGoldCoins());
        return view;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_secname;
        TextView tv_zz;
        TextView tv_qwc;
        TextView tv_con;
        ImageView iv_qwc;
    }
}
