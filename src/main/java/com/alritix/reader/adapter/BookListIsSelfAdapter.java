/*
 * Shows book rows that either add a book to the user's shelf or open a book that is already on it,
 * then tells the host through IRef.ref. Each bind chooses one of two buttons from the entry's
 * isBookshelf flag. The add button calls addBookshelf and the other button calls getNovelInfo.
 * Both methods read the stored userId, build the same signed request map and call ApiServiceUtil.
 * On the success code they act and then call mIRef.ref(). Any refresh of the rows, with new flags,
 * depends on the host, because the adapter never changes mData itself.
 */
package com.alritix.reader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alritix.reader.IBookClick;
import com.alritix.reader.R;
import com.alritix.reader.inter.IRef;
import com.alritix.reader.model.BaseModel;
import com.alritix.reader.model.BookInfoEntity;
import com.alritix.reader.model.BookListEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.novelpackage.util.UtilityBusiness;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.TToast;
import com.alritix.reader.novelpackage.util.UtilityException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookListIsSelfAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RequestManager mRequestManager;


    private List<BookListEntity.DataBean> mData;
    IBookClick mIBookClick;
    IRef mIRef;

    public BookListIsSelfAdapter(Context context, List<BookListEntity.DataBean> mData, IBookClick mIBookClick, IRef mIRef) {
        this.mContext = context;
        this.mData = mData;
        mRequestManager = Glide.with(context);
        this.mIBookClick = mIBookClick;
        this.mIRef = mIRef;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout, item_book_is_self, serves every row since there is a single view type.
        return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book_is_self, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        NormalViewHolder mHolder = (NormalViewHolder) holder;

        mHolder.tv_name.setText(mData.get(position).getTitle());

        mHolder.tv_secname.setText(mData.get(position).getSummary());

        mHolder.tv_author.setText(mData.get(position).getAuthor());
        mHolder.tv_score.setText(mData.get(position).getScore());

        // The cover loads through Glide with a 20-pixel corner radius.
        Glide.with(mContext)
                .load(mData.get(position).getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(mHolder.imageView);
        mHolder.rl_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIBookClick.bookClick(mData.get(position));
            }
        });
        // "0" means the book is not on the shelf, so only the add button tv_isself is shown. Any
        // other value, null included, shows tv_isselfed. Calling equals on the literal avoids a
        // NullPointerException when the flag is null. Both branches set both views so that a
        // recycled row does not keep the previous book's state.
        if ("0".equals(mData.get(position).getIsBookshelf())) {
            mHolder.tv_isself.setVisibility(View.VISIBLE);
            mHolder.tv_isselfed.setVisibility(View.GONE);
        } else {
            mHolder.tv_isself.setVisibility(View.GONE);
            mHolder.tv_isselfed.setVisibility(View.VISIBLE);
        }


        // Shown for books already on the shelf. It fetches the book's info first and opens the
        // reader only if that request succeeds.
        mHolder.tv_isselfed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNovelInfo(mData.get(position).getId(), mData.get(position).getTitle(),
                        mData.get(position).getAuthor(), mData.get(position).getImg());
            }
        });
        // Shown for books not yet on the shelf. It adds the book by its id.
        mHolder.tv_isself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBookshelf(mData.get(position).getId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    private class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView idle, tv_name, tv_secname, tv_author, tv_score, tv_isself, tv_isselfed;
        RelativeLayout rl_book;
        ImageView imageView;

        public NormalViewHolder(View view) {

            super(view);

            tv_name = view.findViewById(R.id.tv_name);
            tv_secname = view.findViewById(R.id.tv_secname);

            imageView = view.findViewById(R.id.imageView);
            rl_book = view.findViewById(R.id.rl_book);
            tv_author = view.findViewById(R.id.tv_author);
            tv_isself = view.findViewById(R.id.tv_isself);
            tv_isselfed = view.findViewById(R.id.tv_isselfed);
            tv_score = view.findViewById(R.id.tv_score);


        }


    }


    /**
     * Requests this novel's info by id and, on success, opens it in the reader. The title, author
     * and image are taken from the list entry, not from the response.
     */
    private void getNovelInfo(String id, String title, String author, String img) {

        // userId comes from the private "login" preferences. If none is stored it is an empty
        // string, which is still signed and sent.
        SharedPreferences sp = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);

        String userId = sp.getString("userId", "");

        Map<String, String> paramMap = new HashMap<>();
        // callTime and sign come from SignatureUtils, and the signature is computed from userId.
        paramMap.put("callTime", SignatureUtils.timeStamp());
        paramMap.put("sign", SignatureUtils.signature(userId));

        paramMap.put("deviceId", DeviceUtils.getAndroidId(mContext));
        paramMap.put("versionNo", APKVersionCodeUtils.getVersionCode(mContext) + "");
        paramMap.put("moblieSdk", Build.VERSION.SDK_INT + "");

        paramMap.put("userId", userId);
        paramMap.put("id", id);

        ApiServiceUtil.getNovelInfo(mContext, paramMap).subscribe(new Subscriber<BookInfoEntity>() {
            @Override
            public void onCompleted(BookInfoEntity baseEntity) {
                // "10000" opens the book and "10001" shows the server's message. Any other code
                // does nothing.
                if ("10000".equals(baseEntity.getCode())) {
                    try {
                        BookBaseInfo bookBaseInfo = new BookBaseInfo();
                        // parseInt throws for an id that is not a decimal integer. The catch below
                        // then hands the exception to UtilityException, and neither toRead nor ref
                        // runs.
                        bookBaseInfo.bookId = Integer.parseInt(id);
                        bookBaseInfo.title = title;
                        bookBaseInfo.author = author;
                        bookBaseInfo.coverImg = img;

                        UtilityBusiness.toRead(mContext, bookBaseInfo);
                        // ref is called only after toRead, so the host is signalled once the
                        // reader has been launched.
                        mIRef.ref();


                    } catch (Exception e) {
                        UtilityException.catchException(e);
                    }
                } else if ("10001".equals(baseEntity.getCode())) {
                    TToast.show(mContext, baseEntity.getMessage());
                }
            }

            // Errors end here with no toast and no ref call, so the row stays as it was.
            @Override
            public void onError(String code, String msg) {

            }
        });

    }


    /**
     * Adds the book with this id to the user's shelf. It sends the same signed parameter set as
     * getNovelInfo.
     */
    private void addBookshelf(String id) {
        SharedPreferences sp = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);

        String userId = sp.getString("userId", "");

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("callTime", SignatureUtils.timeStamp());
        paramMap.put("sign", SignatureUtils.signature(userId));

        paramMap.put("versionNo", APKVersionCodeUtils.getVersionCode(mContext) + "");
        paramMap.put("moblieSdk", Build.VERSION.SDK_INT + "");
        paramMap.put("deviceId", DeviceUtils.getAndroidId(mContext));
        paramMap.put("userId", userId);
        paramMap.put("id", id);

        ApiServiceUtil.addBookshelf(mContext, paramMap).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseEntity) {
                // On "10000" a fixed success toast appears and mIRef.ref() signals the host.
                // "10001" shows the server's message instead, and any other code does nothing.
                if ("10000".equals(baseEntity.getCode())) {
                    TToast.show(mContext, "加入成功");
                    mIRef.ref();
                } else if ("10001".equals(baseEntity.getCode())) {
                    TToast.show(mContext, baseEntity.getMessage());
                }
            }

            // Errors are dropped, so neither a toast nor ref follows a failed add.
            @Override
            public void onError(String code, String msg) {
            }
        });
    }
}
