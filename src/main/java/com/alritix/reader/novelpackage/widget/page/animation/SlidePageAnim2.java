/*
 * Turns pages horizontally: both pages slide left or right together.
 */
package com.alritix.reader.novelpackage.widget.page.animation;

import android.content.Context;
import android.graphics.Canvas;

/**平移翻页：两页一起左右移动**/
public class SlidePageAnim2 extends PageAnimation2 {

    public SlidePageAnim2(int w, int h, Context context, OnPageChangeListener listener) {
        super(w, h, context, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float dis = mTouchX - mStartX;
        if (mDirection == Direction.NEXT) {
            // NEXT moves both pages only left, with the next page joined to the right of the
            // current one.
            dis = Math.min(dis, 0);
            canvas.drawBitmap(mCurBitmap, dis, 0, null);
            canvas.drawBitmap(mNextBitmap, dis + mScreenWidth, 0, null);
        } else {
            // PRE moves both pages only right, with the previous page entering from the left.
            dis = Math.max(dis, 0);
            canvas.drawBitmap(mNextBitmap, dis - mScreenWidth, 0, null);
            canvas.drawBitmap(mCurBitmap, dis, 0, null);
        }
    }
}
