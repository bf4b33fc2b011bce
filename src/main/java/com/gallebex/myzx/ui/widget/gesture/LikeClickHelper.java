/*
 * Turns GestureDetector callbacks into the two calls of LikeLayoutListener; onDown returns true,
 * without which the detector reports no later taps.
 */
package com.gallebex.myzx.ui.widget.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells a LikeLayout's single taps from its double taps.
 */
public class LikeClickHelper extends GestureDetector.SimpleOnGestureListener {
    /**
     * Called unchecked by both tap handlers, so it must not be null.
     */
    private final LikeLayoutListener listener;

    public LikeClickHelper(LikeLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listener.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    public interface LikeLayoutListener {
        void onDoubleTap();

        void onSingleTap();
    }
}
