/*
 * Backs a ListView of mall sections built from LabelBean entries. Each section is either a titled
 * horizontal strip of books or an ad slot. getView reuses row views through a ViewHolder stored in
 * the view's tag, then either shows the ad container or builds a new BookListMallBottomAdapter for
 * the section's book list. Book taps reach IBookClick3 through that inner adapter, and "more" taps
 * reach IMallPoiChecked with the section's id and name. loadExpressAd fetches one banner express
 * ad through the ad SDK, renders it and places the rendered view into a given container, keeping
 * the ad and its load time in shared fields.
 */
package com.alritix.reader.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alritix.reader.AD.TTAdManagerHolder;
import com.alritix.reader.IBookClick3;
import com.alritix.reader.IMallPoiChecked;
import com.alritix.reader.R;
import com.alritix.reader.model.LabelBean;

import java.util.List;

public class NewBookMallAdapter extends BaseAdapter {
    private Activity mContext;
    private List<LabelBean> distEntities;
    IBookClick3 mIBookClick;
    IMallPoiChecked mIPoiChecked;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    private long startTime = 0;

    /**
     * Creates the ad loader for this activity from TTAdManagerHolder and asks the holder to
     * request any permissions it needs; both happen once per adapter.
     */
    public NewBookMallAdapter(Activity context,
                           List<LabelBean> data, IBookClick3 iBookClick, IMallPoiChecked iPoiChecked) {
        mContext = context;
        distEntities = data;
        this.mIBookClick = iBookClick;
        this.mIPoiChecked = iPoiChecked;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
    }


    /**
     * The list must not be null: size() is called directly, unlike the null-checked counts in the
     * RecyclerView adapters.
     */
    @Override
    public int getCount() {
        return distEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return distEntities.get(i);
    }

    /**
     * The position serves as the id, so an entry's id changes if entries before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // On first use a row inflates item_mall and looks up its views once; later calls take the
        // holder back from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall, null);
            holder.recyclerView = convertView.findViewById(R.id.recyclerView);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_more = convertView.findViewById(R.id.tv_more);
            holder.express_container = convertView.findViewById(R.id.express_container);
            holder.ll = convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An entry with id "0" shows the ad container instead of a book row
        if ("0".equals(distEntities.get(position).getId())) {
            // Both views are set in both branches because a recycled row may last have shown the
            // other kind of section.
            holder.express_container.setVisibility(View.VISIBLE);
            holder.ll.setVisibility(View.GONE);
        } else {
            holder.express_container.setVisibility(View.GONE);
            holder.ll.setVisibility(View.VISIBLE);
            // A new horizontal layout manager and inner adapter are built on every call, so the
            // strip always shows the list of the section now at this position.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(manager);
            BookListMallBottomAdapter adapter = new BookListMallBottomAdapter(mContext, distEntities.get(position).getList(), mIBookClick);
            holder.recyclerView.setAdapter(adapter);
            // The section name labels the strip; the same name and the section id are what a
            // "more" tap reports.
            holder.tv_name.setText(distEntities.get(position).getName());

            holder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the id and name when the tap happens, using the position captured when
                    // the row was bound.
                    mIPoiChecked.poiMallChecked(distEntities.get(position).getId(), distEntities.get(position).getName());
                }
            });
        }
        return convertView;
    }

    /**
     * Empties the container first, so an earlier ad is gone while the new one loads.
     */
    private void loadExpressAd(String codeId, final FrameLayout mExpressContainer) {
        mExpressContainer.removeAllViews();
        // Requests exactly one ad for the given code id, with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // After a load error the container stays empty.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns early and leaves the container as it was cleared.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used. It and startTime are held in fields, so a later load
                // replaces both.
                mTTAd = ads.get(0);
                startTime = System.currentTimeMillis();
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Logs the milliseconds from ad load to render failure; the container is
                        // left empty.
                        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Logs the milliseconds since load, then swaps the container's contents
                        // for the rendered view.
                        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                        Toast.makeText(mContext, "\u6e32\u67d3\u6210\u529f", Toast.LENGTH_SHORT).show();
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);
                    }
                });
                //调用render开始渲染广告
                mTTAd.render();
            }
        });

    }


    class ViewHolder {
        RecyclerView recyclerView;
        LinearLayout ll;
        TextView tv_name, tv_more;
        FrameLayout express_container;
    }

}
