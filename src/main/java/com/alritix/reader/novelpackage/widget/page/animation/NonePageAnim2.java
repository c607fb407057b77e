/*
 * Turns the page with no motion: it swaps or cancels as soon as the finger is released.
 */
package com.alritix.reader.novelpackage.widget.page.animation;

import android.content.Context;
import android.graphics.Canvas;

/**无动画：松手即换页**/
public class NonePageAnim2 extends PageAnimation2 {

    public NonePageAnim2(int w, int h, Context context, OnPageChangeListener listener) {
        super(w, h, context, listener);
    }

    @Override
    public void startAnim() {
        // There is no scroller: finishAnim swaps or cancels at once and leaves isRunning false, so
        // PageView posts no frames.
        if (isMoving && !isRunning) {
            isRunning = true;
            finishAnim();
        }
    }

    @Override
    protected void drawMove(Canvas canvas) {
        // While dragging, only the current page is shown.
        canvas.drawBitmap(mCurBitmap, 0, 0, null);
    }
}
