/*
 * Shows the signed-in user's messages in a pull-to-refresh, load-more list, fetching them page by
 * page with a signed request built from the userId stored in the "login" preferences. onCreate
 * wires the back button and the title, and initListView gives the adapter the shared list `datas`
 * and loads page 1. getMessage appends each successful page to `datas`, clearing it first when the
 * page is 1, and the adapter reads that same list. Tapping the title opens a dialog whose confirm
 * action calls setMessageStatus, and a successful reply reloads from page 1.
 */
package com.alritix.reader.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.BaseModel;
import com.alritix.reader.model.MessageEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.util.TToast;
import com.alritix.reader.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity {


    /**
     * Replaced each time deleteDialog() runs; the dialog's click listeners read it to dismiss
     * whichever dialog is current.
     */
    private CustomDialog deleteDialog;

    LinearLayout layout_about_container;
    private TextView title_name;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    MyAdapter myAdapter;
    /**
     * 1-based page number sent as "offset": onRefresh resets it to 1, onLoadMore raises it before
     * the request, and a failed request steps it back.
     */
    int page=1;
    /**
     * The adapter holds this exact list instance, so it is only changed in place with clear and
     * addAll; reassigning it would leave the adapter showing the old list.
     */
    List<MessageEntity.DataBean> datas;
    /**
     * Holds the most recently received page. It is a different list from the one the adapter
     * shows, so clearing it does not change what is displayed.
     */
    List<MessageEntity.DataBean> mData;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        layout_about_container = findViewById(R.id.layout_about_container);
        setStatusBar();
        title_name = findViewById(R.id.title_name);
        title_name.setText("我的消息");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initListView();

        title_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog();
            }
        });
    }

    private void initListView() {
        mPullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mData = new ArrayList<>();
        datas = new ArrayList<>();

        myAdapter = new MyAdapter(this, datas);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response handler clear `datas` before adding, so a
                // refresh replaces the list instead of appending to it.
                page=1;
                mData.clear();
                getMessage(page);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent. If page 3 fails, onError sets it back to 2,
                // so the next load-more asks for page 3 again.
                page++;
                getMessage(page);
            }
        });
        // Initial load. It runs after the adapter and listener are set, so the first response has
        // a list to fill.
        getMessage(page);
    }

    /**
     * Each row uses item_message and is bound as a NormalViewHolder, whatever the view type.
     */
    private class MyAdapter extends RecyclerView.Adapter {

        private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
        private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
        private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
        private static final int ITEM_VIEW_TYPE_VIDEO = 4;
        private static final int ITEM_VIEW_TYPE_VERTICAL_PIC_AD = 5;
        private static final int ITEM_VIEW_TYPE_NORMAL = 0;
        private static final int ITEM_VIEW_TYPE_LOAD_MORE = -1;

        // load more view count
        private static final int FOOTER_VIEW_COUNT = 1;

        private Context mContext;
        private List<MessageEntity.DataBean> mData;
        private RecyclerView mRecyclerView;
        private RequestManager mRequestManager;

        public MyAdapter(Context context, List<MessageEntity.DataBean> data) {
            mContext = context;
            mData = data;
            mRequestManager = Glide.with(context);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((NormalViewHolder) holder).tv_ly.setText(mData.get(position).getTitle());
            ((NormalViewHolder) holder).tv_time.setText(mData.get(position).getCreated_at());
            ((NormalViewHolder) holder).tv_content.setText(mData.get(position).getBody());
            // Status "0" shows the iv_status marker, and any other value hides it. Both branches
            // are needed because holders are recycled, and without the else a reused row would
            // keep the marker.
            if("0".equals(mData.get(position).getStatus())){
                ((NormalViewHolder) holder).iv_status.setVisibility(View.VISIBLE);
            }else{
                ((NormalViewHolder) holder).iv_status.setVisibility(View.GONE);

            }
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when there is no list instead of throwing.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The default implementation returns 0 for every position, so there is one view type
            // and the cast in onBindViewHolder always holds.
            return super.getItemViewType(position);
        }

        private class NormalViewHolder extends RecyclerView.ViewHolder {
            TextView tv_ly;
            TextView tv_time;
            TextView tv_content;
            ImageView iv_status;
            RelativeLayout rl_item;

            public NormalViewHolder(View itemView) {
                super(itemView);
                tv_ly = itemView.findViewById(R.id.tv);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_content = itemView.findViewById(R.id.tv_content);
                iv_status = itemView.findViewById(R.id.iv_status);

            }
        }
    }

    /**
     * Passes layout_about_container, so onCreate must call it only after that view has been looked
     * up.
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    private void getMessage(final int page){
        //获取本地的userId
        SharedPreferences sp1 = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp1.getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId",userId);
        // The offset value is the page number, not an item index. For page 3 the request carries
        // offset "3" and limit "10".
        map.put("offset",page+"");
        map.put("limit","10");
        ApiServiceUtil.getMessage(this,map).subscribe(new Subscriber<MessageEntity>() {
            @Override
            public void onCompleted(MessageEntity messageEntity) {
                // The refresh and load-more indicator is stopped before the code is checked, on
                // both success and error, so it never stays spinning.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // "10000" means success and "10001" shows the server's message; any other code
                // only stops the indicator.
                if("10000".equals(messageEntity.getCode())){
                    // Compares the final parameter captured for this request, not the field, so
                    // each response is judged by the page it actually asked for.
                    if(page==1){
                        datas.clear();
                    }
                    mData=messageEntity.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();

                }else if("10001".equals(messageEntity.getCode())){
                    TToast.show(MessageActivity.this, messageEntity.getMessage());

                }
            }

            @Override
            public void onError(String code, String message) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                TToast.show(MessageActivity.this, message);
                // The failed page is asked for again on the next load.
                if (page > 1) {
                    // The parameter shadows the field, so the outer-class qualifier is needed to
                    // write the field. Page 1 is never stepped back below 1.
                    MessageActivity.this.page = page - 1;
                }
            }
        });
    }


    /**
     * Sends the same signed identity without paging fields. On success it resets to page 1 and
     * reloads, so every row shows its updated status; an error leaves the list unchanged.
     */
    private void setMessageStatus(){
        //获取本地的userId
        SharedPreferences sp1 = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp1.getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId",userId);
        ApiServiceUtil.setMessageStatus(this,map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if("10000".equals(baseModel.getCode())){
                    page=1;
                    mData.clear();
                    getMessage(page);
                }else if("10001".equals(baseModel.getCode())){
                    TToast.show(MessageActivity.this, baseModel.getMessage());

                }
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    public void deleteDialog() {
        // The same inflated view is handed to CustomDialog and then used to attach the button
        // listeners, so the listeners act on the rows actually shown.
        View view = getLayoutInflater().inflate(R.layout.dialog_deletefile, null);
        deleteDialog = new CustomDialog(MessageActivity.this, R.style.customDialog,
                R.layout.dialog_deletefile, view);

        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setCancelable(true);
        deleteDialog.show();


        // Starts the status request and dismisses the dialog at once, without waiting for the
        // reply; the list refreshes later in the request's callback.
        view.findViewById(R.id.rl_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMessageStatus();
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }

            }
        });

        // Only closes the dialog and sends no request.
        view.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
    }

}
