package cn.quavero.XGWangYi.ui.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * All the player events VideoPlayerIJK reports, in one listener.
 */
public interface VideoPlayerListener extends IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {
}
