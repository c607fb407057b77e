/*
 * Shows the user's bookshelf: a horizontal list of shelved novels, a horizontal list of recently
 * read novels, and a marquee of notice titles, with each list replaced by a placeholder layout
 * when it is empty. Both lists come from the same ApiServiceUtil.getBookshelf request, signed with
 * the userId stored in the "login" SharedPreferences. getBookshelf runs from onCreateView and also
 * fills the marquee, while refreshBookshelf runs from every onResume and updates only the two
 * lists. Placeholder and tv_ljck clicks go to the host activity through OnPoisionChangedListener,
 * and list item clicks come back through the IBookShelfClick1/IBookShelfClick2 callbacks to open
 * BookInfoActivity.
 */
package com.alritix.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alritix.reader.R;
import com.alritix.reader.activity.BookInfoActivity;
import com.alritix.reader.activity.HistoryNovelListActivity;
import com.alritix.reader.activity.SearchNovelActivity;
import com.alritix.reader.adapter.BookListItemName2Adapter;
import com.alritix.reader.adapter.BookListItemNameAdapter;
import com.alritix.reader.inter.IBookShelfClick1;
import com.alritix.reader.inter.IBookShelfClick2;
import com.alritix.reader.inter.OnPoisionChangedListener;
import com.alritix.reader.model.BookSelfEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.snap.ScrollLinearHelper;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.ChannelUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.TToast;
import com.alritix.reader.view.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookshelfFragment extends BaseFragment implements IBookShelfClick1, IBookShelfClick2 {

    private Activity mActivity;
    private View view;
    private OnPoisionChangedListener onPoisionChangedListener;
    List<BookSelfEntity.DataBean.NovelShelfBean> mData;
    LinearLayout ll_top1, ll_top2;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView1;
    private MarqueeView marqueeView;
    BookListItemNameAdapter bookListItemNameAdapter;
    BookListItemName2Adapter bookListItemName2Adapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity that also implements OnPoisionChangedListener; otherwise
        // one of these casts throws ClassCastException during attach.
        mActivity = (Activity) context;
        onPoisionChangedListener = (OnPoisionChangedListener) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        ll_top1 = view.findViewById(R.id.ll_top1);
        ll_top1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both empty-list placeholders and tv_ljck send the same value 1 to the host.
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            }
        });
        ll_top2 = view.findViewById(R.id.ll_top2);
        ll_top2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            }
        });
        mExpressContainerBanner = view.findViewById(R.id.express_container);
        // Starts empty so mData is non-null before the first server reply arrives.
        mData = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView1 = view.findViewById(R.id.recyclerView1);
        marqueeView = view.findViewById(R.id.marqueeView);
        // Layout managers are set here, before any reply attaches an adapter, because a
        // RecyclerView lays out nothing without one.
        initRecyclerView();
        initRecyclerView1();
        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchNovelActivity.class);
                startActivity(intent);

            }
        });
        view.findViewById(R.id.tv_more1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, HistoryNovelListActivity.class);
                // The two "more" links open the same HistoryNovelListActivity and differ only in
                // the "type" extra: "1" here, "0" for tv_more2.
                intent.putExtra("type", "1");
                startActivity(intent);

            }
        });
        view.findViewById(R.id.tv_more2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, HistoryNovelListActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_ljck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            }
        });
        // First load. onResume follows and calls refreshBookshelf, so on first display the shelf is
        // requested twice and the later reply replaces both adapters.
        getBookshelf();
        return view;
    }

    /**
     * Sets up the shelf list to scroll horizontally and attaches a ScrollLinearHelper to it;
     * initRecyclerView1 does the same for the recent list, each with its own helper instance.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        ScrollLinearHelper scrollLinearHelper = new ScrollLinearHelper();
        scrollLinearHelper.attachToRecyclerView(mRecyclerView);
    }

    private void initRecyclerView1() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView1.setLayoutManager(linearLayoutManager);
        ScrollLinearHelper scrollLinearHelper = new ScrollLinearHelper();
        scrollLinearHelper.attachToRecyclerView(mRecyclerView1);
    }

    /**
     * Skips the call when the layout has no marqueeView; otherwise it starts the marquee on the
     * given titles, and an empty list is passed straight through; item clicks are given a listener
     * that does nothing.
     */
    private void initMarqueeView(ArrayList<String> list) {
        if (marqueeView == null) {
            return;
        }
        marqueeView.startWithList(list);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs only when the fragment is shown again through hide/show, not on first creation;
            // it passes the app channel together with "banner" and "3" to getNewAdvert.
            getNewAdvert(ChannelUtils.getChannel(mActivity), "banner", "", "3", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the lists every time the fragment resumes, so books added or read in
        // BookInfoActivity or the history screens appear on return.
        refreshBookshelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getBookshelf() {
        // With no stored login, userId is "", and the request is still sent with that empty id and
        // a signature computed over it.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        Map<String, String> map = new HashMap<String, String>();
        // The server receives a timestamp, a signature, the app version code, the Android SDK
        // level, the Android id and the userId as string parameters.
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        map.put("userId", userId);

        ApiServiceUtil.getBookshelf(mActivity, map).subscribe(new Subscriber<BookSelfEntity>() {

            @Override
            public void onCompleted(BookSelfEntity bookSelfEntity) {
                // Only code "10000" updates the screen and "10001" shows the server message as a
                // toast; any other code, and every onError, leaves the existing lists and marquee
                // as they are.
                if ("10000".equals(bookSelfEntity.getCode())) {
                    mData = bookSelfEntity.getData().getNovel_shelf();
                    // An empty shelf hides the list and shows the ll_top1 placeholder instead; a
                    // non-empty one shows the list and hides the placeholder.
                    if (mData.size() == 0) {
                        ll_top1.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        ll_top1.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // Each reply builds a new adapter over the returned list instead of updating
                    // the old one, passing this fragment as the click callback.
                    bookListItemNameAdapter = new BookListItemNameAdapter(mActivity, mData, BookshelfFragment.this);
                    mRecyclerView.setAdapter(bookListItemNameAdapter);
                    // The recent list follows the same rule as the shelf list: for example, an
                    // empty novel_lately shows ll_top2 and hides mRecyclerView1.
                    if (bookSelfEntity.getData().getNovel_lately().size() == 0) {
                        ll_top2.setVisibility(View.VISIBLE);
                        mRecyclerView1.setVisibility(View.GONE);
                    } else {
                        ll_top2.setVisibility(View.GONE);
                        mRecyclerView1.setVisibility(View.VISIBLE);
                    }
                    bookListItemName2Adapter = new BookListItemName2Adapter(mActivity, bookSelfEntity.getData().getNovel_lately(), BookshelfFragment.this);
                    mRecyclerView1.setAdapter(bookListItemName2Adapter);
                    // Collects the notice titles in server order for the marquee; no notices gives
                    // an empty list.
                    ArrayList<String> list = new ArrayList<>();
                    for (int j = 0; j < bookSelfEntity.getData().getNoticeList().size(); j++) {
                        list.add(bookSelfEntity.getData().getNoticeList().get(j).getTitle());
                    }
                    initMarqueeView(list);
                } else if ("10001".equals(bookSelfEntity.getCode())) {
                    TToast.show(mActivity, bookSelfEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /**
     * Sends the same request as getBookshelf and applies the same visibility and adapter steps,
     * but does not touch the marquee, so the notice titles stay as first loaded.
     */
    private void refreshBookshelf() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        map.put("userId", userId);

        ApiServiceUtil.getBookshelf(mActivity, map).subscribe(new Subscriber<BookSelfEntity>() {

            @Override
            public void onCompleted(BookSelfEntity bookSelfEntity) {
                if ("10000".equals(bookSelfEntity.getCode())) {
                    // Replaces mData with the newly returned shelf list, so the new adapter and
                    // later size checks use the current reply.
                    mData = bookSelfEntity.getData().getNovel_shelf();
                    if (mData.size() == 0) {
                        ll_top1.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        ll_top1.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    bookListItemNameAdapter = new BookListItemNameAdapter(mActivity, mData, BookshelfFragment.this);
                    mRecyclerView.setAdapter(bookListItemNameAdapter);
                    if (bookSelfEntity.getData().getNovel_lately().size() == 0) {
                        ll_top2.setVisibility(View.VISIBLE);
                        mRecyclerView1.setVisibility(View.GONE);
                    } else {
                        ll_top2.setVisibility(View.GONE);
                        mRecyclerView1.setVisibility(View.VISIBLE);
                    }
                    bookListItemName2Adapter = new BookListItemName2Adapter(mActivity, bookSelfEntity.getData().getNovel_lately(), BookshelfFragment.this);
                    mRecyclerView1.setAdapter(bookListItemName2Adapter);
                } else if ("10001".equals(bookSelfEntity.getCode())) {
                    // On "10001" only the toast appears; the lists keep whatever the previous
                    // reply showed.
                    TToast.show(mActivity, bookSelfEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void bookShelfClick1(BookSelfEntity.DataBean.NovelShelfBean item) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }

    @Override
    public void bookShelfClick2(BookSelfEntity.DataBean.NovelLatelyBean item) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }
}
