/*
 * Callbacks a LikeButton makes after a click has changed its state.
 */
package com.gallebex.myzx.ui.widget.likeview;

public interface LikeStateListener {
    void onLiked(LikeButton likeButton);

    void onUnliked(LikeButton likeButton);
}
