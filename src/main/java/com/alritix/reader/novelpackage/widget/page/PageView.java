/*
 * Turns touches into page turns and draws them. onTouchEvent tells a tap from a drag, then gives
 * the animation its start point, touch point and direction. startAnim then moves the animation one
 * step per display frame through mAnimFrame until it stops running. setPageMode builds the
 * animation only once the view has a nonzero size, so touches and drawing do nothing before the
 * first onSizeChanged. The animation calls back through mPageAnimListener, which forwards to the
 * PageLoader to move between pages and draw the target page.
 */
package com.alritix.reader.novelpackage.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alritix.reader.novelpackage.widget.page.animation.CoverPageAnim2;
import com.alritix.reader.novelpackage.widget.page.animation.NonePageAnim2;
import com.alritix.reader.novelpackage.widget.page.animation.PageAnimation2;
import com.alritix.reader.novelpackage.widget.page.animation.ScrollPageAnim2;
import com.alritix.reader.novelpackage.widget.page.animation.SimulationPageAnim2;
import com.alritix.reader.novelpackage.widget.page.animation.SlidePageAnim2;

/**
 * 阅读页：draws the PageLoader's pages through the turn animation of the page mode; a tap on the
 * left or right third or a swipe turns, a tap in the middle calls TouchListener.center().
 */
public class PageView extends View {

    /**
     * Set by onSizeChanged and zero until the first layout; while either is zero setPageMode
     * builds no animation.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;

    /**
     * mStart is the down point; mLast is the previous move point, used to tell whether the finger
     * is dragging back.
     */
    private float mStartX = 0;
    private float mStartY = 0;
    private float mLastX = 0;
    private float mLastY = 0;
    /**
     * isMove turns true once the finger passes the touch slop. isVertical records whether that
     * first move was mostly vertical, and it fixes the drag axis for the rest of the gesture.
     */
    private boolean isMove = false;
    private boolean isVertical = false;
    /**
     * The TouchListener's answer at the last ACTION_DOWN; while false, the move and up events of
     * that gesture are ignored.
     */
    private boolean canTouch = true;

    /**
     * Stored even before layout, so onSizeChanged can build the matching animation later.
     */
    private PageMode mPageMode = PageMode.SIMULATION;
    private PageAnimation2 mPageAnim;
    private TouchListener mTouchListener;
    private PageLoader mPageLoader;

    /**
     * Bridges the animation to the loader. The boolean arguments are not used; the answers come
     * from mPageLoader.prev() and next().
     */
    private final PageAnimation2.OnPageChangeListener mPageAnimListener = new PageAnimation2.OnPageChangeListener() {
        @Override
        public boolean hasPrev(boolean isPrev) {
            return mPageLoader.prev();
        }

        @Override
        public boolean hasNext(boolean isNext) {
            return mPageLoader.next();
        }

        @Override
        public void pageCancel() {
            mPageLoader.pageCancel();
        }

        @Override
        public void turnPage() {
            mPageLoader.turnPage();
        }
    };

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageLoader(PageLoader pageLoader) {
        mPageLoader = pageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Rebuilds the animation so its bitmaps match the new size; the old animation and its
        // bitmaps are replaced.
        setPageMode(mPageMode);
        if (mPageLoader != null) {
            // Skipped when no loader has been set yet.
            mPageLoader.prepareDisplay(w, h);
        }
    }

    /**
     * True once a nonzero size has been seen, because only then does setPageMode build the
     * animation.
     */
    public boolean isPrepared() {
        return mPageAnim != null;
    }

