/*
 * Draws a page curl. The page's right corner folds along the perpendicular bisector of the corner
 * and the touch point, and the folded part is drawn reflected across that line and washed pale.
 * half() clips the page rectangle to one side of the fold, and a reflection matrix places the
 * flap.
 */
package com.alritix.reader.novelpackage.widget.page.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 仿真翻页：the page's corner folds along the perpendicular bisector of corner and touch point;
 * the folded part shows its back, mirrored and faded.
 */
public class SimulationPageAnim2 extends PageAnimation2 {

    private final Matrix mMatrix = new Matrix();
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimulationPageAnim2(int w, int h, Context context, OnPageChangeListener listener) {
        super(w, h, context, listener);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(2);
        mEdgePaint.setColor(Color.argb(90, 0, 0, 0));
    }

    /**
     * The corner that folds is the top or bottom right one, chosen by which half of the page the
     * drag began in.
     */
    private float cornerY() {
        return mStartY < mScreenHeight / 2f ? 0 : mScreenHeight;
    }

    @Override
    protected int[] getScrollDistance() {
        if (mDirection == Direction.NEXT) {
            float toX = isCancel ? mScreenWidth : -mScreenWidth;
            // Example: width 1080, height 1920, start y 1500 picks the bottom corner. From touch
            // (700, 1200) a completed turn moves by (−1780, 720), and a cancel moves the corner
            // back to the right edge. PRE uses the base horizontal distance.
            return new int[]{(int) (toX - mTouchX), (int) (cornerY() - mTouchY)};
        }
        return super.getScrollDistance();
    }

    @Override
    protected void drawMove(Canvas canvas) {
        if (mDirection == Direction.NEXT) {
            // Touch x is capped at the right edge so the corner never folds outward.
            drawCurl(canvas, mCurBitmap, mNextBitmap, Math.min(mTouchX, mScreenWidth), mTouchY);
        } else {
            // For PRE, the previous page folds back over the current one. The drag is clamped to
            // [0, width] and the corner is put at 2·dis − width. dis = 0 gives −width, the page
            // fully lifted away; dis = width gives the right edge, the page flat. Example: width
            // 1080, dis 270 gives −540.
            float dis = Math.max(0, Math.min(mTouchX - mStartX, mScreenWidth));
            drawCurl(canvas, mNextBitmap, mCurBitmap, 2 * dis - mScreenWidth, cornerY());
        }
    }

    /**turning is folded with its corner at (tx, ty); under shows where it is lifted**/
    private void drawCurl(Canvas canvas, Bitmap turning, Bitmap under, float tx, float ty) {
        float cx = mScreenWidth;
        float cy = cornerY();
        float nx = cx - tx;
        float ny = cy - ty;
        float len = (float) Math.sqrt(nx * nx + ny * ny);
        // With the corner at rest nothing is folded; this also avoids dividing by a zero length.
        if (len < 1) {
            canvas.drawBitmap(turning, 0, 0, null);
            return;
        }
        float mx = (cx + tx) / 2;
        float my = (cy + ty) / 2;
        canvas.drawBitmap(under, 0, 0, null);

        canvas.save();
        // Keeps flat the side of the fold line facing the touch point, away from the corner.
        canvas.clipPath(half(mx, my, -nx, -ny));
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.restore();

        // (dx, dy) is a unit vector along the fold line.
        float dx = -ny / len;
        float dy = nx / len;
        float a = dx * dx - dy * dy;
        float b = 2 * dx * dy;
        // Reflection across the fold line through (mx, my): a and b are the cosine and sine of
        // twice the line's angle. The translation keeps the midpoint fixed, so the lifted half
        // lands mirrored on the other side.
        mMatrix.setValues(new float[]{a, b, mx - a * mx - b * my, b, -a, my - b * mx + a * my, 0, 0, 1});
        Path lifted = half(mx, my, nx, ny);
        canvas.save();
        canvas.concat(mMatrix);
        // The clip is applied in reflected coordinates, so the corner side is shown past the fold.
        canvas.clipPath(lifted);
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.drawColor(Color.argb(170, 255, 255, 255));
        canvas.drawPath(lifted, mEdgePaint);
        canvas.restore();
    }

    /**the part of the page where (p - m) . n >= 0**/
    private Path half(float mx, float my, float nx, float ny) {
        // Clips the page rectangle by a half-plane. Each corner with f ≥ 0 is kept, and a point is
        // added where an edge crosses the line. Example: m = (540, 960), n = (1, 0) gives f = −540
        // at (0, 0) and 540 at (1080, 0), so t = 0.5 adds (540, 0); the result is the right half.
        float[][] pts = {{0, 0}, {mScreenWidth, 0}, {mScreenWidth, mScreenHeight}, {0, mScreenHeight}};
        Path path = new Path();
        boolean first = true;
        for (int i = 0; i < 4; i++) {
            float[] p = pts[i];
            float[] q = pts[(i + 1) % 4];
            float fp = (p[0] - mx) * nx + (p[1] - my) * ny;
            float fq = (q[0] - mx) * nx + (q[1] - my) * ny;
            if (fp >= 0) {
                first = lineTo(path, first, p[0], p[1]);
            }
            if ((fp >= 0) != (fq >= 0)) {
                // fp and fq have different signs here, so fp − fq is never zero.
                float t = fp / (fp - fq);
                first = lineTo(path, first, p[0] + t * (q[0] - p[0]), p[1] + t * (q[1] - p[1]));
            }
        }
        // When no corner lies on the kept side the path stays empty.
        path.close();
        return path;
    }

    /**
     * The first point starts the path and later points extend it; the return value clears the
     * caller's flag.
     */
    private static boolean lineTo(Path path, boolean first, float x, float y) {
        if (first) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        return false;
    }
}
