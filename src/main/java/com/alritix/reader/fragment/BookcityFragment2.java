/*
 * Builds a tabbed book-mall screen: onCreateView inflates the layout and wires the search button,
 * then getLabel builds four fixed labels with ids "0" to "3" and hands them to bindData. bindData
 * turns each label into one child fragment and one tab, and puts the fragments in a ViewPager
 * through MyViewPagerAdapter. allLists is shared state: it supplies the tab titles and the
 * id-to-position lookup that poiChecked uses to switch page. mFragmentArrays and allLists must
 * stay the same length and order, because the adapter takes pages from one and titles from the
 * other by the same position.
 */
package com.alritix.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.alritix.reader.IPoiChecked;
import com.alritix.reader.R;
import com.alritix.reader.activity.SearchNovelActivity;
import com.alritix.reader.model.LabelEntity;

import java.util.ArrayList;
import java.util.List;

public class BookcityFragment2 extends BaseFragment implements IPoiChecked {
    List<LabelEntity.DataBean> lists;
    List<LabelEntity.DataBean> allLists;
    private Activity mActivity;
    private View view;
    private XTabLayout tabLayout;
    private List<Fragment> mFragmentArrays;
    private ViewPager viewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws ClassCastException at attach time;
        // mActivity is later used as the Context for the search Intent.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_mall, container, false);
        // A fresh list on every onCreateView means a recreated view starts empty, so getLabel's
        // addAll does not pile up duplicate tabs.
        allLists = new ArrayList<>();
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchNovelActivity.class);
                startActivity(intent);
            }
        });
        // Runs synchronously and ends in bindData, so tabLayout and viewPager must already be
        // found above this call.
        getLabel();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the labels locally, with no network request: four entries in fixed order, ids "0" to
     * "3", copied into allLists.
     */
    private void getLabel() {
        lists = new ArrayList<>();
        LabelEntity.DataBean dataBean = new LabelEntity.DataBean();
        dataBean.setId("0");
        dataBean.setName("精选");
        LabelEntity.DataBean dataBean1 = new LabelEntity.DataBean();
        dataBean1.setId("1");
        dataBean1.setName("男生");
        LabelEntity.DataBean dataBean2 = new LabelEntity.DataBean();
        dataBean2.setId("2");
        dataBean2.setName("女生");
        LabelEntity.DataBean dataBean3 = new LabelEntity.DataBean();
        dataBean3.setId("3");
        dataBean3.setName("分类");
        lists.add(dataBean);
        lists.add(dataBean1);
        lists.add(dataBean2);
        lists.add(dataBean3);
        allLists.addAll(lists);
        bindData();

    }

    private void bindData() {

        tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        mFragmentArrays = new ArrayList<>();
        // Maps each label id to its page fragment; an id outside "0" to "3" adds no fragment,
        // which would leave mFragmentArrays shorter than allLists and shift titles against pages.
        for (int i = 0; i < allLists.size(); i++) {
            if (allLists.get(i).getId().equals("0")) {
                mFragmentArrays.add(new BookChoiceFragment());
            } else if (allLists.get(i).getId().equals("1")) {
                mFragmentArrays.add(new BookChoiceMFragment());
            } else if (allLists.get(i).getId().equals("2")) {
                mFragmentArrays.add(new BookChoiceWFragment());
            } else if (allLists.get(i).getId().equals("3")) {
                mFragmentArrays.add(new BookChoiceLableragment());
            }
        }
        // The child fragment manager makes the pages belong to this fragment, so they are saved
        // and destroyed along with it.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds tabs from getPageTitle; the tabs are then cleared and rebuilt
        // from the same names below, so their text and order stay identical.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Keeps the pager in step when a tab is tapped directly.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        tabLayout.removeAllTabs();
        for (int i = 0; i < allLists.size(); i++) {
            XTabLayout.Tab tab = tabLayout.newTab();
            tab.setText(allLists.get(i).getName());
            tabLayout.addTab(tab);
        }
    }


    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            // With this behaviour only the page on screen reaches RESUMED; neighbouring pages kept
            // by the pager stop at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in bindData, so each position always maps to the same
            // fragment object.
            return mFragmentArrays.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentArrays.size();
        }

        //此方法用来显示tab上的名字
        @Override
        public CharSequence getPageTitle(int position) {
            return allLists.get(position).getName();
        }

    }

    @Override
    public void poiChecked(String checkedPoiID) {
        // Scans every label for the given id; the loop does not stop at the first match, so with
        // duplicate ids the last one wins, and an unknown id leaves the page unchanged. Example:
        // "2" matches index 2, so the pager moves to the third page.
        for (int j = 0; j < allLists.size(); j++) {
            if (allLists.get(j).getId().equals(checkedPoiID)) {
                viewPager.setCurrentItem(j);
            }
        }
    }
}