    /**设置翻页的模式**/
    public void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        // Before layout only the mode is stored; onSizeChanged applies it.
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }
        switch (mPageMode) {
            case COVER:
                mPageAnim = new CoverPageAnim2(mViewWidth, mViewHeight, getContext(), mPageAnimListener);
                break;
            case SLIDE:
                mPageAnim = new SlidePageAnim2(mViewWidth, mViewHeight, getContext(), mPageAnimListener);
                break;
            case NONE:
                mPageAnim = new NonePageAnim2(mViewWidth, mViewHeight, getContext(), mPageAnimListener);
                break;
            case SCROLL:
                // Scroll mode gets zero margins, so its view size equals the screen size.
                mPageAnim = new ScrollPageAnim2(mViewWidth, mViewHeight, 0, 0, getContext(), mPageAnimListener);
                break;
            // SIMULATION, and any value not listed above.
            default:
                mPageAnim = new SimulationPageAnim2(mViewWidth, mViewHeight, getContext(), mPageAnimListener);
        }
    }

    /**
     * Needs isPrepared() to be true, since mPageAnim is null before that. The two bitmaps swap on
     * each completed turn, so a reference fetched earlier may point to the other page.
     */
    public Bitmap getCurBitmap() {
        return mPageAnim.getCurBitmap();
    }

    public Bitmap getNextBitmap() {
        return mPageAnim.getNextBitmap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of super is ignored; returning true keeps the whole gesture coming to this
        // view.
        super.onTouchEvent(event);
        // Before layout, or without a loader, the gesture is consumed and ignored.
        if (mPageAnim == null || mPageLoader == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                mLastX = x;
                mLastY = y;
                isMove = false;
                // A new touch ends any running animation at once, completing its turn or cancel
                // before the new gesture starts.
                mPageAnim.abortAnim();
                // With no listener, touches are always allowed.
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canTouch) {
                    break;
                }
                if (!isMove) {
                    // Example: with a slop of 16 px, a move of 10 px right and 20 px down starts a
                    // drag. It is vertical since 20 > 10, and dis = 20 > 0 gives PRE.
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    isMove = Math.abs(mStartX - x) > slop || Math.abs(mStartY - y) > slop;
                    if (isMove) {
                        isVertical = Math.abs(y - mStartY) > Math.abs(x - mStartX);
                        float dis = isVertical ? y - mStartY : x - mStartX;
                        mPageAnim.setStartPoint(mStartX, mStartY);
                        mPageAnim.setTouchPoint(x, y);
                        // setDirection asks the loader for a page. If there is none, the direction
                        // becomes NONE and the rest of the gesture is ignored.
                        mPageAnim.setDirection(dis < 0 ? PageAnimation2.Direction.NEXT : PageAnimation2.Direction.PRE);
                    }
                }
                if (isMove && mPageAnim.getDirection() != PageAnimation2.Direction.NONE) {
                    //往回拖则取消翻页
                    float back = isVertical ? y - mLastY : x - mLastX;
                    if (back != 0) {
                        mPageAnim.setCancel(mPageAnim.getDirection() == PageAnimation2.Direction.NEXT ? back > 0 : back < 0);
                    }
                    mPageAnim.setTouchPoint(x, y);
                    invalidate();
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!canTouch) {
                    break;
                }
                if (!isMove) {
                    // A tap only counts when the finger never passed the slop. With a width of
                    // 900, x strictly between 300 and 600 calls center(), x = 600 or more turns to
                    // the next page, and x = 300 or less turns to the previous one.
                    if (x > mViewWidth / 3f && x < mViewWidth * 2 / 3f) {
                        if (mTouchListener != null) {
                            mTouchListener.center();
                        }
                        break;
                    }
                    startPageAnim(x >= mViewWidth * 2 / 3f ? PageAnimation2.Direction.NEXT : PageAnimation2.Direction.PRE);
                } else if (mPageAnim.getDirection() != PageAnimation2.Direction.NONE) {
                    startAnim();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always returns the page to where it was.
                if (isMove && mPageAnim.getDirection() != PageAnimation2.Direction.NONE) {
                    mPageAnim.setCancel(true);
                    startAnim();
                }
                break;
        }
        return true;
    }

    /**点击翻页**/
    private void startPageAnim(PageAnimation2.Direction direction) {
        mPageAnim.abortAnim();
        // A tap turn starts from the bottom of the right edge for NEXT or the left edge for PRE.
        // With no drag, the animation then covers a full screen width.
        float x = direction == PageAnimation2.Direction.NEXT ? mViewWidth : 0;
        mPageAnim.setStartPoint(x, mViewHeight);
        mPageAnim.setTouchPoint(x, mViewHeight);
        // Animates only when the loader has a page in that direction.
        if (mPageAnim.setDirection(direction)) {
            startAnim();
        }
    }

    /**每一帧推进翻页动画**/
    private final Runnable mAnimFrame = new Runnable() {
        @Override
        public void run() {
            mPageAnim.scrollAnim();
            invalidate();
            if (mPageAnim.isRunning()) {
                postOnAnimation(this);
            }
        }
    };

    private void startAnim() {
        mPageAnim.startAnim();
        invalidate();
        // NonePageAnim2, and any turn with zero distance, finish inside startAnim. isRunning is
        // then already false, so no frame is posted and only the redraw happens.
        if (mPageAnim.isRunning()) {
            postOnAnimation(mAnimFrame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first layout.
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    public interface TouchListener {
        /**按下时；返回false则这次手势不翻页**/
        boolean onTouch();

        /**点击中间**/
        void center();
    }
}
