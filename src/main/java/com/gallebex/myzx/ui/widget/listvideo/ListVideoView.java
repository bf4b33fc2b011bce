/*
 * Owns at most one ijk player and draws it on a Surface made from this view's SurfaceTexture;
 * setVideoPath and the texture callbacks attach the surface whichever appears first. The prepared
 * and startWhenPrepared flags let start() and pause() be called at any time and take effect once
 * preparation ends, and stopPlayback releases the player and clears both.
 */
package com.gallebex.myzx.ui.widget.listvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video page's view: one ijk player drawing on this TextureView. start() asked for before the
 * player is prepared plays as soon as it is, and on a paused player it continues.
 */
public class ListVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Null before the first setVideoPath and after stopPlayback, so getMediaPlayer may return
     * null.
     */
    private IMediaPlayer mediaPlayer;
    private Surface surface;
    private boolean prepared;
    private boolean startWhenPrepared;

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setVideoPath(String path) {
        // Releases any previous player and clears both flags, so a start() asked for on the old
        // video does not carry over.
        stopPlayback();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        // surface stays null until the texture is available; onSurfaceTextureAvailable hands it to
        // the player then.
        mediaPlayer.setSurface(surface);
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void start() {
        startWhenPrepared = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }


    public void pause() {
        // Clearing the flag also cancels a start still waiting for preparation to end.
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
