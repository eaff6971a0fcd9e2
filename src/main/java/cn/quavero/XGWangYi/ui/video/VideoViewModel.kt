package cn.quavero.XGWangYi.ui.video

import android.media.MediaPlayer
import android.os.Build
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class VideoViewModel : ViewModel() {
    /** Local media player (the component playing the video). */
    val player = MyMediaPlayer()

    /** Live playback state (playing, paused, ...). */
    private val stateData = MutableLiveData<PlaybackState>()
    val state: LiveData<PlaybackState> = stateData

    /** Buffering (network) progress state. */
    private val bufferingData = MutableLiveData<Int>()
    val buffering: LiveData<Int> = bufferingData

    /** Visibility of the playback controls overlay (integer View visibility value). */
    private val controlsVisibilityData = MutableLiveData<Int>()
    val controlsVisibility: LiveData<Int> = controlsVisibilityData

    /** Visibility of the loading spinner ('please wait') overlay (integer View visibility value). */
    private val loadingVisibilityData = MutableLiveData<Int>()
    val loadingVisibility: LiveData<Int> = loadingVisibilityData

    /** Size of the video (width and height in pixels). */
    private val videoSizeData = MutableLiveData<Pair<Int, Int>>()
    val videoSize: LiveData<Pair<Int, Int>> = videoSizeData

    /** Error flag, set when the video source can't be loaded. */
    private val errorData = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = errorData

    // --------------------------------------------------------------------------------------------
    // User commands.
    // --------------------------------------------------------------------------------------------

    /** Timestamp of last user interaction with the UI (used to automatically hide controls after a delay). */
    private var lastActionTime = 0L

    /** Active timer subscriptions (used to automatically hide controls after a delay). */
    val disposables = CompositeDisposable()

    /**
     * Toggle the visibility of the playback controls.
     * If the controls are then shown, they will hide themselves automatically after 3 seconds.
     */
    fun toggleControls() {
        // Anything but INVISIBLE counts as visible, including null and VISIBLE.
        val visible: Boolean = controlsVisibilityData.value != View.INVISIBLE
        if (visible) {
            // Immediately hide playback controls.
            controlsVisibilityData.value = View.INVISIBLE
        } else {
            // Show controls, then unset them after a short delay.
            controlsVisibilityData.value = View.VISIBLE
            // Any interaction that refreshes this timestamp makes earlier hide callbacks do
            // nothing.
            lastActionTime = System.currentTimeMillis()
            val disposable = Observable
                .timer(3000, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    // Hides only if more than 3000 ms passed since the last action. Example: shown
                    // at t=0, play/pause at t=2000; at t=3000 only 1000 ms elapsed, so nothing
                    // hides until the check after t=5000.
                    if (System.currentTimeMillis() - lastActionTime > 3000) {
                        // Playback controls haven't been interacted with -> hide them now.
                        controlsVisibilityData.value = View.INVISIBLE
                    }
                }, ControlsTimerErrorHandler)
            disposables.add(disposable)
        }
    }

    /** Toggle between the playing/paused state. After 3 seconds, the controls will hide themselves automatically. */
    fun togglePlayPause() {
        // Nothing to do if we're not in a playing, paused or completed state.
        when (state.value) {
            PlaybackState.Playing -> {
                player.pause()
                stateData.value = PlaybackState.Paused
            }
            PlaybackState.Paused -> {
                player.start()
                stateData.value = PlaybackState.Playing
            }
            // A completed video restarts through start(), like a paused one.
            PlaybackState.Completed -> {
                player.start()
                stateData.value = PlaybackState.Playing
            }
            PlaybackState.NotReady -> {
                return
            }
            else -> return
        }
        // Reset 'hide automatically' timer (so controls remain visible for a few more seconds).
        lastActionTime = System.currentTimeMillis()
        val disposable = Observable
            .timer(3000, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                if (System.currentTimeMillis() - lastActionTime > 3000) {
                    // Playback controls haven't been interacted with -> hide them now.
                    controlsVisibilityData.value = View.INVISIBLE
                }
            }, PlaybackTimerErrorHandler)
        disposables.add(disposable)
    }

    /** User wants to seek to a new position in the video. */
    fun seekTo(position: Int) {
        // The spinner is hidden again only by the seek-complete listener registered in loadVideo.
        loadingVisibilityData.value = View.VISIBLE
        // Android Oreo has a special API for seeking to the "closest" (inter-frame) position.
        // In previous versions, the non-exact position is always used (no need for special selection).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // The position is in milliseconds and is widened to Long for this overload.
            player.seekTo(position.toLong(), MediaPlayer.SEEK_CLOSEST)
        else
            player.seekTo(position)
    }

    /** Forces a refresh of the video size (e.g. after the video control layout is updated). */
    fun refreshVideoSize() {
        // Reassigning the same value still notifies observers, so they re-apply the size.
        videoSizeData.value = videoSizeData.value
    }

    // -----------------------------------------------------------------------------------------
    // Housekeeping.
    // -----------------------------------------------------------------------------------------

    /** Called when the ViewModel is no longer in use and will be destroyed. */
    override fun onCleared() {
        super.onCleared()
        // The player must not be used after release.
        player.release()
        disposables.clear()
    }

    init {
        // With looping on, playback restarts at the end instead of stopping.
        player.isLooping = true

        stateData.value = PlaybackState.NotReady
        bufferingData.value = 0
        loadingVisibilityData.value = View.VISIBLE
        // Controls start hidden, so the first toggleControls shows them.
        controlsVisibilityData.value = View.INVISIBLE
        videoSizeData.value = Pair(0, 0)
    }

    fun loadVideo(videoFile: String) {
        val mediaPlayer = player
        loadingVisibilityData.value = View.VISIBLE
        stateData.value = PlaybackState.NotReady
        try {
            // setDataSource requires an idle player, so a second loadVideo on the same player
            // throws and only sets the error flag.
            mediaPlayer.setDataSource(videoFile)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // On failure, the spinner stays visible and state stays NotReady.
            errorData.value = true
        }
        //启动监听
        mediaPlayer.setOnPreparedListener {
            // Preparation hides the spinner and starts playback immediately.
            loadingVisibilityData.value = View.INVISIBLE
            it.start()
            stateData.value = PlaybackState.Playing
        }
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height -> videoSizeData.value = Pair(width, height) }
        // percent runs from 0 to 100.
        mediaPlayer.setOnBufferingUpdateListener { _, percent -> bufferingData.value = percent }
        mediaPlayer.setOnCompletionListener  {
            stateData.value = PlaybackState.Completed
        }
        mediaPlayer.setOnSeekCompleteListener {
            loadingVisibilityData.value = View.INVISIBLE
        }
    }
}
