package com.gallebex.myzx.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.util.ScreenUtils;

/**
 * One point per emoji page; the current page's point is selected.
 */
public class EmojiIndicatorView extends LinearLayout {

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initPoints(int count) {
        removeAllViews();
        int size = ScreenUtils.dp2px(6);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            point.setBackgroundResource(R.drawable.emoji_point);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size;
            params.rightMargin = size;
            addView(point, params);
        }
        if (count > 0) {
            getChildAt(0).setSelected(true);
        }
    }

    public void switchPoint(int oldPosition, int newPosition) {
        getChildAt(oldPosition).setSelected(false);
        getChildAt(newPosition).setSelected(true);
    }
}
