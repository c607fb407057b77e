/*
 * Feeds a RecyclerView with message rows plus one trailing footer that reports loading state.
 * Positions below datas.size() bind a message's title, time and body. The position at datas.size()
 * binds the footer, whose text depends on hasMore. When hasMore is false the footer shows a
 * no-more-data message, and after 500 ms it hides itself, sets fadeTips and flips hasMore back to
 * true. Callers append pages with updateList, which also triggers the redraw, and can read
 * isFadeTips.
 */
package com.alritix.reader.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alritix.reader.R;
import com.alritix.reader.model.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MessageEntity.DataBean> datas;
    private Context context;
    /**
     * View type ids: 0 for a message row, 1 for the single footer.
     */
    private int normalType = 0;
    private int footType = 1;
    /**
     * hasMore decides the footer text; fadeTips is set only once the no-more footer has hidden
     * itself.
     */
    private boolean hasMore = true;
    private boolean fadeTips = false;
    /**
     * Bound to the main looper, so the delayed footer hide runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MyAdapter(List<MessageEntity.DataBean> datas, Context context, boolean hasMore) {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
    }

    // 多出的一项为底部提示
    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    /**
     * Returns the footer's position, not the last message's: with 5 messages it returns 5, while
     * the last message sits at 4.
     */
    public int getRealLastPosition() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is the footer, e.g. with 3 messages getItemCount is 4 and
        // position 3 gets footType.
        if (position == getItemCount() - 1) {
            return footType;
        }
        return normalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            // Rows are inflated without a parent, so the RecyclerView supplies their layout
            // parameters.
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.item_message, null));
        } else {
            return new FootHolder(LayoutInflater.from(context).inflate(R.layout.footview, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder) {
            ((NormalHolder) holder).textView.setText(datas.get(position).getTitle());
            ((NormalHolder) holder).tv_time.setText(datas.get(position).getCreated_at());
            ((NormalHolder) holder).tv_content.setText(datas.get(position).getBody());
        } else {
            // The footer is made visible on every bind, which undoes a hide from an earlier
            // delayed run. With an empty list the text is left unchanged.
            FootHolder fh = (FootHolder) holder;
            fh.tips.setVisibility(View.VISIBLE);
            if (hasMore == true) {
                fadeTips = false;
                if (datas.size() > 0) {
                    fh.tips.setText("正在加载更多...");
                }
            } else {
                if (datas.size() > 0) {
                    fh.tips.setText("没有更多数据了");
                    // After 500 ms the footer is hidden and fadeTips becomes true. hasMore is
                    // reset to true, so the next footer bind shows the loading text unless
                    // updateList passes false again.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((FootHolder) holder).tips.setVisibility(View.GONE);
                            fadeTips = true;

                            hasMore = true;
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Stays false while more data is expected and becomes true after the no-more footer has faded.
     */
    public boolean isFadeTips() {
        return fadeTips;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private TextView tv_time;
        private TextView tv_content;

        public NormalHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.tv);
            this.tv_time = view.findViewById(R.id.tv_time);
            this.tv_content = view.findViewById(R.id.tv_content);
        }
    }

    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tips;

        public FootHolder(View view) {
            super(view);
            tips = view.findViewById(R.id.tips);
        }
    }

    /**
     * Replaces the list with a new empty one without notifying. The caller's original list is no
     * longer touched, and the view refreshes on the next updateList.
     */
    public void resetDatas() {
        datas = new ArrayList<>();
    }

    /**
     * Appends rather than replacing, so a new first page needs resetDatas first. A null page still
     * updates hasMore and refreshes the footer.
     */
    public void updateList(List<MessageEntity.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }
}
