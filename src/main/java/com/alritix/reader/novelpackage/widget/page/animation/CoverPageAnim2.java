/*
 * Draws a cover turn: the current page slides left off the next page for NEXT, or the previous
 * page slides in over the current one for PRE, with a dark strip along the moving edge.
 */
package com.alritix.reader.novelpackage.widget.page.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**覆盖翻页：当前页盖在下一页上滑走**/
public class CoverPageAnim2 extends PageAnimation2 {

    private final Paint mShadowPaint = new Paint();

    public CoverPageAnim2(int w, int h, Context context, OnPageChangeListener listener) {
        super(w, h, context, listener);
        // Translucent black for the shadow strip.
        mShadowPaint.setColor(Color.argb(60, 0, 0, 0));
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float dis = mTouchX - mStartX;
        if (mDirection == Direction.NEXT) {
            // Clamped so the current page only ever moves left; dragging right of the start point
            // shows the page at rest.
            dis = Math.min(dis, 0);
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
            canvas.drawBitmap(mCurBitmap, dis, 0, null);
            // The shadow follows the moving page's right edge. Example: width 1080 dragged 300
            // left puts the strip from 780 to 792.
            drawShadow(canvas, mScreenWidth + dis);
        } else {
            dis = Math.max(dis, 0);
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            // The incoming page's right edge sits at dis, so it covers the current page from the
            // left.
            canvas.drawBitmap(mNextBitmap, dis - mScreenWidth, 0, null);
            drawShadow(canvas, dis);
        }
    }

    private void drawShadow(Canvas canvas, float x) {
        // A 12 px wide strip over the full height.
        canvas.drawRect(x, 0, x + 12, mScreenHeight, mShadowPaint);
    }
}
