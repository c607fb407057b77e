/*
 * A RelativeLayout that hosts a page-turn animation and fills its background with a colour picked
 * from the saved read setting. The animation object is chosen by page mode in setPageMode and
 * built again at the measured size in onSizeChanged, with fixed fallback dimensions until then.
 * startPageAnim starts a turn from the bottom-right or bottom-left corner, and computeScroll lets
 * the animation advance while the view redraws. Touch down and move events are passed to a
 * TouchListener that must be set before the first touch arrives.
 */
package com.alritix.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.alritix.reader.novelpackage.constant.ConstantSetting;
import com.alritix.reader.novelpackage.util.EditSharedPreferences;
import com.alritix.reader.novelpackage.widget.page.PageMode;
import com.alritix.reader.novelpackage.widget.page.animation.CoverPageAnim2;
import com.alritix.reader.novelpackage.widget.page.animation.NonePageAnim2;
import com.alritix.reader.novelpackage.widget.page.animation.PageAnimation2;
import com.alritix.reader.novelpackage.widget.page.animation.ScrollPageAnim2;
import com.alritix.reader.novelpackage.widget.page.animation.SimulationPageAnim2;
import com.alritix.reader.novelpackage.widget.page.animation.SlidePageAnim2;

public class PageAdView extends RelativeLayout {
    //view宽高
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    //是否移动了
    private boolean isMove = false;


    /**
     * Position of the last ACTION_DOWN, which ACTION_MOVE measures the drift from.
     */
    private int mStartX = 0;
    private int mStartY = 0;


    /**
     * SLIDE by default, so onSizeChanged still builds an animation when the one- or three-argument
     * constructor ran and none exists yet.
     */
    private PageMode mPageMode = PageMode.SLIDE;
    /**
     * Replaced by a new object on every setPageMode call, including the one in each onSizeChanged,
     * so a reference kept elsewhere goes stale after a resize.
     */
    public PageAnimation2 mPageAnim;
    private TouchListener mTouchListener;
    public enum Direction {
        NONE(true),
        NEXT(true),
        PRE(true),
        UP(false),
        DOWN(false);
        public final boolean isHorizontal;
        Direction(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
        }
    }
    public PageAdView(Context context) {
        super(context);
        Log.v("PageAdView","PageAdView构造1");

    }

