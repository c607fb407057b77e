/*
 * Switches which fragment of a fixed list is visible in one container, driven by the checks of a
 * RadioGroup. The constructor registers itself as the group's listener and shows the starting tab.
 * Each later check is mapped by indexOf to a button position and handed to showTab. showTab adds
 * the chosen fragment on its first use and hides every other added fragment, all in one
 * transaction. The fragment list must be in the same order as the group's radio buttons.
 */
package com.alritix.reader.util;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Shows in the container the fragment at the index of the checked radio button in the group
 * (counting radio buttons only), and keeps the others hidden. With none checked, the first tab shows.
 */
public class FragmentTabUtils implements RadioGroup.OnCheckedChangeListener {

    private final FragmentManager mFragmentManager;
    /**
     * Position i belongs to the i-th RadioButton child of the group; a fragment is added to the
     * manager only the first time its tab is shown.
     */
    private final List<Fragment> mFragments;
    private final int mContainerId;

    public FragmentTabUtils(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
        mFragmentManager = fragmentManager;
        mFragments = fragments;
        mContainerId = containerId;
        radioGroup.setOnCheckedChangeListener(this);
        int index = indexOf(radioGroup, radioGroup.getCheckedRadioButtonId());
        showTab(index < 0 ? 0 : index);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = indexOf(group, checkedId);
        // A checkedId of -1, as sent when the group's check is cleared, or an id that is not one
        // of the group's radio buttons gives -1, and the current tab then stays on screen.
        if (index >= 0) {
            showTab(index);
        }
    }

    private int indexOf(RadioGroup group, int checkedId) {
        int index = 0;
        // Non-radio children such as dividers are skipped without being counted: for the children
        // [button A, divider, button B], B maps to 1.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == checkedId) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    private void showTab(int index) {
        // With fewer fragments than buttons, a tab beyond the end of the list leaves the screen
        // unchanged.
        if (index >= mFragments.size()) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(mContainerId, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // Commits at once rather than queueing, so the tab is visible when this returns, and does
        // not throw when the activity's state is already saved.
        ft.commitNowAllowingStateLoss();
    }
}
