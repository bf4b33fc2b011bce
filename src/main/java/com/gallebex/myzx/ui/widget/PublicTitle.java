/*
 * A title bar FrameLayout with left, centre and right TextViews found by id in onFinishInflate.
 * Callers set text, icons and colours through the setters or reach the views directly through the
 * getters. Colour setters take resource ids and resolve them through StringUtils.getColor.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallebex.myzx.R;
import com.gallebex.myzx.util.StringUtils;

public class PublicTitle extends FrameLayout {
    TextView leftView;
    TextView titleView;
    TextView rightView;

    public PublicTitle(@NonNull Context context) {
        super(context);
    }

    public PublicTitle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PublicTitle(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWhiteBackground() {
        setBackgroundColor(StringUtils.getColor(R.color.color_ffffff));
    }

    /**
     * Puts leftDrawable at the start and rightDrawable at the end of the left TextView only; the
     * right view is untouched. A 0 in either slot clears that slot. setIcons forwards here.
     */
    public void setLeftRightDrawables(int leftDrawable, int rightDrawable) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
    }

    public void setIcons(int leftDrawable, int rightDrawable) { setLeftRightDrawables(leftDrawable, rightDrawable); }

    /**
     * A drawable of 0 leaves any existing icon in place rather than clearing it. The text is
     * always set and the view made visible, so a hidden left view appears after this call.
     */
    public void setLeftText(int drawable, String title) {
        if (drawable != 0) {
            leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        leftView.setText(title);
        leftView.setVisibility(VISIBLE);
    }

    /**
     * Follows the same rules as setLeftText, applied to the right view, with the icon placed at
     * its start.
     */
    public void setRightText(int drawable, String title) {
        if (drawable != 0) {
            rightView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        rightView.setText(title);
        rightView.setVisibility(VISIBLE);
    }

    public TextView getLeftIv() {
        return leftView;
    }

    public TextView getRightTv() {
        return rightView;
    }

    public TextView getTitleTv() {
        return titleView;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must be among the inflated children. Every setter and getter depends on the
        // fields assigned here.
        leftView = findViewById(R.id.public_title_left);
        titleView = findViewById(R.id.public_title_title);
        rightView = findViewById(R.id.public_title_right);
    }

    /**
     * color is a resource id, not a colour value, and is resolved before being applied, as in
     * setRightTvColor.
     */
    public void setBackground(int color) {
        setBackgroundColor(StringUtils.getColor(color));
    }

    public void setRightTvColor(int color) {
        rightView.setTextColor(StringUtils.getColor(color));
    }

    public void setTitleTv(String title) {
        titleView.setText(title);
    }
}
