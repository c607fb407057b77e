/*
 * Snaps a linear list when a scroll settles. findSnapView picks the first visible item if at least
 * half of it shows, otherwise the next one, and picks nothing once the last item is fully visible.
 * calculateDistanceToFinalSnap then scrolls that item's start onto the padded start edge. The
 * orientation helpers are cached and rebuilt when the layout manager changes.
 */
package com.alritix.reader.snap;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a list so that, when a scroll ends, the item nearest the start edge lines up with it.
 */
public class ScrollLinearHelper extends LinearSnapHelper {
    /**
     * Cached per orientation and rebuilt when a different layout manager is passed.
     */
    private OrientationHelper mHorizontalHelper;
    private OrientationHelper mVerticalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // The distance from the target's start to the padded start. Example: an item at 40
            // with padding 16 scrolls 24.
            out[0] = distanceToStart(targetView, getHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getHelper(layoutManager));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            // Other layout managers use LinearSnapHelper's own choice.
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        // At the end of the list nothing snaps back.
        if (first == RecyclerView.NO_POSITION
                || linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }
        View firstView = layoutManager.findViewByPosition(first);
        OrientationHelper helper = getHelper(layoutManager);
        // The first item's end, measured from the list's start. If at least half the item is still
        // showing it snaps back to it. Example: a 300 px item ending at 120 is under half, so the
        // next item is chosen.
        if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2) {
            return firstView;
        }
        // Null when that position is not laid out, and then nothing snaps.
        return layoutManager.findViewByPosition(first + 1);
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Negative when the item starts before the padded edge, which scrolls the list back.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollHorizontally()) {
            if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
                mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            return mHorizontalHelper;
        }
        if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }
}
