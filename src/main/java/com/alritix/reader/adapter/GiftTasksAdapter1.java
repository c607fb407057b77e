/*
 * Binds invited-friend entries into item_hy rows. Each row shows an avatar, a name, a date, a
 * coin-claim button and three task slots. getView reuses recycled rows through a tagged
 * ViewHolder. It loads the avatar with Glide and turns the claim button on or off depending on
 * whether the coin value is "0". Each of the first three tasks toggles a pair of layouts between a
 * done view and a pending view. Tapping an active claim button passes the friend entry to the
 * IFriendTasks listener given at construction.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.alritix.reader.IFriendTasks;
import com.alritix.reader.R;
import com.alritix.reader.model.FriendEntity;

import java.util.List;

public class GiftTasksAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<FriendEntity.DataBean.FriendsArrBean> distEntities;
    private WindowManager wm;
    IFriendTasks mIFriendTasks;

    /**
     * The list is kept by reference and read again whenever a row is bound or clicked.
     */
    public GiftTasksAdapter1(Context mContext, List<FriendEntity.DataBean.FriendsArrBean> distEntities, IFriendTasks friendTasks) {
        this.mContext = mContext;
        this.distEntities = distEntities;
        mIFriendTasks = friendTasks;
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
        // Fifteen child views are found once per inflated row and cached in the tag, so recycled
        // rows skip every lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_hy, null);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_secname = view.findViewById(R.id.tv_secname);
            holder.tv_con = view.findViewById(R.id.tv_con);
            holder.tv_qwc = view.findViewById(R.id.tv_qwc);
            holder.iv_head = view.findViewById(R.id.iv_head);
            holder.iv_qwc = view.findViewById(R.id.iv_qwc);
            holder.rl_1_0 = view.findViewById(R.id.rl_1_0);
            holder.rl_1_1 = view.findViewById(R.id.rl_1_1);
            holder.rl_2_0 = view.findViewById(R.id.rl_2_0);
            holder.rl_2_1 = view.findViewById(R.id.rl_2_1);
            holder.rl_3_0 = view.findViewById(R.id.rl_3_0);
            holder.rl_3_1 = view.findViewById(R.id.rl_3_1);
            holder.tv1 = view.findViewById(R.id.tv_1);
            holder.tv2 = view.findViewById(R.id.tv_2);
            holder.tv3 = view.findViewById(R.id.tv_3);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        String avatar = distEntities.get(position).getAvatar();
        // An empty avatar shows the layout's default avatar in place of what a recycled row last
        // showed. A null avatar is not equal to "", so it still reaches load.
        if (!"".equals(avatar)) {
            // Remote avatars are cropped to a circle through CircleCrop. The default drawable in
            // the else branch is loaded without a transform.
            Glide.with(mContext).load(avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_head);
        } else {
            Glide.with(mContext).load(R.drawable.home_ic_avatar).into(holder.iv_head);
        }
        holder.tv_name.setText(distEntities.get(position).getName());
        holder.tv_secname.setText(distEntities.get(position).getCreated_at());
        // goldCoins is compared as a string. "0" gets the btn_coin_share_hui background, and its
        // listener is set to null so a recycled row cannot keep a click handler from an earlier
        // friend. Both branches show the same text, e.g. "0金币可领取".
        if ("0".equals(distEntities.get(position).getGoldCoins())) {
            holder.tv_con.setText(distEntities.get(position).getGoldCoins() + "金币可领取");
            holder.tv_con.setBackgroundResource(R.mipmap.btn_coin_share_hui);
            holder.tv_con.setOnClickListener(null);
        } else {
            holder.tv_con.setText(distEntities.get(position).getGoldCoins() + "金币可领取");
            holder.tv_con.setBackgroundResource(R.mipmap.btn_coin_share);
            // Only rows with a non-zero coin value report taps. The entry is read at click time
            // through the captured final position.
            holder.tv_con.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIFriendTasks.friendTasks(distEntities.get(position));
                }
            });
        }
        // Each friend must carry at least three tasks, or get(0) to get(2) throw
        // IndexOutOfBoundsException. Status "1" shows rl_1_0 with the credited amount, e.g.
        // goldCoins 100 gives "已到账100金币". Status "0" shows rl_1_1 instead.
        if ("1".equals(distEntities.get(position).getTasks().get(0).getStatus())) {//表示已完成--完成的布局
            holder.rl_1_0.setVisibility(View.VISIBLE);
            holder.rl_1_1.setVisibility(View.GONE);
            holder.tv1.setText("已到账" + distEntities.get(position).getTasks().get(0).getGoldCoins() + "金币");
        } else if ("0".equals(distEntities.get(position).getTasks().get(0).getStatus())) {//未完成--未完成的布局
            holder.rl_1_0.setVisibility(View.GONE);
            holder.rl_1_1.setVisibility(View.VISIBLE);
        }
        // The second task drives rl_2_0 and rl_2_1 in the same way. Any other status leaves both
        // layouts as a recycled row set them.
        if ("1".equals(distEntities.get(position).getTasks().get(1).getStatus())) {
            holder.rl_2_0.setVisibility(View.VISIBLE);
            holder.rl_2_1.setVisibility(View.GONE);
            holder.tv2.setText("已到账" + distEntities.get(position).getTasks().get(1).getGoldCoins() + "金币");
        } else if ("0".equals(distEntities.get(position).getTasks().get(1).getStatus())) {
            holder.rl_2_0.setVisibility(View.GONE);
            holder.rl_2_1.setVisibility(View.VISIBLE);
        }
        // The third task drives rl_3_0 and rl_3_1 in the same way.
        if ("1".equals(distEntities.get(position).getTasks().get(2).getStatus())) {
            holder.rl_3_0.setVisibility(View.VISIBLE);
            holder.rl_3_1.setVisibility(View.GONE);
            holder.tv3.setText("已到账" + distEntities.get(position).getTasks().get(2).getGoldCoins() + "金币");
        } else if ("0".equals(distEntities.get(position).getTasks().get(2).getStatus())) {
            holder.rl_3_0.setVisibility(View.GONE);
            holder.rl_3_1.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_secname;
        TextView tv_zz;
        TextView tv_qwc;
        TextView tv_con;
        TextView tv1, tv2, tv3;
        ImageView iv_qwc, iv_head;
        RelativeLayout rl_1_1, rl_2_1, rl_3_1, rl_1_0, rl_2_0, rl_3_0;
    }
}
