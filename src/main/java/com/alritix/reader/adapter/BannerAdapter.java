package com.alritix.reader.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alritix.reader.R;
import com.alritix.reader.activity.BookInfoActivity;
import com.alritix.reader.model.BannerBean;

import java.util.List;

/**
 * Pager over banner images that appears endless: it reports a huge count and wraps every position
 * back onto the banner list.
 */
public class BannerAdapter extends PagerAdapter {

    private List<BannerBean> avdEntitys;
    private Context mContext;

    public BannerAdapter(List<BannerBean> data, Context context){
        mContext = context;
        avdEntitys = data;
    }

    @Override
    public int getCount() {
        // Pager positions go far past the list size; instantiateItem maps them back with a modulo.
        // An empty list has no pages, so that modulo never divides by zero.
        return avdEntitys.isEmpty() ? 0 : Integer.MAX_VALUE;//无限循环
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext,R.layout.homepage_banner,null);//填充布局
        ImageView imageView = view.findViewById(R.id.bannerImage);
        // With 3 banners, position 7 shows index 1. getCount keeps an empty list from reaching
        // here.
        final BannerBean avdEntity = avdEntitys.get(position % avdEntitys.size());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mContext, BookInfoActivity.class);
                // A tap opens the book info screen with the banner's novel id under "id".
                intent.putExtra("id",avdEntity.getNovelId());
                mContext.startActivity(intent);
            }
        });
        Glide.with(mContext).load(avdEntity.getUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(imageView);
        container.addView(view);//添加到container
        return view;
    }
}
