/*
 * Routes touches through a GestureDetector built around LikeClickHelper once a listener is set,
 * and until then through RelativeLayout as usual. Its double tap hook adds a heart at the tap and
 * animates it up and out.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.ui.widget.gesture.LikeClickHelper;

/**
 * Tap layer over a video: single and double taps go to the listener, and a double tap also
 * floats a heart up from the touch point.
 */
public class LikeLayout extends RelativeLayout {
    private GestureDetector detector;

    public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads rather than overrides View.setOnClickListener; calling it again replaces the
     * detector.
     */
    public void setOnClickListener(LikeClickHelper.LikeLayoutListener listener) {
        detector = new GestureDetector(getContext(), new LikeClickHelper(listener) {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                return super.onDoubleTap(e);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.like_heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Unspecified specs give the heart its drawable size before layout, which is used to
        // centre it on the tap.
        heart.measure(0, 0);
        heart.setX(x - heart.getMeasuredWidth() / 2f);
        heart.setY(y - heart.getMeasuredHeight() / 2f);
        // The end action removes each heart so repeated taps do not pile up views.
        heart.animate().translationYBy(-heart.getMeasuredHeight()).alpha(0f).setDuration(600)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                }).start();
    }
}
