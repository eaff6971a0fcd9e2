package cn.quavero.XGWangYi.ui.video

import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class MyMediaPlayer : MediaPlayer(), LifecycleObserver {
    /**
     * True means the player was not paused by ON_PAUSE (it was already stopped, or no pause has happened yet), so ON_RESUME must not start it.
     */
    private var pausedByLifecycle: Boolean = true
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pausePlayer() {
        if (isPlaying) {
            pausedByLifecycle = false
            pause()
        } else {
            // Was not playing, so don't start it again on resume.
            pausedByLifecycle = true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumePlayer() {
        if (!isPlaying && !pausedByLifecycle) {
            // Restart playback that was paused on ON_PAUSE.
            pausedByLifecycle = false
            start()
        }
    }
}
