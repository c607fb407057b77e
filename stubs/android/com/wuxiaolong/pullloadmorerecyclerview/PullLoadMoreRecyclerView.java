// Stand-in for the PullLoadMoreRecyclerView library's widget (not served): a RecyclerView inside an
// androidx SwipeRefreshLayout (pull down: onRefresh) that calls onLoadMore when scrolled down to its
// last row, showing a footer text while it loads. The RecyclerView has the id android.R.id.list.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Load more is detected only under a LinearLayoutManager, and setLinearLayout is the only layout
 * setter, whereas the library also offers grid and staggered layouts. A load more starts only on a
 * downward scroll that shows the last row while no refresh or earlier load is pending. So
 * setPullLoadMoreCompleted must follow each onRefresh and onLoadMore.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mFooterView;
    private PullLoadMoreListener mPullLoadMoreListener;
    private boolean mIsLoadMore;

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setId(android.R.id.list);
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.parseColor("#666666"));
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setVisibility(GONE);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullLoadMoreListener != null) {
                    mPullLoadMoreListener.onRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !mIsLoadMore && !mSwipeRefreshLayout.isRefreshing() && isAtLastRow()) {
                    loadMore();
                }
            }
        });
    }

    private boolean isAtLastRow() {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0
                || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        return layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    private void loadMore() {
        if (mPullLoadMoreListener == null) {
            return;
        }
        mIsLoadMore = true;
        mFooterView.setVisibility(VISIBLE);
        mPullLoadMoreListener.onLoadMore();
    }

    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    public void setFooterViewText(CharSequence text) {
        mFooterView.setText(text);
    }

    /** Ends a refresh or a load of more rows; the next scroll to the end loads again. */
    public void setPullLoadMoreCompleted() {
        mIsLoadMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mFooterView.setVisibility(GONE);
    }

    /** Refreshes as a pull does: shows the spinner and calls onRefresh. */
    public void refresh() {
        if (mPullLoadMoreListener == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        mPullLoadMoreListener.onRefresh();
    }
}