    public PageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.v("PageAdView","PageAdView构造2");
        // Only this constructor picks a page mode, so only here is mPageAnim created (and built
        // again for the real size in onSizeChanged); startPageAnim and abortAnimation need it
        // non-null. The listener field is already set here because field initializers run before
        // this line.
        setPageMode(EditSharedPreferences.getReadSettingInfo().pageAnimType);
    }

    public PageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.v("PageAdView","PageAdView构造3");
    }

    /**
     * Must be called before the first touch or a NEXT startPageAnim, because both call the
     * listener without a null check.
     */
    public void setTouchListener(TouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        //获取宽高
        mViewWidth = w;
        mViewHeight = h;
        Log.v("mViewWidth",mViewWidth+",,,,"+mViewHeight);
        if (mPageMode != null) {
            // Rebuilds the animation with the real w and h, replacing one made at the fallback
            // size or at an earlier size.
            setPageMode(mPageMode);
        }
    }

    @Override
    public void computeScroll() {
        //进行滑动
        if (mPageAnim != null) {
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }
    /**
     * 设置翻页的模式
     */
    public void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;

        // 未量出宽高前动画先用固定尺寸，onSizeChanged后按实际的view宽高重建
        if (mViewWidth == 0 || mViewHeight == 0) {
            // These writes stay in the fields, so until onSizeChanged reports real values
            // startPageAnim uses 1080 and 2190 as its corner coordinates.
            mViewWidth = 1080;
            mViewHeight = 2190;
        }
        //初始化动画
        switch (mPageMode) {
            case SIMULATION:
                Log.v("PageAdView","调用了mViewWidth:"+mViewWidth+"mViewHeight:"+mViewHeight);
                mPageAnim = new SimulationPageAnim2(mViewWidth, mViewHeight, getContext(), mPageAnimListener);
                break;
            case COVER:
                Log.v("PageAdView-COVER","调用了mViewWidth:"+mViewWidth+"mViewHeight:"+mViewHeight);
                mPageAnim = new CoverPageAnim2(mViewWidth, mViewHeight, getContext(), mPageAnimListener);
                break;
            case SLIDE:
                Log.v("PageAdView-SLIDE","调用了mViewWidth:"+mViewWidth+"mViewHeight:"+mViewHeight);
                mPageAnim = new SlidePageAnim2(mViewWidth, mViewHeight, getContext(), mPageAnimListener);
                break;
            case NONE:
                Log.v("PageAdView-NONE","调用了mViewWidth:"+mViewWidth+"mViewHeight:"+mViewHeight);
                mPageAnim = new NonePageAnim2(mViewWidth, mViewHeight, getContext(), mPageAnimListener);
                break;
            case SCROLL:
                // The scroll animation takes two extra int arguments, passed as 0 here.
                mPageAnim = new ScrollPageAnim2(mViewWidth, mViewHeight, 0, 0, getContext(), mPageAnimListener);
                break;
            // Reached only for a PageMode value not listed above, which falls back to the
            // simulation animation.
            default:
                mPageAnim = new SimulationPageAnim2(mViewWidth, mViewHeight, getContext(), mPageAnimListener);
        }
    }
    /**
     * Every animation built here gets this listener, which answers false to hasPrev and hasNext
     * and does nothing on cancel or turn.
     */
    private PageAnimation2.OnPageChangeListener mPageAnimListener = new PageAnimation2.OnPageChangeListener() {
        @Override
        public boolean hasPrev(boolean isPrev) {
            return false;
        }
        @Override
        public boolean hasNext(boolean isNext) {
            return false;
        }

        @Override
        public void pageCancel() {
        }

        @Override
        public void turnPage() {
        }
    };
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass result is ignored; returning true at the end keeps this view receiving
        // the rest of each gesture.
        super.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only DOWN and MOVE are handled; UP and CANCEL end without notifying the listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                Log.v("PageAdView","PageAdViewACTION_DOWN");
                mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:

                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!isMove) {
                    // With a slop of 24 px, for example, a drift of 30 px on x alone sets isMove,
                    // and it then stays true until the next ACTION_DOWN.
                    isMove = Math.abs(mStartX - event.getX()) > slop || Math.abs(mStartY - event.getY()) > slop;
                }
                if (isMove) {
                    Log.v("PageAdView","PageAdViewACTION_MOVE");
                }
                mTouchListener.onTouch();
                break;
        }
        return true;
    }


    /**
     * 开启翻页动画
     */
    public void startPageAnim(PageAnimation2.Direction direction) {
        // Stops any turn still running before the new start and touch points are set.
        abortAnimation();
        //设置方向，触摸位置
        if(direction == PageAnimation2.Direction.NEXT){//NEXT
            // NEXT starts at the bottom-right corner; with the fallback size that is (1080, 2190).
            int x = mViewWidth;
            int y = mViewHeight;
            //设置起始点
            mPageAnim.setStartPoint(x, y);
            //设置点击点
            mPageAnim.setTouchPoint(x, y);
            //设置方向方向
            mPageAnim.setDirection(direction);
            //动画初始化以后的判断
            mTouchListener.allowNextPage();
        }else{//PRE
            // Any direction other than NEXT, NONE included, starts at the bottom-left corner (0,
            // height) and does not call the listener.
            int y = mViewHeight;
            //设置起始点
            mPageAnim.setStartPoint(0, y);
            //设置点击点
            mPageAnim.setTouchPoint(0, y);
            //设置方向方向
            mPageAnim.setDirection(direction);


        }
        Log.v("PageAdView-mPageAnim","mPageAnim执行");
        mPageAnim.startAnim();

        // postInvalidate may be called from any thread and schedules a redraw, which runs
        // computeScroll and the draw methods again.
        this.postInvalidate();
    }

    public void abortAnimation(){
        mPageAnim.abortAnim();
    }

    /**
     * This class calls only onTouch and allowNextPage on the listener.
     */
    public interface TouchListener {
        boolean onTouch();

        void center();

        void prePage();

        void nextPage();

        void cancel();

        boolean allowNextPage();

        boolean allowPrePage();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
            // View.draw calls onDraw before dispatchDraw, so the animation is drawn before the
            // background bitmap below is painted.
            if (mPageAnim != null) {
                mPageAnim.draw(canvas);
            }
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {

        // A new Paint and a full-size ARGB_8888 bitmap are created on every dispatchDraw call.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setFilterBitmap(true);
        p.setDither(true);

        // Math.max with 1 keeps createBitmap from throwing before layout, while the width or
        // height is still 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);//背景图
        //背景图判断
        if(EditSharedPreferences.getReadSettingInfo().lightType == ConstantSetting.LIGHTTYPE_1){
            bitmap.eraseColor(Color.parseColor("#FFFFFF"));
        }else if(EditSharedPreferences.getReadSettingInfo().lightType == ConstantSetting.LIGHTTYPE_2){
            bitmap.eraseColor(Color.parseColor("#F1E2CD"));
        }else if(EditSharedPreferences.getReadSettingInfo().lightType == ConstantSetting.LIGHTTYPE_3){
            bitmap.eraseColor(Color.parseColor("#CBDEEF"));
        }else if(EditSharedPreferences.getReadSettingInfo().lightType == ConstantSetting.LIGHTTYPE_4){
            bitmap.eraseColor(Color.parseColor("#D6EAD5"));
        }else if(EditSharedPreferences.getReadSettingInfo().lightType == ConstantSetting.LIGHTTYPE_5){
            bitmap.eraseColor(Color.parseColor("#000000"));
        }else{
            // A lightType matching none of the five constants gets the same white as LIGHTTYPE_1.
            bitmap.eraseColor(Color.parseColor("#FFFFFF"));
        }

        // The fill is drawn at the origin before super.dispatchDraw, so the children paint on top
        // of it.
        canvas.drawBitmap(bitmap, 0, 0, p);
        Log.v("PageAdView-dispatchDraw","dispatchDraw");
        super.dispatchDraw(canvas);
    }


    public void setBgColor(int color){
    }
}
