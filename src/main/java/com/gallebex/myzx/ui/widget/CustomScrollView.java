/*
 * Extends ScrollView so that one registered callback hears every scroll change, with the new and
 * old offsets in pixels.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to its callback.
 */
public class CustomScrollView extends ScrollView {
    private ScrollCallback callbacks;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(ScrollCallback callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callback is optional; with none set this acts as a plain ScrollView, and when set it
        // runs after the superclass has handled the change.
        if (callbacks != null) {
            callbacks.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface ScrollCallback {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
