/*
 * Adds no behaviour to ImageView; it only supplies the constructor that layout inflation uses.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Cover image of the goods and show items; the adapters size it in code.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
