/*
 * Holds the turn state that PageView drives. setDirection starts a turn by asking the listener for
 * the target page, setTouchPoint follows the finger, and startAnim hands the remaining distance to
 * a Scroller. scrollAnim moves the touch point each frame until finishAnim swaps the bitmaps and
 * calls turnPage, or calls pageCancel. Subclasses draw the moving state in drawMove and may change
 * getScrollDistance; isMoving chooses between the moving and the static drawing.
 */
package com.alritix.reader.novelpackage.widget.page.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 翻页动画。mCurBitmap holds the page shown, mNextBitmap the page a turn leads to; the listener
 * draws that page into getNextBitmap() when asked with hasNext/hasPrev.
 */
public abstract class PageAnimation2 {

    public enum Direction {
        NONE, NEXT, PRE
    }

    public interface OnPageChangeListener {
        /**翻向上一页开始时问：有则移过去并画进getNextBitmap()**/
        boolean hasPrev(boolean isPrev);

        /**翻向下一页开始时问：有则移过去并画进getNextBitmap()**/
        boolean hasNext(boolean isNext);

        void pageCancel();

        void turnPage();
    }

    /**
     * Milliseconds for a move of a full screen width or height; shorter moves scale down in
     * proportion.
     */
    protected static final int ANIM_DURATION = 400;

    protected Scroller mScroller;
    protected OnPageChangeListener mListener;
    protected Direction mDirection = Direction.NONE;

    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * The page bitmaps are the screen size minus one margin on each side.
     */
    protected int mMarginWidth;
    protected int mMarginHeight;
    protected int mViewWidth;
    protected int mViewHeight;

    /**
     * Start is where the turn began; touch is the finger, or the scroller's position once
     * released.
     */
    protected float mStartX;
    protected float mStartY;
    protected float mTouchX;
    protected float mTouchY;

    /**翻页进行中(拖动或动画)**/
    protected boolean isMoving = false;
    /**松手后的动画进行中**/
    protected boolean isRunning = false;
    /**
     * Set while dragging back; finishAnim uses it to choose between pageCancel and turnPage.
     */
    protected boolean isCancel = false;

    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;

    public PageAnimation2(int w, int h, Context context, OnPageChangeListener listener) {
        this(w, h, 0, 0, context, listener);
    }

    public PageAnimation2(int w, int h, int marginWidth, int marginHeight, Context context, OnPageChangeListener listener) {
        mScreenWidth = w;
        mScreenHeight = h;
        mMarginWidth = marginWidth;
        mMarginHeight = marginHeight;
        mViewWidth = w - marginWidth * 2;
        mViewHeight = h - marginHeight * 2;
        mListener = listener;
        mScroller = new Scroller(context, new LinearInterpolator());
        // createBitmap needs positive sizes; PageView builds animations only after a nonzero
        // layout, with zero margins.
        mCurBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
        mNextBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
    }

    public void setStartPoint(float x, float y) {
        mStartX = x;
        mStartY = y;
    }

    public void setTouchPoint(float x, float y) {
        mTouchX = x;
        mTouchY = y;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * Starts a turn in this direction if the listener has a page there; returns whether it has.
     */
    public boolean setDirection(Direction direction) {
        mDirection = direction;
        // Each new turn starts without a cancel.
        isCancel = false;
        if (direction == Direction.NEXT) {
            isMoving = mListener.hasNext(true);
        } else if (direction == Direction.PRE) {
            isMoving = mListener.hasPrev(true);
        } else {
            isMoving = false;
        }
        if (!isMoving) {
            // With no page in that direction the turn is dropped, so PageView ignores the rest of
            // the gesture.
            mDirection = Direction.NONE;
        }
        return isMoving;
    }

    public Direction getDirection() {
        return mDirection;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**松手后把页面滑到位(或滑回原处)**/
    public void startAnim() {
        // Needs a turn in progress that is not already animating, so repeated calls do nothing.
        if (!isMoving || isRunning) {
            return;
        }
        isRunning = true;
        int[] distance = getScrollDistance();
        // When the finger is already at the target, the turn finishes without the scroller.
        if (distance[0] == 0 && distance[1] == 0) {
            finishAnim();
            return;
        }
        // Duration is proportional to distance and uses the longer axis. Example: width 1080 and
        // dx = -540 give 540 × 400 / 1080 = 200 ms. Each divisor is at least 1 and the result at
        // least 1 ms.
        int duration = Math.max(Math.abs(distance[0]) * ANIM_DURATION / Math.max(mScreenWidth, 1),
                Math.abs(distance[1]) * ANIM_DURATION / Math.max(mScreenHeight, 1));
        mScroller.startScroll((int) mTouchX, (int) mTouchY, distance[0], distance[1], Math.max(duration, 1));
    }

    /**x and y the touch point moves by when the turn completes or is cancelled**/
    protected int[] getScrollDistance() {
        int dx;
        if (isCancel) {
            // Example: start 1000, touch 600, width 1080. A cancel moves 400 back to the start. A
            // NEXT turn moves 1000 − 1080 − 600 = −680, ending one width left of the start.
            dx = (int) (mStartX - mTouchX);
        } else if (mDirection == Direction.NEXT) {
            dx = (int) (mStartX - mScreenWidth - mTouchX);
        } else {
            dx = (int) (mStartX + mScreenWidth - mTouchX);
        }
        return new int[]{dx, 0};
    }

    /**每一帧推进动画**/
    public void scrollAnim() {
        if (!isRunning) {
            return;
        }
        // False means the scroller has already finished, so the turn is completed here.
        if (mScroller.computeScrollOffset()) {
            setTouchPoint(mScroller.getCurrX(), mScroller.getCurrY());
            // Finishes on the frame that reaches the final point rather than one frame later.
            if (mScroller.getFinalX() == mScroller.getCurrX() && mScroller.getFinalY() == mScroller.getCurrY()) {
                finishAnim();
            }
        } else {
            finishAnim();
        }
    }

    /**立即结束动画**/
    public void abortAnim() {
        // Acts only while the release animation runs, not during a drag. It applies the turn or
        // cancel at once without moving the touch point further.
        if (isRunning) {
            mScroller.abortAnimation();
            finishAnim();
        }
    }

    protected void finishAnim() {
        isRunning = false;
        isMoving = false;
        mDirection = Direction.NONE;
        if (isCancel) {
            mListener.pageCancel();
        } else {
            // The swap makes the page just reached current and reuses the old current bitmap as
            // the next one; the listener is told after the swap.
            Bitmap bitmap = mCurBitmap;
            mCurBitmap = mNextBitmap;
            mNextBitmap = bitmap;
            mListener.turnPage();
        }
    }

    public void draw(Canvas canvas) {
        // isMoving lasts from a successful setDirection until finishAnim, covering both the drag
        // and the animation.
        if (isMoving) {
            drawMove(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    protected void drawStatic(Canvas canvas) {
        // The page is drawn offset by the margins.
        canvas.drawBitmap(mCurBitmap, mMarginWidth, mMarginHeight, null);
    }

    protected abstract void drawMove(Canvas canvas);

    public Bitmap getCurBitmap() {
        return mCurBitmap;
    }

    public Bitmap getNextBitmap() {
        return mNextBitmap;
    }
}
