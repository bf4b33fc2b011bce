/*
 * Callback taking the LikeButton whose animation has ended.
 */
package com.gallebex.myzx.ui.widget.likeview;

public interface LikeAnimationListener {
    void onAnimationEnd(LikeButton likeButton);
}
