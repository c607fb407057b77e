/*
 * Turns pages vertically: both pages move together, the next page rising from below the current
 * one or the previous page coming down from above.
 */
package com.alritix.reader.novelpackage.widget.page.animation;

import android.content.Context;
import android.graphics.Canvas;

/**上下滚动：两页一起上下移动，下一页从底部进来**/
public class ScrollPageAnim2 extends PageAnimation2 {

    public ScrollPageAnim2(int w, int h, int marginWidth, int marginHeight, Context context, OnPageChangeListener listener) {
        super(w, h, marginWidth, marginHeight, context, listener);
    }

    @Override
    protected int[] getScrollDistance() {
        // The vertical counterpart of the base distance, using the view height. Example: height
        // 1800, start 1500, touch 900, NEXT gives 1500 − 1800 − 900 = −1200, ending one height
        // above the start.
        int dy;
        if (isCancel) {
            dy = (int) (mStartY - mTouchY);
        } else if (mDirection == Direction.NEXT) {
            dy = (int) (mStartY - mViewHeight - mTouchY);
        } else {
            dy = (int) (mStartY + mViewHeight - mTouchY);
        }
        return new int[]{0, dy};
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float dis = mTouchY - mStartY;
        canvas.save();
        // Clipped to the content area so pages moving past do not draw into the margins.
        canvas.clipRect(mMarginWidth, mMarginHeight, mMarginWidth + mViewWidth, mMarginHeight + mViewHeight);
        if (mDirection == Direction.NEXT) {
            // NEXT moves the pages only upward; a downward drag leaves them at rest.
            dis = Math.min(dis, 0);
            canvas.drawBitmap(mCurBitmap, mMarginWidth, mMarginHeight + dis, null);
            // The next page is joined directly below the current one.
            canvas.drawBitmap(mNextBitmap, mMarginWidth, mMarginHeight + dis + mViewHeight, null);
        } else {
            dis = Math.max(dis, 0);
            // PRE moves the pages only downward, with the previous page directly above.
            canvas.drawBitmap(mNextBitmap, mMarginWidth, mMarginHeight + dis - mViewHeight, null);
            canvas.drawBitmap(mCurBitmap, mMarginWidth, mMarginHeight + dis, null);
        }
        canvas.restore();
    }
}
