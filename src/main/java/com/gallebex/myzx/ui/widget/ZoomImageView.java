/*
 * Draws its drawable through a single Matrix that is reset to a centred fit whenever the bitmap or
 * the view size changes. Pinch, double tap and drag post changes onto that matrix, and showMatrix
 * then shifts it back within bounds before applying it. The zoom field holds the total scale over
 * the fit, which the pinch clamp and the double tap toggle read.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image fitted to the view that zooms by pinch (up to 3x) or double tap (2x and back) and pans
 * while zoomed. A single tap is a click.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_ZOOM = 3f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Scale relative to the fitted size; the clamp and the toggle keep it within 1..MAX_ZOOM.
     */
    private float zoom = 1f;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the total stays in 1..3: at zoom 2.5 a factor of 1.5 is cut
                // to 3 / 2.5 = 1.2, and at zoom 1 any shrink becomes 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoomBy(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1 the factor 1/zoom lands exactly on the fit; at the fit it doubles.
                zoomBy(zoom > 1f ? 1f / zoom : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are previous minus current position, so negating them moves the
                // image with the finger; showMatrix then cancels any shift past an edge.
                matrix.postTranslate(-distanceX, -distanceY);
                showMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width is 0 before the first layout and fitImage returns early, so this call fits a
        // bitmap set before then.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Direction as in View.canScrollHorizontally: positive asks whether hidden image lies to the
     * right.
     */
    public boolean canScrollHorizontallyBy(int direction) {
        RectF rect = imageRect();
        return rect != null && (direction > 0 ? Math.round(rect.right) > getWidth() : Math.round(rect.left) < 0);
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0) {
            return;
        }
        zoom = 1f;
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float x, float y) {
        zoom *= factor;
        // Scaling about the focus keeps the point under the fingers still on screen.
        matrix.postScale(factor, factor, x, y);
        showMatrix();
    }

    /**
     * Keeps the image over the whole view where it is larger than the view, and centred where it
     * is smaller.
     */
    private void showMatrix() {
        RectF rect = imageRect();
        if (rect == null) {
            return;
        }
        matrix.postTranslate(correction(rect.left, rect.right, getWidth()), correction(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Shift for one axis. Smaller than the view: 200 wide in 400 at start 50 gives (400 - 200) / 2
     * - 50 = 50, centring it. Larger: 800 wide at start 30 gives -30 to close the gap, end 350 in
     * 400 gives 50, otherwise 0.
     */
    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    private RectF imageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }
}
