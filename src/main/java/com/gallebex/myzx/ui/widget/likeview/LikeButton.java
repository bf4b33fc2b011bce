/*
 * Keeps the liked flag and the selected state in step through setLiked, and handles its own clicks
 * to toggle both.
 */
package com.gallebex.myzx.ui.widget.likeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Like toggle. The liked state is the view's selected state, so its src is a selector; a click
 * flips it, plays a short pop and tells the listener.
 */
public class LikeButton extends ImageView implements View.OnClickListener {
    private boolean liked;
    private LikeStateListener likeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnLikeListener(LikeStateListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * Sets state without animating or notifying the listener, so it suits showing a stored value.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
        setSelected(liked);
    }

    @Override
    public void onClick(View view) {
        setLiked(!liked);
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        if (likeListener == null) {
            return;
        }
        // The listener is told after the flip, so liked already holds the new value.
        if (liked) {
            likeListener.onLiked(this);
        } else {
            likeListener.onUnliked(this);
        }
    }
}
