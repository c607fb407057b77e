// Stand-in for the XTabLayout library's widget (not served): a row of clickable text tabs; tied to a
// ViewPager, selecting a tab shows its page and turning the page selects its tab.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelectedTab;
    private int mMode = MODE_FIXED;
    private ViewPager mViewPager;
    private OnTabSelectedListener mOnTabSelectedListener;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the scroll view sees attrs; none of the library's own styling attributes is read, so
     * text colors and size are fixed and no indicator is drawn, unlike XTabLayout, which styles
     * itself from the layout.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        mMode = mode;
        for (Tab tab : mTabs) {
            tab.mView.setLayoutParams(tabLayoutParams());
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    /** Makes one tab per page (titled by the adapter) and keeps tabs and pages in step. */
    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
            if (viewPager.getCurrentItem() < mTabs.size()) {
                selectTab(mTabs.get(viewPager.getCurrentItem()));
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mViewPager == viewPager && position < mTabs.size()) {
                    selectTab(mTabs.get(position));
                }
            }
        });
    }

    public Tab newTab() {
        return new Tab();
    }

    /** Adds at the end; the first tab added is selected. */
    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, tabLayoutParams());
        if (mSelectedTab == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        mTabs.clear();
        mTabStrip.removeAllViews();
        mSelectedTab = null;
    }

    private void selectTab(Tab tab) {
        Tab previous = mSelectedTab;
        if (previous == tab) {
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        if (previous != null) {
            previous.showSelected(false);
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabUnselected(previous);
            }
        }
        tab.showSelected(true);
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(tab);
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition
                && mViewPager.getAdapter() != null && tab.mPosition < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
    }

    public class Tab {
        private final TextView mView;
        private int mPosition = -1;

        /**
         * Each tab here is a bare TextView added straight to the strip, whereas XTabLayout builds
         * a tab view that holds the text.
         */
        Tab() {
            mView = new TextView(getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setTextSize(16);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mView.setPadding(padding, 0, padding, 0);
            mView.setClickable(true);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPosition >= 0) {
                        selectTab(Tab.this);
                    }
                }
            });
            showSelected(false);
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        private void showSelected(boolean selected) {
            mView.setSelected(selected);
            mView.setTextColor(Color.parseColor(selected ? "#E5533C" : "#666666"));
            mView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
