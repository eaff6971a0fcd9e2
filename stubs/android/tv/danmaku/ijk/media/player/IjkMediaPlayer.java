// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk, native, not served): the same player
// interface on the platform's MediaPlayer; there are no native libraries to load or profile.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override public void setDataSource(String path) throws IOException { player.setDataSource(path); }

    @Override public void setDisplay(SurfaceHolder holder) { player.setDisplay(holder); }

    @Override public void setSurface(Surface surface) { player.setSurface(surface); }

    @Override public void prepareAsync() { player.prepareAsync(); }

    @Override public void start() { player.start(); }

    @Override public void pause() { player.pause(); }

    @Override public void stop() { player.stop(); }

    @Override public void reset() { player.reset(); }

    @Override public void release() { player.release(); }

    @Override public void seekTo(long msec) { player.seekTo((int) msec); }

    @Override public boolean isPlaying() { return player.isPlaying(); }

    @Override public long getCurrentPosition() { return player.getCurrentPosition(); }

    @Override public long getDuration() { return player.getDuration(); }

    @Override public int getVideoWidth() { return player.getVideoWidth(); }

    @Override public int getVideoHeight() { return player.getVideoHeight(); }

    @Override
    public void setOnPreparedListener(final OnPreparedListener l) {
        player.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener l) {
        player.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener(l == null ? null : (mp, p) -> l.onBufferingUpdate(this, p));
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(l == null ? null : mp -> l.onSeekComplete(this));
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l == null ? null : (mp, w, h) -> l.onVideoSizeChanged(this, w, h, 1, 1));
    }

    @Override
    public void setOnErrorListener(final OnErrorListener l) {
        player.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(this, what, extra));
    }

    @Override
    public void setOnInfoListener(final OnInfoListener l) {
        player.setOnInfoListener(l == null ? null : (mp, what, extra) -> l.onInfo(this, what, extra));
    }
}
