/*
 * Stand-in for ijkplayer's IjkMediaPlayer (video renderer with native code, not served by any
 * registry here). It decodes nothing: it keeps the play state and calls its listeners on the main
 * thread, prepared after prepareAsync and "rendering started" on the first start.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private boolean playing, rendered;

    @Override
    public void setDataSource(String path) {
        rendered = false;
    }

    @Override
    public void prepareAsync() {
        handler.post(() -> {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
    }

    @Override
    public void start() {
        playing = true;
        if (!rendered) {
            rendered = true;
            handler.post(() -> {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Ignored, since nothing here reaches an end to repeat, while ijkplayer restarts the stream
     * when looping is set.
     */
    @Override
    public void setLooping(boolean looping) {
    }

    /**
     * The surface is dropped, where ijkplayer renders frames onto it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
